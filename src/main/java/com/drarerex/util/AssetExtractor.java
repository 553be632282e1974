/*
 * Recursively copies a path of the bundled assets to disk. A path that lists children becomes a
 * directory, and each child is extracted under it. A path that lists none is streamed into a file
 * at the matching destination.
 */
package com.drarerex.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a folder of the bundled assets to a path on disk.
 */
public class AssetExtractor {
    public final Context context;

    public AssetExtractor(Context context) {
        this.context = context;
    }

    public void extract(String assetPath, String destPath) {
        AssetManager assets = context.getAssets();
        try {
            String[] names = assets.list(assetPath);
            // AssetManager.list gives an empty array for a file. A missing path or an empty folder
            // also lands here: opening it then throws IOException, which is caught below.
            if (names == null || names.length == 0) {
                // a file: copy it
                File dest = new File(destPath);
                // Creates the parent folders so a file can be written before its own directory
                // call runs.
                dest.getParentFile().mkdirs();
                try (InputStream in = assets.open(assetPath); OutputStream out = new FileOutputStream(dest)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
                return;
            }
            new File(destPath).mkdirs();
            for (String name : names) {
                // Each child runs its own try block. An error in one child is logged there, and
                // its siblings are still copied.
                extract(assetPath + "/" + name, destPath + "/" + name);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

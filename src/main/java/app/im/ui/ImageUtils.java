package app.im.ui;

import androidx.exifinterface.media.ExifInterface;

/** Reads how far a photo must be turned to stand upright. */
public class ImageUtils {
    /** 0, 90, 180 or 270 from the file's EXIF orientation; 0 when it cannot be read. */
    public static int getRotationDegree(String path) {
        if (path == null) {
            return 0;
        }
        try {
            ExifInterface exif = new ExifInterface(path);
            return exif.getRotationDegrees();
        } catch (Exception e) {
            return 0;
        }
    }
}

/*
 * Tests two image viewers. ImageActivity loads a local image given as the "url" extra and closes
 * on a tap. ImagePagerActivity pages through a path list from a start position, shows a
 * "current/total" counter, and closes on a page tap or the back view.
 */
package com.drarerex.organization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;

import com.drarerex.Servers;
import com.drarerex.widget.imagepager.ImagePagerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageActivityTest {

    @Test
    public void showsTheUrlAndATapCloses() throws Exception {
        // Writes an 8x8 PNG to the cache dir, so the "url" extra is a plain local path.
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageActivity activity = Robolectric.buildActivity(ImageActivity.class,
                new Intent().putExtra("url", image.getPath())).setup().get();
        // The image is set on the view some time after setup, so the test polls until a drawable
        // appears.
        Servers.waitFor(() -> activity.mHeadPv.getDrawable() != null);
        activity.mHeadPv.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pagerCountsPagesFromPositionAndATapOrBackCloses() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePagerActivity.class)
                .putExtra("pathList", new ArrayList<>(Arrays.asList("/a.jpg", "/b.jpg", "/c.jpg"))).putExtra("position", 1);
        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
        // The position extra is zero-based: position 1 of 3 paths shows "2/3", and moving to page
        // 2 shows "3/3".
        assertEquals("2/3", pager.mNumberTv.getText().toString());
        pager.mViewPager.setCurrentItem(2);
        assertEquals("3/3", pager.mNumberTv.getText().toString());
        assertNotNull(pager.mViewPager.getChildAt(0));
        pager.mViewPager.getChildAt(0).performClick();
        assertTrue(pager.isFinishing());

        // A second activity from the same intent tests the back view, since the first one is
        // already finishing.
        ImagePagerActivity second = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
        second.findViewById(com.drarerex.R.id.back).performClick();
        assertTrue(second.isFinishing());
    }
}

/*
 * Tests that compose group avatars with WeChatGroupAvatarHelper from member images loaded by url.
 * The loader given to config makes a 4×4 bitmap filled with the colour the url names, or returns
 * null for "missing". compose configures the shared instance each time and asks for a 90 px avatar
 * with a gap of 6, a white background and placeholder_5, so pixel reads can tell each cell from
 * the background gaps.
 */
package com.github.ralvanex.wechatgroupavatar;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.drarerex.R;

import com.github.ralvanex.wechatgroupavatar.domain.GroupAvatar;
import com.github.ralvanex.wechatgroupavatar.domain.GroupRequestParam;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeChatGroupAvatarHelperTest {
    static final int BACKGROUND = Color.WHITE;

    /** Member avatars are solid colours named by their url; "missing" fails to load. */
    Bitmap compose(String... urls) {
        WeChatGroupAvatarHelper helper = WeChatGroupAvatarHelper.getInstance();
        helper.config(RuntimeEnvironment.getApplication(), url -> {
            if (url.equals("missing")) {
                return null;
            }
            Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.parseColor(url));
            return bitmap;
        });
        // The arguments are the urls, size 90, gap 6, the background colour and the placeholder
        // drawable; the avatar's bitmap is returned.
        return helper.getGroupAvatar(Arrays.asList(urls), 90, 6, BACKGROUND, R.drawable.placeholder_5).getBitmap();
    }

    @Test
    public void oneFillsTheSquare() throws Exception {
        Bitmap avatar = compose("#FF0000");
        // The centre (45, 45) is inside the single cell, and (2, 2) lies in the 6 px margin, so it
        // shows the background.
        assertEquals(Color.RED, avatar.getPixel(45, 45));
        assertEquals(BACKGROUND, avatar.getPixel(2, 2));

        // the avatar and its request serialize, without their bitmaps
        ObjectOutputStream out = new ObjectOutputStream(new ByteArrayOutputStream());
        out.writeObject(new GroupAvatar(avatar, Arrays.asList("#FF0000")));
        out.writeObject(new GroupRequestParam(Arrays.asList("#FF0000"), 90, 6, BACKGROUND, avatar));
    }

    @Test
    public void upToFourGoInTwoByTwoAndAFailedLoadKeepsAPlaceholder() {
        // cells of 36 px at 6 and 48
        Bitmap avatar = compose("#FF0000", "#00FF00", "#0000FF", "missing");
        assertEquals(Color.RED, avatar.getPixel(20, 20));
        assertEquals(Color.GREEN, avatar.getPixel(70, 20));
        assertEquals(Color.BLUE, avatar.getPixel(20, 70));
        // x = 45 falls between the first column, 6 to 42, and the second, 48 to 84, so it shows
        // the background.
        assertEquals(BACKGROUND, avatar.getPixel(45, 20));
        int placeholder = avatar.getPixel(70, 70);
        // The placeholder's colour is not fixed here, so the check is only that the failed cell is
        // neither background nor a loaded colour.
        assertEquals(false, placeholder == BACKGROUND || placeholder == Color.RED);
    }

    @Test
    public void upToNineGoInThreeByThree() {
        String[] urls = Collections.nCopies(9, "#0000FF").toArray(new String[0]);
        // Only the ninth entry is red, so the red pixel at (78, 78) places the last cell at the
        // bottom right.
        urls[8] = "#FF0000";
        Bitmap avatar = compose(urls);
        // cells of 24 px at 6, 36 and 66
        assertEquals(Color.BLUE, avatar.getPixel(15, 15));
        assertEquals(Color.RED, avatar.getPixel(78, 78));
        // x = 33 falls in the gap between the first cell, which ends at 30, and the second, which
        // starts at 36.
        assertEquals(BACKGROUND, avatar.getPixel(33, 15));
    }
}

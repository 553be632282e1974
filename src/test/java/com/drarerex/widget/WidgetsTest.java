/*
 * Tests that draw the custom widgets into bitmaps with Robolectric's native graphics and check
 * single pixels. draw measures a view exactly to the given size, lays it out at the origin and
 * paints it onto a new ARGB_8888 bitmap, so a pixel read is what the view drew there, or 0 where
 * it drew nothing. The indicator is drawn through a parent FrameLayout that matches its size, as
 * it would be on screen.
 */
package com.drarerex.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.drarerex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest {

    static Bitmap draw(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void circleImageViewDrawsTheBitmapInACircleOfHalfTheShorterSide() {
        CircleImageView view = new CircleImageView(RuntimeEnvironment.getApplication());
        Bitmap source = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        view.setImageDrawable(new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), source));
        // A 100 by 60 view gives radius 30, half of 60, around the centre (50, 30). Point (78, 30)
        // is 28 from the centre, so it is red; (82, 30) is 32 away and (5, 5) is a corner, so both
        // are transparent.
        Bitmap drawn = draw(view, 100, 60);
        assertEquals(30f, view.radius, 0f);
        assertEquals(Color.RED, drawn.getPixel(50, 30));
        assertEquals(Color.RED, drawn.getPixel(78, 30));
        assertEquals(0, drawn.getPixel(82, 30));
        assertEquals(0, drawn.getPixel(5, 5));

        // a colour placeholder, or no image, draws as in any image view
        view.setImageDrawable(new ColorDrawable(Color.BLUE));
        assertEquals(Color.BLUE, draw(view, 100, 60).getPixel(5, 5));
        view.setImageDrawable(null);
        draw(view, 100, 60);
    }

    @Test
    public void indicatorDrawsItsDotsWhereItsAlignmentPutsThem() {
        // The attributes set blue for normal dots, red for the selected dot, size 10 and left
        // alignment.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.indicatorColorNormal, "#0000FF").addAttribute(R.attr.indicatorColorSelected, "#FF0000")
                .addAttribute(R.attr.indicatorSize, "10").addAttribute(R.attr.indicatorAlignment, "left").build();
        IndicatorView view = new IndicatorView(RuntimeEnvironment.getApplication(), attrs);
        view.setIndicatorCount(3);
        view.setCurrentIndicator(1);
        // The size is read back from the view rather than taken from the attribute text.
        int size = view.indicatorSize;
        // drawn by its parent, as in a screen
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        parent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Bitmap drawn = draw(parent, 200, 40);
        // left aligned: dots at 0, 2 and 4 dot widths
        assertEquals(Color.BLUE, drawn.getPixel(size / 2, 20));
        assertEquals(Color.RED, drawn.getPixel(2 * size + size / 2, 20));
        assertEquals(Color.BLUE, drawn.getPixel(4 * size + size / 2, 20));
        assertEquals(0, drawn.getPixel(6 * size + size / 2, 20));

        // With 2 the last dot ends at the right edge, so x = 200 − size/2 is blue. With 0 the row
        // is centred, so the selected middle dot covers x = 100.
        view.alignment = 2;
        drawn = draw(parent, 200, 40);
        assertEquals(Color.BLUE, drawn.getPixel(200 - size / 2, 20));
        view.alignment = 0;
        drawn = draw(parent, 200, 40);
        assertEquals(Color.RED, drawn.getPixel(100, 20));
    }

    @Test
    public void fullScreenLayoutKeepsTheSystemWindowInsets() {
        FullScreenLinearLayout layout = new FullScreenLinearLayout(RuntimeEnvironment.getApplication());
        // The rect is left 1, top 24, right 3, bottom 48, and getInsets returns the values in that
        // order.
        layout.fitSystemWindows(new Rect(1, 24, 3, 48));
        assertArrayEquals(new int[] {1, 24, 3, 48}, layout.getInsets());
    }
}

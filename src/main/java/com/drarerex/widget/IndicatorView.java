/*
 * A row of round page-indicator dots drawn directly on a LinearLayout. Colors, dot size and
 * alignment come from XML attributes. The count and current index are set in code.
 * setCurrentIndicator sends a message to a Handler that invalidates the view, and onDraw paints
 * one oval per dot, with the selected one in its own color.
 */
package com.drarerex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.drarerex.organization.R;

public class IndicatorView extends LinearLayout {
    public int unselectedColor = Color.BLACK;
    public int selectedColor = Color.BLACK;
    public int indicatorSize = 0;
    /**
     * 0 centers the dots, 1 aligns them to the left edge and 2 to the right; any other value falls
     * back to centered.
     */
    public int alignment = 0;
    public int indicatorCount = 0;
    public int currentIndex = 0;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the view, so the
     * invalidate in handleMessage runs there.
     */
    public Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0x12) {
                invalidate();
            }
        }
    };

    @Override
    public void onDraw(Canvas canvas) {
        final int width = getWidth();
        final int height = getHeight();
        // n dots of diameter s with one-diameter gaps between them span (2n-1)*s. For example, 3
        // dots of 10 px span 50 px.
        final int totalWidth = (indicatorCount * 2 - 1) * indicatorSize;
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        if (indicatorCount > 0) {
            for (int i = 0; i < indicatorCount; ++i) {
                if (i == currentIndex) {
                    paint.setColor(selectedColor);
                } else {
                    paint.setColor(unselectedColor);
                }
                // The centered position is the default, which the switch overwrites for alignments
                // 1 and 2. With a 200 px width, 3 dots and a size of 10, centered dots start at
                // 75, 95 and 115, while right-aligned dots start at 150, 170 and 190.
                int start = (width - totalWidth) / 2 + i * 2 * indicatorSize;
                switch (alignment) {
                    case 0:
                        start = (width - totalWidth) / 2 + i * 2 * indicatorSize;
                        break;
                    case 1:
                        start = i * 2 * indicatorSize;
                        break;
                    case 2:
                        start = (width - totalWidth) + i * 2 * indicatorSize;
                        break;
                    default:
                        break;
                }
                // The dots are vertically centered in the view's height.
                int top = (height - indicatorSize) / 2;
                RectF oval = new RectF(start, top, start + indicatorSize, top + indicatorSize);
                canvas.drawOval(oval, paint);
            }
        }
    }

    /**
     * 设置当前指示圆点
     *
     * @param currentIndex 当前指示圆点索引
     */
    public void setCurrentIndicator(int currentIndex) {
        this.currentIndex = currentIndex;
        this.refreshHandler.sendEmptyMessage(0x12);
    }

    /**
     * 设置指示圆点数量
     *
     * @param indicatorCount 圆点数量
     */
    public void setIndicatorCount(int indicatorCount) {
        // Unlike setCurrentIndicator, this does not trigger a redraw, so a new count appears only
        // on the next draw.
        this.indicatorCount = indicatorCount;
    }

    public IndicatorView(Context context) {
        super(context);
        // a layout skips onDraw unless told otherwise
        setWillNotDraw(false);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);

        if (attrs != null) {
            TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.IndicatorView);
            unselectedColor = attributes.getColor(R.styleable.IndicatorView_indicatorColorNormal, Color.BLACK);
            selectedColor = attributes.getColor(R.styleable.IndicatorView_indicatorColorSelected, Color.BLACK);
            // The size attribute is read as a plain integer in dp and converted to pixels, rounded
            // to nearest. For example, 8 at density 2.75 gives 22 px.
            indicatorSize = (int) (attributes.getInt(R.styleable.IndicatorView_indicatorSize, 0) * context.getApplicationContext().getResources().getDisplayMetrics().density + 0.5f);
            alignment = attributes.getInt(R.styleable.IndicatorView_indicatorAlignment, 0);
            // The attribute array is returned to the pool once every value has been read.
            attributes.recycle();
        }
    }
}

/*
 * An image view that draws a bitmap clipped to a circle. onMeasure records the measured size and
 * sets the radius to half the shorter side. onDraw then scales the bitmap through a shader so that
 * it covers the view and paints a circle centered in it.
 */
package com.drarerex.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class CircleImageView extends AppCompatImageView {
    public Paint paint;
    public Matrix matrix;
    public float viewWidth;
    public float viewHeight;
    /**
     * Each of these three fields stays 0 until the first onMeasure.
     */
    public float radius;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setAntiAlias(true);
        matrix = new Matrix();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Only a bitmap is drawn as a circle; no image or any other drawable is drawn as usual.
        if (!(getDrawable() instanceof BitmapDrawable)) {
            super.onDraw(canvas);
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // The larger ratio makes the bitmap cover both dimensions, scaled from the top-left corner
        // with no translation. For a 100x100 view and a 50x200 bitmap, the scale is max(2, 0.5) =
        // 2, giving 100x400, so the circle shows the top 100 px.
        float scale = Math.max(viewWidth / bitmap.getWidth(), viewHeight / bitmap.getHeight());
        matrix.setScale(scale, scale);
        bitmapShader.setLocalMatrix(matrix);
        paint.setShader(bitmapShader);
        // The circle's radius is half the shorter side, so it touches the shorter edges, and CLAMP
        // repeats edge pixels wherever the scaled bitmap falls short.
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, radius, this.paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        radius = Math.min(viewWidth, viewHeight) / 2;
    }
}

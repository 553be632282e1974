package com.drarerex.widget.imagepager;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The pager's image view. The image is fitted to the view and then drawn through transformMatrix
 * (identity after a reset). The touch fields are the state a reused page must clear.
 */
public class PinchImageView extends AppCompatImageView {
    public Matrix transformMatrix = new Matrix();
    public RectF mask;
    public int touchMode;
    public PointF lastMovePoint = new PointF();
    public PointF scaleCenter = new PointF();
    public float scaleBase;

    public PinchImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    /** There are no running animations in this view; kept for the pager's reset. */
    public void cancelAnimations() {
    }

    /** Draws the image fitted into the view and then moved by transformMatrix. */
    public void applyMatrix() {
        Drawable drawable = getDrawable();
        Matrix matrix = new Matrix();
        if (drawable != null && getWidth() > 0 && getHeight() > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, getWidth(), getHeight());
            matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        if (transformMatrix != null) {
            matrix.postConcat(transformMatrix);
        }
        setImageMatrix(matrix);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (transformMatrix != null) {
            applyMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyMatrix();
    }
}

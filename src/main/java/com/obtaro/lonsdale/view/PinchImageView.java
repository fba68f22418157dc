/*
 * applyMatrix is the only place that sets the image matrix, and every drawable, size, gesture or
 * animation change ends in it, so the fit part always reflects current sizes. A touch cancels any
 * running animation, so a gesture and the animator never write outerMatrix at the same time.
 */
package com.obtaro.lonsdale.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、拖动的ImageView。图片先按比例居中放进View（基础矩阵），手势和动画改变的是叠加在其上的
 * 外层矩阵，所以图片晚于动画加载完成时，外层的缩放位移仍然作用在居中后的图片上。
 */
public class PinchImageView extends ImageView {

    /**
     * Stays identity until the user gestures. It holds scale and translation applied after the
     * fit, in view pixels.
     */
    private Matrix outerMatrix;
    private ValueAnimator animator;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PinchImageView(Context context) {
        super(context);
        init(context);
    }

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        outerMatrix = new Matrix();
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Scaling about the focus keeps the point between the fingers still on screen.
                // Each factor is relative to the previous scale event, so factors compound: 1.1
                // twice gives 1.21.
                outerMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // GestureDetector delivers the scroll events that follow only if onDown returns
                // true.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distance is the old position minus the new one, so it is negated to make the
                // image follow the finger.
                outerMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }
        });
        // A drawable set from XML during the super constructor was skipped by the null check in
        // applyMatrix, so it is applied here once outerMatrix exists.
        applyMatrix();
    }

    /** The drawable fitted into the view and centred, or identity while either has no size. */
    private Matrix baseMatrix() {
        Matrix base = new Matrix();
        Drawable drawable = getDrawable();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && getWidth() > 0 && getHeight() > 0) {
            // CENTER keeps the aspect ratio. A 200x100 drawable in a 400x400 view scales by 2 to
            // 400x200 and moves down 100.
            base.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        return base;
    }

    private void applyMatrix() {
        if (outerMatrix == null) return; // the super constructor may set a drawable before init
        Matrix matrix = baseMatrix();
        // The outer matrix comes after the base, so gestures act in view coordinates on the
        // already fitted image.
        matrix.postConcat(outerMatrix);
        setImageMatrix(matrix);
    }

    /**
     * Animates the displayed image matrix (as getImageMatrix returns it) to target.
     */
    public void animateMatrixTo(Matrix target, long duration) {
        if (animator != null) animator.cancel();
        Matrix inverseBase = new Matrix();
        // The display matrix is the outer matrix times the base, so multiplying the target by the
        // inverse base on the right leaves the outer part. Only that part is animated, so the base
        // can change while the animation runs.
        baseMatrix().invert(inverseBase);
        Matrix end = new Matrix(target);
        end.preConcat(inverseBase);
        final float[] from = new float[9];
        final float[] to = new float[9];
        outerMatrix.getValues(from);
        end.getValues(to);
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (Float) animation.getAnimatedValue();
                float[] values = new float[9];
                for (int i = 0; i < 9; i++) {
                    // Each of the nine entries is blended linearly: a scale entry going from 1 to
                    // 3 is 2 at t = 0.5.
                    values[i] = from[i] + (to[i] - from[i]) * t;
                }
                outerMatrix.setValues(values);
                applyMatrix();
            }
        });
        animator.start();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        applyMatrix();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        applyMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (animator != null) animator.cancel();
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Always consuming the event keeps the move and up events that follow coming to this view.
        return true;
    }
}

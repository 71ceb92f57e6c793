package com.jalmeto.play;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Drag and pinch-zoom of a video image by its matrix (the view is in ScaleType.MATRIX meanwhile).
 */
public class Imagedeal {
    private static final float MAX_ZOOM = 4f;
    private static final int NONE = 0, DRAG = 1, ZOOM = 2;

    private final Matrix matrix = new Matrix();
    private final Matrix saved = new Matrix();
    private final PointF start = new PointF();
    private final PointF mid = new PointF();
    private final boolean fill;
    private float fitScale;
    private float oldDist;
    private int mode = NONE;
    private boolean started;

    private Imagedeal(boolean fill) {
        this.fill = fill;
    }

    /**
     * A helper for the view; zooming starts from the view's present fit (FIT_XY or centred).
     */
    public static Imagedeal getdeal(ImageView view) {
        return new Imagedeal(view.getScaleType() == ImageView.ScaleType.FIT_XY);
    }

    /**
     * Moves or zooms the image by the event. Returns true at the end of a gesture that left the
     * image at (or below) its fit size: the caller then puts the view back to its fit scale.
     */
    public boolean set(ImageView view, MotionEvent event) {
        Drawable d = view.getDrawable();
        if (!started) {
            if (d == null || d.getIntrinsicWidth() <= 0 || view.getWidth() <= 0) {
                return true;
            }
            // Start from the image as the fit showed it.
            matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, view.getWidth(), view.getHeight()),
                    fill ? Matrix.ScaleToFit.FILL : Matrix.ScaleToFit.CENTER);
            fitScale = scale(matrix);
            started = true;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                saved.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);
                if (oldDist > 10f) {
                    saved.set(matrix);
                    mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.set(saved);
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                } else if (mode == ZOOM && event.getPointerCount() > 1) {
                    float newDist = spacing(event);
                    if (newDist > 10f) {
                        matrix.set(saved);
                        float factor = newDist / oldDist;
                        float max = fitScale * MAX_ZOOM / scale(saved);
                        matrix.postScale(Math.min(factor, max), Math.min(factor, max), mid.x, mid.y);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the screen goes on dragging.
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                saved.set(matrix);
                start.set(event.getX(keep), event.getY(keep));
                mode = DRAG;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                if (scale(matrix) <= fitScale * 1.01f) {
                    started = false;
                    return true;
                }
                break;
            default:
                break;
        }
        view.setImageMatrix(matrix);
        return false;
    }

    private static float scale(Matrix m) {
        float[] v = new float[9];
        m.getValues(v);
        return Math.abs(v[Matrix.MSCALE_X]);
    }

    private static float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}

// Stand-in for com.ortiz.touchview.TouchImageView (MikeOrtiz TouchImageView, not served by the
// registry): an ImageView that zooms with a pinch between 1x and 4x and resets on a double tap.
package com.ortiz.touchview;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

public class TouchImageView extends AppCompatImageView {
    private float zoom = 1f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector tapDetector;

    public TouchImageView(Context context) { this(context, null); }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override public boolean onScale(ScaleGestureDetector d) {
                setZoom(zoom * d.getScaleFactor(), d.getFocusX(), d.getFocusY());
                return true;
            }
        });
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override public boolean onDoubleTap(MotionEvent e) {
                setZoom(zoom > 1f ? 1f : 2f, e.getX(), e.getY());
                return true;
            }
        });
    }

    public float getCurrentZoom() { return zoom; }

    /**
     * Here the focus is in view pixels; the real setZoom takes it as a fraction from 0 to 1 of the
     * view's width and height.
     */
    public void setZoom(float scale, float focusX, float focusY) {
        zoom = Math.max(1f, Math.min(4f, scale));
        if (zoom == 1f) { setScaleType(ScaleType.FIT_CENTER); return; }
        Matrix m = new Matrix();
        if (getDrawable() != null) {
            int dw = Math.max(1, getDrawable().getIntrinsicWidth()), dh = Math.max(1, getDrawable().getIntrinsicHeight());
            float fit = Math.min(getWidth() / (float) dw, getHeight() / (float) dh);
            m.setScale(fit, fit);
            m.postTranslate((getWidth() - dw * fit) / 2, (getHeight() - dh * fit) / 2);
        }
        m.postScale(zoom, zoom, focusX, focusY);
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(m);
    }

    /**
     * Only pinch and double tap are handled, so a zoomed image cannot be dragged; the real view
     * pans it.
     */
    @Override public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        tapDetector.onTouchEvent(event);
        return true;
    }
}

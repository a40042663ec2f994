/*
 * Drives a ProgressBar's alpha from the refresh layout's callbacks: hidden when set up, fading in
 * with the pull offset, and fully shown once a refresh starts. It asks for no pause when a refresh
 * ends and does nothing on release or pulling.
 */
package d1;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import constant.SpinnerStyle;

/** The project's refresh header: a round spinner that fades in as the content is pulled down. */
public class b_2 extends ProgressBar implements RefreshHeader {
    public b_2(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void onInitialized(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
        // Starting invisible means the spinner appears only as the content is pulled.
        setAlpha(0f);
    }

    @Override
    public int onFinish(@NonNull RefreshKernel kernel, boolean success) {
        // Zero makes the layout start sliding back at once when a refresh ends.
        return 0;
    }

    @Override
    public void onReleased(@NonNull RefreshKernel kernel, int height, int extendHeight) {
    }

    @Override
    public void onStartAnimator(@NonNull RefreshKernel kernel, int height, int extendHeight) {
        setAlpha(1f);
    }

    @Override
    public void onPulling(float percent, int offset, int headerHeight) {
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int headerHeight, int dragHeight) {
        // percent reaches 1 at the header's height and is capped there, so the spinner is opaque
        // from that point and fades out again as the offset animates back to 0.
        setAlpha(Math.min(1f, percent));
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        // Only the first color is used, as the spinner's tint; an empty call leaves the tint as it
        // was.
        if (colors.length > 0) {
            setIndeterminateTintList(ColorStateList.valueOf(colors[0]));
        }
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }
}

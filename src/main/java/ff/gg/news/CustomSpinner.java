/*
 * A Spinner built from layout XML attributes. Both of its overrides only call the superclass, so
 * it behaves like a plain Spinner.
 */
package ff.gg.news;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Spinner;

public class CustomSpinner extends Spinner {
	Context context=null;

	public CustomSpinner(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	public void setPopupBackgroundDrawable(final Drawable background) {
		super.setPopupBackgroundDrawable(background);
	}

}

/*
 * Supplies the activity's fragment: a CollectionFragment whose arguments set "keytocollection" to
 * true. Companion has no members and cannot be instantiated.
 */
package ff.gg.news.features.newscollection;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import ff.gg.news.core.platform.ToolbarHomeAsBackActivity;
import ff.gg.news.ui.collection.CollectionFragment;

/**
 * Shows the news fragment with its collection flag set.
 */
public final class NewsCollectionActivity extends ToolbarHomeAsBackActivity {

	@Override
	public Fragment fragment() {
		final Fragment fragment = new CollectionFragment();

		Bundle bundle = new Bundle();
		// The argument bundle must be set before the fragment is attached, so the fragment can
		// read the flag once it runs.
		bundle.putBoolean("keytocollection", true);

		fragment.setArguments(bundle);
		return fragment;
	}

	public static final class Companion {

		private Companion() {}
	}
}

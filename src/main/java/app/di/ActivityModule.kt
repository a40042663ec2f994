/*
 * Binds one BaseActivity instance as both Activity and FragmentActivity for the UiInjector
 * subcomponent that takes this module.
 */
package app.di

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import app.activity.BaseActivity
import dagger.Module
import dagger.Provides

@Module
class ActivityModule(private val activity: BaseActivity) {

    @Provides
    fun provideActivity(): Activity {
        return activity
    }

    @Provides
    fun provideFragmentActivity(): FragmentActivity {
        return activity
    }
}

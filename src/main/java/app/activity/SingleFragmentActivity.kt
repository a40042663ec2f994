/*
 * Sets the layout's toolbar as the action bar. When defaultEnabled is set, it also places the
 * fragment from createFragment into fragmentContainer.
 */
package app.activity

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import ff.gg.hong.kong.news.newspaper.R

abstract class SingleFragmentActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        if (defaultEnabled) {
            addInitialFragment(savedInstanceState)
        }
    }

    protected open fun addInitialFragment(savedInstanceState: Bundle?): Any {
        // The fragment is added only on first creation. After recreation, the fragment manager
        // restores the existing fragment, and adding another would duplicate it.
        return savedInstanceState ?: run {
            supportFragmentManager.beginTransaction()
                    .add(R.id.fragmentContainer, createFragment())
                    .commit()
        }
    }

    abstract fun createFragment(): Fragment
}

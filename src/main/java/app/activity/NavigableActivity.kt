/*
 * Gives an activity an up arrow in its action bar. Tapping the arrow calls onHomeSelected, which
 * by default finishes the activity; subclasses may override it. Other menu items go to the
 * superclass.
 */
package app.activity

import android.os.Bundle
import android.view.MenuItem

abstract class NavigableActivity : SingleFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
    }

    open fun onHomeSelected(item: MenuItem): Boolean {
        finish()
        return true
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId) {
            android.R.id.home -> {
                onHomeSelected(item)
            }
            else -> super.onOptionsItemSelected(item)
        }

    }
}

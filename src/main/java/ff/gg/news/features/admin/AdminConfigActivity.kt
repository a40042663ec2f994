/*
 * Hosts an AdminConfigFragment as the single fragment of a SingleFragmentActivity; newIntent
 * builds the explicit Intent other screens use to open it.
 */
package ff.gg.news.features.admin

import app.admin.AdminConfigFragment
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import app.activity.SingleFragmentActivity

class AdminConfigActivity : SingleFragmentActivity() {
    override fun createFragment(): Fragment {
        return AdminConfigFragment()
    }

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, AdminConfigActivity::class.java)
        }
    }
}

/*
 * Puts a ThemeTestFragment into the layout's container on each creation; replace drops any
 * fragment restored there, so recreation never stacks two copies.
 */
package ff.gg.news.features.theming

import app.activity.BaseActivity
import android.os.Bundle
import ff.gg.hong.kong.news.newspaper.R
import theme.ThemeTestFragment

class ThemeNewsContentActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_theme_news_content)

        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.container, ThemeTestFragment())
        transaction.commit()
    }

    companion object
}

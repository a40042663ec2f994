/*
 * Dagger subcomponent that fills a NewsRecordFragment's injected members from NewsRecordModule.
 */
package app.newsrecord

import dagger.Subcomponent
import news.records.NewsRecordFragment

@Subcomponent(modules = [NewsRecordModule::class])
interface NewsRecordFragmentInjector {
    fun inject(fragment: NewsRecordFragment)
}

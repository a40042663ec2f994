/*
 * Feeds paged NewsUnit records into a RecyclerView. Every row gets a NewsRecordViewHolder that
 * shares the one launcher. List updates are diffed by id for row identity and by equality for row
 * content.
 */
package news.records

import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import ff.gg.news.logic.NewsUnit
import navigation.ActivityLauncher

class NewsRecordAdapter(private val navigator: ActivityLauncher) : PagedListAdapter<NewsUnit, NewsRecordViewHolder>(
    NewsRecordAdapterFactory.DIFF_CALLBACK
) {
    override fun onBindViewHolder(holder: NewsRecordViewHolder, position: Int) {
        // getItem can return null for a position whose page has not loaded yet, and bind accepts
        // that null.
        holder.bind(getItem(position), position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsRecordViewHolder {
        return NewsRecordViewHolder(parent, navigator)
    }

   companion object NewsRecordAdapterFactory {
       private val DIFF_CALLBACK: DiffUtil.ItemCallback<NewsUnit> = object : DiffUtil.ItemCallback<NewsUnit>() {
           // Rows are matched by id alone, so duplicate ids would be treated as one row.
           override fun areItemsTheSame(oldItem: NewsUnit, newItem: NewsUnit): Boolean {
               return oldItem.id == newItem.id
           }

           override fun areContentsTheSame(oldItem: NewsUnit, newItem: NewsUnit): Boolean {
               // Relies on NewsUnit's equals; when it reports a row unchanged, that row is not
               // rebound.
               return oldItem == newItem
           }
       }
   }
}

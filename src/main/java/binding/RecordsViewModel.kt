/*
 * Holds the record mode chosen for the screen as observable state.
 */
package binding

import androidx.lifecycle.MutableLiveData
import app.activity.BaseViewModel

class RecordsViewModel : BaseViewModel() {
    val modeLiveData = MutableLiveData<FFNewsRecordMode>()
}

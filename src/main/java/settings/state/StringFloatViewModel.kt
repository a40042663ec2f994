/*
 * Holds an observable string label and float scale, with no logic of its own.
 */
package settings.state

import androidx.lifecycle.MutableLiveData
import app.activity.BaseViewModel

class StringFloatViewModel: BaseViewModel() {

  val label = MutableLiveData<String>()
  val scale = MutableLiveData<Float>()
}

/*
 * Adds a MaterialDialog extension that returns the checkbox prompt from the dialog's buttons
 * layout and throws IllegalStateException when the layout or the checkbox is missing.
 */
package app.dialogs

import android.widget.CheckBox
import androidx.annotation.CheckResult
import com.afollestad.materialdialogs.MaterialDialog

/**
 * @return The checkbox in the dialog window.
 */
@CheckResult
public fun MaterialDialog.getCheckBoxPrompt(): CheckBox {
  val layout = view.buttonsLayout
      ?: throw IllegalStateException("The dialog does not have an attached buttons layout.")
  return layout.checkBoxPrompt ?: throw IllegalStateException(
      "The dialog does not have an attached buttons layout.")
}

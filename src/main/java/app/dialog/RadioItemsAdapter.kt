/*
 * RecyclerView adapter for single-choice rows with radio buttons that tracks one selected index.
 * selectItem moves the check mark through payload-only rebinds. It then either calls d.a_2.c with
 * m_2.POSITIVE and leaves reporting to onConfirm, or calls the selection callback at once and may
 * dismiss the dialog. Replacing the disabled positions or the items forces a full rebind.
 */
package app.dialog

import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.core.widget.CompoundButtonCompat
import androidx.recyclerview.widget.RecyclerView
import c.c_2
import c.f_2
import c.j_2
import c.m_2
import k.e_2

internal class RadioItemsAdapter(
    private var dialog: c_2,
    private var items: List<CharSequence>,
    disabledItems: IntArray?,
    initialSelection: Int,
    private val waitForActionButton: Boolean,
    private var selection: ((c_2, Int, CharSequence) -> Unit)?,
    @ColorInt private val checkedColor: Int,
    @ColorInt private val uncheckedColor: Int
) : RecyclerView.Adapter<ViewHolder>(),
    ConfirmListener<CharSequence, (c_2, Int, CharSequence) -> Unit> {

    /**
     * -1 means nothing is selected; onConfirm only reports indices above -1.
     */
    private var selectedIndex: Int = initialSelection
    private var disabledIndices: IntArray =
        disabledItems ?: intArrayOf()

    /**
     * The two payload notifications let the three-argument bind flip only the radio buttons of the
     * old and new rows instead of rebinding them fully.
     */
    private fun updateSelection(index: Int) {
        if (index == selectedIndex) return
        val oldIndex = selectedIndex
        selectedIndex = index
        notifyItemChanged(oldIndex, UncheckedPayload)
        notifyItemChanged(index, CheckedPayload)
    }

    override fun onConfirm() {
        if (selectedIndex > -1) {
            selection?.invoke(dialog, selectedIndex, items[selectedIndex])
        }
    }

    fun setDisabledIndices(indices: IntArray) {
        disabledIndices = indices
        notifyDataSetChanged()
    }

    fun selectItem(index: Int) {
        updateSelection(index)
        // With waitForActionButton set and d.a_2.b(dialog) true, the choice is only recorded here;
        // otherwise it is reported now, and the dialog is dismissed when dialog.b() holds and
        // d.a_2.b(dialog) does not.
        if (waitForActionButton && d.a_2.b(dialog)) {
            d.a_2.c(dialog, m_2.POSITIVE, true)
        } else {
            selection?.invoke(dialog, index, items[index])
            if (dialog.b() && !d.a_2.b(dialog)) {
                dialog.dismiss()
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The disabled check is a linear scan of disabledIndices on every full bind.
        holder.isEnabled = !disabledIndices.contains(position)
        holder.radioButton.isChecked = selectedIndex == position
        holder.titleView.text = items[position]

        holder.itemView.background = i.a_2.c(dialog)
        dialog.c()?.let { typeface ->
            holder.titleView.setTypeface(typeface)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: List<Any?>) {
        // Only the first payload is checked; with no payload or an unknown one, the default
        // RecyclerView path runs the full two-argument bind.
        when (payloads.firstOrNull()) {
            CheckedPayload -> holder.radioButton.isChecked = true
            UncheckedPayload -> holder.radioButton.isChecked = false
            else -> {
                super.onBindViewHolder(holder, position, payloads)
                return
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = e_2.g(parent, dialog.g(), j_2.e)
        val vh = ViewHolder(view, this)
        e_2.k(vh.titleView, dialog.g(), f_2.i)

        // A colour of -1 counts as unset and falls back to a theme attribute: index 0 for the
        // checked colour and index 1 for the unchecked one.
        val themeColors = intArrayOf(f_2.k, f_2.l).let { attrs ->
            k.a_2.e(dialog, attrs)
        }

        CompoundButtonCompat.setButtonTintList(
            vh.radioButton,
            e_2.c(
                dialog.g(),
                if (uncheckedColor != -1) uncheckedColor else themeColors[1],
                if (checkedColor != -1) checkedColor else themeColors[0]
            )
        )

        return vh
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun updateItems(
        newItems: List<CharSequence>,
        newSelection: ((c_2, Int, CharSequence) -> Unit)?
    ) {
        items = newItems
        // A null newSelection keeps the existing callback.
        newSelection?.let { selection = it }
        notifyDataSetChanged()
    }
}

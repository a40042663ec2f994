/*
 * Single-method callback for confirming a choice; its two type parameters are used by no member.
 */
package app.dialog

internal fun interface ConfirmListener<IT, in SL> {
    fun onConfirm()
}

/*
 * Callback interface that receives a single float value when it changes.
 */
package app.listener

interface FloatCallback {
    fun onValueChanged(value: Float)
}

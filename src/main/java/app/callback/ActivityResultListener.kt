/*
 * A callback for an activity result, passed with its request and result codes.
 */
package app.callback

import android.content.Intent

interface ActivityResultListener {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}

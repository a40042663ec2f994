package app.util

import android.content.Context
import android.net.Uri
import android.provider.MediaStore

/** Turns a MediaStore content URI into the folder and file name it stands for, for display. */
object UriPathResolver {
    @JvmStatic
    fun getPath(context: Context, uri: Uri): String? {
        val columns = arrayOf(MediaStore.MediaColumns.RELATIVE_PATH, MediaStore.MediaColumns.DISPLAY_NAME)
        context.contentResolver.query(uri, columns, null, null, null)?.use {
            if (it.moveToFirst()) return (it.getString(0) ?: "") + (it.getString(1) ?: "")
        }
        return uri.path
    }
}

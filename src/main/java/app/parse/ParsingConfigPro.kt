/*
 * A mutable parsing input: a URL and an optional host activity.
 */
package app.parse

import android.app.Activity

data class ParsingConfigPro(
    var url: String? = null,
    var activity: Activity? = null
)

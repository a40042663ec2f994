/*
 * Wraps one target view together with an insertion-ordered set that holds each registered object
 * at most once.
 */
package app.core

import android.view.View

class ViewRegistry(
    private val targetView: View
) {

    private val registeredObjects: MutableSet<Any> = LinkedHashSet()
}

/*
 * Holds one route for matchRoute and navigate: a host regex and a path regex, each matched against
 * the whole string, the action to run, and optional nested sub-routes.
 */
package app.deeplink

import android.content.Context
import android.net.Uri
import android.os.Bundle
import navigation.ActivityLauncher

class PatternAndAction(
        val hostPattern: Regex,
        val pattern: Regex,
        val action: (Uri, ActivityLauncher, Context, Boolean, Bundle?) -> Any,
        val subPatternAndActions: List<PatternAndAction> = ArrayList()
) {
    override fun toString(): String {
        return "<PatternAndAction pattern: " + pattern
    }
}

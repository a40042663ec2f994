package ads

/** Told when an app open ad is done: shown and dismissed, failed to show, or not ready. */
interface OnShowAdCompleteListener {
    fun onComplete()
}

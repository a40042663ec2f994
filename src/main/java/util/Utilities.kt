package util

import javax.inject.Inject

/** Helpers injected into the feed screen. */
class Utilities @Inject constructor()

// Stand-in for firebase-analytics-ktx (not served): Firebase.analytics on the stand-in FirebaseAnalytics.
package com.google.firebase.analytics.ktx

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.currentApplication

val Firebase.analytics: FirebaseAnalytics
    get() = FirebaseAnalytics.getInstance(currentApplication())

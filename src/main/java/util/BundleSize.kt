package util

import android.os.Bundle
import android.os.Parcel

/** Binder transactions share a 1 MB buffer; an extras bundle over half of it risks a crash. */
private const val MAX_BUNDLE_BYTES = 512 * 1024

/** True when the bundle, written to a parcel, is larger than an intent can safely carry. */
val Bundle.isBundleTooLarge: Boolean
    get() {
        val parcel = Parcel.obtain()
        try {
            parcel.writeBundle(this)
            return parcel.dataSize() > MAX_BUNDLE_BYTES
        } finally {
            parcel.recycle()
        }
    }

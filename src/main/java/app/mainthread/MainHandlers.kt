package app.mainthread

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import androidx.annotation.VisibleForTesting
import java.lang.reflect.Constructor

@Volatile
private var choreographer: Choreographer? = null

// Null when the main-thread handler cannot be created.
@JvmField
val dispatcher : HandlerDispatcher ?= kotlin.runCatching {
    // The handler is async so its messages are not held behind sync barriers. Any failure here
    // yields a null dispatcher instead of an exception at load.
    HandlerContext(Looper.getMainLooper().createHandler(true))
}.getOrNull()

/**
 * Creates a [Handler] on this looper, asynchronous where the platform allows it.
 */
@VisibleForTesting
fun Looper.createHandler(async: Boolean): Handler {
    if (async && Build.VERSION.SDK_INT >= 16) {
        // Handler.createAsync is public from API 28. Below that, the hidden three-argument
        // constructor is tried.
        if (Build.VERSION.SDK_INT >= 28) {
            val method = Handler::class.java.getDeclaredMethod(
                "createAsync",
                Looper::class.java
            )
            return method.invoke(null, this) as Handler
        }

        val constructor: Constructor<Handler>? = try {
            Handler::class.java.getDeclaredConstructor(
                Looper::class.java,
                Handler.Callback::class.java,
                Boolean::class.javaPrimitiveType
            )
        } catch (ignored: NoSuchMethodException) {
            // Hidden constructor absent. Fall back to non-async constructor.
            return Handler(this)
        }

        // Never null here, since a missing constructor already returned above. The arguments are a
        // null callback and async = true.
        return constructor!!.newInstance(this, null, true)

    }

    // A plain synchronous handler when async is not requested or the API is below 16.
    return Handler(this)
}

/*
 * Builds `Handler`s whose messages can skip synchronization barriers where the platform allows it,
 * and wraps a main-looper handler as a coroutine dispatcher. On API 28 and above, `createAsync` is
 * called reflectively. Below that, a three-argument constructor taking an async flag is looked up.
 * A plain handler is the fallback.
 */
package app.dispatch

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.Constructor
import kotlinx.coroutines.android.asCoroutineDispatcher

@Volatile
private var choreographer: Choreographer? = null

// Dispatcher for the main looper, or null if it could not be created
private val mainDispatcher = runCatching {
    createHandler(Looper.getMainLooper(), true).asCoroutineDispatcher()
}.getOrNull()

// Creates an asynchronous handler where the platform supports it
public fun createHandler(looper: Looper, async: Boolean): Handler {
    if (async) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                    .invoke(null, looper) as Handler
        }
        // Pre-P path: looks up a constructor that takes (Looper, Callback, boolean).
        val constructor: Constructor<Handler>
        try {
            constructor = Handler::class.java.getDeclaredConstructor(
                    Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType
            )
        } catch (e: NoSuchMethodException) {
            // The constructor is missing, so a plain synchronous handler is returned.
            return Handler(looper)
        }
        // Passes a null callback and `true` for the async flag.
        return constructor.newInstance(looper, null, true)
    }
    return Handler(looper)
}

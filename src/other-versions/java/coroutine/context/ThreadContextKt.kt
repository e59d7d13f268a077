/*
 * Installs a coroutine context's thread elements on the current thread and later undoes them.
 * threadContextElements folds the context with countFolder from 0. It yields 0 for none, the
 * element itself for exactly one, and the count for two or more. updateThreadContext branches on
 * that result. restoreThreadContext must get back exactly what updateThreadContext returned.
 */
package coroutine.context

import loop.ThreadContextElement
import symbol.Symbol
import kotlin.coroutines.CoroutineContext

/**
 * Functions that install the [ThreadContextElement]s of a [CoroutineContext] on the current
 * thread (`updateThreadContext()`), restore the previous thread state (`restoreThreadContext()`)
 * and count the thread context elements of a context (`threadContextElements()`).
 */

@JvmField
internal val NO_THREAD_ELEMENTS: Symbol = Symbol(
    "NO_THREAD_ELEMENTS", 4
)

fun threadContextElements(context: CoroutineContext): Any =
    context.fold(
        0,
        countFolder
    )!!

@JvmField
internal val countFolder: (Any?, CoroutineContext.Element) -> Any? = ThreadCountFolder()


@JvmField
internal val updateState: (ThreadState, CoroutineContext.Element) -> ThreadState = ThreadStateUpdater()

fun updateThreadContext(context: CoroutineContext, oldState: Any?): Any? {
    // A caller may pass the earlier count or element as oldState to skip folding again.
    val state = oldState ?: threadContextElements(context)
    return when {
        // With no elements the marker is returned, so restoreThreadContext can return at once.
        state === 0 -> NO_THREAD_ELEMENTS
        // Only counts of two or more reach here. For example, three elements build a ThreadState
        // with count 3, and updateState installs them in fold order.
        state is Int -> {
            context.fold(
                ThreadState(
                    context,
                    state as Int
                ),
                updateState
            )
        }
        else -> {
            (state as ThreadContextElement<Any?>).updateThreadContext(context)
        }
    }
}

@JvmField
internal val findElement: (ThreadContextElement<*>?, CoroutineContext.Element) -> ThreadContextElement<*>? =
    ThreadElementFinder()

fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
    when {
        oldState === NO_THREAD_ELEMENTS -> return
        oldState is ThreadState -> {
            val tState: ThreadState = oldState as ThreadState
            // Reversed, so the last element installed is restored first.
            for (i in tState.elements.indices.reversed()) {
                val el: ThreadContextElement<Any?> = tState.elements[i]!!
                el.restoreThreadContext(context, tState.values[i])
            }
        }
        else -> {
            // One element: oldState is that element's saved value, and the element is found again
            // by folding with findElement.
            val state: ThreadContextElement<Any?> = context.fold(null, findElement) as ThreadContextElement<Any?>
            state.restoreThreadContext(context, oldState)
        }
    }
}

/*
 * Fold step used to find a context's first thread context element.
 */
package coroutine.context

import loop.ThreadContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Yields the first [ThreadContextElement] found in a context.
 */
internal class ThreadElementFinder : Function2<ThreadContextElement<*>?, CoroutineContext.Element,
        ThreadContextElement<*>?> {

    override fun invoke(
        previous: ThreadContextElement<*>?, element: CoroutineContext.Element,
    ): ThreadContextElement<*>? {
        // Once previous is non-null it is kept, so later elements never replace the first match. A
        // non-thread element yields null through as?.
        return previous ?: element as? ThreadContextElement<*>
    }
}

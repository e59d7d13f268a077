/*
 * Fold step that installs each thread element and stores its returned value in ThreadState for the
 * reverse restore.
 */
package coroutine.context

import loop.ThreadContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Installs each [ThreadContextElement] and records it together with its previous state.
 */
internal class ThreadStateUpdater : Function2<ThreadState, CoroutineContext.Element, ThreadState> {

    override fun invoke(state: ThreadState, element: CoroutineContext.Element): ThreadState {
        if (element is ThreadContextElement<*>) {
            val threadEl: ThreadContextElement<Any?> = element as ThreadContextElement<Any?>
            val value = threadEl.updateThreadContext(state.context)
            // Post-increment gives this element the current slot and moves the index on, so
            // values[i] stays paired with elements[i].
            val index = state.index++
            state.values[index] = value
            state.elements[index] = threadEl
        }
        return state
    }
}

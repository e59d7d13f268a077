package coroutine.context

import loop.ThreadContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Folds a context starting at 0: yields the element itself when exactly one
 * [ThreadContextElement] is present, otherwise the number of such elements.
 */
internal class ThreadCountFolder :
    Function2<Any?, CoroutineContext.Element, Any?> {
    override fun invoke(countAll: Any?, element: CoroutineContext.Element): Any? {
        if (element !is ThreadContextElement<*>) return countAll

        val countPartial =
            if (countAll is Int) countAll else 1
        // Zero so far yields the element itself. A previous element (not an Int) counts as 1, so
        // two elements give 2.
        return if (countPartial == 0) element else countPartial + 1
    }
}

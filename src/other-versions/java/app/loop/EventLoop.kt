/*
 * An event loop with a lazily created task queue and a reference count that decides when
 * `shutdown` runs. Uses are counted in a single `Long`. Unconfined uses add 2^32 and other uses
 * add 1, so the two kinds of use are tracked separately within one value.
 */
package app.loop

import app.queue.ArrayQueue

public abstract class EventLoop : TaskLoop() {

    @JvmField
    public var useCount: Long = 0
    @JvmField
    public var shutdownRequested = false
    @JvmField
    public var queue: ArrayQueue<Task<*>>? = null

    /**
     * Does nothing by default; subclasses supply the actual shutdown.
     */
    public open fun shutdown() {}

    public fun enqueue(task: Task<*>) {
        // The queue is created on first use and stored back, so later calls reuse it.
        val queue = queue ?: ArrayQueue<Task<*>>()
        queue.add(task)
        this.queue = queue
    }
    public fun processNextTask(): Boolean {
        val queue = queue ?: return false
        // Returns false when there is no queue or it is empty, and otherwise runs exactly one
        // task.
        val task = queue.removeFirstOrNull() ?: return false
        task.run()
        return true
    }
    public fun decrementUseCount(unconfined: Boolean) {
        useCount -= delta(unconfined)
        // Shutdown runs only once the count is no longer positive, and only if it was requested.
        if (useCount > 0) return
        // shutdown actual event loop only when refcount decrements to zero
        if (shutdownRequested) shutdown()
    }
    public fun delta(unconfined: Boolean) =
        if (unconfined) (1L shl 32) else 1L
    public fun incrementUseCount(unconfined: Boolean) {
        useCount += delta(unconfined)
        if (unconfined) return
        // Only a non-unconfined increment sets the shutdown request.
        shutdownRequested = true
    }
    public val isUnconfinedLoopActive: Boolean get() {
                // True while at least one unconfined use (one unit of 2^32) is counted.
                return useCount >= delta(unconfined = true)
            }
}

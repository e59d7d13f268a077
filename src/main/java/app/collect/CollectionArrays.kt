/*
 * Converts a collection to an array by walking its iterator rather than trusting `size`, so a
 * collection that yields fewer or more elements than it reports still gives an exact result.
 * `toArray` always allocates a fresh `Any?` array, or returns the shared empty one. `toArrayInto`
 * fills the caller's array when it is big enough, or otherwise allocates one of the same component
 * type.
 */
package app.collect

@JvmField
public val EMPTY_ARRAY: Array<Any?> = arrayOfNulls<Any?>(0)

public fun Collection<*>.toArray(): Array<Any?> {
    val size = size
    if (size == 0) return EMPTY_ARRAY
    val it = iterator()
    // `size` was nonzero, but the iterator is already exhausted, so this still returns the empty
    // array.
    if (!it.hasNext()) return EMPTY_ARRAY
    var result = arrayOfNulls<Any?>(size)
    var i = 0
    while (true) {
        result[i++] = it.next()
        // The iterator yielded at least as many elements as `size` reported; grow only if it has
        // more.
        if (i >= result.size) {
            if (!it.hasNext()) return result
            // grow by about half; on overflow use the largest allowed size
            var newSize = (i * 3 + 1).ushr(1)
            // When `i * 3 + 1` overflows `Int`, the shifted value is no larger than `i`, so the
            // cap is used; once `i` has reached the cap, no larger array is possible. Otherwise,
            // for example, i = 10 gives (31 >>> 1) = 15.
            if (newSize <= i) {
                if (i >= 2147483645) throw OutOfMemoryError()
                newSize = 2147483645
            }
            result = result.copyOf(newSize)
        } else if (!it.hasNext()) return result.copyOf(i)
    }
}

public fun <T> Collection<*>.toArrayInto(target: Array<T>): Array<T> {
    val size = size
    when {
        size == 0 -> {
            // Empty collection: the caller's array is returned, with a null at index 0 marking
            // that nothing was copied.
            if (target.size > 0) target[0] = null as T
        }
        else -> {
            val it = iterator()
            if (!it.hasNext()) {
                if (target.size > 0) target[0] = null as T
            } else {
                var i = 0
                var result: Array<T> = when {
                    size <= target.size -> target
                    else -> java.lang.reflect.Array.newInstance(target.javaClass.componentType, size) as Array<T>
                }
                while (true) {
                    result[i++] = it.next() as T
                    if (i >= result.size) {
                        if (!it.hasNext()) return result
                        // grow by about half; on overflow use the largest allowed size
                        var newSize = (i * 3 + 1).ushr(1)
                        if (newSize <= i) {
                            // Same overflow guard and cap as in `toArray`.
                            if (i >= 2147483645) throw OutOfMemoryError()
                            newSize = 2147483645
                        }
                        result = result.copyOf(newSize) as Array<T>
                    } else if (!it.hasNext()) {
                        return when {
                            // Only happens when the elements fit in `target`; `i` is below its
                            // length here, so index `i` exists.
                            result === target -> {
                                // mark the end of the collection's elements
                                target[i] = null as T

                                target
                            }
                            else -> result.copyOf(i) as Array<T>
                        }
                    }
                }
            }
        }
    }
    return target
}

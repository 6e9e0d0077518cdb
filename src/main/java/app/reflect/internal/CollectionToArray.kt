/*
 * Copies a collection into an array, treating size only as a first guess. Both functions walk the
 * iterator, grow the array when more elements arrive, and trim it when fewer do. The second
 * function fills the caller's array in place if it is large enough. Otherwise it allocates a new
 * array of the same component type.
 */
package app.reflect.internal

private val EMPTY: Array<Any?> = arrayOfNulls<Any>(0)

public fun toArray(collection: Collection<*>): Array<Any?> {
	val size = collection.size
	// An empty size, or an iterator that yields nothing, both return the shared empty array.
	if (size == 0) return EMPTY
	val iterator = collection.iterator()
	if (!iterator.hasNext()) return EMPTY
	var result = arrayOfNulls<Any>(size)
	var i = 0
	while (true) {
		result[i++] = iterator.next()
		if (i >= result.size) {
			if (!iterator.hasNext())
				return result
			// grow by about half when the collection yields more elements than its size
			var newCapacity = ((i * 3) + 1).ushr(1)
			// Growth is (i*3+1)>>>1, so 10 becomes 15. If that overflows, capacity is capped at
			// Int.MAX_VALUE - 2, and growing past that cap throws.
			if (newCapacity <= i) {
				if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
				newCapacity = Int.MAX_VALUE - 2
			}
			result = result.copyOf(newCapacity)
		} else if (!iterator.hasNext()) {
			// When fewer elements arrive than size promised, the array is trimmed to the i
			// elements actually read.
			return result.copyOf(i)
		}
	}
}

public fun toArray(collection: Collection<*>, array: Array<Any?>?): Array<Any?> {
	if (array == null) throw NullPointerException()
	val size = collection.size
	if (size == 0) {
		// The first slot is nulled so the caller can see that no elements were written.
		if (array.size > 0) array[0] = null
		return array
	}
	val iterator = collection.iterator()
	if (!iterator.hasNext()) {
		if (array.size > 0) array[0] = null
		return array
	}
	@Suppress("UNCHECKED_CAST")
	var result = if (size <= array.size) array else java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
	var i = 0
	while (true) {
		result[i++] = iterator.next()
		if (i >= result.size) {
			if (!iterator.hasNext())
				return result
			var newCapacity = ((i * 3) + 1).ushr(1)
			if (newCapacity <= i) {
				if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
				newCapacity = Int.MAX_VALUE - 2
			}
			result = result.copyOf(newCapacity)
		} else if (!iterator.hasNext()) {
			if (result === array) {
				// null-terminate when the caller's array was filled in place
				result[i] = null
				return array
			}
			return result.copyOf(i)
		}
	}
}

/*
 * Builds maps from pairs. mapOf sizes a LinkedHashMap with mapCapacity and fills it in array order
 * through toMapTo and putPairs. With no pairs, it returns the shared empty map instead.
 */
package app.maps

private const val INT_MAX_POWER_OF_TWO: Int = 1 shl 30

// Returns the shared empty map instance.
public fun <K, V> emptyMap(): Map<K, V> = kotlin.collections.emptyMap<K, V>()

/**
 * Adds a third so that every expected entry fits without a resize. For example, 6 gives 6 + 2 = 8,
 * and 8 at the default 0.75 load factor holds 6 entries.
 */
public fun mapCapacity(expectedSize: Int): Int {
    if (expectedSize < 3) return expectedSize + 1
    if (expectedSize < INT_MAX_POWER_OF_TWO) return expectedSize + expectedSize / 3
    return Int.MAX_VALUE // any large value
}

public fun <K, V, M : MutableMap<in K, in V>> Array<out Pair<K, V>>.toMapTo(destination: M): M {
    putPairs(destination, this)
    return destination
}

public fun <K, V> putPairs(map: MutableMap<in K, in V>, pairs: Array<out Pair<K, V>>): Unit {
    // A duplicate key takes the later pair's value.
    for ((first, second) in pairs)
        map.put(first, second)
}

public fun <K, V> mapOf(vararg pairs: Pair<K, V>): Map<K, V> =
  if (pairs.size > 0) pairs.toMapTo(LinkedHashMap<K, V>(mapCapacity(pairs.size))) else emptyMap<K, V>()

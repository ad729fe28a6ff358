package unnamed

/**
 * Returns the shared empty read-only map.
 */
@Suppress("UNCHECKED_CAST")
public fun <K, V> emptyMap(): Map<K, V> = EmptyMap as Map<K, V>

/**
 * Returns the value for the given [key], using the map's implicit default lookup.
 */
public fun <K, V> Map<K, V>.getValue(key: K): V = MapsWithDefault.getOrImplicitDefault(this, key)

/**
 * Returns the shared empty map for an empty map, a singleton map for a single entry,
 * otherwise this map itself.
 */
public fun <K, V> Map<K, V>.toMap(): Map<K, V> {
    // An empty map becomes the shared empty map and a single entry becomes a singleton map; any
    // larger map is returned as it is, not copied.
    when (size) {
        0 -> return emptyMap()
        1 -> return MapsJvm.toSingletonMap(this)
    }
    return this
}

/**
 * Copies all elements from the given collection of pairs into this MutableMap.
 */
public fun <K, V> MutableMap<in K, in V>.putAllPairs(pairs: Iterable<KeyValuePair<out K, out V>>) {
    // Pairs go in one by one, so with a duplicate key the last pair's value wins.
    for ((first, second) in pairs) {
        put(first, second)
    }
}

/**
 * Returns a new map containing all key-value pairs from the given collection of pairs.
 *
 * The returned map preserves the entry iteration order of the original collection.
 */
public fun <K, V> Iterable<KeyValuePair<out K, out V>>.toMap(): Map<K, V> {
    // When the size is known, the map is sized up front for all entries; otherwise a growable map
    // is filled and then shrunk through toMap.
    if (this is Collection) {
        return when (size) {
            0 -> emptyMap()
            1 -> {
                // A list gives its first pair directly without making an iterator.
                val pair = if (this is List) get(0) else iterator().next()
                MapsJvm.mapOf(pair)
            }
            else -> return this.toMapTo(LinkedHashMap<K, V>(MapsJvm.mapCapacity(size)))
        }
    }
    return this.toMapTo(LinkedHashMap<K, V>()).toMap()
}

/**
 * Populates and returns the [destination] mutable map with key-value pairs
 * from the given collection of pairs.
 */
public fun <K, V, M : MutableMap<in K, in V>> Iterable<KeyValuePair<out K, out V>>.toMapTo(destination: M): M {
    destination.putAllPairs(this)
    return destination
}

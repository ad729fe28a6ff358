package unnamed

/**
 * Context made of keyed elements; an element is itself a context that holds only itself.
 */
interface CoroutineContext {
    fun <E : Element> get(key: Key<E>): E?

    fun <R> fold(initial: R, operation: (R, Element) -> R): R

    interface Key<E : Element>

    interface Element : CoroutineContext {
        val key: Key<*>

        @Suppress("UNCHECKED_CAST")
        override fun <E : Element> get(key: Key<E>): E? =
            if (this.key == key) this as E else null

        /**
         * A single element is folded exactly once, as operation(initial, this).
         */
        override fun <R> fold(initial: R, operation: (R, Element) -> R): R = operation(initial, this)
    }
}

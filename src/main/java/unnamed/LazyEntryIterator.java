/*
 * Wraps an iterator over map entries. When an entry's value is a LazyValue, the entry is returned
 * inside a new LazyEntry; any other entry is returned as it is. hasNext and remove go straight to
 * the wrapped iterator.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class LazyEntryIterator<K> implements Iterator {
    public Iterator<Map.Entry<K, Object>> entries;

    public LazyEntryIterator(Iterator<Map.Entry<K, Object>> entries) {
        this.entries = entries;
    }

    @Override
    public final boolean hasNext() {
        return this.entries.hasNext();
    }

    @Override
    public final Object next() {
        Map.Entry entry = (Map.Entry)this.entries.next();
        return (Object)(entry.getValue() instanceof LazyValue ? new LazyEntry<>(entry, null) : entry);
    }

    @Override
    public final void remove() {
        this.entries.remove();
    }
}

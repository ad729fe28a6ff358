/*
 * A read-only iterator over the strings in a WhiteListContainer's collection, which it obtains
 * once at construction.
 */
package unnamed;

import java.util.Iterator;

public final class WhiteListStringIterator implements Iterator {
    public final WhiteListContainer container;
    public final Iterator<String> collection;

    public WhiteListStringIterator(WhiteListContainer whiteListContainer) {
        this.container = whiteListContainer;
        // Every call below delegates to this one iterator, which is taken once here.
        this.collection = WhiteListContainer.getCollection(whiteListContainer).iterator();
    }

    @Override
    public final boolean hasNext() {
        return this.collection.hasNext();
    }

    @Override
    public final Object next() {
        return (String) this.collection.next();
    }

    @Override
    public final void remove() {
        // Removal is always rejected, so the container cannot be changed through this iterator.
        throw new UnsupportedOperationException();
    }
}

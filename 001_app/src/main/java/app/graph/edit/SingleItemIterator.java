package app.graph.edit;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * An iterator over a single item.
 */
class SingleItemIterator implements Iterator {
    private final Object item;
    /**
     * Stays true until next has returned the item once. A null item is still returned.
     */
    private boolean hasMore;
    /**
     * Creates a new instance that iterates over the given <code>item</code>.
     */
    public SingleItemIterator(final Object item) {
        this.item = item;
        this.hasMore = true;
    }

    public boolean hasNext() {
        return hasMore;
    }

    public Object next() {
        if(!hasMore) {
            throw new NoSuchElementException();
        } else {
            hasMore = false;
            return item;
        }
    }

    public void remove() {
        // Removal is not supported.
        throw new UnsupportedOperationException();
    }
}

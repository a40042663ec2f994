/*
 * Base class for iterators that wrap a required non-null source iterator. hasNext and remove pass
 * straight to the source, and next is left to subclasses, which reach the source through
 * getSource.
 */
package app.iterators;

import java.util.Iterator;
import java.util.Objects;

public abstract  class DelegatingIterator <I, O> implements Iterator<O> {

    private final Iterator<I> source;

    protected DelegatingIterator(Iterator<I> source) {
        Objects.requireNonNull(source, "Iterator must not be null");
        this.source = source;
    }

    protected Iterator<I> getSource() {
        return source;
    }

    @Override
    public boolean hasNext() {
        return source.hasNext();
    }

    @Override
    public void remove() {
        source.remove();
    }
}

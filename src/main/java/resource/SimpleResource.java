package resource;

import androidx.annotation.NonNull;

import util.Preconditions;

import engine.Resource;

/**
 * A generic implementation of {@link Resource} that allows any object to be wrapped in a resource. Does not do pooling, instead
 * relying on the garbage collector to reclaim objects wrapped by instances of this class.
 *
 * @param <T> The type of the wrapped object.
 */
public class SimpleResource<T> implements Resource<T> {
    /**
     * Never reassigned; the class does no pooling, so the object is reclaimed only by garbage
     * collection.
     */
    protected final T value;

    public SimpleResource(@NonNull T value) {
        this.value = Preconditions.checkNotNull(value);
    }

    @NonNull
    @Override
    public Class<T> getResourceClass() {
        // This is the runtime class of the wrapped value, which may be a subclass of T; the cast
        // is unchecked.
        return (Class<T>) value.getClass();
    }

    @NonNull
    @Override
    public final T get() {
        return value;
    }

    @Override
    public final int getSize() {
        // The size is fixed at 1 whatever the wrapped object is.
        return 1;
    }

    @Override
    public void recycle() {
        // Do nothing.
    }
}

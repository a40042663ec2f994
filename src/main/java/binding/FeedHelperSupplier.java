/*
 * Holds one shared supplier whose get builds a new RecordsViewModel on every call, so callers
 * never share a view model.
 */
package binding;

import javax.inject.Provider;

public final class FeedHelperSupplier implements Provider {

    /**
     * The holder class loads on the first getInstance call, which creates the instance lazily.
     */
    private static final class SingletonHolder {
        private static final FeedHelperSupplier INSTANCE = new FeedHelperSupplier();
    }

    public static FeedHelperSupplier getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static RecordsViewModel createHelper() {
        return new RecordsViewModel();
    }

    @Override
    public RecordsViewModel get() {
        return createHelper();
    }
}

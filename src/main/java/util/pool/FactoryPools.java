package util.pool;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides static methods for creating {@link androidx.core.util.Pools.Pool} instances
 * that invoke a {@link Factory} to create new instances when the pool
 * is empty, and reset released instances so they can be reused safely.
 */
public final class FactoryPools {
  /**
   * Runs on every release, before the instance goes back to the underlying pool.
   */
  public interface Resetter<T> {
    void reset(@NonNull T object);
  }

  /**
   * Called by acquire only when the underlying pool has nothing to hand out.
   */
  public interface Factory<T> {
    @SuppressWarnings({"WeakerAccess", "unused"})
    T create();
  }

  /**
   * Implement this interface to have the recycled state of an object tracked by its
   * {@link StateVerifier}.
   */
  public interface Poolable {
    @NonNull
    StateVerifier getVerifier();
  }

  /**
   * Returns a synchronized pool based on {@link Pools.SynchronizedPool}
   * that will instantiate new instances as necessary using the given
   * {@link Factory}.
   *
   * @param size An integer larger than zero representing the max size of the pool.
   * @param factory A Factory that will instantiate new instances on an as needed basis.
   * @param <T> The type that the pool accepts.
   */
  @NonNull
  public static <T extends Poolable> Pools.Pool<T> createPool(int size, @NonNull Factory<T> factory) {
    // Uses a no-op resetter, so released objects keep their field values; only the verifier's
    // recycled flag changes on each acquire and release.
    return withEmptyResetter(new Pools.SynchronizedPool<>(size), factory);
  }

  @NonNull
  private static <T extends Poolable> Pools.Pool<T> withEmptyResetter(@NonNull Pools.Pool<T> result,
      @NonNull Factory<T> factory) {
    return withResetter(result, factory, FactoryPools.<T>emptyResetter());
  }

  @NonNull
  private static <T> Pools.Pool<T> withResetter(@NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory,
      @NonNull Resetter<T> reseter) {
    return new FactoryPool<>(pool, factory, reseter);
  }

  @NonNull
  private static <T> Resetter<T> emptyResetter() {
    // The unchecked cast holds for any T because EMPTY_RESETTER never touches its argument.
    @SuppressWarnings("unchecked")
    Resetter<T> result = (Resetter<T>) EMPTY_RESETTER;
    return result;
  }


  /**
   * The default maximum number of list instances to store in the pool.
   */
  private static final int DEFAULT_POOL_SIZE = 20;

  @NonNull
  public static <T> Pools.Pool<List<T>> createDefaultListPool() {
    return createListPool(DEFAULT_POOL_SIZE);
  }


  @NonNull
  public static <T> Pools.Pool<List<T>> createListPool(int size) {
    // Lists are not Poolable, so no recycled flag is tracked; reuse relies on clearing them when
    // they are released.
    return
        FactoryPools.<List<T>>withResetter(
            new Pools.SynchronizedPool<List<T>>(size),
            new Factory<List<T>>() {
              @NonNull
              @Override
              public List<T> create() {
                return new ArrayList<>();
              }
            },
            new Resetter<List<T>>() {
              @Override
              public void reset(@NonNull List<T> object) {
                // Empties the list so the next caller never sees elements left by the previous
                // owner.
                object.clear();
              }
            });
  }

  /**
   * An empty resetter that does nothing.
   */
  private static final Resetter<Object> EMPTY_RESETTER = new Resetter<Object>() {
    @Override
    public void reset(@NonNull Object object) {
      // Do nothing.
    }
  };

  /**
   * Adds state verification and reset functionality on top of an underlying pool implementation.
   *
   * @param <T> The type of data contained in the pool.
   */
  private static final class FactoryPool<T> implements Pools.Pool<T> {
    private final Factory<T> factory;
    private final Resetter<T> resetter;
    private final Pools.Pool<T> pool;

    FactoryPool(@NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory, @NonNull Resetter<T> resetter) {
      this.pool = pool;
      this.factory = factory;
      this.resetter = resetter;
    }

    @Override
    public T acquire() {
      // The underlying pool returns null when it is empty; the factory fills the gap.
      T result = pool.acquire();
      if (result == null) {
        result = factory.create();
        // The check keeps the string from being built unless verbose logging is enabled.
        if (Log.isLoggable(TAG, Log.VERBOSE)) {
          Log.v(TAG, "Created new " + result.getClass());
        }
      }
      // This runs for reused and newly created instances alike, so every acquired object starts
      // out not recycled.
      if (result instanceof Poolable) {
        ((Poolable) result).getVerifier().setRecycled(false);
      }
      return result;
    }

    @Override
    public boolean release(@NonNull T instance) {
      // Order: flag as recycled, reset, then store. If the pool is full, release returns false and
      // the instance is still flagged and reset, but not kept.
      if (instance instanceof Poolable) {
        ((Poolable) instance).getVerifier().setRecycled(true);
      }
      resetter.reset(instance);
      return pool.release(instance);
    }
  }


  private static final String TAG = "FactoryPools";

  private FactoryPools() {
    // Prevents instantiation.
  }
}

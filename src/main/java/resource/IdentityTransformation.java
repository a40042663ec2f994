package resource;

import android.content.Context;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import load.Transformation;

import engine.Resource;

/**
 * A NOOP transformation that returns the original resource as-is.
 *
 * @param <T> The type of the resource data.
 */
public final class IdentityTransformation<T> implements Transformation<T> {

    /**
     * One shared instance serves every T. This works because the class holds no per-type state.
     */
    private static final Transformation<?> INSTANCE = new IdentityTransformation<>();

    private IdentityTransformation() {
    }

    @NonNull
    public static <T> IdentityTransformation<T> getInstance() {
        // The cast is unchecked but harmless, since transform only hands back its argument.
        return (IdentityTransformation<T>) INSTANCE;
    }

    /**
     * Writes nothing to the digest, so this transformation leaves the cache key unchanged.
     */
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Do nothing.
    }

    @NonNull
    @Override
    public Resource<T> transform(@NonNull Context context, @NonNull Resource<T> resource,
                                 int outWidth, int outHeight) {
        // Returns the same resource object and ignores both the width and the height.
        return resource;
    }
}

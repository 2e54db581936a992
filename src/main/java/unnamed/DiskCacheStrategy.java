package unnamed;

/**
 * Glide's disk cache strategies as the screens import them.
 */
public final class DiskCacheStrategy {
    public static final com.bumptech.glide.load.engine.DiskCacheStrategy RESOURCE =
            com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE;
}

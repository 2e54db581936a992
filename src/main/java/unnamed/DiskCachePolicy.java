package unnamed;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/** Glide's disk caching for the app's pictures. */
public final class DiskCachePolicy {
    /** GIFs keep their decoded resource on disk. */
    public static final DiskCacheStrategy GIF_CACHE = DiskCacheStrategy.RESOURCE;

    private DiskCachePolicy() {
    }
}

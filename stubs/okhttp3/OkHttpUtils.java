// Stand-in for Net's okhttp3.OkHttpUtils: reaches the DiskLruCache that okhttp3.Cache keeps
// internal (visible from Java under its JVM name).
package okhttp3;

import okhttp3.internal.cache.DiskLruCache;

public final class OkHttpUtils {
    private OkHttpUtils() {
    }

    public static DiskLruCache diskLruCache(Cache cache) {
        return cache.getCache$okhttp();
    }
}

package net.dravator.handshoot.gsyvideoplayer.com.shuyu.gsyvideoplayer.cache;

/**
 * Replacement for GSYVideoPlayer's CacheFactory (GSY is not served): the cache manager class that
 * players started from now on use; the proxy cache by default.
 */
public class CacheFactory {
    private static Class<? extends ICacheManager> cacheManager = ProxyCacheManager.class;

    public static void setCacheManager(Class<? extends ICacheManager> manager) {
        cacheManager = manager;
    }

    public static ICacheManager getCacheManager() {
        try {
            return cacheManager.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}

package net.dravator.handshoot.gsyvideoplayer.com.shuyu.gsyvideoplayer.cache;

/**
 * Replacement for GSYVideoPlayer's ProxyCacheManager (GSY is not served). The local caching proxy
 * that upstream runs is not rebuilt: the player streams the url itself.
 */
public class ProxyCacheManager implements ICacheManager {
    @Override
    public String source(String url) {
        return url;
    }
}

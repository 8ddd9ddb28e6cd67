package net.dravator.handshoot.gsyvideoplayer.com.shuyu.gsyvideoplayer.cache;

/**
 * Replacement for GSYVideoPlayer's cache manager type (GSY is not served): how a video url is
 * turned into the source that the player opens.
 */
public interface ICacheManager {
    String source(String url);
}

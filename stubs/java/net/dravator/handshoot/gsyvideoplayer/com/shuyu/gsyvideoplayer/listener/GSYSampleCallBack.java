package net.dravator.handshoot.gsyvideoplayer.com.shuyu.gsyvideoplayer.listener;

/**
 * Replacement for GSYVideoPlayer's callback adapter (GSY is not served): what a player tells when
 * the video ends and when it fails; both do nothing until overridden.
 */
public class GSYSampleCallBack {
    public void onAutoComplete(String url, Object... objects) {
    }

    public void onPlayError(String url, Object... objects) {
    }
}

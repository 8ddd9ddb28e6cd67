package io.microshow.rxffmpeg;

/**
 * Stand-in for the native ffmpeg wrapper: one step of a running command.
 */
public class RxFFmpegProgress {
    public static final int STATE_RUNNING = 0;
    public static final int STATE_FINISHED = 1;

    public final int state;
    public final int progress;
    public final long progressTime;

    public RxFFmpegProgress(int state, int progress, long progressTime) {
        this.state = state;
        this.progress = progress;
        this.progressTime = progressTime;
    }
}

/*
 * No ffmpeg runs: the last argument gets a byte copy of the last -i input, progress is bytes
 * copied against the input's size, and a missing input fails as an IOException.
 */
package io.microshow.rxffmpeg;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Stand-in for the native ffmpeg wrapper: a command's output file is its input file, copied, with
 * progress as it goes; the subscriber hears on the main thread.
 */
public class RxFFmpegInvoke {
    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
    }

    /** Runs "ffmpeg ... -i SRC ... DEST": copies SRC to DEST. */
    public Flowable<RxFFmpegProgress> runCommandRxJava(final String[] command) {
        return Flowable.<RxFFmpegProgress>create(emitter -> {
            String src = null;
            for (int i = 0; i + 1 < command.length; i++) {
                if ("-i".equals(command[i])) {
                    src = command[i + 1];
                }
            }
            File in = new File(String.valueOf(src)), out = new File(command[command.length - 1]);
            if (src == null || !in.isFile()) {
                throw new IOException(src + ": No such file or directory");
            }
            long total = Math.max(in.length(), 1), copied = 0, started = System.currentTimeMillis();
            try (InputStream input = new FileInputStream(in); OutputStream output = new FileOutputStream(out)) {
                byte[] buffer = new byte[64 * 1024];
                for (int n; (n = input.read(buffer)) > 0 && !emitter.isCancelled(); ) {
                    output.write(buffer, 0, n);
                    copied += n;
                    emitter.onNext(new RxFFmpegProgress(RxFFmpegProgress.STATE_RUNNING, (int) (copied * 100 / total),
                            System.currentTimeMillis() - started));
                }
            }
            emitter.onNext(new RxFFmpegProgress(RxFFmpegProgress.STATE_FINISHED, 100, System.currentTimeMillis() - started));
            emitter.onComplete();
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}

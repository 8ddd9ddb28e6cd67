/*
 * Builders collect a view, overlay layout params sized and placed from screen fractions, a tag and
 * a move type; build registers a show/hide handle under the tag in the static map, which get and
 * destroy then use, and a touch listener drags the window while it is attached.
 */
package com.yhao.floatwindow;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.yhao.floatwindow.enums.EMoveType;
import com.yhao.floatwindow.enums.EScreen;
import com.yhao.floatwindow.interfaces.BaseFloatWindow;

import java.util.HashMap;
import java.util.Map;

/**
 * Replacement for the floating-window library: windows built by tag and shown over other apps
 * through the WindowManager, sized and placed as fractions of the screen.
 */
public class FloatWindow {
    private static final Map<String, BaseFloatWindow> WINDOWS = new HashMap<>();

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static BaseFloatWindow get(String tag) {
        return WINDOWS.get(tag);
    }

    /** Closes the window of this tag and forgets it, so that the tag can be built again. */
    public static void destroy(String tag) {
        BaseFloatWindow window = WINDOWS.remove(tag);
        if (window != null) {
            window.hide();
        }
    }

    public static class Builder {
        private final Context context;
        private final DisplayMetrics screen;
        private View view;
        private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        private String tag;
        private EMoveType moveType = EMoveType.INACTIVE;

        Builder(Context context) {
            this.context = context;
            this.screen = context.getResources().getDisplayMetrics();
            params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_PHONE;
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            params.format = PixelFormat.RGBA_8888;
            params.gravity = Gravity.START | Gravity.TOP;
        }

        private int of(EScreen screenType, float ratio) {
            return (int) ((screenType == EScreen.WIDTH ? screen.widthPixels : screen.heightPixels) * ratio);
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setWidth(EScreen screenType, float ratio) {
            params.width = of(screenType, ratio);
            return this;
        }

        public Builder setHeight(EScreen screenType, float ratio) {
            params.height = of(screenType, ratio);
            return this;
        }

        public Builder setX(EScreen screenType, float ratio) {
            params.x = of(screenType, ratio);
            return this;
        }

        public Builder setY(EScreen screenType, float ratio) {
            params.y = of(screenType, ratio);
            return this;
        }

        public Builder setMoveType(EMoveType moveType) {
            this.moveType = moveType;
            return this;
        }

        /**
         * The duration and interpolator are ignored in this stub, unlike the library, which
         * animates the window's move with them.
         */
        public Builder setMoveStyle(long duration, TimeInterpolator interpolator) {
            return this;
        }

        /**
         * The flag is ignored in this stub, unlike the library, where it decides whether the
         * window stays up outside the app.
         */
        public Builder setDesktopShow(boolean show) {
            return this;
        }

        public Builder setAutoRotate(boolean autoRotate) {
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public void build() {
            if (WINDOWS.containsKey(tag)) {
                throw new IllegalArgumentException("FloatWindow of this tag has been added");
            }
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // Every move type but INACTIVE gives the same follow-the-finger drag here; in the
            // library SLIDE also snaps the window to an edge and BACK returns it to its place on
            // release, which this stub does not do.
            if (moveType != EMoveType.INACTIVE) {
                float[] last = new float[2];
                view.setOnTouchListener((v, event) -> {
                    if (event.getActionMasked() == MotionEvent.ACTION_MOVE && view.isAttachedToWindow()) {
                        params.x += (int) (event.getRawX() - last[0]);
                        params.y += (int) (event.getRawY() - last[1]);
                        manager.updateViewLayout(view, params);
                    }
                    last[0] = event.getRawX();
                    last[1] = event.getRawY();
                    return true;
                });
            }
            WINDOWS.put(tag, new BaseFloatWindow() {
                private boolean showing;

                @Override
                public void show() {
                    if (!showing) {
                        manager.addView(view, params);
                        showing = true;
                    }
                }

                @Override
                public void hide() {
                    if (showing) {
                        manager.removeView(view);
                        showing = false;
                    }
                }

                @Override
                public boolean isShowing() {
                    return showing;
                }
            });
        }
    }
}

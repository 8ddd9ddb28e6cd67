package com.yhao.floatwindow.interfaces;

/**
 * A floating window over other apps.
 */
public abstract class BaseFloatWindow {
    public abstract void show();

    public abstract void hide();

    public abstract boolean isShowing();
}

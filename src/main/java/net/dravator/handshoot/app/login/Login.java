/*
 * Shows a short toast asking the user to log in, and does nothing when the manager has no context
 * yet.
 */
package net.dravator.handshoot.app.login;

import android.widget.Toast;

import net.dravator.handshoot.HandShootManager;
import net.dravator.handshoot.R;

/**
 * 宿主没有注册登录：提示用户在 App 里登录
 */
public class Login {

    public static void login() {
        if (HandShootManager.getInstance().getContext() != null) {
            Toast.makeText(HandShootManager.getInstance().getContext(), R.string.hand_shoot_please_login, Toast.LENGTH_SHORT).show();
        }
    }
}

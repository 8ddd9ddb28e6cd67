/*
 * Supplies two state pages for the EmptyLoad helper: one for empty data and one for no network.
 * registerEmptyCallback adds both callbacks to the given builder and returns the result of the
 * chained calls, so callers can keep building. The two callbacks differ only in the string
 * resource they report.
 */
package net.dravator.handshoot.mvp.ui.widgets.empty;

import net.dravator.handshoot.R;
import net.dravator.handshoot.app.base.empty.callback.Callback;
import net.dravator.handshoot.app.base.empty.emptyViewHelp.EmptyLoad;

public class EmptyUtils {

    /** 加上 空数据 / 无网络 两种状态页 */
    public static EmptyLoad.Builder registerEmptyCallback(EmptyLoad.Builder builder) {
        return builder.addCallback(new EmptyCallback()).addCallback(new NoNetWorkCallback());
    }

    public static class EmptyCallback extends Callback {
        @Override
        protected int getMessage() {
            return R.string.hand_shoot_empty_data;
        }
    }

    public static class NoNetWorkCallback extends Callback {
        @Override
        protected int getMessage() {
            return R.string.hand_shoot_network_not_geili;
        }
    }
}

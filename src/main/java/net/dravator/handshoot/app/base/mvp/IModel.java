package net.dravator.handshoot.app.base.mvp;

/**
 * 所有 Contract.Model 的父接口
 */
public interface IModel {

    /**
     * A no-op by default, so a model that holds nothing need not override it.
     */
    default void onDestroy() {
    }
}

package net.dravator.handshoot.app.base.mvp;

/**
 * 所有 Contract.View 的父接口；HSBaseActivity 提供 showMessage
 */
public interface IView {

    /**
     * The loading hooks are no-ops; only showMessage must be implemented.
     */
    default void showLoading() {
    }

    default void hideLoading() {
    }

    void showMessage(String message);
}

/*
 * Holds a model and a view for subclasses and tolerates null for either; onDestroy only tears down
 * the model.
 */
package net.dravator.handshoot.app.base.mvp;

/**
 * Presenter 基类；rootView 可以为空（列表中直接 new 出来的 presenter）
 */
public class HSBasePresenter<M extends IModel, V extends IView> {

    protected M mModel;
    protected V mRootView;

    public HSBasePresenter(M model, V rootView) {
        this.mModel = model;
        this.mRootView = rootView;
    }

    public void onDestroy() {
        if (mModel != null) {
            mModel.onDestroy();
        }
    }
}

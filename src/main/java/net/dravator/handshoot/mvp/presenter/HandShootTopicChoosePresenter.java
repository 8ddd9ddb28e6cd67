/*
 * Loads the two lists a topic picker needs: topics and report types. Each is an independent
 * request to the model, run on an io thread, delivered on the main thread and bound to the view's
 * lifecycle; neither depends on the other, so the view may call them in any order. Only the topic
 * request shows the loading indicator. The Context supplies the network error text and is cleared
 * in onDestroy.
 */
package net.dravator.handshoot.mvp.presenter;

import android.content.Context;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import net.dravator.handshoot.R;
import net.dravator.handshoot.app.base.mvp.HSBasePresenter;
import net.dravator.handshoot.app.config.ErrorHandleObserver;
import net.dravator.handshoot.app.utils.RxUtils;
import net.dravator.handshoot.mvp.contract.HandShootTopicChooseContract;
import net.dravator.handshoot.mvp.model.data.HandShootTopicChooseModel;
import net.dravator.handshoot.mvp.model.entity.HandShootEventTypeData;
import net.dravator.handshoot.mvp.model.entity.HandShootTopicData;
import net.dravator.handshoot.mvp.model.entity.base.HSBaseResponse;

/**
 * <p>Description：牛推上报 </p>
 */
public class HandShootTopicChoosePresenter extends HSBasePresenter<HandShootTopicChooseContract.Model, HandShootTopicChooseContract.View> {

    /**
     * Read only to get the network error string; null after onDestroy.
     */
    public Context context;

    public HandShootTopicChoosePresenter(HandShootTopicChooseContract.View view, Context context) {
        super(new HandShootTopicChooseModel(), view);
        this.context = context;
    }

    /**
     * 话题列表
     */
    public void getTopicList() {
        // Shows the loading indicator while it runs; doFinally hides it on success, error or
        // disposal.
        mModel.getTopicList()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {
                    // The subscribeOn after this callback moves it to the main thread, while the
                    // request itself is subscribed on io.
                    showLoading(disposable);
                }).subscribeOn(AndroidSchedulers.mainThread())//指定主线程
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    hideLoading();
                })
                .compose(RxUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleObserver<HSBaseResponse<List<HandShootTopicData>>>() {
                    @Override
                    public void onNext(HSBaseResponse<List<HandShootTopicData>> response) {
                        // Success passes the list to the view as received; otherwise the server's
                        // message is shown.
                        if (response.isSuccess()) {
                            mRootView.handTopicList(response.getData());
                        } else {
                            mRootView.showMessage(response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport or parse failures show the generic network text.
                        mRootView.showMessage(context.getString(R.string.hand_shoot_network_not_geili));
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared after the base teardown so the presenter no longer holds the Context.
        this.context = null;
    }

    /**
     * 获取上报类型
     */
    public void getHandShootTypes() {
        // Runs without a loading indicator, unlike the topic list.
        mModel.getHandShootTypes()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleObserver<HSBaseResponse<List<HandShootEventTypeData>>>() {
                    @Override
                    public void onNext(HSBaseResponse<List<HandShootEventTypeData>> res) {
                        if (res.isSuccess()) {
                            // Types reach the view as received, without a null check.
                            mRootView.handleTypes(res.getData());
                        } else {
                            mRootView.showMessage(res.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures show the same generic network text as the topic list.
                        mRootView.showMessage(context.getString(R.string.hand_shoot_network_not_geili));
                    }
                });
    }


    /**
     * Both helpers call the view's loading pair; the Disposable argument matches the doOnSubscribe
     * consumer.
     */
    private void showLoading(Disposable disposable) throws Exception {
        mRootView.showLoading();
    }

    private void hideLoading() throws Exception {
        mRootView.hideLoading();
    }
}

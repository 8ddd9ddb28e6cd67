/*
 * Loads one page of topics through the model and hands it to the view on the main thread, with the
 * view's loading indicator shown for the length of the request. getTopicList subscribes to the
 * model's stream, and showLoadingOnSubscribe and hideLoadingOnFinally run at its start and end.
 * The observer sends a successful page to noMoreData and handleTopicList, a server-side failure to
 * the server's message, and a stream error to a fixed network-error string. The context is kept
 * only to look up that string, and onDestroy clears it.
 */
package net.dravator.handshoot.mvp.presenter;

import android.content.Context;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;

import net.dravator.handshoot.R;
import net.dravator.handshoot.app.base.mvp.HSBasePresenter;
import net.dravator.handshoot.app.config.ErrorHandleObserver;
import net.dravator.handshoot.app.utils.RxUtils;
import net.dravator.handshoot.mvp.contract.HandShootTopicContract;
import net.dravator.handshoot.mvp.model.data.HandShootTopicModel;
import net.dravator.handshoot.mvp.model.entity.HandShootTopicData;
import net.dravator.handshoot.mvp.model.entity.base.HSBaseListResponse;
import net.dravator.handshoot.mvp.model.entity.base.HSBaseResponse;

public class HandShootTopicPresenter extends HSBasePresenter<HandShootTopicContract.Model, HandShootTopicContract.View> {

    public Context context;

    public HandShootTopicPresenter(HandShootTopicContract.View rootView, Context context) {
        super(new HandShootTopicModel(), rootView);
        this.context = context;
    }

    /**
     * Runs through doOnSubscribe, so the loader appears as soon as the request is subscribed.
     */
    private void showLoadingOnSubscribe(Disposable disposable) throws Exception {
        mRootView.showLoading();
    }

    public void getTopicList(String tag, String nextJsonUrl, int page) {
        // The subscribeOn(io) nearest the source decides where the model's work runs. The later
        // subscribeOn(mainThread) decides where doOnSubscribe runs, so showLoading touches the
        // view on the main thread. doFinally fires after completion, error or disposal, so
        // hideLoading is reached in every case.
        mModel.getTopicList(tag, nextJsonUrl, page)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(this::showLoadingOnSubscribe)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(this::hideLoadingOnFinally)
                .compose(RxUtils.bindToLifecycle(mRootView))
                .subscribe(
                        new ErrorHandleObserver<HSBaseResponse<HSBaseListResponse<HandShootTopicData>>>() {
                            @Override
                            public void onError(Throwable e) {
                                mRootView.showMessage(context.getString(R.string.hand_shoot_network_not_geili));
                            }

                            @Override
                            public void onNext(HSBaseResponse<HSBaseListResponse<HandShootTopicData>> response) {
                                // Example: a page with empty records sets noMoreData(true). A
                                // successful response with null data sends null to handleTopicList
                                // and leaves noMoreData unchanged.
                                if (response.isSuccess()) {
                                    HSBaseListResponse<HandShootTopicData> dataList = response.getData();
                                    if (dataList != null) {
                                        mRootView.noMoreData(dataList.isEmptyRecords());
                                        mRootView.handleTopicList(dataList.getRecords());
                                    } else {
                                        mRootView.handleTopicList(null);
                                    }
                                } else {
                                    mRootView.showMessage(response.getMessage());
                                }
                            }
                        }
                );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the context taken at construction once the presenter is destroyed.
        this.context = null;
    }

    private void hideLoadingOnFinally() throws Exception {
        mRootView.hideLoading();
    }
}

/*
 * Loads the current user's published events page by page, then fetches follow counts and other
 * stats for the events on each page. getMyPublish sends scope 1 and the page number, hands the
 * page to the view, and on success passes the same records to getFollowQty, which batches their
 * ids into one stats request. Both requests run on an io thread, deliver on the main thread, are
 * bound to the view's lifecycle, and show and hide the view's loading indicator around themselves.
 * The Context is used only for message strings and is cleared in onDestroy.
 */
package net.dravator.handshoot.mvp.presenter;

import android.content.Context;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashSet;
import java.util.List;

import net.dravator.handshoot.R;
import net.dravator.handshoot.app.base.mvp.HSBasePresenter;
import net.dravator.handshoot.app.config.ErrorHandleObserver;
import net.dravator.handshoot.app.utils.RxUtils;
import net.dravator.handshoot.mvp.contract.HandShootMyPublishContract;
import net.dravator.handshoot.mvp.model.data.HandShootMyPublishModel;
import net.dravator.handshoot.mvp.model.entity.HandShootEventListData;
import net.dravator.handshoot.mvp.model.entity.HandShootEventStatusData;
import net.dravator.handshoot.mvp.model.entity.base.HSBaseListResponse;
import net.dravator.handshoot.mvp.model.entity.base.HSBaseResponse;
import net.dravator.handshoot.mvp.model.entity.param.HandShootIdListParam;
import net.dravator.handshoot.mvp.model.entity.param.HandShootMyEventParam;

/**
 * 我的上报
 */
public class HandShootMyPublishPresenter extends HSBasePresenter<HandShootMyPublishContract.Model, HandShootMyPublishContract.View> {

    /**
     * Read only to get string resources for error messages; null after onDestroy.
     */
    public Context context;

    public HandShootMyPublishPresenter(HandShootMyPublishContract.View rootView, Context context) {
        super(new HandShootMyPublishModel(), rootView);
        this.context = context;
    }

    /**
     * 我的上报
     *
     * @param pageNum
     */
    public void getMyPublish(int pageNum) {
        // Scope 1 is sent as given; only pageNum changes between calls, so paging follows the
        // caller's counter.
        HandShootMyEventParam param = new HandShootMyEventParam();
        param.setScope(1);
        param.setPageNum(pageNum);
        mModel.getMyPublish(param)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {
                    // The subscribeOn placed after doOnSubscribe moves this callback to the main
                    // thread, so the view is touched there while the request itself is subscribed
                    // on io.
                    showPublishLoading(disposable);
                }).subscribeOn(AndroidSchedulers.mainThread())//指定主线程
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    // doFinally runs after success, error or disposal, so the indicator is hidden
                    // on every outcome.
                    hidePublishLoading();
                })
                .compose(RxUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleObserver<HSBaseResponse<HSBaseListResponse<HandShootEventListData>>>() {
                    @Override
                    public void onNext(HSBaseResponse<HSBaseListResponse<HandShootEventListData>> response) {
                        // An unsuccessful answer shows the server's own message and leaves the
                        // list untouched.
                        if (response.isSuccess()) {
                            HSBaseListResponse<HandShootEventListData> listResponse = response.getData();
                            if (listResponse != null) {
                                // The end-of-list flag is set before the records are handed over,
                                // and the stats request starts only after the view already has the
                                // records.
                                mRootView.noMoreData(listResponse.isEmptyRecords());
                                mRootView.handMyPublish(listResponse.getRecords());
                                getFollowQty(listResponse.getRecords());
                            } else {
                                // A successful answer without data is passed on as null records,
                                // and noMoreData is not called.
                                mRootView.handMyPublish(null);
                            }
                        } else {
                            mRootView.showMessage(response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any transport or parse failure shows the same generic network text.
                        mRootView.showMessage(context.getString(R.string.hand_shoot_network_not_geili));
                    }
                });
    }

    /***
     * 事件统计信息
     * @param list
     */
    public void getFollowQty(List<HandShootEventListData> list) {

        // A null or empty page starts no stats request, so an empty last page costs a single call.
        if (null != list && list.size() > 0) {
            // The set collapses duplicate ids, so an event listed twice is asked for once.
            HashSet ids = new HashSet();
            for (HandShootEventListData data : list) {
                ids.add(data.getId());
            }
            mModel.getEventStats(new HandShootIdListParam(ids))
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe(disposable -> {
                        // This request shows the loading indicator again, with its own show and
                        // hide, separate from the page request's.
                        showLoading(disposable);
                    }).subscribeOn(AndroidSchedulers.mainThread())//指定主线程
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(() -> {
                        hideLoading();
                    })
                    .compose(RxUtils.bindToLifecycle(mRootView))
                    .subscribe(new ErrorHandleObserver<HSBaseResponse<List<HandShootEventStatusData>>>() {
                        @Override
                        public void onNext(HSBaseResponse<List<HandShootEventStatusData>> response) {
                            // Unsuccessful or null stats answers are dropped without a message;
                            // the list stays as already shown.
                            if (response.isSuccess()) {
                                if (null == response.getData()) {
                                    return;
                                }
                                mRootView.handEventStats(response.getData());
                            }
                        }

                        // A failed stats request is silent, unlike the page request.
                        @Override
                        public void onError(Throwable e) {
                        }
                    });
        }
    }

    /**
     * All four loading helpers call the same pair of view methods, so the page and stats requests
     * share one indicator.
     */
    private void showLoading(Disposable disposable) throws Exception {
        mRootView.showLoading();
    }

    private void hideLoading() throws Exception {
        mRootView.hideLoading();
    }

    private void showPublishLoading(Disposable disposable) throws Exception {
        mRootView.showLoading();
    }

    private void hidePublishLoading() throws Exception {
        mRootView.hideLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared after the base teardown so the presenter no longer holds the Context.
        this.context = null;
    }
}

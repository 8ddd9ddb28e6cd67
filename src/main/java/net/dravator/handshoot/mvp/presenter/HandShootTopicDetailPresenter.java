/*
 * Drives a topic's detail screen: the topic header, a paged list of events under it, per-event
 * stats and share data. getTopicNewsList fetches ten events per page and, when a page has records,
 * hands them to getFollowQty, which requests stats for their ids in one batch. getTopicShareData
 * fetches once and keeps the result in shareData, answering later calls from it. All requests run
 * on io, deliver on the main thread and are bound to the view's lifecycle; onDestroy clears both
 * the Context and the cached share data.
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
import net.dravator.handshoot.mvp.contract.HandShootTopicDetailContract;
import net.dravator.handshoot.mvp.model.data.HandShootTopicDetailModel;
import net.dravator.handshoot.mvp.model.entity.HandShootEventListData;
import net.dravator.handshoot.mvp.model.entity.HandShootEventShareData;
import net.dravator.handshoot.mvp.model.entity.HandShootEventStatusData;
import net.dravator.handshoot.mvp.model.entity.HandShootTopicDetailData;
import net.dravator.handshoot.mvp.model.entity.base.HSBaseListResponse;
import net.dravator.handshoot.mvp.model.entity.base.HSBaseResponse;
import net.dravator.handshoot.mvp.model.entity.param.HandShootIdListParam;
import net.dravator.handshoot.mvp.model.entity.param.HandShootTopicDetailParam;

public class HandShootTopicDetailPresenter extends HSBasePresenter<HandShootTopicDetailContract.Model, HandShootTopicDetailContract.View> {


    /**
     * Read only to get the network error string; null after onDestroy.
     */
    public Context context;
    /**
     * Cached share answer; null until the first successful fetch and again after onDestroy. A
     * successful answer whose data is null leaves it null, so the next call fetches again.
     */
    public HandShootEventShareData shareData;

    public HandShootTopicDetailPresenter(HandShootTopicDetailContract.View rootView, Context context) {
        super(new HandShootTopicDetailModel(), rootView);
        this.context = context;
    }

    /**
     * 话题详情
     *
     * @param topicId
     */
    public void getTopicDetail(String topicId) {
        // No loading indicator here; an unsuccessful answer or a failed request shows nothing and
        // leaves the header as it was.
        mModel.getTopicDetail(topicId)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {
                }).subscribeOn(AndroidSchedulers.mainThread())//指定主线程
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                })
                .compose(RxUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleObserver<HSBaseResponse<HandShootTopicDetailData>>() {
                    @Override
                    public void onNext(HSBaseResponse<HandShootTopicDetailData> response) {
                        if (response.isSuccess()) {
                            // Data reaches the view without a null check.
                            mRootView.handleTopicDetail(response.getData());

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    /**
     * 话题下的事件列表
     *
     * @param pageNum
     * @param topicId
     */
    public void getTopicNewsList(int pageNum, String topicId) {
        // Page size is fixed at 10; pageNum is the caller's counter and is sent as given.
        HandShootTopicDetailParam param = new HandShootTopicDetailParam();
        param.setTopicId(topicId);
        param.setPageNum(pageNum);
        param.setPageSize(10);
        mModel.getTopicsDetails(param)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {
                    // The subscribeOn after doOnSubscribe moves this callback to the main thread
                    // while the request is subscribed on io.
                    showNewsLoading(disposable);
                }).subscribeOn(AndroidSchedulers.mainThread())//指定主线程
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    // doFinally hides the indicator after success, error or disposal.
                    hideNewsLoading();
                })
                .compose(RxUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleObserver<HSBaseResponse<HSBaseListResponse<HandShootEventListData>>>() {
                    @Override
                    public void onNext(HSBaseResponse<HSBaseListResponse<HandShootEventListData>> response) {
                        if (response.isSuccess()) {
                            HSBaseListResponse<HandShootEventListData> listResponse = response.getData();
                            if (listResponse != null) {
                                // The end flag reaches the view before the records, and stats are
                                // requested only after the records are shown.
                                mRootView.noMoreData(listResponse.isEmptyRecords());
                                mRootView.handleTopicsDetails(listResponse.getRecords());
                                getFollowQty(listResponse.getRecords());
                            } else {
                                // A successful answer without data is handed on as null records;
                                // noMoreData is not called.
                                mRootView.handleTopicsDetails(null);
                            }
                        } else {
                            // An unsuccessful answer shows the server's message and leaves the
                            // list untouched.
                            mRootView.showMessage(response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mRootView.showMessage(context.getString(R.string.hand_shoot_network_not_geili));
                    }
                });
    }

    /***
     * 事件统计信息
     * @param newsList
     */
    public void getFollowQty(List<HandShootEventListData> newsList) {

        // A page with no records starts no stats request; for example, a last page of 0 records
        // stops here after one call.
        if (null != newsList && newsList.size() > 0) {
            // The set collapses duplicate ids, so an event listed twice is asked for once.
            HashSet ids = new HashSet();
            for (HandShootEventListData data : newsList) {
                ids.add(data.getId());
            }
            mModel.getEventStats(new HandShootIdListParam(ids))
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe(disposable -> {
                        // Stats use the same view indicator as the page request, through their own
                        // show and hide.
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
                            // Unsuccessful or null answers are dropped without a message.
                            if (response.isSuccess()) {
                                if (null == response.getData()) {
                                    return;
                                }
                                mRootView.handEventStats(response.getData());
                            }
                        }

                        // Stats failures are silent; the events stay as shown.
                        @Override
                        public void onError(Throwable e) {
                        }
                    });
        }
    }

    /**
     * 获取分享数据
     *
     * @param topicId
     */
    public void getTopicShareData(String topicId) {
        // The cache is not keyed by topicId, so a later call with another id still returns the
        // first share data.
        if (shareData != null) {
            // Answered from the cache with no request and no loading.
            mRootView.handleShareData(shareData);
            return;
        }
        mModel.getTopicShareData(topicId)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {
                }).subscribeOn(AndroidSchedulers.mainThread())//指定主线程
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                })
                .compose(RxUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleObserver<HSBaseResponse<HandShootEventShareData>>() {
                    @Override
                    public void onNext(HSBaseResponse<HandShootEventShareData> response) {
                        if (response.isSuccess()) {
                            // Cached before the view sees it, so later calls are answered locally.
                            shareData = response.getData();
                            mRootView.handleShareData(shareData);
                        } else {
                            // A refusal caches nothing, so the next call asks again.
                            mRootView.showMessage(response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mRootView.showMessage(context.getString(R.string.hand_shoot_network_not_geili));
                    }
                });
    }

    /**
     * All four helpers call the same view pair, so the page and stats requests share one
     * indicator.
     */
    private void showLoading(Disposable disposable) throws Exception {
        mRootView.showLoading();
    }

    private void hideLoading() throws Exception {
        mRootView.hideLoading();
    }

    private void showNewsLoading(Disposable disposable) throws Exception {
        mRootView.showLoading();
    }

    private void hideNewsLoading() throws Exception {
        mRootView.hideLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.context = null;
        // The cache is cleared along with the Context, so nothing from this screen stays in the
        // presenter.
        this.shareData = null;
    }
}

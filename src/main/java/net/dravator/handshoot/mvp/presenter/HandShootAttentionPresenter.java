/*
 * Pages through the user's followed events, then requests follow statistics for the events on each
 * non-empty page. getMyAttention gives the page records to the view and passes them to
 * getFollowQty, which collects their ids and sends a second request whose result goes to
 * handFollowQty. Both chains show loading on subscribe, hide it in doFinally, and are tied to the
 * view's lifecycle through RxUtils.bindToLifecycle. The Context is kept only for the
 * network-failure message and is cleared in onDestroy.
 */
package net.dravator.handshoot.mvp.presenter;

import android.content.Context;

import io.reactivex.disposables.Disposable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.dravator.handshoot.R;
import net.dravator.handshoot.app.base.mvp.HSBasePresenter;
import net.dravator.handshoot.app.config.ErrorHandleObserver;
import net.dravator.handshoot.app.utils.RxUtils;
import net.dravator.handshoot.mvp.contract.HandShootAttentionContract;
import net.dravator.handshoot.mvp.model.data.HandShootAttentionModel;
import net.dravator.handshoot.mvp.model.entity.HandShootEventListData;
import net.dravator.handshoot.mvp.model.entity.HandShootEventStatusData;
import net.dravator.handshoot.mvp.model.entity.base.HSBaseListResponse;
import net.dravator.handshoot.mvp.model.entity.base.HSBaseResponse;
import net.dravator.handshoot.mvp.model.entity.param.HandShootIdListParam;

public class HandShootAttentionPresenter extends HSBasePresenter<HandShootAttentionContract.Model, HandShootAttentionContract.View> {


    public HandShootAttentionPresenter(HandShootAttentionContract.View rootView, Context context) {
        super(new HandShootAttentionModel(), rootView);
        this.context = context;
    }

    /**
     * pageNum goes straight to the model; the view tracks paging and learns from noMoreData
     * whether the page's records were empty.
     */
    public void getMyAttention(int pageNum) {
        mModel.getMyAttention(pageNum).subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> showLoadingForAttention(disposable))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> hideLoadingForAttention())
                .compose(RxUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleObserver<HSBaseResponse<HSBaseListResponse<HandShootEventListData>>>() {
                    @Override
                    public void onNext(HSBaseResponse<HSBaseListResponse<HandShootEventListData>> listHSBaseResponse) {
                        if (listHSBaseResponse.isSuccess()) {
                            HSBaseListResponse<HandShootEventListData> data = listHSBaseResponse.getData();
                            if (data != null) {
                                // The empty-records flag is sent before the records, and the stats
                                // request follows both.
                                mRootView.noMoreData(data.isEmptyRecords());
                                mRootView.handMyAttention(data.getRecords());
                                getFollowQty(data.getRecords());
                            } else {
                                // A success with no data passes null records and skips both
                                // noMoreData and the stats request.
                                mRootView.handMyAttention(null);
                            }
                        } else {
                            mRootView.showMessage(listHSBaseResponse.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mRootView.showMessage(context.getString(R.string.hand_shoot_network_not_geili));
                    }
                });
    }

    /**
     * A null or empty list returns at once, so an empty page sends no stats request.
     */
    public void getFollowQty(List<HandShootEventListData> list) {
        if (list == null || list.size() <= 0) {
            return;
        }
        // A HashSet drops duplicate ids, so a page listing the same event twice sends it once: ids
        // a, b, a become the set {a, b}.
        Set<String> ids = new HashSet<>();
        for (HandShootEventListData data : list) {
            ids.add(data.getId());
        }
        mModel.getEventStats(new HandShootIdListParam(ids))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> showLoadingForFollowQty(disposable))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> hideLoadingForFollowQty())
                .compose(RxUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleObserver<HSBaseResponse<List<HandShootEventStatusData>>>() {
                    // The view is not told of stats failures.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(HSBaseResponse<List<HandShootEventStatusData>> listHSBaseResponse) {
                        // An unsuccessful response or a null list is dropped without a message.
                        if (listHSBaseResponse.isSuccess() && listHSBaseResponse.getData() != null) {
                            mRootView.handFollowQty(listHSBaseResponse.getData());
                        }
                    }
                });

    }

    /**
     * Declared below its first use; it is set in the constructor and nulled in onDestroy.
     */
    public Context context;


    private void showLoadingForAttention(Disposable disposable) throws Exception {
        mRootView.showLoading();
    }

    private void hideLoadingForAttention() throws Exception {
        mRootView.hideLoading();
    }

    /**
     * Loading for the stats request is shown and hidden the same way as for the page request.
     */
    private void showLoadingForFollowQty(Disposable disposable) throws Exception {
        mRootView.showLoading();
    }

    private void hideLoadingForFollowQty() throws Exception {
        mRootView.hideLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.context = null;
    }
}

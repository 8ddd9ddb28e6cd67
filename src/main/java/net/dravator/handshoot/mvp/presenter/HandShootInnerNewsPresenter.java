/*
 * Loads the hot-event news lists in four variants chosen by a type string, and on the first page
 * of one variant merges pinned items in ahead of the regular ones. getEventList picks the loader.
 * Each loader runs the model call on IO, shows loading on the main thread, hands the records to
 * the view, and then calls getFollowQty with the same records. getFollowQty issues a second
 * request whose result goes to handleEventStats. getTopicList is a separate call that acts on two
 * of the same strings, and duplicateRemoval is a standalone helper that filters one list by the
 * ids of another.
 */
package net.dravator.handshoot.mvp.presenter;

import android.content.Context;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.dravator.handshoot.R;
import net.dravator.handshoot.app.base.mvp.HSBasePresenter;
import net.dravator.handshoot.app.config.ErrorHandleObserver;
import net.dravator.handshoot.app.utils.RxUtils;
import net.dravator.handshoot.mvp.contract.HandShootInnerNewsContract;
import net.dravator.handshoot.mvp.model.data.HandShootInnerNewsModel;
import net.dravator.handshoot.mvp.model.entity.HandShootEventListData;
import net.dravator.handshoot.mvp.model.entity.HandShootEventStatusData;
import net.dravator.handshoot.mvp.model.entity.HandShootTopicData;
import net.dravator.handshoot.mvp.model.entity.base.HSBaseListResponse;
import net.dravator.handshoot.mvp.model.entity.base.HSBaseResponse;
import net.dravator.handshoot.mvp.model.entity.param.HandShootIdListParam;

public class HandShootInnerNewsPresenter extends HSBasePresenter<HandShootInnerNewsContract.Model, HandShootInnerNewsContract.View> {

    /**
     * Read by every network-error onError handler for its message string, and cleared in
     * onDestroy.
     */
    public Context context;

    public HandShootInnerNewsPresenter(HandShootInnerNewsContract.View rootView, Context context){
        super(new HandShootInnerNewsModel(), rootView);
        this.context = context;
    }

    /**
     * type must be non-null, because a switch on a String calls hashCode on it. An unmatched type
     * such as "X" triggers no request at all, and size is forwarded only for COMMENT and FOCUS.
     */
    public void getEventList(final String type, int current, int size){
        switch (type){
            case "COMPLEX":{
                // COMPLEX uses only the page number, which also decides whether pinned items are
                // fetched.
                getHotComplexEvent(current);
                break;
            }
            case "COMMENT":{
                getHotCommentEvent(current, size);
                break;
            }
            case "FOCUS":{
                getHotFocusEvent(current, size);
                break;
            }
            case "NEW":{
                getHotNewEvent(current);
                break;
            }
        }
    }

    public void getTopicList(final String eventGroupId){

        // Topics are requested only for these two ids; any other id returns without touching the
        // view.
        if("COMPLEX".equals(eventGroupId)
                || "NEW".equals(eventGroupId)) {

            // No loading indicator is shown for topics, since the empty doOnSubscribe and
            // doFinally leave the view's loading state alone.
            mModel.getTopicList(eventGroupId)
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe(disposable -> {

                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(() -> {

                    })
                    .compose(RxUtils.bindToLifecycle(mRootView))
                    .subscribe(new ErrorHandleObserver<HSBaseResponse<List<HandShootTopicData>>>() {

                        @Override
                        public void onError(Throwable e) {
                            mRootView.showMessage(context.getString(R.string.hand_shoot_network_not_geili));
                        }

                        @Override
                        public void onNext(HSBaseResponse<List<HandShootTopicData>> response) {
                            if (response.isSuccess()) {

                                // The data list is passed to the view as returned, with no null
                                // check.
                                mRootView.handleTopicList(response.getData());

                            } else {
                                mRootView.showMessage(response.getMessage());
                            }
                        }
                    });
        }
    }

    /**
     * Each of the four loaders follows the same shape. Success with data shows the records and
     * then requests their stats, success without data passes null, and a failed response shows the
     * server's message.
     */
    private void getHotCommentEvent(int current, int size){

        mModel.getHotCommentEvent(current, size)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {
                    // Executes on the main thread because of the subscribeOn(mainThread) that
                    // follows it.
                    mRootView.showLoading();
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    mRootView.hideLoading();
                })
                .compose(RxUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleObserver<HSBaseResponse<HSBaseListResponse<HandShootEventListData>>>() {

                    @Override
                    public void onError(Throwable e) {
                        mRootView.showMessage(context.getString(R.string.hand_shoot_network_not_geili));
                    }

                    @Override
                    public void onNext(HSBaseResponse<HSBaseListResponse<HandShootEventListData>> response) {
                        if(response.isSuccess()){
                            if(response.getData() != null){

                                mRootView.handleEventList(response.getData().getRecords());
                                // Called right after the list is handed over, so the stats arrive
                                // as a separate, later update for the same records.
                                getFollowQty(response.getData().getRecords());

                            } else {
                                mRootView.handleEventList(null);
                            }
                        } else {
                            mRootView.showMessage(response.getMessage());
                        }
                    }
                });
    }

    /**
     * Builds the COMPLEX list by zipping a pinned-items request with the page request. zip waits
     * for one item from each side, and an error from either side sends the whole call into
     * onError.
     */
    private void getHotComplexEvent(int current){

        Observable<HSBaseResponse<List<HandShootEventListData>>> topList = null;

        // Only page 1 asks for pinned items. Later pages use a response built with no arguments,
        // so zip still has a partner and pinned items are requested only for the first page.
        if(current == 1){
            topList = mModel.getHotComplexTopEvent();
        } else {
            topList = Observable.just(new HSBaseResponse());
        }

        Observable.zip(topList, mModel.getHotComplexEvent(current), (topResponse, pageResponse) -> {

                    // Pinned items go first, so the merged order is pinned, then regular. For
                    // example, 2 pinned items and 10 page records give a 12-item list with the
                    // pinned ones at indices 0 and 1.
                    List<HandShootEventListData> dataList = new ArrayList<>();
                    // top消息，做置顶操作
                    if(topResponse.isSuccess()){
                        List<HandShootEventListData> listData = topResponse.getData();
                        if(listData != null && !listData.isEmpty()){
                            for(HandShootEventListData data : listData){
                                // setTop(true) is what distinguishes pinned rows once they share
                                // one list with regular rows.
                                data.setTop(true);
                            }
                            dataList.addAll(listData);
                        }
                    }

                    if(dataList.isEmpty()){
                        // With no pinned items, the page response passes through unchanged,
                        // including its own success or failure.
                        return pageResponse;
                    }

                    // 普通维度消息
                    if(!pageResponse.isSuccess()){
                        // When pinned items exist but the page call reported failure, its code is
                        // overwritten with 0 before the pinned items are attached to it.
                        pageResponse.setCode(0L);
                    }
                    HSBaseListResponse<HandShootEventListData> pageData = pageResponse.getData();
                    if(pageData == null){
                        // A page with no data still gets a list wrapper, so the pinned items have
                        // somewhere to go.
                        pageData = new HSBaseListResponse<>();
                    }
                    List<HandShootEventListData> list = pageData.getRecords();
                    if(list != null && !list.isEmpty()){
                        dataList.addAll(list);
                    }
                    // The page response object itself is mutated and returned as the zip result,
                    // so its other fields carry over.
                    pageData.setRecords(dataList);
                    pageResponse.setData(pageData);
                    return pageResponse;
                })
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {
                    mRootView.showLoading();
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    mRootView.hideLoading();
                })
                .compose(RxUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleObserver<HSBaseResponse<HSBaseListResponse<HandShootEventListData>>>() {

                    @Override
                    public void onError(Throwable e) {
                        mRootView.showMessage(context.getString(R.string.hand_shoot_network_not_geili));
                    }

                    @Override
                    public void onNext(HSBaseResponse<HSBaseListResponse<HandShootEventListData>> response) {
                        if(response.isSuccess()){
                            if(response.getData() != null){

                                mRootView.handleEventList(response.getData().getRecords());
                                getFollowQty(response.getData().getRecords());
                            } else {
                                mRootView.handleEventList(null);
                            }
                        } else {
                            mRootView.showMessage(response.getMessage());
                        }
                    }
                });
    }

    /**
     * Removes from list, in place, each item whose id equals the id of any item in mutArrays, and
     * returns that same list. Example: mutArrays ids {a, b} and list ids {b, c} leave list as [c].
     * A null or empty mutArrays returns list untouched. Otherwise list must be non-null and its
     * items need non-null ids, since getId().equals is called on them. The nested loop compares
     * every pair, so cost grows with the product of the two sizes.
     */
    public List<HandShootEventListData> duplicateRemoval(List<HandShootEventListData> mutArrays, List<HandShootEventListData> list) {
        if (mutArrays == null || mutArrays.size() == 0) return list;
        List<HandShootEventListData> duplication = new ArrayList<>();
        for (HandShootEventListData newsArray : list) {
            for (HandShootEventListData mutArray : mutArrays) {
                if (newsArray.getId().equals(mutArray.getId()))
                    duplication.add(newsArray);
            }
        }
        // Matches are collected first and removed afterwards so list is not modified while the
        // for-each loop walks it. An item that matches several entries is collected more than
        // once, which removeAll tolerates.
        list.removeAll(duplication);
        return list;
    }

    private void getHotFocusEvent(int current, int size){

        // Same flow as the COMMENT loader, using current and size against getHotFocusEvent.
        mModel.getHotFocusEvent(current, size)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {
                    mRootView.showLoading();
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    mRootView.hideLoading();
                })
                .compose(RxUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleObserver<HSBaseResponse<HSBaseListResponse<HandShootEventListData>>>() {

                    @Override
                    public void onError(Throwable e) {
                        mRootView.showMessage(context.getString(R.string.hand_shoot_network_not_geili));
                    }

                    @Override
                    public void onNext(HSBaseResponse<HSBaseListResponse<HandShootEventListData>> response) {
                        if(response.isSuccess()){
                            if(response.getData() != null){

                                mRootView.handleEventList(response.getData().getRecords());
                                getFollowQty(response.getData().getRecords());
                            } else {
                                mRootView.handleEventList(null);
                            }
                        } else {
                            mRootView.showMessage(response.getMessage());
                        }
                    }
                });
    }

    private void getHotNewEvent(int current){

        // This loader takes only the page number, with no size.
        mModel.getHotNewEvent(current)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {
                    mRootView.showLoading();
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    mRootView.hideLoading();
                })
                .compose(RxUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleObserver<HSBaseResponse<HSBaseListResponse<HandShootEventListData>>>() {

                    @Override
                    public void onError(Throwable e) {
                        mRootView.showMessage(context.getString(R.string.hand_shoot_network_not_geili));
                    }

                    @Override
                    public void onNext(HSBaseResponse<HSBaseListResponse<HandShootEventListData>> response) {
                        if(response.isSuccess()){
                            if(response.getData() != null){

                                mRootView.handleEventList(response.getData().getRecords());
                                getFollowQty(response.getData().getRecords());
                            } else {
                                mRootView.handleEventList(null);
                            }
                        } else {
                            mRootView.showMessage(response.getMessage());
                        }
                    }
                });
    }

    /**
     * 根据新闻列表获取所有新闻的跟帖数据
     */
    public void getFollowQty(List<HandShootEventListData> list) {
        // A null or empty list sends no stats request.
        if(list != null && list.size() > 0){
            // A set collapses repeated ids, so records with ids a, a and b produce one request for
            // {a, b}.
            Set<String> ids = new HashSet<>();
            for(HandShootEventListData data : list) {
                ids.add(data.getId());
            }
            mModel.getEventStats(new HandShootIdListParam(ids))
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe(disposable -> {
                        // The stats request drives the same loading indicator as the list request
                        // that triggered it.
                        mRootView.showLoading();
                    })
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(() -> {
                        mRootView.hideLoading();
                    })
                    .compose(RxUtils.bindToLifecycle(mRootView))
                    .subscribe(new ErrorHandleObserver<HSBaseResponse<List<HandShootEventStatusData>>>() {

                        // Stats failures are ignored: no message is shown, and the list already on
                        // screen stays as it is.
                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(HSBaseResponse<List<HandShootEventStatusData>> response) {
                            // Only a successful response with a non-null list reaches the view.
                            if(response.isSuccess() && response.getData() != null){
                                mRootView.handleEventStats(response.getData());
                            }
                        }
                    });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropped after the base teardown so the presenter no longer holds the Context.
        context = null;
    }
}

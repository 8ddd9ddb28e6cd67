/*
 * Runs the comment list screen: posting comments and replies, loading an event's comment list,
 * liking a comment, and fetching like data for the comments shown. getCommentList gives the
 * records to the view and then calls getCommentLikes with them. That method filters the ids,
 * requests their likes and merges them on the io thread with likes stored in the local database,
 * then hands the merged map to the view. The Context serves both the network-failure string and
 * opening AppDataBase, and is cleared in onDestroy. Every chain is tied to the view's lifecycle
 * through RxUtils.bindToLifecycle.
 */
package net.dravator.handshoot.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.collection.ArraySet;

import io.reactivex.disposables.Disposable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.dravator.handshoot.R;
import net.dravator.handshoot.app.base.mvp.HSBasePresenter;
import net.dravator.handshoot.app.config.ErrorHandleObserver;
import net.dravator.handshoot.app.utils.GsonTools;
import net.dravator.handshoot.app.utils.RxUtils;
import net.dravator.handshoot.mvp.contract.HandShootCommentListContract;
import net.dravator.handshoot.mvp.model.data.HandShootCommentListModel;
import net.dravator.handshoot.mvp.model.db.AppDataBase;
import net.dravator.handshoot.mvp.model.db.dao.CommentLikeDao;
import net.dravator.handshoot.mvp.model.db.entities.CommentLikeData;
import net.dravator.handshoot.mvp.model.entity.HandShootAddCommentData;
import net.dravator.handshoot.mvp.model.entity.HandShootCommentData;
import net.dravator.handshoot.mvp.model.entity.HandShootCommentLikeData;
import net.dravator.handshoot.mvp.model.entity.base.HSBaseListResponse;
import net.dravator.handshoot.mvp.model.entity.base.HSBaseResponse;
import net.dravator.handshoot.mvp.model.entity.param.HandShootAddCommentParam;

public class HandShootCommentListPresenter extends HSBasePresenter<HandShootCommentListContract.Model, HandShootCommentListContract.View> {

    public HandShootCommentListPresenter(HandShootCommentListContract.View rootView, Context context) {
        super(new HandShootCommentListModel(), rootView);
        this.context = context;
    }

    public void addComment(String eventId, String content) {
        // A plain comment is the reply form with a null replyId.
        addComment(eventId, null, content);
    }

    public void addComment(String eventId, String replyId, String content) {
        HandShootAddCommentParam param = new HandShootAddCommentParam();
        param.setEventId(eventId);
        param.setContent(content);
        param.setReplyId(replyId);
        // Posting shows no loading indicator, because doOnSubscribe and doFinally here leave the
        // view unchanged.
        mModel.addComment(param).subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                })
                .compose(RxUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleObserver<HSBaseResponse<HandShootAddCommentData>>() {
                    @Override
                    public void onNext(HSBaseResponse<HandShootAddCommentData> response) {
                        if (response.isSuccess() && response.getData() != null) {
                            // The view receives the msg field of the returned data, not the
                            // response message.
                            mRootView.handleCommentSuccess(response.getData().getMsg());
                        } else {
                            mRootView.showMessage(response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mRootView.showMessage(context.getString(R.string.hand_shoot_network_not_geili));
                    }
                });

    }

    public void getCommentList(String eventId) {
        // An empty id sends no request but still ends paging and hides loading, so the view is not
        // left showing a spinner.
        if (TextUtils.isEmpty(eventId)) {
            mRootView.noMoreData(true);
            mRootView.hideLoading();
            return;
        }
        mModel.getCommentList(eventId).subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> showLoadingForComments(disposable))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> hideLoadingForComments())
                .compose(RxUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleObserver<HSBaseResponse<HSBaseListResponse<HandShootCommentData>>>() {
                    @Override
                    public void onNext(HSBaseResponse<HSBaseListResponse<HandShootCommentData>> listHSBaseResponse) {
                        if (listHSBaseResponse.isSuccess() && listHSBaseResponse.getData() != null) {
                            HSBaseListResponse<HandShootCommentData> responseData = listHSBaseResponse.getData();
                            // The next-page URL is sent before the records, and like data for this
                            // page is requested only after the view has them.
                            mRootView.handleNextJsonUrl(responseData.getNextUrl());
                            List<HandShootCommentData> list = responseData.getRecords();
                            mRootView.handleCommentList(list);
                            getCommentLikes(list);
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
     * commentId and loveStatus are final so the observer can pass them back to handleLikeSuccess
     * when the server confirms.
     */
    public void likeComment(final String commentId, final int loveStatus) {
        mModel.likeComment(commentId, loveStatus).subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                })
                .compose(RxUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleObserver<HSBaseResponse>() {
                    @Override
                    public void onNext(HSBaseResponse response) {
                        if (response.isSuccess()) {
                            mRootView.handleLikeSuccess(commentId, loveStatus);
                        } else {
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
     * Takes the ids as JSON, which GsonTools.getObject parses into an ArraySet of strings; empty
     * input, or an empty or null set, sends no request. Unlike the list form, the response data
     * goes straight to handleCommentLikeList with no local merge.
     */
    public void getCommentLikes(String json) {

        if (TextUtils.isEmpty(json)) {
            return;
        }
        ArraySet<String> ids = GsonTools.getObject(json, ArraySet.class, String.class);
        if (ids == null || ids.isEmpty()) {
            return;
        }
        mModel.getCommentLikes(ids).subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                })
                .compose(RxUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleObserver<HSBaseResponse<List<HandShootCommentLikeData>>>() {
                    @Override
                    public void onNext(HSBaseResponse<List<HandShootCommentLikeData>> listHSBaseResponse) {
                        mRootView.handleCommentLikeList(listHSBaseResponse.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }


    public void getCommentLikes(List<HandShootCommentData> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // Only ids that pass availableId are requested, but comments with rejected ids stay in the
        // list handed to the view.
        ArraySet<String> ids = new ArraySet<>();
        for (HandShootCommentData data : list) {
            if (availableId(data.getId())) {
                ids.add(data.getId());
            }
        }
        getCommentLikes(ids, list);
    }

    public void getCommentLikes(Set<String> ids, List<HandShootCommentData> list) {
        if (ids == null || ids.isEmpty()) {
            return;
        }
        // buildCommentLikeMap runs in map before observeOn, so its database reads happen on the io
        // thread and only the finished map reaches the main thread.
        mModel.getCommentLikes(ids).subscribeOn(Schedulers.io())
                .map(response -> buildCommentLikeMap(response))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleObserver<Map<String, HandShootCommentLikeData>>() {
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Map<String, HandShootCommentLikeData> map) {
                        // The original list is passed alongside the map, which is keyed by comment
                        // id.
                        mRootView.handleCommentLikes(map, list);
                    }
                });
    }

    /**
     * For ids 12, -2 and an empty string, only 12 passes.
     */
    private boolean availableId(String id) {
        return !TextUtils.isEmpty(id) && !"-1".equals(id) && !"-2".equals(id) && !"-3".equals(id);
    }

    // Merges server like data with locally stored likes, keyed by comment id
    private Map<String, HandShootCommentLikeData> buildCommentLikeMap(HSBaseResponse response) throws Exception {
        Map<String, HandShootCommentLikeData> map = new HashMap<>();
        if (response.isSuccess() && response.getData() != null) {
            // Because the response type is raw, the data needs this unchecked cast to the like
            // list.
            List<HandShootCommentLikeData> likeDataList = (List<HandShootCommentLikeData>) response.getData();
            CommentLikeDao localDao = AppDataBase.getInstance(context).getLocalLikeDao();
            for (HandShootCommentLikeData data : likeDataList) {
                if (data != null && !TextUtils.isEmpty(data.getCommentId())) {
                    // Only the first local record for a comment id is consulted.
                    List<CommentLikeData> localLikeDataList = localDao.getByID(data.getCommentId());
                    if (localLikeDataList != null && localLikeDataList.size() > 0) {
                        // The larger count wins: server 3 and local 5 give 5, while server 7 and
                        // local 5 keep 7.
                        if (localLikeDataList.get(0).getCommentQty() > data.getLikeNum()) {
                            data.setLikeNum(localLikeDataList.get(0).getCommentQty());
                        }
                        // A local record marks the comment as liked even when the server reports
                        // isLike 0.
                        if (data.getIsLike() == 0) {
                            data.setIsLike(1);
                        }
                    }
                    // Entries with a null or empty comment id are skipped, and a repeated id
                    // overwrites the earlier entry.
                    map.put(data.getCommentId(), data);
                }
            }
        }
        return map;
    }


    /**
     * Used for strings and for AppDataBase.getInstance inside the io-thread merge, and nulled in
     * onDestroy.
     */
    public Context context;

    private void showLoadingForComments(Disposable disposable) throws Exception {
        mRootView.showLoading();
    }

    private void hideLoadingForComments() throws Exception {
        mRootView.hideLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.context = null;
    }

    // With five or more replies, keeps the first two, a null gap marker and the last one
    private void handleHideCommentList(List<HandShootCommentData> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        for (HandShootCommentData comment : list) {
            List<HandShootCommentData> dataList = comment.getReplyTo();
            if (dataList == null || dataList.isEmpty()) {
                continue;
            }
            // Positions are numbered from 1 across all replies, including those left out of the
            // short form.
            int length = dataList.size();
            int position = 0;
            for (HandShootCommentData data : dataList) {
                data.setPosition(++position);
            }
            // Replies r1 to r6 give a short form of r1, r2, null, r6, and r6 keeps position 6;
            // four replies are used as they are.
            if (length >= 5) {
                // subList is copied into a new ArrayList, so adding the marker and the last reply
                // leaves the reply list untouched.
                List<HandShootCommentData> hide = new ArrayList<>(dataList.subList(0, 2));
                hide.add(null);
                hide.add(dataList.get(dataList.size() - 1));
                comment.setReplySimple(hide);
            } else {
                // Below five replies, the short form is the same list object that getReplyTo
                // returned.
                comment.setReplySimple(dataList);
            }
        }
    }
}

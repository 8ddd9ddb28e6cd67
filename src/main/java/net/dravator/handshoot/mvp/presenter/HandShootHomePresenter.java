/*
 * Drives the home screen by loading paged event groups and, per group, its topic list, delivering
 * each result to the view on the main thread. Both requests run the model call on an IO thread and
 * are bound to the view's lifecycle through RxUtils.bindToLifecycle. Only the group-list call
 * toggles the loading indicator. Topic loading is silent and reports failure to the view as a null
 * list tagged with the group id.
 */
package net.dravator.handshoot.mvp.presenter;

import android.content.Context;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import net.dravator.handshoot.R;
import net.dravator.handshoot.app.base.mvp.HSBasePresenter;
import net.dravator.handshoot.app.config.ErrorHandleObserver;
import net.dravator.handshoot.app.utils.RxUtils;
import net.dravator.handshoot.mvp.contract.HandShootHomeContract;
import net.dravator.handshoot.mvp.model.data.HandShootHomeModel;
import net.dravator.handshoot.mvp.model.entity.HandShootEventGroupData;
import net.dravator.handshoot.mvp.model.entity.HandShootTopicData;
import net.dravator.handshoot.mvp.model.entity.base.HSBaseListResponse;
import net.dravator.handshoot.mvp.model.entity.base.HSBaseResponse;

public class HandShootHomePresenter extends HSBasePresenter<HandShootHomeContract.Model, HandShootHomeContract.View> {

    /**
     * Kept to resolve the network-error string in onError.
     */
    public Context context;

    public HandShootHomePresenter(HandShootHomeContract.View rootView, Context context){
        super(new HandShootHomeModel(), rootView);
        this.context = context;
    }

    public void getHomeEventGroupList(int current){

        mModel.getHomeEventGroupList(current)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {
                    // The later subscribeOn(mainThread) makes this run on the main thread, while
                    // the request itself still subscribes on IO.
                    mRootView.showLoading();
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    mRootView.hideLoading();
                })
                .compose(RxUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleObserver<HSBaseResponse<HSBaseListResponse<HandShootEventGroupData>>>() {

                    @Override
                    public void onError(Throwable e) {

                        mRootView.showMessage(context.getString(R.string.hand_shoot_network_not_geili));
                        // Besides the message, a network failure also reports that no further
                        // pages are available.
                        mRootView.handleHasMore(false);
                    }

                    @Override
                    public void onNext(HSBaseResponse<HSBaseListResponse<HandShootEventGroupData>> response) {
                        if(response.isSuccess()){
                            if(response.getData() != null){

                                List<HandShootEventGroupData> data = response.getData().getRecords();
                                // Example: a page with 20 records gives true, and a page with 0 or
                                // null records gives false.
                                mRootView.handleHasMore(data != null && !data.isEmpty());

                                mRootView.handleHomeGroupList(response.getData().getRecords());
                            } else {
                                // A successful response with no data skips handleHasMore and
                                // passes null.
                                mRootView.handleHomeGroupList(null);
                            }
                        } else {
                            mRootView.showMessage(response.getMessage());
                        }
                    }
                });
    }

    /**
     * Fetches the topics for one event group, always passing an empty string and 1 to the model.
     * The group id is echoed back with every result so the view can tell which group a reply
     * belongs to.
     */
    public void getTopicList(final String eventGroupId){

        mModel.getTopicList(eventGroupId, "", 1)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {

                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {

                })
                .compose(RxUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleObserver<HSBaseResponse<HSBaseListResponse<HandShootTopicData>>>() {

                    @Override
                    public void onError(Throwable e) {
                        mRootView.handleTopicList(null, eventGroupId);
                    }

                    @Override
                    public void onNext(HSBaseResponse<HSBaseListResponse<HandShootTopicData>> response) {

                        // isSuccess is not consulted here: any response carrying data has its
                        // records passed on, and otherwise the view gets null.
                        HSBaseListResponse<HandShootTopicData> data = response.getData();
                        if(data != null){
                            mRootView.handleTopicList(data.getRecords(), eventGroupId);
                        } else {
                            mRootView.handleTopicList(null, eventGroupId);
                        }
                    }
                });
    }

}

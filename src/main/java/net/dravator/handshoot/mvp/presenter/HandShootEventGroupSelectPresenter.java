/*
 * Loads one page of event groups through the model and hands the outcome to the view.
 * getHomeEventGroupList runs the model request on an IO thread, and shows and hides the view's
 * loading state around it on the main thread. It then passes the page's records plus a has-more
 * flag, or shows either the server's message or a fixed network-error string.
 */
package net.dravator.handshoot.mvp.presenter;

import android.content.Context;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import net.dravator.handshoot.R;
import net.dravator.handshoot.app.base.mvp.HSBasePresenter;
import net.dravator.handshoot.app.config.ErrorHandleObserver;
import net.dravator.handshoot.mvp.contract.HandShootEventGroupSelectContract;
import net.dravator.handshoot.mvp.model.data.HandShootEventGroupSelectModel;
import net.dravator.handshoot.mvp.model.entity.HandShootEventGroupData;
import net.dravator.handshoot.mvp.model.entity.base.HSBaseListResponse;
import net.dravator.handshoot.mvp.model.entity.base.HSBaseResponse;

/**
 * 所有的提示都统一到 View 层完成
 */
public class HandShootEventGroupSelectPresenter extends HSBasePresenter<HandShootEventGroupSelectContract.Model, HandShootEventGroupSelectContract.View> {

    /**
     * Used only to resolve the network-error string resource in onError.
     */
    public Context context;

    public HandShootEventGroupSelectPresenter(HandShootEventGroupSelectContract.View rootView, Context context){
        super(new HandShootEventGroupSelectModel(), rootView);
        this.context = context;
    }

    public void getHomeEventGroupList(int current){

        mModel.getEventGroupList(current)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {
                    // Runs on the main thread: the second subscribeOn below decides where
                    // doOnSubscribe executes, while the first one keeps the model request on IO.
                    mRootView.showLoading();
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    // doFinally fires after either completion or error, so loading is hidden on
                    // both paths.
                    mRootView.hideLoading();
                })
                .subscribe(new ErrorHandleObserver<HSBaseResponse<HSBaseListResponse<HandShootEventGroupData>>>() {

                    @Override
                    public void onError(Throwable e) {
                        mRootView.showMessage(context.getString(R.string.hand_shoot_network_not_geili));
                    }

                    @Override
                    public void onNext(HSBaseResponse<HSBaseListResponse<HandShootEventGroupData>> response) {
                        if(response.isSuccess()){
                            if(response.getData() != null){

                                List<HandShootEventGroupData> data = response.getData().getRecords();
                                // More pages are reported only while a page returns records. For
                                // example, 20 records give true, while an empty or null records
                                // list gives false.
                                mRootView.handleHasMore(data != null && !data.isEmpty());

                                mRootView.handleEventGroupList(data);
                            } else {
                                // A successful response with no data leaves the has-more flag
                                // untouched, and the view receives null.
                                mRootView.handleEventGroupList(null);
                            }
                        } else {
                            mRootView.showMessage(response.getMessage());
                        }
                    }
                });
    }
}

/*
 * Sends the detail screen's event requests: an event's detail, feedback, rating, following,
 * sharing and recording a view. Each method starts one request on the io scheduler and delivers
 * the result on the main thread. None of these chains is tied to a view lifecycle, and none shows
 * a loading indicator. Because the no-argument constructor leaves the view null, every callback
 * that touches the view checks mRootView first. getEventShare needs no view, since it shares
 * through the Context it is given.
 */
package net.dravator.handshoot.mvp.presenter;

import android.content.Context;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import net.dravator.handshoot.HandShootShareData;
import net.dravator.handshoot.app.base.mvp.HSBasePresenter;
import net.dravator.handshoot.app.config.ErrorHandleObserver;
import net.dravator.handshoot.app.share.Share;
import net.dravator.handshoot.core.LicenseManager;
import net.dravator.handshoot.mvp.contract.HandShootDetailContract;
import net.dravator.handshoot.mvp.model.data.HandShootDetailModel;
import net.dravator.handshoot.mvp.model.entity.HandShootEventListData;
import net.dravator.handshoot.mvp.model.entity.HandShootEventShareData;
import net.dravator.handshoot.mvp.model.entity.HandShootFeedbackData;
import net.dravator.handshoot.mvp.model.entity.base.HSBaseResponse;
import net.dravator.handshoot.mvp.model.entity.param.HandShootDingParam;
import net.dravator.handshoot.mvp.model.entity.param.HandShootEventIdParam;

public class HandShootDetailPresenter extends HSBasePresenter<HandShootDetailContract.Model, HandShootDetailContract.View> {

    /**
     * Builds a presenter with a null view, for requests whose results need no view, such as
     * getEventShare or eventBrowse.
     */
    public HandShootDetailPresenter() {
        super(new HandShootDetailModel(), null);
    }

    public HandShootDetailPresenter(HandShootDetailContract.View rootView) {
        super(new HandShootDetailModel(), rootView);
    }

    public void getEventDetail(String eventId, boolean isMyPublish) {
        HandShootEventIdParam param = new HandShootEventIdParam(eventId);
        // isMyPublish is passed to the model with the wrapped id, and an unsuccessful response is
        // dropped without telling the view.
        mModel.getEventDetail(param, isMyPublish)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandleObserver<HSBaseResponse<HandShootEventListData>>() {
                    @Override
                    public void onError(Throwable e) {
                        // Failures are only printed, and the view gets no callback.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(HSBaseResponse<HandShootEventListData> response) {
                        if (mRootView != null && response.isSuccess()) {
                            mRootView.handleEventDetail(response.getData());
                        }
                    }
                });
    }


    public void feedback(String eventId) {
        mModel.feedback(new HandShootEventIdParam(eventId))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                }).subscribe(new ErrorHandleObserver<HSBaseResponse<HandShootFeedbackData>>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }


            @Override
            public void onNext(HSBaseResponse<HandShootFeedbackData> response) {
                if (mRootView != null && response.isSuccess()) {
                    // Success data is passed on even when it is null.
                    mRootView.handleFeedback(response.getData());
                }
            }
        });
    }

    /**
     * The view gets false on a transport error, and the server's success flag otherwise.
     */
    public void evaluate(String eventId, int level) {
        mModel.eventEvaluate(eventId, level)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                })
                .subscribe(new ErrorHandleObserver<HSBaseResponse>() {
                    @Override
                    public void onError(Throwable throwable) {
                        if (mRootView != null) {
                            mRootView.handleEvaluate(false);
                        }
                    }

                    @Override
                    public void onNext(HSBaseResponse response) {
                        if (mRootView != null) {
                            mRootView.handleEvaluate(response.isSuccess());
                        }
                    }
                });
    }


    /**
     * sourceId is sent as the event id, and on success the view receives the followStatus that was
     * requested, not a value read from the response.
     */
    public void focusUniversal(int followStatus, String sourceId) {
        HandShootDingParam param = new HandShootDingParam();
        param.setFollowed(followStatus);
        param.setEventId(sourceId);
        mModel.focus(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandleObserver<HSBaseResponse<Boolean>>() {
                    @Override
                    public void onNext(HSBaseResponse<Boolean> booleanHSBaseResponse) {
                        if (mRootView != null && booleanHSBaseResponse.isSuccess()) {
                            mRootView.handleFocusSuccess(followStatus);
                        }
                    }

                    // A failed follow request leaves the view as it was.
                    @Override
                    public void onError(Throwable e) {
                    }
                });


    }

    /**
     * The Context is a parameter here because this presenter stores none, and the observer holds
     * it until the response arrives.
     */
    public void getEventShare(Context context, String eventId) {
        mModel.getEventShareData(eventId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandleObserver<HSBaseResponse<HandShootEventShareData>>() {
                    @Override
                    public void onNext(HSBaseResponse<HandShootEventShareData> response) {
                        // A success without share data shares nothing, as a failure does.
                        if (response.isSuccess() && response.getData() != null) {
                            HandShootEventShareData shareData = response.getData();
                            HandShootShareData handShootShareData = new HandShootShareData();
                            // The share link is the server URL followed by a query holding the SDK
                            // version and the lessee id from LicenseManager: a URL U becomes
                            // U?sdkversion=1.0.2&lesseeId= followed by that id.
                            handShootShareData.setShareUrl(shareData.getShareUrl() + "?sdkversion=1.0.2&lesseeId=" + LicenseManager.getInstance().getLesseeId());
                            handShootShareData.setShareTitle(shareData.getTitle());
                            handShootShareData.setShareDescription(shareData.getDescription());
                            handShootShareData.setShareImageUrl(shareData.getShareImageUrl());
                            Share.share(context, handShootShareData);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }


    /**
     * Both callbacks are empty, so the outcome never reaches the caller or the view.
     */
    public void eventBrowse(String eventId) {
        mModel.eventBrowse(eventId)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                })
                .subscribe(new ErrorHandleObserver<HSBaseResponse>() {
                    @Override
                    public void onError(Throwable throwable) {
                    }

                    @Override
                    public void onNext(HSBaseResponse response) {
                    }
                });
    }
}

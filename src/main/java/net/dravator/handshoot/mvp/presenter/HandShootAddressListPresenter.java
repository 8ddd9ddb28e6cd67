/*
 * Loads the child areas of one area id for the address list view, sends the result to it, and
 * shows a loading indicator while the request runs. The presenter builds its own
 * HandShootAddressListModel and keeps the Context only to look up the network-failure string, and
 * onDestroy releases that Context. Each getAreaSublist call starts its own request, so overlapping
 * calls each show and hide loading.
 */
package net.dravator.handshoot.mvp.presenter;

import android.content.Context;

import io.reactivex.disposables.Disposable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import net.dravator.handshoot.R;
import net.dravator.handshoot.app.base.mvp.HSBasePresenter;
import net.dravator.handshoot.app.config.ErrorHandleObserver;
import net.dravator.handshoot.app.utils.RxUtils;
import net.dravator.handshoot.mvp.contract.HandShootAddressListContract;
import net.dravator.handshoot.mvp.model.data.HandShootAddressListModel;
import net.dravator.handshoot.mvp.model.entity.HandShootStaticAreaData;
import net.dravator.handshoot.mvp.model.entity.base.HSBaseResponse;

public class HandShootAddressListPresenter extends HSBasePresenter<HandShootAddressListContract.Model, HandShootAddressListContract.View> {
    /**
     * Public, and nulled by onDestroy; it is read only inside onError to load a string resource.
     */
    public Context context;

    public HandShootAddressListPresenter(HandShootAddressListContract.View rootView, Context context) {
        super(new HandShootAddressListModel(), rootView);
        this.context = context;
    }

    public void getAreaSublist(String areaId) {
        // The io subscribeOn, placed first, decides where the source runs; the later mainThread
        // subscribeOn makes doOnSubscribe show loading on the UI thread, and doFinally hides it
        // after success, error or disposal.
        mModel.getAreaSublist(areaId)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {
                    showLoadingOnSubscribe(disposable);
                }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    hideLoadingOnFinish();
                })
                .compose(RxUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleObserver<HSBaseResponse<List<HandShootStaticAreaData>>>() {
                    @Override
                    public void onNext(HSBaseResponse<List<HandShootStaticAreaData>> listHSBaseResponse) {
                        // An unsuccessful response shows the server message.
                        if (listHSBaseResponse != null && listHSBaseResponse.isSuccess()) {
                            // getData may be null on success, and it is passed to the view
                            // unchanged.
                            mRootView.handleStaticArea(listHSBaseResponse.getData());
                        } else {
                            mRootView.showMessage(listHSBaseResponse == null ? null : listHSBaseResponse.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any transport or parse failure shows the same network-failure string, so
                        // onDestroy must not have cleared context before a pending error
                        // arrives.
                        mRootView.showMessage(context.getString(R.string.hand_shoot_network_not_geili));
                    }
                });
    }


    /**
     * Takes the Disposable so that it fits the doOnSubscribe consumer.
     */
    private void showLoadingOnSubscribe(Disposable disposable) throws Exception {
        mRootView.showLoading();
    }

    private void hideLoadingOnFinish() throws Exception {
        mRootView.hideLoading();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the Context reference after the base teardown so the presenter no longer holds it
        // once destroyed.
        context = null;
    }
}

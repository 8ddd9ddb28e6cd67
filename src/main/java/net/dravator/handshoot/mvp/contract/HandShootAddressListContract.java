/*
 * Pairs a model that fetches the child areas of one area id with a view that receives that list of
 * static area data.
 */
package net.dravator.handshoot.mvp.contract;

import io.reactivex.Observable;
import java.util.List;
import net.dravator.handshoot.app.base.mvp.IModel;
import net.dravator.handshoot.app.base.mvp.IView;
import net.dravator.handshoot.mvp.model.entity.HandShootStaticAreaData;
import net.dravator.handshoot.mvp.model.entity.base.HSBaseResponse;

public interface HandShootAddressListContract {

    interface Model extends IModel {
        Observable<HSBaseResponse<List<HandShootStaticAreaData>>> getAreaSublist(String areaId);
    }

    interface View extends IView {
        void handleStaticArea(List<HandShootStaticAreaData> list);
    }
}

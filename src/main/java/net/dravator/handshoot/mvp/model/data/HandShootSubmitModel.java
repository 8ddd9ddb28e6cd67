/*
 * Backs event submission. It looks up areas from category, zone and area type, posts the finished
 * event, and fetches upload bucket settings. Each method returns the shared API's Observable
 * unchanged.
 */
package net.dravator.handshoot.mvp.model.data;

import io.reactivex.Observable;
import java.util.List;
import net.dravator.handshoot.mvp.contract.HandShootSubmitContract;
import net.dravator.handshoot.mvp.model.api.HandShootApi;
import net.dravator.handshoot.mvp.model.entity.HandShootAreaLocateData;
import net.dravator.handshoot.mvp.model.entity.base.HSBaseResponse;
import net.dravator.handshoot.mvp.model.entity.param.HandShootEventCreateParam;
import net.dravator.handshoot.mvp.ui.widgets.upload.OssBucket;

public class HandShootSubmitModel implements HandShootSubmitContract.Model {

    @Override
    public Observable<HSBaseResponse<List<HandShootAreaLocateData>>> getAreaLocate(String categoryId, String zoneId, String areaType) {
        // All three values are query parameters, and any that are null are left out of the
        // request.
        return HandShootApi.get().getAreaLocate(categoryId, zoneId, areaType);
    }

    @Override
    public Observable<HSBaseResponse<Object>> submit(HandShootEventCreateParam param) {
        // The whole param goes out as the JSON body of event/create.
        return HandShootApi.get().submit(param);
    }

    @Override
    public Observable<HSBaseResponse<OssBucket>> ossBucket() {
        // Takes no arguments. The bucket settings are used for uploads before submit is called.
        return HandShootApi.get().ossBucket();
    }
}

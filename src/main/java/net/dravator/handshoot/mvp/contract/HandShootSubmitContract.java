/*
 * Declares what the event submission screen needs. It covers locating an area from a category,
 * zone and area type, sending the finished event, and fetching upload bucket details.
 * updateProgress lets upload progress reach the View while the submit call is still pending.
 */
package net.dravator.handshoot.mvp.contract;

import io.reactivex.Observable;
import java.util.List;
import net.dravator.handshoot.app.base.mvp.IModel;
import net.dravator.handshoot.app.base.mvp.IView;
import net.dravator.handshoot.mvp.model.entity.HandShootAreaLocateData;
import net.dravator.handshoot.mvp.model.entity.base.HSBaseResponse;
import net.dravator.handshoot.mvp.model.entity.param.HandShootEventCreateParam;
import net.dravator.handshoot.mvp.ui.widgets.upload.OssBucket;

public interface HandShootSubmitContract {

    interface Model extends IModel {
        Observable<HSBaseResponse<List<HandShootAreaLocateData>>> getAreaLocate(String categoryId, String zoneId, String areaType);

        /**
         * The response payload is typed as Object, so only the wrapper's own fields are usable.
         */
        Observable<HSBaseResponse<Object>> submit(HandShootEventCreateParam param);

        Observable<HSBaseResponse<OssBucket>> ossBucket();
    }

    interface View extends IView {
        void handleAreaLocate(List<HandShootAreaLocateData> list);

        void handleSubmit();

        void updateProgress(int loaded, int total, float rate, float mark);
    }
}

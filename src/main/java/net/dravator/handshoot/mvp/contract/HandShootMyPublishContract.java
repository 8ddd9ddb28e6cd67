/*
 * Declares what the screen listing the user's own published events needs. getMyPublish returns a
 * paged wrapper, and its items go to handMyPublish. noMoreData tells the View when paging should
 * stop. getEventStats pulls status data for a batch of event ids, which then goes to
 * handEventStats.
 */
package net.dravator.handshoot.mvp.contract;

import io.reactivex.Observable;
import java.util.List;
import net.dravator.handshoot.app.base.mvp.IModel;
import net.dravator.handshoot.app.base.mvp.IView;
import net.dravator.handshoot.mvp.model.entity.HandShootEventListData;
import net.dravator.handshoot.mvp.model.entity.HandShootEventStatusData;
import net.dravator.handshoot.mvp.model.entity.base.HSBaseListResponse;
import net.dravator.handshoot.mvp.model.entity.base.HSBaseResponse;
import net.dravator.handshoot.mvp.model.entity.param.HandShootIdListParam;
import net.dravator.handshoot.mvp.model.entity.param.HandShootMyEventParam;

public interface HandShootMyPublishContract {

    interface Model extends IModel {
        /**
         * The param carries the scope and page number, so the caller decides which of the user's
         * events come back.
         */
        Observable<HSBaseResponse<HSBaseListResponse<HandShootEventListData>>> getMyPublish(HandShootMyEventParam param);

        Observable<HSBaseResponse<List<HandShootEventStatusData>>> getEventStats(HandShootIdListParam param);
    }

    interface View extends IView {
        /**
         * true tells the View that no further page exists.
         */
        void noMoreData(boolean noMore);

        void handMyPublish(List<HandShootEventListData> list);

        void handEventStats(List<HandShootEventStatusData> list);
    }
}

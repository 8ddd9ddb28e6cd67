/*
 * Declares paged loading of event groups. The model takes a page number, and the view receives
 * each page and whether another exists.
 */
package net.dravator.handshoot.mvp.contract;

import io.reactivex.Observable;
import java.util.List;
import net.dravator.handshoot.app.base.mvp.IModel;
import net.dravator.handshoot.app.base.mvp.IView;
import net.dravator.handshoot.mvp.model.entity.HandShootEventGroupData;
import net.dravator.handshoot.mvp.model.entity.base.HSBaseListResponse;
import net.dravator.handshoot.mvp.model.entity.base.HSBaseResponse;

public interface HandShootEventGroupSelectContract {

    interface Model extends IModel {
        Observable<HSBaseResponse<HSBaseListResponse<HandShootEventGroupData>>> getEventGroupList(int current);
    }

    interface View extends IView {
        /**
         * Named hasMore here, the opposite sense of the attention page's noMoreData.
         */
        void handleHasMore(boolean hasMore);

        void handleEventGroupList(List<HandShootEventGroupData> list);
    }
}

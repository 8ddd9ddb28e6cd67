/*
 * Declares the home page. Event groups load by page number, and topics load per group with both a
 * next JSON URL and a page number.
 */
package net.dravator.handshoot.mvp.contract;

import io.reactivex.Observable;
import java.util.List;
import net.dravator.handshoot.app.base.mvp.IModel;
import net.dravator.handshoot.app.base.mvp.IView;
import net.dravator.handshoot.mvp.model.entity.HandShootEventGroupData;
import net.dravator.handshoot.mvp.model.entity.HandShootTopicData;
import net.dravator.handshoot.mvp.model.entity.base.HSBaseListResponse;
import net.dravator.handshoot.mvp.model.entity.base.HSBaseResponse;

public interface HandShootHomeContract {

    interface Model extends IModel {
        Observable<HSBaseResponse<HSBaseListResponse<HandShootEventGroupData>>> getHomeEventGroupList(int current);

        Observable<HSBaseResponse<HSBaseListResponse<HandShootTopicData>>> getTopicList(String eventGroupId, String nextJsonUrl, int page);
    }

    interface View extends IView {
        void handleHasMore(boolean hasMore);

        void handleHomeGroupList(List<HandShootEventGroupData> list);

        /**
         * The group id comes back with the topics, so the view can tell which group's list a
         * response fills.
         */
        void handleTopicList(List<HandShootTopicData> list, String eventGroupId);
    }
}

/*
 * Declares what the topic detail screen needs: the topic's header data, a paged list of its
 * events, batch status data for those events, and share data. Each result goes to its own View
 * callback, and noMoreData marks the end of the event pages.
 */
package net.dravator.handshoot.mvp.contract;

import io.reactivex.Observable;
import java.util.List;
import net.dravator.handshoot.app.base.mvp.IModel;
import net.dravator.handshoot.app.base.mvp.IView;
import net.dravator.handshoot.mvp.model.entity.HandShootEventListData;
import net.dravator.handshoot.mvp.model.entity.HandShootEventShareData;
import net.dravator.handshoot.mvp.model.entity.HandShootEventStatusData;
import net.dravator.handshoot.mvp.model.entity.HandShootTopicDetailData;
import net.dravator.handshoot.mvp.model.entity.base.HSBaseListResponse;
import net.dravator.handshoot.mvp.model.entity.base.HSBaseResponse;
import net.dravator.handshoot.mvp.model.entity.param.HandShootIdListParam;
import net.dravator.handshoot.mvp.model.entity.param.HandShootTopicDetailParam;

public interface HandShootTopicDetailContract {

    interface Model extends IModel {
        Observable<HSBaseResponse<HandShootTopicDetailData>> getTopicDetail(String topicId);

        /**
         * Paging and the topic id travel inside the param body, not as separate arguments.
         */
        Observable<HSBaseResponse<HSBaseListResponse<HandShootEventListData>>> getTopicsDetails(HandShootTopicDetailParam param);

        /**
         * Takes a batch of event ids, so status for a whole loaded page comes back in one request.
         */
        Observable<HSBaseResponse<List<HandShootEventStatusData>>> getEventStats(HandShootIdListParam param);

        Observable<HSBaseResponse<HandShootEventShareData>> getTopicShareData(String topicId);
    }

    interface View extends IView {
        void handleTopicDetail(HandShootTopicDetailData data);

        /**
         * true means the last page of topic events has been loaded.
         */
        void noMoreData(boolean noMore);

        void handleTopicsDetails(List<HandShootEventListData> list);

        void handEventStats(List<HandShootEventStatusData> list);

        void handleShareData(HandShootEventShareData data);
    }
}

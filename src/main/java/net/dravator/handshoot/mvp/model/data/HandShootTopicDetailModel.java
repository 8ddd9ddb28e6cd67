/*
 * Backs the topic detail screen. It loads the topic header, its paged events, batch status for
 * those events and share data. Each call is forwarded to the shared API, and nothing is kept
 * between calls.
 */
package net.dravator.handshoot.mvp.model.data;

import io.reactivex.Observable;
import java.util.List;
import net.dravator.handshoot.mvp.contract.HandShootTopicDetailContract;
import net.dravator.handshoot.mvp.model.api.HandShootApi;
import net.dravator.handshoot.mvp.model.entity.HandShootEventListData;
import net.dravator.handshoot.mvp.model.entity.HandShootEventShareData;
import net.dravator.handshoot.mvp.model.entity.HandShootEventStatusData;
import net.dravator.handshoot.mvp.model.entity.HandShootTopicDetailData;
import net.dravator.handshoot.mvp.model.entity.base.HSBaseListResponse;
import net.dravator.handshoot.mvp.model.entity.base.HSBaseResponse;
import net.dravator.handshoot.mvp.model.entity.param.HandShootIdListParam;
import net.dravator.handshoot.mvp.model.entity.param.HandShootTopicDetailParam;

public class HandShootTopicDetailModel implements HandShootTopicDetailContract.Model {

    @Override
    public Observable<HSBaseResponse<HandShootTopicDetailData>> getTopicDetail(String topicId) {
        // topicId is sent as a query parameter on topic/detail.
        return HandShootApi.get().getTopicDetail(topicId);
    }

    @Override
    public Observable<HSBaseResponse<HSBaseListResponse<HandShootEventListData>>> getTopicsDetails(HandShootTopicDetailParam param) {
        // The param, including its paging fields, is posted as the JSON body of topic/events.
        return HandShootApi.get().getTopicsDetails(param);
    }

    @Override
    public Observable<HSBaseResponse<List<HandShootEventStatusData>>> getEventStats(HandShootIdListParam param) {
        // Ids go in the body, so one request covers a whole loaded page of events.
        return HandShootApi.get().getEventStats(param);
    }

    @Override
    public Observable<HSBaseResponse<HandShootEventShareData>> getTopicShareData(String topicId) {
        // Topic share data comes from topic/share, keyed by topicId in the query.
        return HandShootApi.get().getTopicShareData(topicId);
    }
}

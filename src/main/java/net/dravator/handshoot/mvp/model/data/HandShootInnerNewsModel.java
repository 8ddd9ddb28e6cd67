/*
 * Backs the in-house news screen by forwarding each call to the shared API. It covers a tab's
 * topic list, a top list of complex events, four paged event feeds and batch event status. The
 * methods share no state, so they can be called in any order and at the same time.
 */
package net.dravator.handshoot.mvp.model.data;

import io.reactivex.Observable;
import java.util.List;
import net.dravator.handshoot.mvp.contract.HandShootInnerNewsContract;
import net.dravator.handshoot.mvp.model.api.HandShootApi;
import net.dravator.handshoot.mvp.model.entity.HandShootEventListData;
import net.dravator.handshoot.mvp.model.entity.HandShootEventStatusData;
import net.dravator.handshoot.mvp.model.entity.HandShootTopicData;
import net.dravator.handshoot.mvp.model.entity.base.HSBaseListResponse;
import net.dravator.handshoot.mvp.model.entity.base.HSBaseResponse;
import net.dravator.handshoot.mvp.model.entity.param.HandShootIdListParam;

public class HandShootInnerNewsModel implements HandShootInnerNewsContract.Model {

    @Override
    public Observable<HSBaseResponse<List<HandShootTopicData>>> getTopicList(String type) {
        // type is sent to topic/tab, not topic/group, so the result is a full list with no paging.
        return HandShootApi.get().getTabTopicList(type);
    }

    @Override
    public Observable<HSBaseResponse<List<HandShootEventListData>>> getHotComplexTopEvent() {
        // Returns a plain list, so there is no page number and no end-of-data signal.
        return HandShootApi.get().getHotComplexTopEvent();
    }

    @Override
    public Observable<HSBaseResponse<HSBaseListResponse<HandShootEventListData>>> getHotComplexEvent(int current) {
        // Only the page number is sent, so the server decides how many items are on a page.
        return HandShootApi.get().getHotComplexEvent(current);
    }

    @Override
    public Observable<HSBaseResponse<HSBaseListResponse<HandShootEventListData>>> getHotCommentEvent(int current, int size) {
        // current and size are both forwarded. For example, (2, 10) requests
        // event/comment?current=2&size=10.
        return HandShootApi.get().getHotCommentEvent(current, size);
    }

    @Override
    public Observable<HSBaseResponse<HSBaseListResponse<HandShootEventListData>>> getHotFocusEvent(int current, int size) {
        // Paged like the comment feed, with current and size forwarded without checks.
        return HandShootApi.get().getHotFocusEvent(current, size);
    }

    @Override
    public Observable<HSBaseResponse<HSBaseListResponse<HandShootEventListData>>> getHotNewEvent(int current) {
        // Like the complex feed, it sends only current.
        return HandShootApi.get().getHotNewEvent(current);
    }

    @Override
    public Observable<HSBaseResponse<List<HandShootEventStatusData>>> getEventStats(HandShootIdListParam param) {
        // The id list param is posted as is. An empty list is sent as it stands and not skipped.
        return HandShootApi.get().getEventStats(param);
    }
}

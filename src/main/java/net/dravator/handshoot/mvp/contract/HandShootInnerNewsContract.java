/*
 * Declares what the in-house news screen needs from its data source and what it shows back. The
 * Model returns Observables that wrap each result in HSBaseResponse, and the paged feeds add an
 * HSBaseListResponse layer. The View takes plain lists, so whatever joins the two must unwrap both
 * layers before calling handleEventList.
 */
package net.dravator.handshoot.mvp.contract;

import io.reactivex.Observable;
import java.util.List;
import net.dravator.handshoot.app.base.mvp.IModel;
import net.dravator.handshoot.app.base.mvp.IView;
import net.dravator.handshoot.mvp.model.entity.HandShootEventListData;
import net.dravator.handshoot.mvp.model.entity.HandShootEventStatusData;
import net.dravator.handshoot.mvp.model.entity.HandShootTopicData;
import net.dravator.handshoot.mvp.model.entity.base.HSBaseListResponse;
import net.dravator.handshoot.mvp.model.entity.base.HSBaseResponse;
import net.dravator.handshoot.mvp.model.entity.param.HandShootIdListParam;

public interface HandShootInnerNewsContract {

    /**
     * Only getHotComplexTopEvent returns a bare list. The other event feeds are paged by current,
     * and only the comment and focus feeds also let the caller set a page size.
     */
    interface Model extends IModel {
        /**
         * The type string selects a tab's set of topics. The result is a full list, not a page.
         */
        Observable<HSBaseResponse<List<HandShootTopicData>>> getTopicList(String type);

        Observable<HSBaseResponse<List<HandShootEventListData>>> getHotComplexTopEvent();

        Observable<HSBaseResponse<HSBaseListResponse<HandShootEventListData>>> getHotComplexEvent(int current);

        Observable<HSBaseResponse<HSBaseListResponse<HandShootEventListData>>> getHotCommentEvent(int current, int size);

        Observable<HSBaseResponse<HSBaseListResponse<HandShootEventListData>>> getHotFocusEvent(int current, int size);

        Observable<HSBaseResponse<HSBaseListResponse<HandShootEventListData>>> getHotNewEvent(int current);

        /**
         * Takes a batch of event ids and returns status data for them, so counts for a whole
         * loaded page come back in one call.
         */
        Observable<HSBaseResponse<List<HandShootEventStatusData>>> getEventStats(HandShootIdListParam param);
    }

    interface View extends IView {
        void handleTopicList(List<HandShootTopicData> list);

        /**
         * Every event feed arrives here, whether it came as a bare list or out of a paged wrapper.
         */
        void handleEventList(List<HandShootEventListData> list);

        void handleEventStats(List<HandShootEventStatusData> list);
    }
}

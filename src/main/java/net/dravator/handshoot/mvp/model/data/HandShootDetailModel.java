/*
 * Provides the event detail screen's network calls: loading the event, submitting feedback and an
 * evaluation level, following, getting share data and recording a view. Only getEventDetail picks
 * between two endpoints. Every other method forwards its arguments to the matching API call.
 */
package net.dravator.handshoot.mvp.model.data;

import io.reactivex.Observable;
import java.util.List;
import net.dravator.handshoot.mvp.contract.HandShootDetailContract;
import net.dravator.handshoot.mvp.model.api.HandShootApi;
import net.dravator.handshoot.mvp.model.entity.HandShootEventListData;
import net.dravator.handshoot.mvp.model.entity.HandShootEventShareData;
import net.dravator.handshoot.mvp.model.entity.HandShootFeedbackData;
import net.dravator.handshoot.mvp.model.entity.base.HSBaseResponse;
import net.dravator.handshoot.mvp.model.entity.param.HandShootDingParam;
import net.dravator.handshoot.mvp.model.entity.param.HandShootEventIdParam;

public class HandShootDetailModel implements HandShootDetailContract.Model {

    @Override
    public Observable<HSBaseResponse<HandShootEventListData>> getEventDetail(HandShootEventIdParam param, boolean isMyPublish) {
        // isMyPublish true uses event/my/detail, which per the API note includes events that are
        // not public. false uses event/detail. Both receive the same id param.
        return isMyPublish ? HandShootApi.get().getMyEventDetail(param) : HandShootApi.get().getEventDetail(param);
    }

    @Override
    public Observable<HSBaseResponse<HandShootFeedbackData>> feedback(HandShootEventIdParam param) {
        return HandShootApi.get().feedback(param);
    }

    @Override
    public Observable<HSBaseResponse<Object>> eventEvaluate(String eventId, int level) {
        // The event id and level go as query parameters, and level is forwarded without a range
        // check.
        return HandShootApi.get().eventEvaluate(eventId, level);
    }

    @Override
    public Observable<HSBaseResponse<Boolean>> focus(HandShootDingParam param) {
        // The Boolean payload comes from the follow endpoint, with the request described by the
        // ding param.
        return HandShootApi.get().focus(param);
    }

    @Override
    public Observable<HSBaseResponse<HandShootEventShareData>> getEventShareData(String eventId) {
        return HandShootApi.get().getEventShareData(eventId);
    }

    @Override
    public Observable<HSBaseResponse<Object>> eventBrowse(String eventId) {
        // Each call sends one browse request for the event, and nothing here stops repeated calls.
        return HandShootApi.get().eventBrowse(eventId);
    }
}

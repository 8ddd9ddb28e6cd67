/*
 * Backs the user's published events screen. It forwards a caller-built param to event/my and
 * forwards batch status lookups, and keeps no state.
 */
package net.dravator.handshoot.mvp.model.data;

import io.reactivex.Observable;
import java.util.List;
import net.dravator.handshoot.mvp.contract.HandShootMyPublishContract;
import net.dravator.handshoot.mvp.model.api.HandShootApi;
import net.dravator.handshoot.mvp.model.entity.HandShootEventListData;
import net.dravator.handshoot.mvp.model.entity.HandShootEventStatusData;
import net.dravator.handshoot.mvp.model.entity.base.HSBaseListResponse;
import net.dravator.handshoot.mvp.model.entity.base.HSBaseResponse;
import net.dravator.handshoot.mvp.model.entity.param.HandShootIdListParam;
import net.dravator.handshoot.mvp.model.entity.param.HandShootMyEventParam;

public class HandShootMyPublishModel implements HandShootMyPublishContract.Model {

    @Override
    public Observable<HSBaseResponse<HSBaseListResponse<HandShootEventListData>>> getMyPublish(HandShootMyEventParam param) {
        // Unlike the attention model, this sets no scope, so the caller's param decides which
        // events come back. Per the API note, scope 1 means the user's own events.
        return HandShootApi.get().getMyEvents(param);
    }

    @Override
    public Observable<HSBaseResponse<List<HandShootEventStatusData>>> getEventStats(HandShootIdListParam param) {
        // The same batch status endpoint as the other list screens, posted with the caller's ids.
        return HandShootApi.get().getEventStats(param);
    }
}

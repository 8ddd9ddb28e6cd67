/*
 * Backs the followed-events screen. It builds a scope 2 request for a given page and fetches batch
 * status data for the listed events. Both calls go straight to the shared API with no caching.
 */
package net.dravator.handshoot.mvp.model.data;

import io.reactivex.Observable;
import java.util.List;
import net.dravator.handshoot.mvp.contract.HandShootAttentionContract;
import net.dravator.handshoot.mvp.model.api.HandShootApi;
import net.dravator.handshoot.mvp.model.entity.HandShootEventListData;
import net.dravator.handshoot.mvp.model.entity.HandShootEventStatusData;
import net.dravator.handshoot.mvp.model.entity.base.HSBaseListResponse;
import net.dravator.handshoot.mvp.model.entity.base.HSBaseResponse;
import net.dravator.handshoot.mvp.model.entity.param.HandShootIdListParam;
import net.dravator.handshoot.mvp.model.entity.param.HandShootMyEventParam;

public class HandShootAttentionModel implements HandShootAttentionContract.Model {

    @Override
    public Observable<HSBaseResponse<HSBaseListResponse<HandShootEventListData>>> getMyAttention(int pageNum) {
        // A new param is built on every call, so no paging state is kept between requests.
        HandShootMyEventParam param = new HandShootMyEventParam();
        // Per the API note on getMyEvents, scope 2 selects events the user follows. The same
        // endpoint with scope 1 returns their own events.
        param.setScope(2);
        // Only scope and page are set, and any other fields keep the param's defaults.
        param.setPageNum(pageNum);
        return HandShootApi.get().getMyEvents(param);
    }

    @Override
    public Observable<HSBaseResponse<List<HandShootEventStatusData>>> getEventStats(HandShootIdListParam param) {
        // Passed through unchanged, so the caller picks which ids to query.
        return HandShootApi.get().getEventStats(param);
    }
}

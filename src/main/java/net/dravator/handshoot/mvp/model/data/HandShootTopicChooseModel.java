/*
 * Loads the topic picker's data: every topic from topic/all, and the list of event types. Neither
 * call is paged.
 */
package net.dravator.handshoot.mvp.model.data;

import io.reactivex.Observable;
import java.util.List;
import net.dravator.handshoot.mvp.contract.HandShootTopicChooseContract;
import net.dravator.handshoot.mvp.model.api.HandShootApi;
import net.dravator.handshoot.mvp.model.entity.HandShootEventTypeData;
import net.dravator.handshoot.mvp.model.entity.HandShootTopicData;
import net.dravator.handshoot.mvp.model.entity.base.HSBaseResponse;

public class HandShootTopicChooseModel implements HandShootTopicChooseContract.Model {

    @Override
    public Observable<HSBaseResponse<List<HandShootTopicData>>> getTopicList() {
        // This uses topic/all, not the tab or group endpoints, so every topic comes back in one
        // response.
        return HandShootApi.get().getAllTopicList();
    }

    @Override
    public Observable<HSBaseResponse<List<HandShootEventTypeData>>> getHandShootTypes() {
        // Event types come from event/types, with no parameters.
        return HandShootApi.get().getHandShootTypes();
    }
}

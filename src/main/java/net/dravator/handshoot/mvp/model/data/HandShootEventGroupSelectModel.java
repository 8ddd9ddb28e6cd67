/*
 * Loads paged event groups for the group picker from group/list, passing the page number straight
 * through.
 */
package net.dravator.handshoot.mvp.model.data;

import io.reactivex.Observable;
import java.util.List;
import net.dravator.handshoot.mvp.contract.HandShootEventGroupSelectContract;
import net.dravator.handshoot.mvp.model.api.HandShootApi;
import net.dravator.handshoot.mvp.model.entity.HandShootEventGroupData;
import net.dravator.handshoot.mvp.model.entity.base.HSBaseListResponse;
import net.dravator.handshoot.mvp.model.entity.base.HSBaseResponse;

public class HandShootEventGroupSelectModel implements HandShootEventGroupSelectContract.Model {

    @Override
    public Observable<HSBaseResponse<HSBaseListResponse<HandShootEventGroupData>>> getEventGroupList(int current) {
        // This uses group/list, not the group/home endpoint that the home model calls.
        return HandShootApi.get().getEventGroupList(current);
    }
}

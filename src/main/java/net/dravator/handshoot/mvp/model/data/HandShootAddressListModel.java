/*
 * Fetches the sub-areas of a given area for the address picker by passing straight through to the
 * shared API.
 */
package net.dravator.handshoot.mvp.model.data;

import io.reactivex.Observable;
import java.util.List;
import net.dravator.handshoot.mvp.contract.HandShootAddressListContract;
import net.dravator.handshoot.mvp.model.api.HandShootApi;
import net.dravator.handshoot.mvp.model.entity.HandShootStaticAreaData;
import net.dravator.handshoot.mvp.model.entity.base.HSBaseResponse;

public class HandShootAddressListModel implements HandShootAddressListContract.Model {

    @Override
    public Observable<HSBaseResponse<List<HandShootStaticAreaData>>> getAreaSublist(String areaId) {
        // areaId becomes the areaId query parameter on area/sublist, and a null value leaves it
        // off.
        return HandShootApi.get().getAreaSublist(areaId);
    }
}

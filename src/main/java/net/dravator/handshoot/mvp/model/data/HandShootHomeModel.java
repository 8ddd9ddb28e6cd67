/*
 * Loads the home screen's paged event groups and the topics of a group. Topic pages come either
 * from a query by group id and page or from a next-page JSON URL.
 */
package net.dravator.handshoot.mvp.model.data;

import android.text.TextUtils;
import io.reactivex.Observable;
import java.util.List;
import net.dravator.handshoot.mvp.contract.HandShootHomeContract;
import net.dravator.handshoot.mvp.model.api.HandShootApi;
import net.dravator.handshoot.mvp.model.entity.HandShootEventGroupData;
import net.dravator.handshoot.mvp.model.entity.HandShootTopicData;
import net.dravator.handshoot.mvp.model.entity.base.HSBaseListResponse;
import net.dravator.handshoot.mvp.model.entity.base.HSBaseResponse;

public class HandShootHomeModel implements HandShootHomeContract.Model {

    @Override
    public Observable<HSBaseResponse<HSBaseListResponse<HandShootEventGroupData>>> getHomeEventGroupList(int current) {
        return HandShootApi.get().getHomeEventGroupList(current);
    }

    @Override
    public Observable<HSBaseResponse<HSBaseListResponse<HandShootTopicData>>> getTopicList(String eventGroupId, String nextJsonUrl, int page) {
        // A null or empty nextJsonUrl selects topic/group, with eventGroupId as the tag and page
        // as current. For example, ("g1", null, 1) requests topic/group?tag=g1&current=1. A
        // non-empty URL is fetched directly, and eventGroupId and page are ignored.
        return TextUtils.isEmpty(nextJsonUrl) ? HandShootApi.get().getTopicList(eventGroupId, page) : HandShootApi.get().getTopicPage(nextJsonUrl);
    }
}

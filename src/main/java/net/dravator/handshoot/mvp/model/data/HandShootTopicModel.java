/*
 * Loads paged topics for a tag, either by tag and page or from a next-page JSON URL.
 */
package net.dravator.handshoot.mvp.model.data;

import android.text.TextUtils;
import io.reactivex.Observable;
import java.util.List;
import net.dravator.handshoot.mvp.contract.HandShootTopicContract;
import net.dravator.handshoot.mvp.model.api.HandShootApi;
import net.dravator.handshoot.mvp.model.entity.HandShootTopicData;
import net.dravator.handshoot.mvp.model.entity.base.HSBaseListResponse;
import net.dravator.handshoot.mvp.model.entity.base.HSBaseResponse;

public class HandShootTopicModel implements HandShootTopicContract.Model {

    @Override
    public Observable<HSBaseResponse<HSBaseListResponse<HandShootTopicData>>> getTopicList(String tag, String nextJsonUrl, int page) {
        // A null or empty nextJsonUrl requests topic/group with tag and page. Otherwise that URL
        // is fetched directly and tag and page are ignored. For example, ("t", "", 3) requests
        // topic/group?tag=t&current=3.
        return TextUtils.isEmpty(nextJsonUrl) ? HandShootApi.get().getTopicList(tag, page) : HandShootApi.get().getTopicPage(nextJsonUrl);
    }
}

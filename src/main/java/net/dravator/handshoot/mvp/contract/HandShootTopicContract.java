/*
 * Declares the paged topic list screen. The Model takes either a page number or a next-page JSON
 * URL, and the View receives each page's items along with a flag for when there are no more pages.
 */
package net.dravator.handshoot.mvp.contract;

import io.reactivex.Observable;
import java.util.List;
import net.dravator.handshoot.app.base.mvp.IModel;
import net.dravator.handshoot.app.base.mvp.IView;
import net.dravator.handshoot.mvp.model.entity.HandShootTopicData;
import net.dravator.handshoot.mvp.model.entity.base.HSBaseListResponse;
import net.dravator.handshoot.mvp.model.entity.base.HSBaseResponse;

public interface HandShootTopicContract {

    interface Model extends IModel {
        /**
         * When nextJsonUrl is non-empty it is fetched as is and page plays no part. Otherwise tag
         * and page form the query.
         */
        Observable<HSBaseResponse<HSBaseListResponse<HandShootTopicData>>> getTopicList(String tag, String nextJsonUrl, int page);
    }

    interface View extends IView {
        void noMoreData(boolean noMore);

        void handleTopicList(List<HandShootTopicData> list);
    }
}

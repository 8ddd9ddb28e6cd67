/*
 * Declares the comment page. The model posts comments, loads comment pages from a JSON URL, sets a
 * like status and fetches like data for a set of comment ids. The view is told about posting, the
 * next page URL, the comments and their likes. Three view callbacks have empty defaults, so a view
 * may ignore paging, like results and raw like lists.
 */
package net.dravator.handshoot.mvp.contract;

import io.reactivex.Observable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.dravator.handshoot.app.base.mvp.IModel;
import net.dravator.handshoot.app.base.mvp.IView;
import net.dravator.handshoot.mvp.model.entity.HandShootAddCommentData;
import net.dravator.handshoot.mvp.model.entity.HandShootCommentData;
import net.dravator.handshoot.mvp.model.entity.HandShootCommentLikeData;
import net.dravator.handshoot.mvp.model.entity.base.HSBaseListResponse;
import net.dravator.handshoot.mvp.model.entity.base.HSBaseResponse;
import net.dravator.handshoot.mvp.model.entity.param.HandShootAddCommentParam;

public interface HandShootCommentListContract {

    interface Model extends IModel {
        Observable<HSBaseResponse<HandShootAddCommentData>> addComment(HandShootAddCommentParam param);

        /**
         * Paging here is by URL rather than by page number; the view learns the next URL through
         * handleNextJsonUrl.
         */
        Observable<HSBaseResponse<HSBaseListResponse<HandShootCommentData>>> getCommentList(String jsonUrl);

        Observable<HSBaseResponse<Object>> likeComment(String commentId, int loveStatus);

        Observable<HSBaseResponse<List<HandShootCommentLikeData>>> getCommentLikes(Set<String> ids);
    }

    interface View extends IView {
        void handleCommentSuccess(String msg);

        void handleNextJsonUrl(String nextJsonUrl);

        void handleCommentList(List<HandShootCommentData> list);

        /**
         * Likes arrive as a map keyed by string, together with the comment list they belong to.
         */
        void handleCommentLikes(Map<String, HandShootCommentLikeData> likes, List<HandShootCommentData> list);

        default void noMoreData(boolean noMore) {
        }

        default void handleLikeSuccess(String commentId, int loveStatus) {
        }

        default void handleCommentLikeList(List<HandShootCommentLikeData> list) {
        }
    }
}

/*
 * Provides the comment list screen's network calls: adding a comment, reading a page of comments
 * from a JSON URL, liking a comment and fetching like data for many comments. Each method returns
 * the shared API's Observable as it is, with no retry or caching added.
 */
package net.dravator.handshoot.mvp.model.data;

import io.reactivex.Observable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.dravator.handshoot.mvp.contract.HandShootCommentListContract;
import net.dravator.handshoot.mvp.model.api.HandShootApi;
import net.dravator.handshoot.mvp.model.entity.HandShootAddCommentData;
import net.dravator.handshoot.mvp.model.entity.HandShootCommentData;
import net.dravator.handshoot.mvp.model.entity.HandShootCommentLikeData;
import net.dravator.handshoot.mvp.model.entity.base.HSBaseListResponse;
import net.dravator.handshoot.mvp.model.entity.base.HSBaseResponse;
import net.dravator.handshoot.mvp.model.entity.param.HandShootAddCommentParam;

public class HandShootCommentListModel implements HandShootCommentListContract.Model {

    @Override
    public Observable<HSBaseResponse<HandShootAddCommentData>> addComment(HandShootAddCommentParam param) {
        return HandShootApi.get().addComment(param);
    }

    @Override
    public Observable<HSBaseResponse<HSBaseListResponse<HandShootCommentData>>> getCommentList(String jsonUrl) {
        // jsonUrl can be a full address or a path relative to the API base. Retrofit resolves it
        // either way, and the base is not added in front of a full URL.
        return HandShootApi.get().getCommentList(jsonUrl);
    }

    @Override
    public Observable<HSBaseResponse<Object>> likeComment(String commentId, int loveStatus) {
        // The comment id and like status are sent as query parameters. The status value is
        // forwarded without any check.
        return HandShootApi.get().likeComment(commentId, loveStatus);
    }

    @Override
    public Observable<HSBaseResponse<List<HandShootCommentLikeData>>> getCommentLikes(Set<String> ids) {
        // Being a Set, the ids reach the server as a JSON array without duplicates.
        return HandShootApi.get().getCommentLikes(ids);
    }
}

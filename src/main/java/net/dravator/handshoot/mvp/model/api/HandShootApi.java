/*
 * Maps each server endpoint to a Retrofit method that returns an RxJava2 Observable. Gson decodes
 * every response into HSBaseResponse, with HSBaseListResponse added for paged results. A single
 * shared instance is built lazily through Holder. Its OkHttp client runs an interceptor that reads
 * the current user id from UserManager on every request. All model classes reach the server only
 * through get().
 */
package net.dravator.handshoot.mvp.model.api;

import android.text.TextUtils;

import io.reactivex.Observable;

import java.util.List;
import java.util.Set;

import net.dravator.handshoot.core.UserManager;
import net.dravator.handshoot.mvp.model.entity.HandShootAddCommentData;
import net.dravator.handshoot.mvp.model.entity.HandShootAreaLocateData;
import net.dravator.handshoot.mvp.model.entity.HandShootCommentData;
import net.dravator.handshoot.mvp.model.entity.HandShootCommentLikeData;
import net.dravator.handshoot.mvp.model.entity.HandShootEventGroupData;
import net.dravator.handshoot.mvp.model.entity.HandShootEventListData;
import net.dravator.handshoot.mvp.model.entity.HandShootEventShareData;
import net.dravator.handshoot.mvp.model.entity.HandShootEventStatusData;
import net.dravator.handshoot.mvp.model.entity.HandShootEventTypeData;
import net.dravator.handshoot.mvp.model.entity.HandShootFeedbackData;
import net.dravator.handshoot.mvp.model.entity.HandShootStaticAreaData;
import net.dravator.handshoot.mvp.model.entity.HandShootTopicData;
import net.dravator.handshoot.mvp.model.entity.HandShootTopicDetailData;
import net.dravator.handshoot.mvp.model.entity.base.HSBaseListResponse;
import net.dravator.handshoot.mvp.model.entity.base.HSBaseResponse;
import net.dravator.handshoot.mvp.model.entity.param.HandShootAddCommentParam;
import net.dravator.handshoot.mvp.model.entity.param.HandShootDingParam;
import net.dravator.handshoot.mvp.model.entity.param.HandShootEventCreateParam;
import net.dravator.handshoot.mvp.model.entity.param.HandShootEventIdParam;
import net.dravator.handshoot.mvp.model.entity.param.HandShootIdListParam;
import net.dravator.handshoot.mvp.model.entity.param.HandShootMyEventParam;
import net.dravator.handshoot.mvp.model.entity.param.HandShootTopicDetailParam;
import net.dravator.handshoot.mvp.ui.widgets.upload.OssBucket;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * 随手拍服务端接口；登录用户的 id 放在请求头 userId 里
 */
public interface HandShootApi {

    /**
     * Relative paths in the annotations below resolve against this base. For example,
     * getHotComplexEvent(2) requests the base followed by event/complex?current=2. Retrofit
     * requires the base to end with a slash, which it does.
     */
    String BASE_URL = "https://handshoot.example/";

    /**
     * Static entry point that every model class uses. It hands off to Holder, which owns the
     * cached instance.
     */
    static HandShootApi get() {
        return Holder.get();
    }

    /**
     * Fields declared in an interface are implicitly static and final, so the lazily built
     * instance cannot live on HandShootApi itself. This nested class holds it as an ordinary
     * mutable static.
     */
    final class Holder {
        /**
         * Stays null until the first get call, which builds the Retrofit proxy and keeps it.
         */
        private static HandShootApi api;

        /**
         * Being synchronized means two threads making the first call together still build only one
         * client and proxy.
         */
        static synchronized HandShootApi get() {
            if (api == null) {
                api = new Retrofit.Builder()
                        .baseUrl(BASE_URL)
                        .client(new OkHttpClient.Builder().addInterceptor(chain -> {
                            // The interceptor runs for each request, so the user id is read when
                            // the request is sent, not when the client was built. A login or
                            // logout therefore takes effect without rebuilding anything.
                            Request.Builder request = chain.request().newBuilder();
                            String userId = UserManager.getInstance().getUserId();
                            // A null or empty id leaves the header out, so the request goes out
                            // without a userId header.
                            if (!TextUtils.isEmpty(userId)) {
                                // header replaces any userId header already on the request instead
                                // of adding a second one.
                                request.header("userId", userId);
                            }
                            return chain.proceed(request.build());
                        }).build())
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build()
                        .create(HandShootApi.class);
            }
            // Later calls skip the build and return the same proxy, which also shares one OkHttp
            // client and its connection pool.
            return api;
        }
    }

    // 首页分组、话题
    @GET("group/home")
    Observable<HSBaseResponse<HSBaseListResponse<HandShootEventGroupData>>> getHomeEventGroupList(@Query("current") int current);

    /**
     * Paged the same way as the home group list, with the page number sent as current.
     */
    @GET("group/list")
    Observable<HSBaseResponse<HSBaseListResponse<HandShootEventGroupData>>> getEventGroupList(@Query("current") int current);

    /**
     * The first page of a tag's topics is fetched with tag and current. The model classes pass a
     * group id as the tag.
     */
    @GET("topic/group")
    Observable<HSBaseResponse<HSBaseListResponse<HandShootTopicData>>> getTopicList(@Query("tag") String tag, @Query("current") int page);

    /** 静态 json 分页的下一页 */
    @GET
    Observable<HSBaseResponse<HSBaseListResponse<HandShootTopicData>>> getTopicPage(@Url String nextJsonUrl);

    /**
     * Returns a whole list with no paging.
     */
    @GET("topic/tab")
    Observable<HSBaseResponse<List<HandShootTopicData>>> getTabTopicList(@Query("type") String type);

    /**
     * No parameters, and no paging.
     */
    @GET("topic/all")
    Observable<HSBaseResponse<List<HandShootTopicData>>> getAllTopicList();

    // 事件列表
    @GET("event/complex/top")
    Observable<HSBaseResponse<List<HandShootEventListData>>> getHotComplexTopEvent();

    /**
     * Only current is sent, so the server chooses the page size. The comment and focus feeds below
     * send size explicitly.
     */
    @GET("event/complex")
    Observable<HSBaseResponse<HSBaseListResponse<HandShootEventListData>>> getHotComplexEvent(@Query("current") int current);

    @GET("event/comment")
    Observable<HSBaseResponse<HSBaseListResponse<HandShootEventListData>>> getHotCommentEvent(@Query("current") int current, @Query("size") int size);

    @GET("event/focus")
    Observable<HSBaseResponse<HSBaseListResponse<HandShootEventListData>>> getHotFocusEvent(@Query("current") int current, @Query("size") int size);

    @GET("event/new")
    Observable<HSBaseResponse<HSBaseListResponse<HandShootEventListData>>> getHotNewEvent(@Query("current") int current);

    /**
     * POST with the id list as a JSON body, so any number of ids fits in one request without
     * lengthening the URL.
     */
    @POST("event/stats")
    Observable<HSBaseResponse<List<HandShootEventStatusData>>> getEventStats(@Body HandShootIdListParam param);

    /** scope 1 我发布的，2 我关注的 */
    @POST("event/my")
    Observable<HSBaseResponse<HSBaseListResponse<HandShootEventListData>>> getMyEvents(@Body HandShootMyEventParam param);

    // 事件详情
    @POST("event/detail")
    Observable<HSBaseResponse<HandShootEventListData>> getEventDetail(@Body HandShootEventIdParam param);

    /** 我发布的事件（含未公开的） */
    @POST("event/my/detail")
    Observable<HSBaseResponse<HandShootEventListData>> getMyEventDetail(@Body HandShootEventIdParam param);

    /**
     * Uses the same event id body as the detail calls.
     */
    @POST("event/feedback")
    Observable<HSBaseResponse<HandShootFeedbackData>> feedback(@Body HandShootEventIdParam param);

    /**
     * Both values go in the query string even though this is a POST, so no request body is
     * declared.
     */
    @POST("event/evaluate")
    Observable<HSBaseResponse<Object>> eventEvaluate(@Query("eventId") String eventId, @Query("level") int level);

    /**
     * The Boolean payload is the server's reply to the follow request in the body.
     */
    @POST("event/follow")
    Observable<HSBaseResponse<Boolean>> focus(@Body HandShootDingParam param);

    @GET("event/share")
    Observable<HSBaseResponse<HandShootEventShareData>> getEventShareData(@Query("eventId") String eventId);

    @POST("event/browse")
    Observable<HSBaseResponse<Object>> eventBrowse(@Query("eventId") String eventId);

    // 评论
    @POST("comment/add")
    Observable<HSBaseResponse<HandShootAddCommentData>> addComment(@Body HandShootAddCommentParam param);

    @GET
    Observable<HSBaseResponse<HSBaseListResponse<HandShootCommentData>>> getCommentList(@Url String jsonUrl);

    /**
     * Like evaluation, the comment id and like status are sent as query parameters on a POST.
     */
    @POST("comment/like")
    Observable<HSBaseResponse<Object>> likeComment(@Query("commentId") String commentId, @Query("loveStatus") int loveStatus);

    /**
     * Gson writes the Set as a JSON array. A Set cannot hold duplicates, so no id is sent twice,
     * though the order follows the Set's own iteration.
     */
    @POST("comment/likes")
    Observable<HSBaseResponse<List<HandShootCommentLikeData>>> getCommentLikes(@Body Set<String> ids);

    // 话题详情
    @GET("topic/detail")
    Observable<HSBaseResponse<HandShootTopicDetailData>> getTopicDetail(@Query("topicId") String topicId);

    /**
     * Paging and the topic id travel in the body param.
     */
    @POST("topic/events")
    Observable<HSBaseResponse<HSBaseListResponse<HandShootEventListData>>> getTopicsDetails(@Body HandShootTopicDetailParam param);

    @GET("topic/share")
    Observable<HSBaseResponse<HandShootEventShareData>> getTopicShareData(@Query("topicId") String topicId);

    // 上报
    @GET("area/sublist")
    Observable<HSBaseResponse<List<HandShootStaticAreaData>>> getAreaSublist(@Query("areaId") String areaId);

    /**
     * All three values become query parameters. Retrofit drops any parameter whose value is null,
     * so a missing id is left out of the URL instead of being sent as text.
     */
    @GET("area/locate")
    Observable<HSBaseResponse<List<HandShootAreaLocateData>>> getAreaLocate(@Query("categoryId") String categoryId, @Query("zoneId") String zoneId, @Query("areaType") String areaType);

    @GET("event/types")
    Observable<HSBaseResponse<List<HandShootEventTypeData>>> getHandShootTypes();

    /**
     * The payload is typed as Object, so Gson builds whatever generic maps, lists or primitives
     * the JSON holds.
     */
    @POST("event/create")
    Observable<HSBaseResponse<Object>> submit(@Body HandShootEventCreateParam param);

    /**
     * Returns the bucket settings that file uploads use before an event is submitted.
     */
    @GET("oss/bucket")
    Observable<HSBaseResponse<OssBucket>> ossBucket();
}

package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the short-video feed's backends (news-api.example, api.example): the feed's pages from
 * the rows a run or test gives, video likes, and the comment sheet's comments, replies, comment likes
 * and deletes, kept from what clients post. The video files themselves are the server's given files.
 */
public class TikTokRoutes implements StandInServer.Route {
    static final String FEED = "http://news-api.example/activities/blog/getBlogVedio";
    static final String MY_VIDEOS = "http://news-api.example/activities/search/getMyVideoInfo";
    private static final String COMMENTS = "http://news-api.example/activities/activities/";

    private final List<JSONObject> comments = new ArrayList<>();
    private final Set<String> likes = new HashSet<>();
    private int nextId = 1;

    @Override
    public synchronized MockResponse answer(StandInServer server, StandInServer.Posted request, RecordedRequest raw) throws JSONException {
        String url = request.url;
        if (!"POST".equals(request.method) || !(url.startsWith("http://news-api.example/") || url.startsWith("http://api.example/"))) {
            return null;
        }
        JSONObject body = request.body.startsWith("{") ? new JSONObject(request.body) : new JSONObject();
        JSONObject answer = new JSONObject().put("success", true).put("errorCode", "0");
        if (url.equals(FEED) || url.equals(MY_VIDEOS)) {
            answer.put("data", new JSONArray().put(page(server.rows(url), body, body.optInt("pageNum", 1), "pageSize")));
        } else if (url.endsWith("/blog/likeBlog") || url.endsWith("/blog/cancelLikeBlog")) {
            String key = body.optString("userId") + "/blog/" + body.optString("blogId");
            answer.put("success", url.endsWith("/likeBlog") ? likes.add(key) : likes.remove(key));
        } else if (url.endsWith("/blog/follow")) {
            answer.put("success", likes.add(body.optString("userId") + "/follow/" + body.optString("followUserId")));
        } else if (url.equals(COMMENTS + "addComment")) {
            JSONObject comment = add(body);
            answer.put("data", new JSONArray().put(new JSONObject().put("commentId", comment.get("commentId"))
                    .put("pid", comment.opt("pid")).put("receiverId", comment.opt("receiverId"))));
        } else if (url.equals(COMMENTS + "getActivitiesComments")) {
            JSONObject page = page(list(null, body.optString("topContentId"), body), body, body.optInt("pageNo", 1), "pageSize");
            answer.put("data", new JSONArray().put(page.put("commentsList", page.remove("list"))));
        } else if (url.equals(COMMENTS + "getCommentById")) {
            JSONObject page = page(list(body.optString("commentId"), null, body), body, body.optInt("pageNo", 1), "pageSize");
            answer.put("data", new JSONArray().put(page.put("commentsList", page.remove("list"))));
        } else if (url.equals(COMMENTS + "commentLike")) {
            String id = body.has("secondCommentId") ? body.getString("secondCommentId") : body.getString("commentId");
            String key = body.optString("userId") + "/comment/" + id;
            if (!likes.remove(key)) {
                likes.add(key);
            }
        } else if (url.equals(COMMENTS + "deleteComments")) {
            boolean removed = comments.removeIf(c -> c.optString("commentId").equals(body.optString("commentId"))
                    && c.optString("userId").equals(body.optString("userId")));
            comments.removeIf(c -> removed && c.optString("pid").equals(body.optString("commentId")));
            answer.put("success", removed);
        } else {
            return null;
        }
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(answer.toString());
    }

    /** One page of rows: {total, list}; rows with a user_id are only for that user when one is asked for. */
    private static JSONObject page(JSONArray rows, JSONObject body, int pageNo, String sizeKey) throws JSONException {
        JSONArray mine = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (!body.has("user_id") || body.optString("user_id").equals(row.optString("user_id"))) {
                mine.put(row);
            }
        }
        int size = body.optInt(sizeKey, 10), from = Math.max(pageNo - 1, 0) * size;
        JSONArray list = new JSONArray();
        for (int i = from; i < Math.min(from + size, mine.length()); i++) {
            list.put(mine.get(i));
        }
        return new JSONObject().put("total", mine.length()).put("list", list);
    }

    private JSONObject add(JSONObject body) throws JSONException {
        boolean reply = body.has("pid");
        JSONObject comment = new JSONObject()
                .put("commentId", String.valueOf(nextId++))
                .put("content", body.optString("content"))
                .put("commentTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()))
                .put("portraitUrl", body.optString("portraitUrl"))
                .put("userId", body.optString("userId"))
                .put("username", body.optString("username"))
                .put("commentUser", new JSONObject().put("personName", body.optString("username")))
                .put("type", body.optInt("type"));
        if (reply) {
            comment.put("pid", body.get("pid")).put("receiverId", body.opt("receiverId"));
            for (JSONObject c : comments) {
                if (c.optString("commentId").equals(body.optString("pid"))) {
                    c.put("commentNum", c.optInt("commentNum") + 1);
                }
                if (c.optString("userId").equals(body.optString("receiverId"))) {
                    comment.put("receiverUser", c.get("commentUser"));
                }
            }
        } else {
            comment.put("topContentId", body.optString("topContentId"));
        }
        comments.add(0, comment);
        return comment;
    }

    /** First-level comments of a video (pid null), or the replies to one comment, with the asker's likes. */
    private JSONArray list(String pid, String topContentId, JSONObject body) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject c : comments) {
            boolean match = pid != null ? pid.equals(c.optString("pid", null))
                    : !c.has("pid") && topContentId.equals(c.optString("topContentId"));
            if (match) {
                int count = 0;
                for (String like : likes) {
                    count += like.endsWith("/comment/" + c.getString("commentId")) ? 1 : 0;
                }
                out.put(new JSONObject(c.toString()).put("newLikeNum", count)
                        .put("newLike", likes.contains(body.optString("userId") + "/comment/" + c.getString("commentId"))));
            }
        }
        return out;
    }
}

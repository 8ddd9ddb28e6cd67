package standin;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the handshoot SDK's static comment files on https://handshoot-static.example/: a GET of
 * /static/event-comment/{eventId}/comment.ecjson answers the event's comments as HSBaseResponse
 * {code, message, data: {records, nextUrl}}, PAGE a page; the next pages are comment-2.ecjson,
 * comment-3.ecjson..., and the last page has no nextUrl. The comments are those posted to comment/add
 * for the event, newest first (the poster's userId as nickname), then the rows given for the first
 * page's url. A posted reply (replyId) goes into replyTo of the comment it answers, or of the comment
 * whose reply it answers.
 */
public class HandShootCommentRoutes implements StandInServer.Route {
    public static final String HOST = "https://handshoot-static.example";
    static final int PAGE = 10;
    private static final Pattern FILE = Pattern.compile("/static/event-comment/([^/]+)/comment(?:-(\\d+))?\\.ecjson");

    @Override
    public MockResponse answer(StandInServer server, StandInServer.Posted request, RecordedRequest raw) throws JSONException {
        Matcher file = request.url.startsWith(HOST) ? FILE.matcher(request.url.substring(HOST.length())) : null;
        if (file == null || !file.matches() || !"GET".equals(request.method)) {
            return null;
        }
        String eventId = file.group(1);
        int page = file.group(2) == null ? 1 : Integer.parseInt(file.group(2));
        JSONArray comments = comments(server, eventId);
        JSONObject data = new JSONObject().put("records", new JSONArray());
        for (int i = (page - 1) * PAGE; i < Math.min(comments.length(), page * PAGE); i++) {
            data.getJSONArray("records").put(comments.get(i));
        }
        if (comments.length() > page * PAGE) {
            data.put("nextUrl", HOST + "/static/event-comment/" + eventId + "/comment-" + (page + 1) + ".ecjson");
        }
        return new MockResponse().setHeader("Content-Type", "application/json")
                .setBody(new JSONObject().put("code", 0).put("message", "ok").put("data", data).toString());
    }

    /** The event's comments: the posted ones, newest first, then the given ones, with the posted replies in place. */
    private static JSONArray comments(StandInServer server, String eventId) throws JSONException {
        JSONArray comments = new JSONArray();
        List<StandInServer.Posted> posted = server.to(HandShootRoutes.BASE + "comment/add");
        for (int i = posted.size() - 1; i >= 0; i--) {
            JSONObject param = new JSONObject(posted.get(i).body);
            if (eventId.equals(param.optString("eventId")) && param.optString("replyId").isEmpty()) {
                comments.put(comment(posted.get(i), param, i));
            }
        }
        JSONArray given = new JSONArray(server.rows(HOST + "/static/event-comment/" + eventId + "/comment.ecjson").toString());
        for (int i = 0; i < given.length(); i++) {
            comments.put(given.get(i));
        }
        for (int i = 0; i < posted.size(); i++) {
            JSONObject param = new JSONObject(posted.get(i).body);
            JSONObject thread = eventId.equals(param.optString("eventId")) ? thread(comments, param.optString("replyId")) : null;
            if (thread != null) {
                if (!thread.has("replyTo")) {
                    thread.put("replyTo", new JSONArray());
                }
                thread.getJSONArray("replyTo").put(comment(posted.get(i), param, i));
            }
        }
        return comments;
    }

    /** The comment with this id, or the one with a reply of this id. */
    private static JSONObject thread(JSONArray comments, String replyId) throws JSONException {
        for (int i = 0; !replyId.isEmpty() && i < comments.length(); i++) {
            JSONObject comment = comments.getJSONObject(i);
            JSONArray replies = comment.optJSONArray("replyTo");
            boolean found = replyId.equals(comment.optString("id"));
            for (int j = 0; !found && replies != null && j < replies.length(); j++) {
                found = replyId.equals(replies.getJSONObject(j).optString("id"));
            }
            if (found) {
                return comment;
            }
        }
        return null;
    }

    private static JSONObject comment(StandInServer.Posted post, JSONObject param, int index) throws JSONException {
        return new JSONObject().put("id", "posted-" + (index + 1))
                .put("nickname", post.headers.getOrDefault("userid", ""))
                .put("content", param.optString("content"))
                .put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
    }
}

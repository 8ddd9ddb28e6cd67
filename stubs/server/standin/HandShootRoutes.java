package standin;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the handshoot SDK's server (https://handshoot.example/, the paths of HandShootApi).
 * Every answer is wrapped as HSBaseResponse {code, message, data}. The data comes from the rows a run
 * or test gave for the url: rows whose keys match the request's parameters (query or JSON body; a
 * posted id list "ids" matches the rows' eventId), then cut to the page asked for
 * (current/pageNum, size/pageSize, 10 a page) as {records}, or the list, or the first row, by the
 * path's shape below. Rows given for url + "#fail" make the url answer their code and message.
 * Follows posted to event/follow change the followQty that event/stats answers.
 */
public class HandShootRoutes implements StandInServer.Route {
    public static final String BASE = "https://handshoot.example/";
    private static final Map<String, String> SHAPES = new HashMap<>();

    static {
        for (String path : new String[]{"group/home", "group/list", "topic/group", "event/complex", "event/comment",
                "event/focus", "event/new", "event/my", "topic/events"}) {
            SHAPES.put(path, "page");
        }
        for (String path : new String[]{"topic/tab", "topic/all", "event/complex/top", "event/stats", "comment/likes",
                "area/sublist", "area/locate", "event/types"}) {
            SHAPES.put(path, "list");
        }
        for (String path : new String[]{"event/detail", "event/my/detail", "event/feedback", "event/share",
                "topic/detail", "topic/share", "oss/bucket", "comment/add"}) {
            SHAPES.put(path, "one");
        }
        for (String path : new String[]{"event/follow", "event/evaluate", "event/browse", "comment/like", "event/create"}) {
            SHAPES.put(path, "done");
        }
    }

    @Override
    public MockResponse answer(StandInServer server, StandInServer.Posted request, RecordedRequest raw) throws JSONException {
        if (!request.url.startsWith(BASE) || !SHAPES.containsKey(request.url.substring(BASE.length()))) {
            return null;
        }
        String shape = SHAPES.get(request.url.substring(BASE.length()));
        JSONArray fail = server.rows(request.url + "#fail");
        if (fail.length() > 0) {
            return json(new JSONObject().put("code", fail.getJSONObject(0).optLong("code", 1))
                    .put("message", fail.getJSONObject(0).optString("message")));
        }
        JSONObject params = params(request);
        JSONArray rows = matching(server.rows(request.url), params);
        if (request.url.endsWith("event/stats")) {
            rows = withFollows(server, rows);
        }
        Object data;
        if ("page".equals(shape)) {
            int page = params.optInt("current", params.optInt("pageNum", 1));
            int size = params.optInt("size", params.optInt("pageSize", 10));
            JSONArray records = new JSONArray();
            for (int i = (page - 1) * size; i < Math.min(rows.length(), page * size); i++) {
                records.put(rows.get(i));
            }
            data = new JSONObject().put("records", records);
        } else if ("list".equals(shape)) {
            data = rows;
        } else if ("one".equals(shape)) {
            data = rows.length() > 0 ? rows.get(0) : JSONObject.NULL;
        } else {
            data = true;
        }
        return json(new JSONObject().put("code", 0).put("message", "ok").put("data", data));
    }

    private static MockResponse json(JSONObject body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString());
    }

    /** The query's and the JSON body's parameters. */
    static JSONObject params(StandInServer.Posted request) throws JSONException {
        JSONObject params = request.body.startsWith("{") ? new JSONObject(request.body) : new JSONObject();
        HttpUrl url = HttpUrl.parse(request.url + "?" + request.query);
        for (String name : url.queryParameterNames()) {
            params.put(name, url.queryParameter(name));
        }
        return params;
    }

    /** The rows whose keys hold the values of the parameters with the same names. */
    static JSONArray matching(JSONArray rows, JSONObject params) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            boolean keep = true;
            for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if ("ids".equals(key)) {
                    keep &= params.getJSONArray(key).toString().contains("\"" + row.optString("eventId") + "\"");
                } else if (row.has(key)) {
                    keep &= row.get(key).toString().equals(params.get(key).toString());
                }
            }
            if (keep) {
                out.put(row);
            }
        }
        return out;
    }

    /** Stats rows with the follows and unfollows posted since added to their followQty. */
    private static JSONArray withFollows(StandInServer server, JSONArray rows) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = new JSONObject(rows.getJSONObject(i).toString());
            long qty = row.optLong("followQty");
            for (StandInServer.Posted follow : server.to(BASE + "event/follow")) {
                JSONObject body = new JSONObject(follow.body);
                if (row.optString("eventId").equals(body.optString("eventId"))) {
                    qty += body.optInt("followed") == 1 ? 1 : -1;
                }
            }
            out.put(row.put("followQty", qty));
        }
        return out;
    }
}

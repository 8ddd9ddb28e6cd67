package standin;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the news platform's manuscript endpoints: a contribution created, a contribution
 * updated by its id, a competition entry. A post with a title is kept as a row of its url (a new one
 * gets an id) and answered errorCode "0" with the row; one without a title is refused.
 */
public class ManuscriptRoutes implements StandInServer.Route {
    static final String BASE = "https://news-platform.example/activities/";
    static final String CREATE = BASE + "appContribution/createContribution";
    static final String UPDATE = BASE + "appContribution/updateContribution";
    static final String COMPOSITION = BASE + "composition/addCompositionCollection";

    @Override
    public MockResponse answer(StandInServer server, StandInServer.Posted request, RecordedRequest raw) throws JSONException {
        if (!request.url.equals(CREATE) && !request.url.equals(UPDATE) && !request.url.equals(COMPOSITION)) {
            return null;
        }
        JSONObject post = new JSONObject(request.body);
        JSONObject answer = new JSONObject();
        if (post.optString("title").isEmpty()) {
            answer.put("errorCode", "400").put("message", "title is required");
        } else {
            String kept = request.url.equals(UPDATE) ? CREATE : request.url;
            JSONArray rows = server.rows(kept);
            if (request.url.equals(UPDATE)) {
                for (int i = 0; i < rows.length(); i++) {
                    if (rows.getJSONObject(i).optString("id").equals(post.optString("id"))) {
                        rows.put(i, post);
                    }
                }
            } else {
                rows.put(post.put("id", String.valueOf(rows.length() + 1)));
            }
            server.give(kept, rows);
            answer.put("errorCode", "0").put("data", post);
        }
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(answer.toString());
    }
}

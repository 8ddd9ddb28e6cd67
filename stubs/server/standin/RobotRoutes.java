package standin;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the news server's question-and-answer robot. It answers a posted {"question"} from the
 * rows given for its url ({"question","answer_str","answer_type"}): the row asking the same question
 * (match_type 1), else the first whose question is part of the one asked or holds it (match_type 2),
 * else an empty answer (match_type 0).
 */
public class RobotRoutes implements StandInServer.Route {
    static final String ANSWER = "http://news.example/robot/answer";

    @Override
    public MockResponse answer(StandInServer server, StandInServer.Posted request, RecordedRequest raw) throws JSONException {
        if (!request.url.equals(ANSWER)) {
            return null;
        }
        String question = new JSONObject(request.body).optString("question");
        JSONArray rows = server.rows(ANSWER);
        JSONObject found = null;
        int match = 0;
        for (int i = 0; i < rows.length() && match != 1; i++) {
            JSONObject row = rows.getJSONObject(i);
            String asked = row.optString("question");
            if (asked.equals(question)) {
                found = row;
                match = 1;
            } else if (found == null && !asked.isEmpty() && (question.contains(asked) || asked.contains(question))) {
                found = row;
                match = 2;
            }
        }
        JSONObject data = new JSONObject().put("answer_type", found == null ? 0 : found.optInt("answer_type", 1))
                .put("match_type", match).put("answer_str", found == null ? "" : found.optString("answer_str"));
        return new MockResponse().setHeader("Content-Type", "application/json")
                .setBody(new JSONObject().put("errorCode", "0").put("data", data).toString());
    }
}

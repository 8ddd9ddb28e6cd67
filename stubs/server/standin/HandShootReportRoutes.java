package standin;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Stand-in for the object store that the handshoot SDK uploads a report's pictures and videos to
 * (https://oss.example/, the endpoint that oss/bucket hands out): a PUT stores the file under its
 * url, which a GET then answers. Rows given for STORE + "#fail" make every PUT answer their code and
 * message, as a store that refuses the upload (after "delay" ms, when given).
 */
public class HandShootReportRoutes implements StandInServer.Route {
    public static final String STORE = "https://oss.example/";

    @Override
    public MockResponse answer(StandInServer server, StandInServer.Posted request, RecordedRequest raw) throws JSONException {
        if (!request.url.startsWith(STORE) || !"PUT".equals(request.method)) {
            return null;
        }
        JSONArray fail = server.rows(STORE + "#fail");
        if (fail.length() > 0) {
            return new MockResponse().setResponseCode(fail.getJSONObject(0).optInt("code", 403))
                    .setBody(fail.getJSONObject(0).optString("message"))
                    .setHeadersDelay(fail.getJSONObject(0).optLong("delay"), TimeUnit.MILLISECONDS);
        }
        server.giveFile(request.url, raw.getBody().clone().readByteArray());
        // ETag here hashes the url; object stores usually give the content's MD5.
        return new MockResponse().setHeader("ETag", "\"" + request.url.hashCode() + "\"");
    }
}

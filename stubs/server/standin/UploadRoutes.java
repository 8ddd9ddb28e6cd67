package standin;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the upload servers of pictures, video and audio: each multipart upload's file is stored
 * and served back at the URL that the answer {success, data:[url]} gives; an upload without a file,
 * or of an empty one, is refused with success false.
 */
public class UploadRoutes implements StandInServer.Route {
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    @Override
    public MockResponse answer(StandInServer server, StandInServer.Posted request, RecordedRequest raw) throws JSONException {
        String host;
        if (request.url.equals("https://uploads.example/activities/activities/fileUpload")
                || request.url.equals("https://uploads.example/activities/activities/videoUpload")) {
            host = "https://uploads.example";
        } else if (request.url.equals("https://cloud-uploads.example/newEra/new/era/file/upload")) {
            host = "https://cloud-uploads.example";
        } else {
            return null;
        }
        JSONObject answer = new JSONObject();
        String type = String.valueOf(raw.getHeader("Content-Type"));
        int at = type.indexOf("boundary=");
        byte[] body = raw.getBody().clone().readByteArray();
        byte[][] file = at < 0 ? null : filePart(body, ("--" + type.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1));
        if (file == null || file[1].length == 0) {
            answer.put("success", false).put("message", "no file");
        } else {
            String url = host + "/files/" + server.received.size() + "-" + new String(file[0], StandardCharsets.UTF_8).replaceAll("[^A-Za-z0-9._-]", "_");
            server.giveFile(url, file[1]);
            answer.put("success", true).put("data", new JSONArray().put(url));
        }
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(answer.toString());
    }

    /** The file name and the content of the first part that carries a file, or null. */
    private static byte[][] filePart(byte[] body, byte[] boundary) {
        for (int start = indexOf(body, boundary, 0); start >= 0; ) {
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, boundary, start + boundary.length);
            if (headersEnd < 0 || next < 0) {
                return null;
            }
            Matcher name = FILENAME.matcher(new String(body, start, headersEnd - start, StandardCharsets.UTF_8));
            if (name.find()) {
                return new byte[][]{name.group(1).getBytes(StandardCharsets.UTF_8), Arrays.copyOfRange(body, headersEnd + 4, next - 2)};
            }
            start = next;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}

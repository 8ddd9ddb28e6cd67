package standin;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app's backends (the statistics log server, the news server with its adverts, the
 * update server, the hosts that reading logs and adverts' pictures come from). The JVM's proxy
 * settings point every http and https request at it; it answers by host and path, from the rows and
 * files that a run or test gives it and from what clients posted, and keeps all of it in memory.
 */
public class StandInServer extends Dispatcher implements Closeable {
    /** The https hosts that the app calls; the server's certificate names each. */
    public static final String[] HOSTS = {"news.example", "updates.example", "news-platform.example",
            "handshoot.example", "handshoot-static.example", "oss.example", "uploads.example", "cloud-uploads.example"};

    /** One request as a client sent it (url without its query). */
    public static class Posted {
        public final String url, method, body, query;
        public final Map<String, String> headers;

        Posted(String url, String method, String body, String query, Map<String, String> headers) {
            this.url = url;
            this.method = method;
            this.body = body;
            this.query = query;
            this.headers = headers;
        }
    }

    /** One area's endpoints: the answer to a request, or null when the request isn't the area's. */
    public interface Route {
        MockResponse answer(StandInServer server, Posted request, RecordedRequest raw) throws JSONException;
    }

    /** The areas' endpoints, asked in turn before the plain rows and files. */
    public final List<Route> routes = new CopyOnWriteArrayList<>();

    public final List<Posted> received = new CopyOnWriteArrayList<>();
    private final Map<String, JSONArray> rows = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, Integer> failures = new ConcurrentHashMap<>();
    private final MockWebServer http = new MockWebServer(), https = new MockWebServer();

    private StandInServer() {
        // each area's endpoints, in stubs/server/standin/
        routes.add(new RobotRoutes());
        routes.add(new UploadRoutes());
        routes.add(new TikTokRoutes());
        routes.add(new HandShootRoutes());
        routes.add(new HandShootCommentRoutes());
        routes.add(new HandShootReportRoutes());
        routes.add(new ManuscriptRoutes());
    }

    /**
     * One certificate naming every host in HOSTS, for every start, and trusted as the JVM's own trust
     * store: an HTTP client that the app builds once trusts each later server too.
     */
    private static HeldCertificate held;

    /** Starts both listeners on loopback and points the JVM's proxies and https trust at them. */
    public static synchronized StandInServer start() throws IOException {
        StandInServer server = new StandInServer();
        if (held == null) {
            HeldCertificate.Builder cert = new HeldCertificate.Builder();
            for (String host : HOSTS) {
                cert.addSubjectAlternativeName(host);
            }
            held = cert.build();
            trust(held);
        }
        HandshakeCertificates serverCerts = new HandshakeCertificates.Builder().heldCertificate(held).build();
        HandshakeCertificates clientCerts = new HandshakeCertificates.Builder().addTrustedCertificate(held.certificate()).build();
        server.https.useHttps(serverCerts.sslSocketFactory(), true);
        server.https.setProtocols(java.util.Collections.singletonList(okhttp3.Protocol.HTTP_1_1)); // no HTTP/2: requests keep their Host header
        server.http.setDispatcher(server);
        // The https listener first reads the proxy's CONNECT, then turns the tunnel into TLS.
        server.https.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return server.dispatch(request);
            }

            @Override
            public MockResponse peek() {
                return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
            }
        });
        server.http.start(InetAddress.getLoopbackAddress(), 0);
        server.https.start(InetAddress.getLoopbackAddress(), 0);
        HttpsURLConnection.setDefaultSSLSocketFactory(clientCerts.sslSocketFactory());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.http.getPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.https.getPort()));
        return server;
    }

    private static void trust(HeldCertificate held) throws IOException {
        try {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(null, null);
            store.setCertificateEntry("stand-in", held.certificate());
            File file = File.createTempFile("stand-in", ".p12");
            file.deleteOnExit();
            try (OutputStream out = new FileOutputStream(file)) {
                store.store(out, "stand-in".toCharArray());
            }
            System.setProperty("javax.net.ssl.trustStore", file.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", "stand-in");
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** Rows that a JSON endpoint answers: those whose appInfoId is the one posted, or that have none. */
    public void give(String url, JSONArray data) {
        rows.put(url, data);
    }

    /** The rows given for this url (empty when none were). */
    public JSONArray rows(String url) {
        return rows.getOrDefault(url, new JSONArray());
    }

    /** A file that a GET of this url answers. */
    public void giveFile(String url, byte[] content) {
        files.put(url, content);
    }

    /** From now on this url answers the given HTTP status. */
    public void fail(String url, int code) {
        failures.put(url, code);
    }

    public List<Posted> to(String url) {
        return received.stream().filter(p -> p.url.equals(url)).collect(Collectors.toList());
    }

    /** Waits up to ms milliseconds for a request to the url and returns the first, or null. */
    public Posted await(String url, long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(20)) {
            List<Posted> posted = to(url);
            if (!posted.isEmpty()) {
                return posted.get(0);
            }
        }
        return null;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        if ("CONNECT".equals(request.getMethod())) {
            return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END).clearHeaders();
        }
        String path = request.getRequestLine().split(" ")[1];
        HttpUrl absolute = HttpUrl.parse(path);
        String host = request.getHeader("Host").replaceAll(":\\d+$", "");
        String scheme = absolute != null ? absolute.scheme() : "https";
        String url = scheme + "://" + host + (absolute != null ? absolute.encodedPath() : path.replaceAll("\\?.*", ""));
        String body = request.getBody().clone().readUtf8();
        Posted posted = new Posted(url, request.getMethod(), body, path.contains("?") ? path.substring(path.indexOf('?') + 1) : "",
                request.getHeaders().toMultimap().entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, e -> e.getValue().get(0))));
        received.add(posted);
        if (failures.containsKey(url)) {
            return new MockResponse().setResponseCode(failures.get(url));
        }
        if (files.containsKey(url)) {
            return new MockResponse().setBody(new Buffer().write(files.get(url)));
        }
        try {
            for (Route route : routes) {
                MockResponse answer = route.answer(this, posted, request);
                if (answer != null) {
                    return answer;
                }
            }
            JSONObject answer = new JSONObject().put("errorCode", "0").put("success", true);
            if (url.endsWith("/logfile/App/saveLog")) {
                answer.put("data", new JSONObject().put("id", to(url).size()));
            } else if (rows.containsKey(url) || body.startsWith("{")) {
                String appInfoId = body.startsWith("{") ? new JSONObject(body).optString("appInfoId") : "";
                JSONArray given = rows.getOrDefault(url, new JSONArray()), data = new JSONArray();
                for (int i = 0; i < given.length(); i++) {
                    String rowApp = given.getJSONObject(i).optString("appInfoId");
                    if (rowApp.isEmpty() || rowApp.equals(appInfoId)) {
                        data.put(given.get(i));
                    }
                }
                answer.put("data", data);
            } else if ("GET".equals(request.getMethod())) {
                return new MockResponse().setResponseCode(404);
            }
            return new MockResponse().setHeader("Content-Type", "application/json").setBody(answer.toString());
        } catch (JSONException e) {
            return new MockResponse().setResponseCode(400).setBody(String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void close() throws IOException {
        http.shutdown();
        https.shutdown();
    }
}

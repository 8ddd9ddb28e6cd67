package com.quavator.ximengnews;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.app.Notification;
import android.app.NotificationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.igexin.sdk.GTIntentService;
import com.quavator.ximengnews.activity.PictureSelectJobsTest;
import com.quavator.ximengnews.service.MyIntentService;
import com.quavator.ximengnews.util.ShareJobsTest;

import io.dcloud.feature.internal.sdk.SDK;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;

import standin.StandInServer;

/**
 * The start: MyApp, then the launcher MyPandoraEntry and each activity that follows, against the
 * stand-in server; prints what each screen shows and saves it as a PNG under target/start/.
 * System properties:
 * - start.agree: false for a first start, before the user agreed (default true);
 * - start.server: a JSON file of what the stand-in server is given:
 *   {"rows": {url: [rows]}, "files": {url: path of a local file}};
 * - start.call, start.args: a Helper method that the web app calls (or "class.method" of another class
 *   that it calls through Native.js), and its arguments as a JSON array (the running activity comes
 *   first, as Native.js passes it);
 * - start.feature, start.action, start.args: a DCloud plug-in action that the web app asks for;
 * - start.push: a message that the push service delivers;
 * - start.intent: an intent (Intent.toUri form) that the running activity starts, as Helper would;
 *   start.location ("latitude,longitude"): a location fix that the device then gives.
 * - start.pick: the files (a JSON array) that the user picks in PictureSelector's screen on top.
 * - start.steps: what the user then types and taps, a screen (or the dialog in front) a step: [{view id: text, "tap": view id}].
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppRun.AgreedApp.class, shadows = ShareJobsTest.ShadowWeiboSsoSdk.class, instrumentedPackages = "com.weibo.ssosdk")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /**
     * Each optional part runs only when its property is set, always in this order: push, feature,
     * call, intent, pick, steps. Each later part acts on whatever screen the earlier ones left on
     * top.
     */
    @Test
    public void start() throws Exception {
        // Try-with-resources closes the server when the run ends, even when a step throws.
        try (StandInServer server = StandInServer.start()) {
            String data = System.getProperty("start.server");
            if (data != null) {
                // The file is decoded as UTF-8, so rows with Chinese text arrive intact.
                JSONObject given = new JSONObject(new String(Files.readAllBytes(Paths.get(data)), "UTF-8"));
                JSONObject rows = given.optJSONObject("rows"), files = given.optJSONObject("files");
                // A missing "rows" object leaves the iterator null, so the loop never runs. The
                // "files" loop below works the same way.
                for (Iterator<String> it = rows == null ? null : rows.keys(); it != null && it.hasNext(); ) {
                    String url = it.next();
                    server.give(url, rows.getJSONArray(url));
                }
                for (Iterator<String> it = files == null ? null : files.keys(); it != null && it.hasNext(); ) {
                    String url = it.next();
                    // Each file is read at once, so a wrong path fails the run before the app
                    // starts.
                    server.giveFile(url, Files.readAllBytes(Paths.get(files.getString(url))));
                }
            }
            AppRun run = new AppRun();
            // The device is on wifi, and its media player plays what the network serves.
            Shadows.shadowOf((ConnectivityManager) run.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo
                    .newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            // This is set before launch, so the first player the app creates already uses it.
            ShadowMediaPlayer.setMediaInfoProvider(Start::served);
            run.launch(null);
            run.pass(2500);
            show(run.follow(), "1");
            String push = System.getProperty("start.push");
            if (push != null) {
                // setClass points the transmitted intent at the app's own MyIntentService. The
                // message goes in as UTF-8 bytes.
                run.app.startService(GTIntentService.transmit(run.app, push.getBytes("UTF-8")).setClass(run.app, MyIntentService.class));
                run.pass(500);
                show(run.follow(), "push");
                ShadowNotificationManager notifications = Shadows.shadowOf((NotificationManager) run.app.getSystemService(Context.NOTIFICATION_SERVICE));
                // Every notification posted so far is printed, not only those caused by the push.
                for (Notification n : notifications.getAllNotifications()) {
                    System.out.println("notification: " + n.extras.getString(Notification.EXTRA_TITLE) + " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
                }
            }
            String feature = System.getProperty("start.feature");
            if (feature != null) {
                // start.args defaults to an empty array, and getString hands each element over as
                // text.
                JSONArray args = new JSONArray(System.getProperty("start.args", "[]"));
                String[] values = new String[args.length()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = args.getString(i);
                }
                System.out.println(feature + "." + System.getProperty("start.action") + " returns "
                        + run.feature(feature).execute(SDK.obtainAllIWebview().get(0), System.getProperty("start.action"), values));
            }
            String call = System.getProperty("start.call");
            if (call != null) {
                // the user allowed what the app asks for
                Shadows.shadowOf(run.app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO,
                        android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
                // The permissions above are granted before the call, so the Helper never waits on
                // a permission prompt.
                System.out.println(call + " returns " + callHelper(run.follow(), call, new JSONArray(System.getProperty("start.args", "[]"))));
                run.pass(3000);
                show(run.follow(), "2");
            }
            String intent = System.getProperty("start.intent");
            if (intent != null) {
                Shadows.shadowOf(run.app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
                run.follow().startActivity(android.content.Intent.parseUri(intent, 0));
                run.follow();
                // With no property, or with anything other than exactly one comma, no fix is
                // given. "31.2,121.5" gives latitude 31.2 and longitude 121.5.
                String[] fix = System.getProperty("start.location", "").split(",");
                if (fix.length == 2) {
                    android.location.Location location = new android.location.Location("gps");
                    location.setLatitude(Double.parseDouble(fix[0]));
                    location.setLongitude(Double.parseDouble(fix[1]));
                    Shadows.shadowOf((android.location.LocationManager) run.app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
                }
                run.pass(3000);
                show(run.follow(), "2");
            }
            String pick = System.getProperty("start.pick");
            if (pick != null) {
                JSONArray files = new JSONArray(pick);
                String[] paths = new String[files.length()];
                for (int i = 0; i < paths.length; i++) {
                    // Relative paths are resolved against the working directory.
                    paths[i] = new File(files.getString(i)).getAbsolutePath();
                }
                run.follow().finish();
                // start.pick must name at least one file, because the MIME type is guessed from
                // the first name alone. For example, "a.jpg" gives image/jpeg.
                PictureSelectJobsTest.pick(run.follow(), URLConnection.guessContentTypeFromName(paths[0]), paths);
                run.pass(5000);
                show(run.follow(), "picked");
            }
            JSONArray steps = new JSONArray(System.getProperty("start.steps", "[]"));
            for (int i = 0; i < steps.length(); i++) {
                JSONObject step = steps.getJSONObject(i);
                // the step is on the dialog in front, if one shows, else on the top screen
                Dialog dialog = AppRun.dialog();
                View top = dialog != null ? dialog.getWindow().getDecorView() : run.follow().getWindow().getDecorView();
                for (Iterator<String> it = step.keys(); it.hasNext(); ) {
                    String id = it.next();
                    // Every key other than "tap" must be an R.id field name of a TextView. All
                    // texts are set before the tap, whatever order the keys come in, and a step
                    // without "tap" throws below.
                    if (!id.equals("tap")) {
                        ((android.widget.TextView) top.findViewById(R.id.class.getField(id).getInt(null))).setText(step.getString(id));
                    }
                }
                // a tap lands on the view, or on the first one around it that takes clicks
                View tapped = top.findViewById(R.id.class.getField(step.getString("tap")).getInt(null));
                // If no view up to the root has a listener, the root is clicked and nothing
                // handles it.
                while (!tapped.hasOnClickListeners() && tapped.getParent() instanceof View) {
                    tapped = (View) tapped.getParent();
                }
                tapped.performClick();
                run.pass(3000);
                show(run.follow(), "step" + (i + 1));
            }
            // Every request the server received during the whole run is printed once, at the end.
            server.received.forEach(p -> System.out.println("server got: " + p.method + " " + p.url + " " + p.body));
        }
    }

    /**
     * Calls a Helper method by its name, or a method of another class as "class.method": a static one
     * as it is, another on the class's getInstance() or a new instance.
     */
    private static Object callHelper(Activity activity, String call, JSONArray args) throws Exception {
        // lastIndexOf splits "com.x.Util.open" into the class "com.x.Util" and the method "open".
        // With no dot, dot is -1, so the whole string is the method name on Helper.
        int dot = call.lastIndexOf('.');
        Class<?> helper = Class.forName(dot < 0 ? "com.quavator.ximengnews.Helper" : call.substring(0, dot));
        String name = call.substring(dot + 1);
        // This lists public methods only, including inherited ones.
        Method[] methods = helper.getMethods();
        // an int argument picks the overload that takes an int (openVolunteer's userId) over one that takes a String
        java.util.Arrays.sort(methods, java.util.Comparator.comparing(m -> !java.util.Arrays.asList(m.getParameterTypes()).contains(int.class)));
        for (Method m : methods) {
            Class<?>[] types = m.getParameterTypes();
            // A leading Context parameter receives the activity and doesn't count toward args. For
            // example, open(Context, String) matches a one-element array.
            int first = types.length > 0 && Context.class.isAssignableFrom(types[0]) ? 1 : 0;
            if (!m.getName().equals(name) || types.length - first != args.length()) {
                continue;
            }
            Object[] values = new Object[types.length];
            if (first == 1) {
                values[0] = activity;
            }
            try {
                for (int i = first; i < types.length; i++) {
                    Object arg = args.get(i - first);
                    // int and boolean arguments must convert, or the JSONException moves on to the
                    // next overload. Any other parameter gets the element's text, and JSON null
                    // becomes null.
                    values[i] = types[i] == int.class ? args.getInt(i - first) : types[i] == boolean.class ? args.getBoolean(i - first) : arg == org.json.JSONObject.NULL ? null : String.valueOf(arg);
                }
            } catch (org.json.JSONException e) {
                continue;
            }
            Object instance = null;
            if (!java.lang.reflect.Modifier.isStatic(m.getModifiers())) {
                Method get = null;
                try {
                    get = helper.getMethod("getInstance");
                } catch (NoSuchMethodException e) {
                    // no singleton: a new instance, as the web app makes one
                }
                // Without a public getInstance(), the class needs a public no-argument
                // constructor.
                instance = get != null ? get.invoke(null) : helper.getConstructor().newInstance();
            }
            try {
                // Helper.reStart ends the process: here that ends the call, and the run goes on to show what it started
                System.setSecurityManager(new SecurityManager() {
                    @Override
                    public void checkPermission(java.security.Permission permission) {
                    }

                    @Override
                    public void checkExit(int status) {
                        throw new SecurityException("the app ends its process (exit " + status + ")");
                    }
                });
            } catch (UnsupportedOperationException e) {
                // a Java that no longer lets a program stop System.exit
            }
            try {
                return m.invoke(instance, values);
            } catch (java.lang.reflect.InvocationTargetException e) {
                // Only an exit becomes the returned message. Any other failure of the method is
                // rethrown.
                if (!(e.getCause() instanceof SecurityException)) {
                    throw e;
                }
                return e.getCause().getMessage();
            } finally {
                try {
                    // Removing the manager lets later code exit normally.
                    System.setSecurityManager(null);
                } catch (UnsupportedOperationException e) {
                    // as above
                }
            }
        }
        // This is reached when no method matches the name and argument count, or when every match
        // rejects the arguments.
        throw new NoSuchMethodException("Helper." + name + " with " + args.length() + " arguments");
    }

    /** A media source that the network serves, or a file in the cache, plays for a minute; another fails to open. */
    private static ShadowMediaPlayer.MediaInfo served(DataSource source) {
        try {
            // The path sits in a private field. If the lookup fails, the catch returns null and
            // the source fails to open.
            Field url = DataSource.class.getDeclaredField("dataSource");
            url.setAccessible(true);
            String path = (String) url.get(source);
            if (new File(path).isFile()) {
                // A local file plays for 60000 ms, one minute, without touching the network.
                return new ShadowMediaPlayer.MediaInfo(60000, 0);
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(path).openConnection();
            System.out.println("  (the player opens " + path + ": " + connection.getResponseCode() + ")");
            // A non-200 status or a path that isn't a URL gives null. The second getResponseCode
            // reuses the same response.
            return connection.getResponseCode() == 200 ? new ShadowMediaPlayer.MediaInfo(60000, 0) : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static void show(Activity top, String step) {
        System.out.println("=== screen " + step + ": " + (top == null ? "none" : top.getClass().getName()));
        if (top == null) {
            return;
        }
        View decor = top.getWindow().getDecorView();
        AppRun.texts(decor).forEach(t -> System.out.println("  " + t));
        WebView web = findWeb(decor);
        if (web != null && Shadows.shadowOf(web).getLastEvaluatedJavascript() != null) {
            System.out.println("  (the web app was last asked: " + Shadows.shadowOf(web).getLastEvaluatedJavascript() + ")");
        }
        save(decor, step);
        int n = 0;
        // The set keeps the order and drops a dialog listed twice. Each dialog still showing is
        // saved as, for example, "2-dialog1", "2-dialog2".
        for (Dialog dialog : new java.util.LinkedHashSet<>(ShadowDialog.getShownDialogs())) {
            if (dialog.isShowing()) {
                System.out.println("=== dialog over it: " + dialog.getClass().getName());
                AppRun.texts(dialog.getWindow().getDecorView()).forEach(t -> System.out.println("  " + t));
                save(dialog.getWindow().getDecorView(), step + "-dialog" + ++n);
            }
        }
    }

    private static WebView findWeb(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView web = findWeb(((ViewGroup) view).getChildAt(i));
            if (web != null) {
                return web;
            }
        }
        return null;
    }

    private static void save(View view, String name) {
        // The path is relative to the working directory, and the next run overwrites files with
        // the same name.
        File file = new File("target/start/screen-" + name + ".png");
        try {
            file.getParentFile().mkdirs();
            // A view not yet laid out has width or height 0, which createBitmap rejects, so each
            // side is at least 1.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  (saved " + file + ")");
        } catch (Exception | LinkageError e) {
            System.out.println("  (no picture: " + e + ")");
        }
    }
}

package com.quavator.ximengnews;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import org.robolectric.Robolectric;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.xml.parsers.DocumentBuilderFactory;

import com.example.sdk2.statisticssdk.StatisticsLogger;
import com.quavator.ximengnews.activity.MyPandoraEntryActivity;

import io.dcloud.common.DHInterface.IFeature;
import io.dcloud.feature.internal.sdk.SDK;

/**
 * Runs the app as Android starts it, under Robolectric: the launcher, then each activity that the
 * app asks to start, with the main looper's clock moving on as real time passes for the network.
 */
public class AppRun {
    /**
     * MyApp as on a device where the user agreed earlier: the stored consent is there before onCreate
     * (unless the property start.agree is false).
     */
    public static class AgreedApp extends MyApp {
        /**
         * commit() writes at once, so the consent is stored before MyApp.onCreate runs.
         */
        @Override
        public void onCreate() {
            // Any value other than "false", including no value at all, means agreed.
            boolean agreed = !"false".equals(System.getProperty("start.agree"));
            getSharedPreferences("info", MODE_PRIVATE).edit().putBoolean("isAgree", agreed).commit();
            super.onCreate();
        }
    }

    public final Application app = RuntimeEnvironment.getApplication();
    public final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    /** Starts the launcher as the home screen does, then what it starts in turn; returns the top activity. */
    public Activity launch(Intent extras) {
        // An installed APK is signed; Robolectric's package has no signature until given one.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("30820100")};
        // The intent for the launcher activity declared in the manifest; the extras given are
        // added on top.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Always built as MyPandoraEntry, whatever class the launch intent names.
        started.add(Robolectric.buildActivity(MyPandoraEntry.class, intent).setup());
        return follow();
    }

    /**
     * Runs every service and creates every activity that the app has asked to start since, and
     * returns the top activity.
     */
    public Activity follow() {
        // Services come first; each is created and started once, with startId 1.
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            try {
                // A service class that cannot be found fails the run.
                Class<? extends Service> type = Class.forName(next.getComponent().getClassName()).asSubclass(Service.class);
                Robolectric.buildService(type, next).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            try {
                // An implicit intent has no component, so String.valueOf gives "null".
                // Class.forName cannot find that, and the intent is logged and skipped like any
                // target outside the app.
                Class<? extends Activity> type = Class.forName(String.valueOf(next.getComponent() == null ? null
                        : next.getComponent().getClassName())).asSubclass(Activity.class);
                // Activities started by one that has just been set up are picked up by this same
                // loop.
                started.add(Robolectric.buildActivity(type, next).setup());
            } catch (ClassNotFoundException e) {
                System.out.println("(started outside the app: " + next.toUri(0) + ")");
            }
            // 50 ms after each start lets the new activity run the work it posted.
            pass(50);
        }
        Activity top = null;
        // The top activity is the last one started that is not finishing; finishing ones are
        // destroyed here, once each.
        for (ActivityController<? extends Activity> controller : started) {
            if (!controller.get().isFinishing()) {
                top = controller.get();
            } else if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        return top;
    }

    /**
     * Ends the run as the process would end: the activities close, and the app's statics, which
     * outlive a test in Robolectric's sandbox, start afresh.
     */
    public void end() {
        for (ActivityController<? extends Activity> controller : started) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        SDK.clear();
        MyApp.queue = null;
        MyPandoraEntryActivity.context = null;
        StatisticsLogger.instance = null;
        // FileProvider keeps the folders it serves, and each test has folders of its own
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    /** The DCloud plug-in registered under this name in assets/data/dcloud_properties.xml, set up as the runtime does. */
    public IFeature feature(String name) throws Exception {
        // Parsed from the app's assets on every call.
        NodeList features = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(app.getAssets().open("data/dcloud_properties.xml")).getElementsByTagName("feature");
        for (int i = 0; i < features.getLength(); i++) {
            Element feature = (Element) features.item(i);
            if (feature.getAttribute("name").equals(name)) {
                IFeature plugin = (IFeature) Class.forName(feature.getAttribute("value")).getConstructor().newInstance();
                plugin.init(null, name);
                return plugin;
            }
        }
        // An unknown name throws instead of returning null.
        throw new IllegalArgumentException("no feature " + name);
    }

    /** Lets ms milliseconds pass, on the main looper's clock and in real time. */
    public void pass(long ms) {
        // The condition never holds, so this always waits the full ms.
        until(() -> false, ms);
    }

    /** Lets time pass until the condition holds or ms milliseconds are over; says whether it holds. */
    public boolean until(BooleanSupplier condition, long ms) {
        // Each step moves the looper clock 20 ms and then sleeps 20 ms of real time, so background
        // network threads get as long as the main looper. ms = 50 gives three steps, at 0, 20 and
        // 40.
        for (long waited = 0; waited < ms; waited += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set; the wait goes on.
                Thread.currentThread().interrupt();
            }
        }
        // A last idle runs the tasks already due without moving the clock, and the condition is
        // checked once more.
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /** The dialog showing on top, or null. */
    public static Dialog dialog() {
        // The newest dialog is last, and dismissed ones stay in the list, so the scan goes
        // backwards and skips those no longer showing.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** What a person sees in a window: its visible texts, and the pages of its web views. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A view that is not visible hides all its children too.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        // Empty texts are left out; buttons and edit fields count, since they are TextViews.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof WebView) {
            // A web view is given by its URL, not its content.
            out.add("[web page " + ((WebView) view).getUrl() + "]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}

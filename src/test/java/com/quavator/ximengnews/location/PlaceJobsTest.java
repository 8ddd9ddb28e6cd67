/*
 * Drives the three place screens from the main page. The marking screen waits for a simulated GPS
 * fix and sends it to the web app. The list screen shows the fix above the places from its JSON
 * extra and opens a dialog for the tapped place. The single-place screen shows the one place it is
 * handed. Each test starts a local server and launches a host, and tears both down afterwards.
 */
package com.quavator.ximengnews.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;

import com.quavator.ximengnews.AppRun;
import com.quavator.ximengnews.R;
import com.quavator.ximengnews.activity.MyPandoraEntryActivity;
import com.quavator.ximengnews.view.LocationDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PlaceJobsTest {
    StandInServer server;
    AppRun run;
    MyPandoraEntryActivity host;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        run = new AppRun();
        // Helper opens these screens only once the location permission is granted.
        shadowOf(run.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        host = (MyPandoraEntryActivity) run.launch(null);
    }

    @After
    public void tearDown() throws Exception {
        server.close();
        run.end();
    }

    /**
     * Starts a screen from the host and returns the activity that opened, so tests hold a live
     * instance rather than just an Intent.
     */
    private Activity open(Intent intent) {
        host.startActivity(intent);
        return run.follow();
    }

    /**
     * Feeds one GPS fix stamped with the current time to the shadow LocationManager. It then
     * passes 100 ms so the screens can show the fix before the caller checks them.
     */
    private void fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) run.app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        run.pass(100);
    }

    /**
     * Collects every text in the window in display order, so the title bar and the content are
     * compared together.
     */
    private static List<String> texts(Activity activity) {
        return AppRun.texts(activity.getWindow().getDecorView());
    }

    @Test
    public void markHandsTheFixWithItsTypeToTheWebApp() throws Exception {
        Activity mark = open(new Intent(host, MarkActivity.class).putExtra("type", 2));
        // Confirm stays disabled until a fix arrives. The type extra 2 is then carried unchanged
        // into the script's params, next to the fix's 43.9 and 116.1.
        assertFalse(mark.findViewById(R.id.mark_confirm_btn).isEnabled());
        fix(43.9, 116.1);
        assertTrue(texts(mark).contains("43.9, 116.1"));
        mark.findViewById(R.id.mark_confirm_btn).performClick();
        assertTrue(mark.isFinishing());
        assertEquals("getPosition({\"params\":{\"type\":2,\"latitude\":43.9,\"longitude\":116.1}})",
                shadowOf(host.getWebView()).getLastEvaluatedJavascript());
    }

    @Test
    public void locationListsThePlacesAndATapShowsTheDialogWithTheirPhoneNumbers() throws Exception {
        JSONArray places = new JSONArray()
                .put(new JSONObject().put("name", "Town Hall").put("address", "1 Main Street").put("latitude", 43.9).put("longitude", 116.1)
                        .put("phone1", "0479-1111111").put("phone2", "0479-2222222"))
                .put(new JSONObject().put("name", "Library").put("address", "2 Book Road").put("latitude", 43.8).put("longitude", 116.0)
                        .put("phone1", "0479-3333333").put("phone2", "0479-4444444"));
        Activity screen = open(new Intent(host, LocationActivity.class).putExtra("jsonData", places.toString()));
        fix(43.5, 116.5);
        // With the fix at 43.5, 116.5 the header line shows those numbers. Places follow in their
        // JSON order, each as name then address; phone numbers are not listed on this screen.
        assertEquals(List.of("返回", "位置", "我的位置：43.5, 116.5", "Town Hall", "1 Main Street", "Library", "2 Book Road"), texts(screen));

        // Position 1 is the second place, Library, so the dialog must show its name, its address,
        // both of its phones and then the button text.
        shadowOf((ListView) screen.findViewById(R.id.location_lv)).performItemClick(1);
        Dialog dialog = AppRun.dialog();
        assertTrue(dialog instanceof LocationDialog);
        assertEquals(List.of("Library", "2 Book Road", "0479-3333333", "0479-4444444", "确定"), AppRun.texts(dialog.getWindow().getDecorView()));
        dialog.findViewById(R.id.positive).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void mark1ShowsTheOnePlaceItIsGiven() throws Exception {
        Activity screen = open(new Intent(host, Mark1Activity.class)
                .putExtra("data", new JSONObject().put("name", "Town Hall").put("address", "1 Main Street").toString()));
        // No fix is simulated here, so the screen shows only the name and address from the data
        // extra.
        assertEquals(List.of("返回", "位置", "Town Hall", "1 Main Street"), texts(screen));
    }
}

/*
 * Lists places from a JSON array and shows the user's current position above the list. onCreate
 * parses jsonData into places, builds a two-line row from each name and address, and opens a
 * LocationDialog for a tapped place. MarkActivity.startLocation starts a location client that
 * reports to onLocationChanged, and the client is destroyed with the screen.
 */
package com.quavator.ximengnews.location;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.quavator.ximengnews.R;
import com.quavator.ximengnews.view.LocationDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地点列表：extra jsonData 为地点数组 [{"name","address","latitude","longitude","phone1","phone2"}]，
 * 点击一项弹出 LocationDialog；上方显示用户自己的位置
 */
public class LocationActivity extends Activity implements AMapLocationListener {
    private AMapLocationClient locationClient;
    private TextView myLocationTv;
    /**
     * Starts empty, so a missing or unreadable extra gives an empty list.
     */
    private JSONArray places = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        myLocationTv = findViewById(R.id.location_my_tv);
        String jsonData = getIntent().getStringExtra("jsonData");
        if (!TextUtils.isEmpty(jsonData)) {
            try {
                places = new JSONArray(jsonData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        List<Map<String, String>> items = new ArrayList<>();
        // Rows keep array order, so a clicked position finds the same object in places.
        for (int i = 0; i < places.length(); i++) {
            JSONObject place = places.optJSONObject(i);
            Map<String, String> item = new HashMap<>();
            // optString gives "" for a missing key, so a row line can be blank.
            item.put("name", place.optString("name"));
            item.put("address", place.optString("address"));
            items.add(item);
        }
        ListView listView = findViewById(R.id.location_lv);
        // simple_list_item_2 puts the name on the first line and the address on the second.
        listView.setAdapter(new SimpleAdapter(this, items, android.R.layout.simple_list_item_2,
                new String[]{"name", "address"}, new int[]{android.R.id.text1, android.R.id.text2}));
        listView.setOnItemClickListener((parent, view, position, id) -> showPlace(places.optJSONObject(position)));
        // This activity is both the context and the listener. The returned client is kept so
        // onDestroy can stop it.
        locationClient = MarkActivity.startLocation(this, this);
    }

    private void showPlace(JSONObject place) {
        LocationDialog dialog = new LocationDialog(this);
        dialog.setTitle(place.optString("name"))
                .setMessage(place.optString("address"))
                .setPhoneNumber1(place.optString("phone1"))
                .setPhoneNumber2(place.optString("phone2"))
                .setSingle(true)
                .setOnClickBottomListener(new LocationDialog.OnClickBottomListener() {
                    @Override
                    public void onNegtiveClick() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onPositiveClick() {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Error code 0 is a successful fix. Any other result keeps the previous text.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            myLocationTv.setText("我的位置：" + MarkActivity.describe(aMapLocation));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the client started in onCreate.
        locationClient.onDestroy();
    }
}

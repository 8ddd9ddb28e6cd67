/*
 * Shows the name and address of one place from a JSON data extra. If parsing fails, the two text
 * views are left as the layout set them.
 */
package com.quavator.ximengnews.location;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.quavator.ximengnews.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示一个地点：extra data 为 {"name","address",...}
 */
public class Mark1Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mark);
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        try {
            // optString gives "" for a missing name or address.
            JSONObject place = new JSONObject(getIntent().getStringExtra("data"));
            ((TextView) findViewById(R.id.mark_name_tv)).setText(place.optString("name"));
            ((TextView) findViewById(R.id.mark_address_tv)).setText(place.optString("address"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

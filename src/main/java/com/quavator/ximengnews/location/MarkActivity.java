/*
 * Shows where the device is, using one high-accuracy AMap fix, and on confirm sends the fix's
 * latitude, longitude and the "type" extra (default 1) to
 * MyPandoraEntryActivity.context.upWebLocation, then closes. onLocationChanged enables the button
 * only after it accepts a fix, so the click handler can read location without a null check.
 * onDestroy releases the client that onCreate started.
 */
package com.quavator.ximengnews.location;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.quavator.ximengnews.R;
import com.quavator.ximengnews.activity.MyPandoraEntryActivity;

/**
 * 标记位置：定位一次，显示得到的地址；确定后把经纬度和 type（1 或 2）交给网页 getPosition
 */
public class MarkActivity extends Activity implements AMapLocationListener {
    private AMapLocationClient locationClient;
    /**
     * Last accepted fix. It stays null until a fix with error code 0 arrives, which is also when
     * the confirm button becomes enabled.
     */
    private AMapLocation location;
    private TextView addressTv;
    private Button confirmBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mark);
        ((TextView) findViewById(R.id.title_tv)).setText("标记位置");
        ((TextView) findViewById(R.id.mark_name_tv)).setText("我的位置");
        addressTv = findViewById(R.id.mark_address_tv);
        addressTv.setText("定位中…");
        confirmBtn = findViewById(R.id.mark_confirm_btn);
        confirmBtn.setVisibility(View.VISIBLE);
        // Kept disabled until a fix arrives, because the click handler below dereferences
        // location.
        confirmBtn.setEnabled(false);
        confirmBtn.setOnClickListener(v -> {
            MyPandoraEntryActivity.context.upWebLocation(location.getLatitude(), location.getLongitude(), getIntent().getIntExtra("type", 1));
            finish();
        });
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        locationClient = startLocation(this, this);
    }

    /** 高精度定位一次 */
    static AMapLocationClient startLocation(Activity activity, AMapLocationListener listener) {
        // Built on the application context so the client does not hold this activity.
        // setOnceLocation(true) makes it deliver one fix and stop. The caller must keep the
        // returned client so it can call onDestroy on it.
        AMapLocationClient client = new AMapLocationClient(activity.getApplicationContext());
        client.setLocationOption(new AMapLocationClientOption()
                .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy).setOnceLocation(true));
        client.setLocationListener(listener);
        client.startLocation();
        return client;
    }

    /** 有地址时显示地址，否则显示经纬度 */
    static String describe(AMapLocation fix) {
        // TextUtils.isEmpty treats null and "" alike. For example, a fix at 39.9, 116.4 with no
        // address shows "39.9, 116.4".
        return TextUtils.isEmpty(fix.getAddress()) ? fix.getLatitude() + ", " + fix.getLongitude() : fix.getAddress();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A null fix or any nonzero error code is ignored, which leaves "定位中…" on screen and the
        // button disabled.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            location = aMapLocation;
            addressTv.setText(describe(aMapLocation));
            confirmBtn.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        locationClient.onDestroy();
    }
}

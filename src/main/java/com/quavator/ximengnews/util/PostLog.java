package com.quavator.ximengnews.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.DisplayMetrics;

import com.quavator.ximengnews.MyApp;
import com.quavator.ximengnews.activity.MyPandoraEntryActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 用户画像：阅读日志所带的设备、位置信息，以及上次退到后台时未提交的阅读日志
 */
public class PostLog {
    /**
     * 阅读日志加密与签名的密钥，与服务端约定
     */
    private static final String KEY = "YOUR_LOG_DES_KEY";
    private static PostLog instance;
    private String lat = "", lot = "", country = "", province = "", city = "";
    private int start_source = 1;
    /**
     * 未提交的操作日志：访问的栏目、操作记录、使用的应用
     */
    private JSONArray logs = new JSONArray();

    public static PostLog getInstance() {
        if (instance == null) {
            instance = new PostLog();
        }
        return instance;
    }

    /**
     * 恢复上次保存的位置，并补交退到后台时保存的阅读日志
     */
    public void init() {
        SharedPreferences sp = info();
        try {
            JSONObject last = new JSONObject(sp.getString("lastLog", "{}"));
            lat = last.optString("lat", lat);
            lot = last.optString("lot", lot);
            country = last.optString("country", country);
            province = last.optString("province", province);
            city = last.optString("city", city);
            JSONArray saved = last.optJSONArray("logs");
            if (saved != null) {
                logs = saved;
            }
            String logData = sp.getString("logData", null);
            if (logData != null && MyPandoraEntryActivity.context != null) {
                JSONObject log = new JSONObject(logData);
                Map<String, String> param = new HashMap<>();
                param.put("time", log.getString("time"));
                param.put("json_data", log.getString("json_data"));
                param.put("token", log.getString("token"));
                MyPandoraEntryActivity.context.postData(log.getString("submitUrl"), param);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 退到后台时保存当前位置和未提交的操作日志
     */
    public void saveLastLog() {
        try {
            info().edit().putString("lastLog", new JSONObject().put("lat", lat).put("lot", lot).put("country", country)
                    .put("province", province).put("city", city).put("logs", logs).toString()).apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void accessModule(String column) {
        addLog("accessModule", column);
    }

    public void operationRecordsLogs(String name) {
        addLog("operationRecordsLogs", name);
    }

    public void operationLog(String name) {
        addLog("operationLog", name);
    }

    private void addLog(String type, String name) {
        try {
            logs.put(new JSONObject().put("type", type).put("name", name).put("time", System.currentTimeMillis() / 1000)
                    .put("lat", lat).put("lot", lot).put("city", city));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setStart_source(int start_source) {
        this.start_source = start_source;
    }

    public String getKey() {
        return KEY;
    }

    public String getDf() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public String getOf() {
        return "Android";
    }

    public String getOv() {
        return Build.VERSION.RELEASE;
    }

    public String getLang() {
        return Locale.getDefault().getLanguage();
    }

    public int getSw() {
        return metrics().widthPixels;
    }

    public int getSh() {
        return metrics().heightPixels;
    }

    /**
     * 启动来源：1 正常启动，2 推送启动
     */
    public int getEf() {
        return start_source;
    }

    public String getU_cookie() {
        return info().getString("clientid", "");
    }

    private SharedPreferences info() {
        return MyApp.getApplication().getSharedPreferences("info", Context.MODE_PRIVATE);
    }

    private DisplayMetrics metrics() {
        return MyApp.getApplication().getResources().getDisplayMetrics();
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLot() {
        return lot;
    }

    public void setLot(String lot) {
        this.lot = lot;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}

/*
 * Parses a raw string response into a bean of type T with Gson during doInBackground, using the
 * class given or else a Type, and keeps it in gettedBean. onSuc then hands that stored bean to the
 * subclass's onSuced, so parsing must run before success is reported, or onSuced gets null or an
 * older bean.
 */
package com.example.sdk2.http.utils;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public abstract class AbsStringNetCallback<T> extends AbsNetCallBack<String> {

    protected Class<T> bcls;
    protected T gettedBean;

    public AbsStringNetCallback(Class<T> bcls) {
        super(String.class);
        this.bcls = bcls;
    }

    public AbsStringNetCallback(Class<T> bcls, int int1) {
        super(String.class, int1);
        this.bcls = bcls;
    }

    public AbsStringNetCallback(Class<T> bcls, Object obj) {
        super(String.class, obj);
        this.bcls = bcls;
    }

    /**
     * Leaves bcls null, so parseString falls back to the Type.
     */
    public AbsStringNetCallback(Type type) {
        super(type);
    }

    public AbsStringNetCallback(Type type, int int1) {
        super(type);
        this.int1 = int1;
    }

    public AbsStringNetCallback(Type type, Object obj) {
        super(type);
        this.obj = obj;
    }

    @Override
    public String doInBackground(String resStr) {
        // A null or empty body skips parsing and leaves gettedBean unchanged.
        if(!TextUtils.isEmpty(resStr)){
            parseString(resStr);
        }
        return super.doInBackground(resStr);
    }

    public Gson getGsons() {
        return new Gson();
    }

    protected void parseString(String res) {
        Gson gson = getGsons();
        if (bcls != null) {
            gettedBean = gson.fromJson(res, bcls);
        }else{
            if(type == null){
                return;
            }
            gettedBean = gson.fromJson(res, type);
        }
    }

    @Override
    public final void onSuc(String resStr) {
        // Ignores resStr and relies on the bean parsed earlier in doInBackground.
        onSuced(gettedBean);
    }

    public abstract void onSuced(T object);
}

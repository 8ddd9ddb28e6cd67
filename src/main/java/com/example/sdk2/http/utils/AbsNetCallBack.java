/*
 * Base for INetCallback listeners that need only onSuc: it stores a Type plus an optional int or
 * Object extra, passes results through doInBackground unchanged and ignores errors and the end
 * call.
 */
package com.example.sdk2.http.utils;

import java.lang.reflect.Type;

public abstract class AbsNetCallBack<T> implements INetCallback<T> {

    protected Type type;
    protected int int1;
    protected Object obj;

    public AbsNetCallBack(Type type) {
        this.type = type;
    }

    public AbsNetCallBack(Type type, int int1) {
        this(type);
        this.int1 = int1;
    }

    public AbsNetCallBack(Type type, Object obj) {
        this(type);
        this.obj = obj;
    }

    /**
     * Runs on the network thread before onSuc.
     */
    @Override
    public T doInBackground(T res) {
        return res;
    }

    @Override
    public void onError(Throwable ex, String err, int code) {
    }

    @Override
    public void onEnd() {
    }
}

/*
 * A dialog with the shared CustomDialog style whose content is supplied after construction:
 * createView inflates the given layout with no parent, sets it as the content and returns it so
 * callers can reach its child views.
 */
package com.quavator.ximengnews.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.quavator.ximengnews.R;

public class MyLoading extends Dialog {
    public MyLoading(Context context) {
        super(context, R.style.CustomDialog);
    }

    public View createView(Context context, int res) {
        View view = ((LayoutInflater) context.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE)).inflate(res, null);
        setContentView(view);
        return view;
    }
}

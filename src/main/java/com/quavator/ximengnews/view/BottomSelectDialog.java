package com.quavator.ximengnews.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quavator.ximengnews.R;

import java.util.List;

/**
 * 底部选择列表：点击一项交给监听器，由调用方关闭
 */
public class BottomSelectDialog extends Dialog {
    private final SelectDialogListener mListener;
    private final List<String> items;

    public BottomSelectDialog(Activity activity, int themeResId, SelectDialogListener listener, List<String> items) {
        super(activity, themeResId);
        this.mListener = listener;
        this.items = items;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bottom_select_dialog);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ListView list = findViewById(R.id.select_list);
        list.setAdapter(new ArrayAdapter<>(getContext(), R.layout.item_share, items));
        list.setOnItemClickListener(mListener::onItemClick);
        findViewById(R.id.cancel_tv).setOnClickListener(v -> dismiss());
    }

    public interface SelectDialogListener {
        void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id);
    }
}

package com.quavator.ximengnews.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.quavator.ximengnews.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部分享面板：每个分享类型一项（1 微信好友，2 朋友圈，3 新浪微博，4 QQ好友，5 QQ空间），选中或取消后关闭
 */
public class BottomCirTraDialog extends Dialog {
    private static final String[] NAMES = {"", "微信好友", "朋友圈", "新浪微博", "QQ好友", "QQ空间"};
    private final SelectDialogListener mListener;
    private final List<Integer> shareTypes;

    public BottomCirTraDialog(Activity activity, int themeResId, SelectDialogListener listener, List<Integer> shareTypes) {
        super(activity, themeResId);
        this.mListener = listener;
        this.shareTypes = shareTypes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bottom_share_dialog);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        List<String> names = new ArrayList<>();
        for (int type : shareTypes) {
            names.add(NAMES[type]);
        }
        GridView grid = findViewById(R.id.share_grid);
        grid.setNumColumns(names.size());
        grid.setAdapter(new ArrayAdapter<>(getContext(), R.layout.item_share, names));
        grid.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            mListener.onItemClick(parent, view, position, id);
        });
        findViewById(R.id.cancel_tv).setOnClickListener(v -> dismiss());
    }

    public interface SelectDialogListener {
        void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id);
    }
}

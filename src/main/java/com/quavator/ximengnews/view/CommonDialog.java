package com.quavator.ximengnews.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quavator.ximengnews.R;

/**
 * 通用确认对话框：标题、内容、确定与取消（setSingle(true) 时只有确定）；由调用方关闭
 */
public class CommonDialog extends Dialog {
    private TextView titleTv, messageTv;
    private Button positiveBn, negtiveBn;
    private View columnLineView;
    private String title, message, positive, negtive;
    private boolean isSingle = false;
    private OnClickBottomListener onClickBottomListener;

    public CommonDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog_layout);
        titleTv = findViewById(R.id.title);
        messageTv = findViewById(R.id.message);
        positiveBn = findViewById(R.id.positive);
        negtiveBn = findViewById(R.id.negtive);
        columnLineView = findViewById(R.id.column_line);
        positiveBn.setOnClickListener(v -> {
            if (onClickBottomListener != null) {
                onClickBottomListener.onPositiveClick();
            }
        });
        negtiveBn.setOnClickListener(v -> {
            if (onClickBottomListener != null) {
                onClickBottomListener.onNegtiveClick();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        titleTv.setText(title);
        titleTv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        messageTv.setText(message);
        if (!TextUtils.isEmpty(positive)) {
            positiveBn.setText(positive);
        }
        if (!TextUtils.isEmpty(negtive)) {
            negtiveBn.setText(negtive);
        }
        negtiveBn.setVisibility(isSingle ? View.GONE : View.VISIBLE);
        columnLineView.setVisibility(isSingle ? View.GONE : View.VISIBLE);
    }

    public CommonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public CommonDialog setPositive(String positive) {
        this.positive = positive;
        return this;
    }

    public CommonDialog setNegtive(String negtive) {
        this.negtive = negtive;
        return this;
    }

    public CommonDialog setSingle(boolean single) {
        isSingle = single;
        return this;
    }

    public CommonDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }
}

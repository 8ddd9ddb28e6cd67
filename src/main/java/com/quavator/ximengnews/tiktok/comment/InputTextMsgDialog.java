/*
 * Bottom-anchored comment input that hands trimmed text to OnTextSendListener and reports every
 * close through that listener's dismiss().
 */
package com.quavator.ximengnews.tiktok.comment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatDialog;

import com.quavator.ximengnews.R;

/**
 * 底部的评论输入框：弹出软键盘，点“发送”交出文字，关闭时通知监听者
 */
public class InputTextMsgDialog extends AppCompatDialog {

    private OnTextSendListener mOnTextSendListener;
    private EditText messageTextView;

    public interface OnTextSendListener {
        void onTextSend(String msg);

        void dismiss();
    }

    public InputTextMsgDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setmOnTextSendListener(OnTextSendListener onTextSendListener) {
        this.mOnTextSendListener = onTextSendListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input_text_msg);
        // The window fills the width, sits at the bottom, and asks for the keyboard to show as
        // soon as it opens.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        messageTextView = findViewById(R.id.et_input_message);
        findViewById(R.id.confirm_btn).setOnClickListener(v -> {
            String msg = messageTextView.getText().toString().trim();
            // Blank or whitespace-only input is ignored, and the dialog stays open.
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            if (mOnTextSendListener != null) {
                mOnTextSendListener.onTextSend(msg);
            }
            // Clears the box before closing so the next opening starts empty; dismiss() then
            // reaches the listener through the dismiss listener below.
            messageTextView.setText("");
            dismiss();
        });
        // Runs for sends and for any other close, such as back, so the listener gets dismiss()
        // once per close.
        setOnDismissListener(dialog -> {
            if (mOnTextSendListener != null) {
                mOnTextSendListener.dismiss();
            }
        });
    }
}

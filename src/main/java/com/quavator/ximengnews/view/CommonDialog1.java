/*
 * Builds a dialog with a title, a message and three buttons, whose texts are set through chained
 * setters and then copied onto the views by refreshView. The setters only store fields. onCreate
 * inflates the layout, looks up the views, applies the texts and wires the clicks, and show
 * applies the texts again each time so later setter calls take effect. Each button click is passed
 * to AutoTrackerAgent and then forwarded to the optional OnClickBottomListener.
 */
package com.quavator.ximengnews.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sobey.tmkit.dev.track2.AutoTrackerAgent;
import com.quavator.ximengnews.R;

public class CommonDialog1 extends Dialog {

    private String title;
    private String message;

    public CommonDialog1(Context context) {
        super(context, R.style.CustomDialog);
    }

    private String positive;
    private String negtive;
    private String noSave;
    private int imageResId = -1;
    private boolean isSingle = false;


    /**
     * Each setter stores its value and returns this for chaining. Views are not touched until
     * refreshView runs, so a value changed while the dialog is showing appears only on the next
     * show.
     */
    public CommonDialog1 setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonDialog1 setMessage(String message) {
        this.message = message;
        return this;
    }

    public CommonDialog1 setPositive(String positive) {
        this.positive = positive;
        return this;
    }

    public CommonDialog1 setNegtive(String negtive) {
        this.negtive = negtive;
        return this;
    }

    public CommonDialog1 setNoSave(String noSave) {
        this.noSave = noSave;
        return this;
    }

    public CommonDialog1 setSingle(boolean single) {
        isSingle = single;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getPositive() {
        return positive;
    }

    public String getNegtive() {
        return negtive;
    }

    public String getNoSave() {
        return noSave;
    }

    public int getImageResId() {
        return imageResId;
    }

    public CommonDialog1 setImageResId(int imageResId) {
        this.imageResId = imageResId;
        return this;
    }

    public boolean isSingle() {
        return isSingle;
    }


    private Button positiveBn;
    private Button negtiveBn;
    private Button noSaveBn;
    private TextView titleTv;
    private TextView messageTv;
    private View columnLineView;
    /**
     * May be null, in which case clicks are only reported to AutoTrackerAgent and nothing else
     * happens.
     */
    public OnClickBottomListener onClickBottomListener;

    public CommonDialog1 setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    // Re-apply texts on every show so changes made after the first creation are picked up.
    public void show() {
        // On the first call super.show runs onCreate, so the views exist before refreshView uses
        // them; on that first show the texts are therefore applied twice.
        super.show();
        refreshView();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before initView, otherwise findViewById finds no views and the
        // later setText calls fail.
        setContentView(R.layout.common_dialog1_layout);
        // Touching outside the dialog does not cancel it, so the buttons or the back key are the
        // ways out.
        setCanceledOnTouchOutside(false);
        initView();
        refreshView();
        initEvent();
    }

    private void initEvent() {
        // None of the click handlers dismisses the dialog; the listener has to call dismiss itself
        // if the dialog should close.
        positiveBn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                if (onClickBottomListener != null) {
                    onClickBottomListener.onPositiveClick();
                }
            }
        });
        negtiveBn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                if (onClickBottomListener != null) {
                    onClickBottomListener.onNegtiveClick();
                }
            }
        });
        noSaveBn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                if (onClickBottomListener != null) {
                    onClickBottomListener.onNoSaveClick();
                }
            }
        });
    }

    private void refreshView() {
        // A null or empty title hides the title view with GONE, so it takes no space in the
        // layout.
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
            titleTv.setVisibility(View.VISIBLE);
        } else {
            titleTv.setVisibility(View.GONE);
        }
        // Unlike the title, an empty message leaves messageTv unchanged, so text from an earlier
        // show or the layout stays visible.
        if (!TextUtils.isEmpty(message)) {
            messageTv.setText(message);
        }
        // Each button falls back to a fixed built-in label when its text is null or empty.
        if (!TextUtils.isEmpty(positive)) {
            positiveBn.setText(positive);
        } else {
            positiveBn.setText("确定");
        }

        if (!TextUtils.isEmpty(negtive)) {
            negtiveBn.setText(negtive);
        } else {
            negtiveBn.setText("取消");
        }

        if (!TextUtils.isEmpty(noSave)) {
            noSaveBn.setText(noSave);
        } else {
            noSaveBn.setText("不保存");
        }
    }

    private void initView() {
        negtiveBn = findViewById(R.id.negtive);
        positiveBn = findViewById(R.id.positive);
        noSaveBn = findViewById(R.id.nosave);
        titleTv = findViewById(R.id.title);
        messageTv = findViewById(R.id.message);
        // columnLineView is looked up here but never used afterwards.
        columnLineView = findViewById(R.id.column_line);
    }

    /**
     * One callback per bottom button, called after the click has been reported to
     * AutoTrackerAgent.
     */
    public interface OnClickBottomListener {
        public void onPositiveClick();

        public void onNegtiveClick();

        public void onNoSaveClick();
    }


}

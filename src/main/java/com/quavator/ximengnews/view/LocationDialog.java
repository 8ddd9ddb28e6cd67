/*
 * A confirmation dialog whose title, message, button label, image and up to two dialable phone
 * numbers are set through chained setters that only store values. onCreate binds the views, fills
 * them through refreshView and then wires the button. show runs refreshView again, so values
 * changed after the first showing appear on the next one. Tapping a number opens the system dialer
 * with it, and the button forwards to the registered OnClickBottomListener.
 */
package com.quavator.ximengnews.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sobey.tmkit.dev.track2.AutoTrackerAgent;
import com.quavator.ximengnews.R;

public class LocationDialog extends Dialog {

    private Context context;

    private TextView titleTv, messageTv, phoneNumberTv1, phoneNumberTv2;
    /**
     * Public and also settable through setOnClickBottomListener; it may stay null, and then a
     * button click does nothing beyond tracking.
     */
    public OnClickBottomListener onClickBottomListener;
    private Button positiveBn;
    /**
     * Display values wait here until refreshView copies them into the views; an empty or null
     * string hides its view, except the button label, which falls back to a fixed default.
     */
    private String title, message, positive, negtive, phoneNumber1, phoneNumber2;
    private ImageView imageIv;
    private View columnLineView;
    /**
     * -1 marks that no image was set, and refreshView then hides the image view; any other value
     * is used as a drawable resource id.
     */
    private int imageResId = -1;
    private boolean isSingle = false;
    private LinearLayout phoneLayout;

    public LocationDialog(Context context) {
        super(context, R.style.CustomDialog);
        this.context = context;
    }

    /**
     * Runs last in onCreate, after initView has assigned positiveBn. The tracker call comes before
     * the listener check, so clicks are recorded even with no listener.
     */
    private void initEvent() {

        positiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                if (onClickBottomListener != null) {
                    onClickBottomListener.onPositiveClick();
                }
            }
        });

    }

    /**
     * Must run after setContentView, since every lookup reads the inflated dialog layout. Each
     * number handler dials the text shown in its view rather than the stored field; the two match
     * because refreshView copies the field into the view.
     */
    private void initView() {

        positiveBn = findViewById(R.id.positive);
        titleTv = findViewById(R.id.title);
        messageTv = findViewById(R.id.message);
        imageIv = findViewById(R.id.image);
        columnLineView = findViewById(R.id.column_line);
        phoneNumberTv1 = findViewById(R.id.phone_number1_tv);
        phoneNumberTv2 = findViewById(R.id.phone_number2_tv);
        phoneLayout = findViewById(R.id.phone_layout);

        phoneNumberTv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                callPhone(phoneNumberTv1.getText().toString());
            }
        });
        phoneNumberTv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                callPhone(phoneNumberTv2.getText().toString());
            }
        });
    }

    /**
     * Copies the stored fields into the views; runs in onCreate and again on each show. For
     * example, with a title set and message null, the title is shown and the message view is gone.
     */
    private void refreshView() {

        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
            titleTv.setVisibility(View.VISIBLE);
        } else {
            titleTv.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(message)) {
            messageTv.setText(message);
            messageTv.setVisibility(View.VISIBLE);
        } else {
            messageTv.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(positive)) {
            positiveBn.setText(positive);
        } else {
            positiveBn.setText("确定");
        }
        if (imageResId != -1) {
            imageIv.setImageResource(imageResId);
            imageIv.setVisibility(View.VISIBLE);
        } else {
            imageIv.setVisibility(View.GONE);
        }
        // The whole phone layout follows the first number only: with phoneNumber1 empty and
        // phoneNumber2 set, the layout is gone, so the second number stays hidden too.
        if (!TextUtils.isEmpty(phoneNumber1)) {
            phoneNumberTv1.setText(phoneNumber1);
            phoneNumberTv1.setVisibility(View.VISIBLE);
            phoneLayout.setVisibility(View.VISIBLE);
        } else {
            phoneNumberTv1.setVisibility(View.GONE);
            phoneLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(phoneNumber2)) {
            phoneNumberTv2.setText(phoneNumber2);
            phoneNumberTv2.setVisibility(View.VISIBLE);
        } else {
            phoneNumberTv2.setVisibility(View.GONE);
        }

    }

    // 直接调用系统拨号界面
    public void callPhone(String num) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // no call permission is needed. For num "12345" the data URI is tel:12345.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + num);
        intent.setData(data);
        context.startActivity(intent);
    }

    public int getImageResId() {
        return imageResId;
    }

    public String getMessage() {
        return message;
    }

    public String getNegtive() {
        return negtive;
    }

    public String getPositive() {
        return positive;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSingle() {
        return isSingle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.location_dialog_layout);
        // Touches outside the dialog do not dismiss it.
        setCanceledOnTouchOutside(false);

        // Order matters: views are bound before refreshView fills them and before initEvent
        // attaches the button listener.
        initView();
        refreshView();
        initEvent();
    }

    public LocationDialog setImageResId(int imageResId) {
        this.imageResId = imageResId;
        return this;
    }

    public LocationDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public LocationDialog setNegtive(String negtive) {
        this.negtive = negtive;
        return this;
    }

    public LocationDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public LocationDialog setPhoneNumber1(String phoneNumber) {
        this.phoneNumber1 = phoneNumber;
        return this;
    }

    public LocationDialog setPhoneNumber2(String phoneNumber) {
        this.phoneNumber2 = phoneNumber;
        return this;
    }

    public LocationDialog setPositive(String positive) {
        this.positive = positive;
        return this;
    }

    public LocationDialog setSingle(boolean isSingle) {
        this.isSingle = isSingle;
        return this;
    }

    public LocationDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    public void show() {
        super.show();
        // On the first show, super.show triggers onCreate, so refreshView runs twice; on later
        // shows this call alone applies values changed through the setters.
        refreshView();
    }

    /**
     * Only onPositiveClick is called from this dialog's own code.
     */
    public interface OnClickBottomListener {
        public void onNegtiveClick();

        public void onPositiveClick();
    }
}

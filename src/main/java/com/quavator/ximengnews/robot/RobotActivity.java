/*
 * Chat-style question and answer screen. send() appends the typed question to a vertical list,
 * posts it as {"question": ...} to ANSWER_URL, and puts the reply, or a fallback message, directly
 * under that question. Each request keeps a reference to its own question view, so replies that
 * arrive out of order still land under the right question. addItem inserts every row and scrolls
 * to the bottom.
 */
package com.quavator.ximengnews.robot;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavator.ximengnews.R;
import com.quavator.ximengnews.robot.bean.Answer;
import com.quavator.ximengnews.util.NetworkUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 智能问答：用户输入问题发送，新闻服务器的回答（Answer）显示在问题下方
 */
public class RobotActivity extends Activity {
    static final String ANSWER_URL = "http://news.example/robot/answer";

    private ScrollView scrollView;
    private LinearLayout listLayout;
    private EditText questionEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_robot);
        scrollView = findViewById(R.id.robot_sv);
        listLayout = findViewById(R.id.robot_list);
        questionEt = findViewById(R.id.robot_question_et);
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        findViewById(R.id.robot_send_btn).setOnClickListener(v -> send());
    }

    private void send() {
        String question = questionEt.getText().toString().trim();
        // Blank or whitespace-only input is ignored. Otherwise the box is cleared before the
        // request, so the next question can be typed at once.
        if (TextUtils.isEmpty(question)) {
            return;
        }
        questionEt.setText("");
        // Using the current child count as the index puts the question at the end of the list.
        TextView questionTv = addItem(question, true, listLayout.getChildCount());
        JSONObject json = new JSONObject();
        // put with a non-null name and a String value cannot throw; the catch only satisfies the
        // checked exception.
        try {
            json.put("question", question);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkUtil.getInstance().postJson(ANSWER_URL, json, new NetworkUtil.RequestResponse() {
            @Override
            public void success(String response) {
                Answer answer = null;
                try {
                    // Only the "data" object is mapped to Answer. A missing "data", a body that is
                    // not JSON, or an empty answer_str all end in "暂无答案".
                    JSONObject data = new JSONObject(response).optJSONObject("data");
                    if (data != null) {
                        answer = new Gson().fromJson(data.toString(), Answer.class);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                showAnswer(questionTv, answer == null || TextUtils.isEmpty(answer.getAnswer_str()) ? "暂无答案" : answer.getAnswer_str());
            }

            @Override
            public void error(String err) {
                showAnswer(questionTv, "网络错误，请稍后再试");
            }
        });
    }

    /** 回答放在它的问题下面 */
    private void showAnswer(TextView questionTv, String text) {
        // The index is looked up when the reply arrives because earlier replies may have shifted
        // rows. For example, with rows Q0, Q1 and A1, a reply to Q0 goes in at 1, giving Q0, A0,
        // Q1, A1.
        addItem(text, false, listLayout.indexOfChild(questionTv) + 1);
    }

    private TextView addItem(String text, boolean isQuestion, int index) {
        TextView tv = new TextView(this);
        tv.setText(text);
        // Padding and the top margin below are raw pixels, not dp.
        tv.setPadding(24, 16, 24, 16);
        tv.setTextColor(getResources().getColor(isQuestion ? R.color.dialogBackground : R.color.textPrimary));
        tv.setBackgroundResource(isQuestion ? R.color.colorAccent : R.color.divider);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Questions align to the end on the accent color; answers align to the start on the
        // divider color.
        lp.gravity = isQuestion ? Gravity.END : Gravity.START;
        lp.topMargin = 16;
        listLayout.addView(tv, index, lp);
        // Posted so the scroll runs after the new row is laid out; scrolling immediately could
        // stop short of it.
        scrollView.post(() -> scrollView.fullScroll(View.FOCUS_DOWN));
        return tv;
    }
}

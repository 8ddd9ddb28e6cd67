/*
 * Collects contact details for an article passed in through Intent extras and posts them to a
 * backend, in one of two modes picked by editType. When editType is 1 it shows a contest entry
 * form whose seven fields are checked on submit and sent by addCompositionCollection. Any other
 * value shows name, mobile and address fields and sends them through saveManuscript, which creates
 * or updates a contribution depending on articleId. On a reply with errorCode "0", both requests
 * hide the form, show the success layout and call referenceWeb to run dropdown() in a web view.
 * initData and initView read the view fields, so they must run after ReleaseActivity_ViewBinding
 * has filled them.
 */
package com.quavator.ximengnews.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sobey.tmkit.dev.track2.AutoTrackerAgent;
import com.quavator.ximengnews.R;
import com.quavator.ximengnews.util.NetworkUtil;
import com.quavator.ximengnews.util.ToastUtil;
import com.quavator.ximengnews.view.BottomSelectDialog;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.feature.internal.sdk.SDK;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReleaseActivity extends BaseActivity {

    /**
     * The view fields are package-visible so that ReleaseActivity_ViewBinding can assign them; its
     * unbind sets them all back to null.
     */
    ImageView ivBack;
    RelativeLayout linearLayout;
    TextView nameTips;
    EditText nameEt;
    TextView mobileTips;
    EditText mobileEt;
    TextView addressTips;
    EditText addressEt;
    TextView releaseTv;
    TextView againTv;
    TextView home;
    LinearLayout releaseSuccessLayout;
    LinearLayout releaseLayout;
    EditText teacherEt;
    EditText schoolEt;
    EditText gradeEt;
    EditText classesEt;
    LinearLayout solicitationLayout;
    RelativeLayout addressLayout;

    /**
     * Article data read from Intent extras in initData; these values are copied into the request
     * bodies as they arrive.
     */
    private String articleId;
    private String userId;
    /**
     * Used by referenceWeb to find the web view to refresh, and handed on to EditActivity by the
     * "again" button.
     */
    private String pagePath;
    private String reference;
    private String htmlContent;
    private String title;
    /**
     * A value of 1 selects the contest form; any other value, including the default 0 for a
     * missing extra, selects the contribution form.
     */
    private int editType=0;
    private String content;
    EditText createrEt;
    TextView categoryTv;
    RelativeLayout categoryLayout;

    /**
     * Created in initData and shown by the category_layout click; its listener only writes the
     * chosen label into categoryTv.
     */
    private BottomSelectDialog selectDialog;
    EditText contestantEt;
    EditText cpNameEt;
    EditText cpMobileEt;
    RelativeLayout nameLayout;
    RelativeLayout mobileLayout;

    @Override
    protected int initLayout() {
        return R.layout.activity_release;
    }

    @Override
    public void initData() {
        // getStringExtra gives null for a missing extra; org.json's put with a null value removes
        // the key, so such fields are left out of the request rather than sent empty.
        Intent intent = getIntent();
        articleId = intent.getStringExtra("articleId");
        title = intent.getStringExtra("title");
        htmlContent = intent.getStringExtra("htmlContent");
        reference = intent.getStringExtra("reference");
        userId = intent.getStringExtra("userId");
        pagePath = intent.getStringExtra("pagePath");
        content = intent.getStringExtra("content");
        editType = intent.getIntExtra("editType",0);
        if(editType==1){
            solicitationLayout.setVisibility(View.VISIBLE);
            addressLayout.setVisibility(View.GONE);
            nameLayout.setVisibility(View.GONE);
            mobileLayout.setVisibility(View.GONE);
            // The text watchers only act when editType is 0, so in contest mode the button is
            // enabled here and the checks happen on click instead.
            releaseTv.setEnabled(true);
        }else{
            solicitationLayout.setVisibility(View.GONE);
            addressLayout.setVisibility(View.VISIBLE);
            nameLayout.setVisibility(View.VISIBLE);
            // In this mode the button's enabled state is left to the two watchers set up in
            // initView.
            mobileLayout.setVisibility(View.VISIBLE);
        }
        // The listener indexes this list by click position, so the order must match the rows the
        // dialog shows. The chosen category is only displayed; neither request sends categoryTv's
        // text.
        List<String> categoryData = new ArrayList<>();
        categoryData.add("视频类");
        categoryData.add("书法、绘画、手工类");
        categoryData.add("图片、文字类");
        selectDialog = new BottomSelectDialog(this, R.style.ActionSheetDialogStyle, new
                BottomSelectDialog.SelectDialogListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        categoryTv.setText(categoryData.get(position));
                        selectDialog.dismiss();
                    }
                }, categoryData
        );
    }

    @Override
    public void initView() {
        // This watcher and the one on nameEt mirror each other: the button is enabled only while
        // both fields are non-empty. For example, name "A" with mobile "" disables it. Spaces
        // count as text here.
        mobileEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(editType==0){
                    if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(nameEt.getText())) {
                        releaseTv.setEnabled(true);
                    } else {
                        releaseTv.setEnabled(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        nameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(editType==0){
                    // s holds the new text of nameEt, so only the other field has to be read
                    // directly.
                    if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(mobileEt.getText())) {
                        releaseTv.setEnabled(true);
                    } else {
                        releaseTv.setEnabled(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // selectDialog is assigned in initData, so this relies on initData having run.
        selectDialog.dismiss();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Back after a successful submit (form hidden, success layout shown) refreshes the
                // web page and returns RESULT_OK. Back before that closes without setting a
                // result.
                if(releaseLayout.getVisibility()==View.GONE&&releaseSuccessLayout.getVisibility()==View.VISIBLE){
                    referenceWeb();
                    setResult(RESULT_OK);
                }
                finish();
                break;
            case R.id.release_tv:
                // The contest fields are checked in this fixed order after trimming, and the first
                // blank one stops the submit with a toast naming it. If every field is blank, only
                // the contestant prompt appears.
                if(editType==1){
                    if(TextUtils.isEmpty(contestantEt.getText().toString().trim())){
                        ToastUtil.show(this,"请输入参赛者");
                        return;
                    }
                    if(TextUtils.isEmpty(cpNameEt.getText().toString().trim())){
                        ToastUtil.show(this,"请输入联系人");
                        return;
                    }
                    if(TextUtils.isEmpty(cpMobileEt.getText().toString().trim())){
                        ToastUtil.show(this,"请输入联系电话");
                        return;
                    }
                    if(TextUtils.isEmpty(schoolEt.getText().toString().trim())){
                        ToastUtil.show(this,"请输入学校");
                        return;
                    }
                    if(TextUtils.isEmpty(gradeEt.getText().toString().trim())){
                        ToastUtil.show(this,"请输入年级");
                        return;
                    }
                    if(TextUtils.isEmpty(classesEt.getText().toString().trim())){
                        ToastUtil.show(this,"请输入班级");
                        return;
                    }
                    if(TextUtils.isEmpty(teacherEt.getText().toString().trim())){
                        ToastUtil.show(this,"请输入指导老师");
                        return;
                    }
                    addCompositionCollection();
                }else{
                    // The contribution form does its own name and mobile checks inside
                    // saveManuscript.
                    saveManuscript();
                }
                break;
            case R.id.again_tv:
                // Opens the editor for a new entry. articleId is sent as "" while userId, pagePath
                // and editType are kept. This screen then closes with RESULT_OK.
                Intent intent = new Intent(this,EditActivity.class);
                JSONObject data = new JSONObject();
                try {
                    data.put("articleId","");
                    data.put("userId",userId);
                    data.put("pagePath",pagePath);
                    data.put("editType",editType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                intent.putExtra("data",data.toString());
                startActivity(intent);
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.home:
                referenceWeb();
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.category_layout:
                // Only opens the picker; the selection is handled by the listener built in
                // initData.
                selectDialog.show();
                break;
        }
    }

    /**
     * Shows the loading indicator, builds the contest body and posts it. Each callback closes the
     * indicator before anything else.
     */
    private void addCompositionCollection() {
        loading();
        JSONObject data = new JSONObject();
        try {
            data.put("title",title);
            data.put("htmlContent",htmlContent);
            data.put("reference",reference);
            data.put("content",content);
            data.put("appInfoId",getString(R.string.app_info_id));
            // The text is sent untrimmed, even though the click handler trimmed it for the blank
            // check.
            data.put("mainPerson",contestantEt.getText().toString());
            data.put("contacts",cpNameEt.getText().toString());
            data.put("contactNumber",cpMobileEt.getText().toString());
            data.put("supervisor",teacherEt.getText().toString());
            data.put("school",schoolEt.getText().toString());
            data.put("grade",gradeEt.getText().toString());
            data.put("classes",classesEt.getText().toString());
            // The same user id is sent under both the "userId" and the "userid" key.
            data.put("userId",userId);
            data.put("userid",userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "https://news-platform.example/activities/composition/addCompositionCollection";
        NetworkUtil.getInstance().postJson(url, data, new NetworkUtil.RequestResponse() {
            @Override
            public void error(String error) {
                closeLoading();
                Toast.makeText(ReleaseActivity.this,"保存稿件失败",Toast.LENGTH_LONG).show();
            }

            @Override
            public void success(String str) {
                closeLoading();
                try {
                    JSONObject json = new JSONObject(str);
                    // A reply without errorCode makes getString throw; the catch below treats that
                    // as a failed save.
                    String errorCode = json.getString("errorCode");
                    if(errorCode.equals("0")){
                        // Swapping these two layouts is the state that the back button in
                        // onViewClicked later checks for.
                        releaseLayout.setVisibility(View.GONE);
                        releaseSuccessLayout.setVisibility(View.VISIBLE);
                        referenceWeb();
                    }else{
                        Toast.makeText(ReleaseActivity.this,"保存稿件失败",Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ReleaseActivity.this,"保存稿件失败",Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void saveManuscript() {
        // Unlike the contest checks, these do not trim, so a name made only of spaces passes.
        if(TextUtils.isEmpty(nameEt.getText())){
            toast("请输入名字");
            return;
        }
        if(TextUtils.isEmpty(mobileEt.getText())){
            toast("请输入手机号码");
            return;
        }
        loading();
        String url = null;
        JSONObject data = new JSONObject();
        try {
            // A null or empty articleId creates a new contribution. Any other value updates that
            // article and sends it as "id".
            if(TextUtils.isEmpty(articleId)){
                url  = "https://news-platform.example/activities/appContribution/createContribution";
            }else{
                url  = "https://news-platform.example/activities/appContribution/updateContribution";
                data.put("id",articleId);
            }
            data.put("title",title);
            data.put("htmlContent",htmlContent);
            data.put("reference",reference);
            // Every contribution is sent with these same fixed status values.
            data.put("coverType","0");
            data.put("status","0");
            data.put("commitStatus","1");
            data.put("appInfoId",getString(R.string.app_info_id));
            data.put("contactPerson",nameEt.getText().toString());
            data.put("contactMobile",mobileEt.getText().toString());
            data.put("contactAddress",addressEt.getText().toString());
            data.put("userId",userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The callbacks follow the same pattern as in addCompositionCollection: close loading,
        // then show success or a failure toast.
        NetworkUtil.getInstance().postJson(url, data, new NetworkUtil.RequestResponse() {
            @Override
            public void error(String error) {
                closeLoading();
                Toast.makeText(ReleaseActivity.this,"保存稿件失败",Toast.LENGTH_LONG).show();
            }

            @Override
            public void success(String str) {
                closeLoading();
                try {
                    JSONObject json = new JSONObject(str);
                    String errorCode = json.getString("errorCode");
                    if(errorCode.equals("0")){
                        releaseLayout.setVisibility(View.GONE);
                        releaseSuccessLayout.setVisibility(View.VISIBLE);
                        referenceWeb();
                    }else{
                        Toast.makeText(ReleaseActivity.this,"保存稿件失败",Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ReleaseActivity.this,"保存稿件失败",Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    // Tells the originating web page (or the main web view) to refresh its content.
    public void referenceWeb(){
        // With a pagePath, every web view is scanned and dropdown() runs in the first one whose
        // full URL ends with it. For example, "news/list.html" matches ".../app/news/list.html".
        // If none matches, nothing runs.
        if(pagePath!=null&&!TextUtils.isEmpty(pagePath)){
            Iterator<IWebview> iterator = SDK.obtainAllIWebview().iterator();

            while(iterator.hasNext()) {
                IWebview iwebview = iterator.next();
                if(iwebview.obtainFullUrl().endsWith(pagePath)){
                    iwebview.executeScript("javascript:dropdown()");
                    break;
                }
            }
        }else{
            // Without a pagePath, the script runs in the web view held statically by
            // MyPandoraEntryActivity. It is skipped if that activity or its web view is absent.
            MyPandoraEntryActivity ctx =MyPandoraEntryActivity.context;
            if(ctx!=null&&ctx.getWebView()!=null    ){
                ctx.getWebView().evaluateJavascript("dropdown()",null);
            }
        }

    }

    /**
     * This only reports the click to the tracker. The screen's buttons are handled by
     * onViewClicked through the binding's listeners.
     */
    @Override
    public void onClick(View view) {
        AutoTrackerAgent.onViewClick(view);
    }
}

/*
 * Runs a vertically paged video feed that plays one video at a time, with a bottom-sheet comment
 * panel for the current video. The launch intent carries a JSON page of videos. It is parsed
 * twice: into mVideoList for the pager adapter, and into the raw allData array. Comment and like
 * handlers patch allData in place, and onDestroy passes it back to the host web view. A single
 * VideoView is moved into whichever page is selected. Near the end of the list, addData fetches
 * the next page. Comments live in the datas tree, and dataSort flattens it into data, the list the
 * sheet adapter shows.
 */
package com.quavator.ximengnews.tiktok;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.quavator.ximengnews.R;
import com.quavator.ximengnews.activity.MyPandoraEntryActivity;
import com.quavator.ximengnews.tiktok.bean.CommentBean;
import com.quavator.ximengnews.tiktok.bean.CommentMoreBean;
import com.quavator.ximengnews.tiktok.bean.FirstLevelBean;
import com.quavator.ximengnews.tiktok.bean.SecondLevelBean;
import com.quavator.ximengnews.tiktok.bean.UserInfo;
import com.quavator.ximengnews.tiktok.bean.VideosNewsBean;
import com.quavator.ximengnews.tiktok.cache.PreloadManager;
import com.quavator.ximengnews.tiktok.cache.ProxyVideoCacheManager;
import com.quavator.ximengnews.tiktok.comment.CommentDialogMutiAdapter;
import com.quavator.ximengnews.tiktok.comment.InputTextMsgDialog;
import com.quavator.ximengnews.util.NetworkUtil;
import com.quavator.ximengnews.util.TimeUtils;
import com.quavator.ximengnews.util.ToastUtil;
import com.quavator.ximengnews.util.Util;
import com.quavator.ximengnews.util.ValueUtil;
import com.quavator.ximengnews.view.BottomCirTraDialog;
import com.quavator.ximengnews.view.CommonDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xyz.doikki.videocontroller.component.VodControlView;
import xyz.doikki.videoplayer.player.VideoView;

public class TikTokActivity extends BaseActivity<VideoView> {

    /**
     * Intent extra name for the starting page position, written by both start overloads and
     * intent() and read in initView.
     */
    private static final String KEY_INDEX = "index";
    private ImageView finishIv;
    /**
     * Pager whose current child views are scanned by startPlay to find the holder of the page to
     * play.
     */
    protected VerticalViewPager mViewPager;
    private TiktokAdapter mTiktokAdapter;
    private IWXAPI api;
    protected TikTokController mController;
    /**
     * Preload manager fetched in initView; the page listener pauses it while paging moves and
     * resumes it when paging is idle, and onDestroy removes its tasks.
     */
    protected PreloadManager mPreloadManager;
    /**
     * Position whose holder currently contains the player, set only after startPlay has attached
     * and started it. onPageSelected compares against it to ignore reselecting the page that is
     * already playing.
     */
    protected int mCurPos;

    private RecyclerView rv_dialog_lists;
    private BottomSheetDialog bottomSheetDialog;
    /**
     * Flat rows shown by bottomSheetAdapter: first-level comments, their replies, load-more rows,
     * or a single placeholder row when there are no comments. Only dataSort fills it; other code
     * only clears it.
     */
    private List<MultiItemEntity> data = new ArrayList<>();
    /**
     * Comment tree: each FirstLevelBean holds its replies. dataSort writes each item's index here
     * back into the bean's position, and deletes and likes use that position to find the bean
     * again, so dataSort must run after every change to this list.
     */
    private List<FirstLevelBean> datas = new ArrayList<>();
    /**
     * Last offset reported by the sheet's onSlide, read when the sheet starts settling to decide
     * whether to close it.
     */
    private float slideOffset = 0;
    private CommentDialogMutiAdapter bottomSheetAdapter;

    private InputTextMsgDialog inputTextMsgDialog;
    /**
     * Top of the row tapped to reply; the list is scrolled by it when the input opens and by its
     * negative when the input is dismissed.
     */
    private int offsetY;
    /**
     * Videos shown by the pager, in the same order as the objects in allData, so one index
     * addresses both.
     */
    protected List<VideosNewsBean.DataBean.ListBean> mVideoList = new ArrayList<>();
    private Gson gson = null;
    /**
     * Last page number requested. It starts from the intent extra, and addData increases it before
     * each new request.
     */
    private int page = 0;
    /**
     * Per-page request status read by addData. Absent or 0 means the page is settled, so the next
     * page is requested. 1 means a request is in flight, so the call returns. 2 means the request
     * failed, so the same page is requested again.
     */
    private Map<Integer, Integer> pageMap = new HashMap<>();
    /**
     * Raw JSON objects of every loaded video, edited for comment and like counts and handed back
     * to the web view in onDestroy. It stays null if the launch payload cannot be parsed.
     */
    private JSONArray allData = null;
    //allData 中评论数、点赞数、点赞状态的字段名
    protected String commentNumKey = "commentsCount", likeNumKey = "newLike_num", likeKey = "newlike";

    /**
     * Minimal launch with only the video JSON and start index. videoType falls back to 1 and
     * userInfo stays null, so sending a comment goes to goLogin.
     */
    public static void start(Context context, int index, String videoData) {
        Intent intent = new Intent(context, TikTokActivity.class);
        intent.putExtra("videoData", videoData);
        intent.putExtra(KEY_INDEX, index);
        context.startActivity(intent);
    }

    /**
     * 网页端打开视频列表时还可带上页码、登录用户（json）、列表类型与其他用户的 uid
     */
    public static void start(Context context, int index, String videoData, int page, String userInfo, int videoType, String otherUid) {
        // Same extras as the short start, plus the page number, login user JSON, list type and
        // other uid that initView reads.
        context.startActivity(intent(context, TikTokActivity.class, index, videoData, page, userInfo, videoType, otherUid));
    }

    /**
     * Packs every extra initView reads. The class argument lets a caller send the same extras to
     * another activity type.
     */
    static Intent intent(Context context, Class<?> type, int index, String videoData, int page, String userInfo, int videoType, String otherUid) {
        return new Intent(context, type).putExtra("videoData", videoData).putExtra(KEY_INDEX, index).putExtra("page", page)
                .putExtra("userInfo", userInfo).putExtra("videoType", videoType).putExtra("otherUid", otherUid);
    }

    /**
     * Current page position, updated in onPageSelected after playback switches. Comment, like and
     * share calls use it to address both mVideoList and allData.
     */
    public int index = 0;
    private int videoType = 1;//1首页视频 2个人视频 3其他人的视频
    private String otherUid = "";//其他v媛的uid
    /**
     * Chosen in initView from videoType and used by every addData request.
     */
    private String videoListUrl = null;//视频列表的url
    /**
     * Logged-in user parsed from the launch extra; null means not logged in.
     */
    public UserInfo userInfo = null;
    private CommonDialog tipsDialog;
    /**
     * Counter view handed in by show; addComment writes the raised comment count into it.
     */
    private TextView commentTotal = null;
    private int commentPageNo = 1;
    public Map<Integer, Boolean> followMap = new HashMap<>();
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_tiktok2;
    }

    @Override
    protected int getTitleResId() {
        return R.string.app_name;
    }

    String scope = "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog," + "invitation_write";

    /**
     * Order matters here. The pager and adapter must exist before initData notifies the adapter,
     * and the list must be filled before setCurrentItem can move to index.
     */
    @Override
    protected void initView() {
        super.initView();
        setStatusBarTransparent();
        initViewPager();
        initVideoView();
        mPreloadManager = PreloadManager.getInstance(this);
        gson = new Gson();
        Intent intent = getIntent();
        index = intent.getIntExtra(KEY_INDEX, 0);
        page = intent.getIntExtra("page", 0);
        // Marks the launch page as settled (status 0), so the first addData call moves on to page
        // + 1.
        pageMap.put(page, 0);
        String userData = intent.getStringExtra("userInfo");
        videoType = intent.getIntExtra("videoType", 1);
        otherUid = intent.getStringExtra("otherUid");
        // Type 1 uses the home feed endpoint. Types 2 and 3 share the other endpoint and differ
        // only in the user_id that addData sends.
        videoListUrl = videoType == 1 ? "http://news-api.example/activities/blog/getBlogVedio" : "http://news-api.example/activities/search/getMyVideoInfo";
        if (userData != null && !userData.isEmpty()) {
            // Gson parse of the user JSON; without this extra userInfo stays null.
            userInfo = gson.fromJson(userData, UserInfo.class);
        }

        String data = intent.getStringExtra("videoData");
        try {
            JSONObject object = new JSONObject(data);
            // Takes the list of the first data element, the same element initData reads, so
            // allData and mVideoList start index-aligned.
            allData = object.getJSONArray("data").getJSONObject(0).getJSONArray("list");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Parses the same string again with Gson, this time into beans for the adapter.
        initData(data);
        mViewPager.setCurrentItem(index);
        // 这里开始播放选中的视频
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                // Posted rather than called directly so the pager has laid out its children first.
                // startPlay looks for the target holder among the current child views and plays
                // nothing if it is absent.
                startPlay(index);
            }
        });
        // Builds the comment sheet once up front, so show() only has to fill and display it.
        showSheetDialog();
    }

    /**
     * Gson parse of a video list payload. Only the first data element's list is appended. A null
     * bean, or null or empty data, leaves mVideoList unchanged.
     */
    public void initData(String data) {
        VideosNewsBean bean = gson.fromJson(data, VideosNewsBean.class);
        if (bean != null) {
            List<VideosNewsBean.DataBean> dataBeans = bean.getData();
            if (dataBeans != null && dataBeans.size() > 0) {
                List<VideosNewsBean.DataBean.ListBean> list = bean.getData().get(0).getList();
                mVideoList.addAll(list);
                mTiktokAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Wires the close button, the adapter, and a page listener that drives playback, preloading,
     * paging and comment reset.
     */
    private void initViewPager() {
        finishIv = findViewById(R.id.tiktok_finish_iv);
        finishIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                finish();
            }
        });
        mViewPager = findViewById(R.id.vvp);
        // Keeps up to four pages alive on each side of the current one, so nearby holders stay
        // among the pager's children when startPlay scans them.
        mViewPager.setOffscreenPageLimit(4);
        mTiktokAdapter = new TiktokAdapter(mVideoList, this);
        mViewPager.setAdapter(mTiktokAdapter);
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            // True when the last drag moved toward earlier positions; passed to the preload
            // manager with mCurPos.
            private boolean mIsReverseScroll;
            // Pager item at the moment the drag began, the reference for deciding direction.
            private int mCurItem;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // While the reported position equals the starting item, the direction is left
                // unchanged. Dragging back from item 5 reports position 4, so mIsReverseScroll
                // becomes true; dragging forward keeps reporting 5 and returns early.
                if (position == mCurItem) {
                    return;
                }
                mIsReverseScroll = position < mCurItem;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // 开始拖动
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    // Records where the drag began, so onPageScrolled can compare later positions
                    // against it.
                    mCurItem = mViewPager.getCurrentItem();
                }
                // 滑动停止
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // Preloading resumes only while paging is idle and pauses during dragging or
                    // settling.
                    mPreloadManager.resumePreload(mCurPos, mIsReverseScroll);
                } else {
                    mPreloadManager.pausePreload(mCurPos, mIsReverseScroll);
                }
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Skips the page that is already playing; startPlay updates mCurPos when it
                // switches.
                if (position == mCurPos) return;
                startPlay(position);
                // Loads more when three or fewer items remain from this position. With 10 videos,
                // selecting position 7 gives 10 - 7 = 3 and calls addData. The pageMap check in
                // addData stops repeat selections from sending duplicate requests.
                if (mVideoList.size() - position <= 3) {
                    addData();
                }
                // index changes only after playback has switched. initRefresh then empties the
                // comment lists so the sheet does not keep the previous video's comments.
                index = position;
                initRefresh();
            }
        });
    }


    /**
     * Creates one looping player with a VOD control bar, shared by every page; startPlay moves it
     * into the selected holder.
     */
    private void initVideoView() {
        mVideoView = new VideoView(this);
        mVideoView.setLooping(true);

        mVideoView.setScreenScaleType(10);

        mController = new TikTokController(this);
        VodControlView controlView = new VodControlView(this);
        controlView.onLockStateChanged(false);
        mController.addControlComponent(controlView);
        // Lets the controller change the playback position.
        mController.setCanChangePosition(true);

        mVideoView.setVideoController(mController);
    }

    /**
     * 开始播放
     *
     * @param position 列表位置
     */
    protected void startPlay(int position) {
        // Scans only the pager's current child views, matching each view's tag holder against the
        // position. If no child matches, nothing plays and mCurPos is unchanged.
        int count = mViewPager.getChildCount();
        for (int i = 0; i < count; i++) {
            View itemView = mViewPager.getChildAt(i);
            TiktokAdapter.ViewHolder viewHolder = (TiktokAdapter.ViewHolder) itemView.getTag();
            if (viewHolder.mPosition != position) continue;

            // The player must be released and taken out of its old holder first, because a view
            // cannot be added to a second parent while it is still attached.
            mVideoView.release();
            Utils.removeViewFormParent(mVideoView);

            VideosNewsBean.DataBean.ListBean videoBean = mVideoList.get(position);

            try {
                // Plays the URL the preload manager returns for the source MP4 address. Exceptions
                // from the nested getters are only logged.
                String proxyUrl = mPreloadManager.getPlayUrl(videoBean.getProperties().getPublishMp4Url());
                mVideoView.setUrl(proxyUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
            //这里重置了视频状态，所以要重新设置状态
            mController.addControlComponent(viewHolder.mTikTokView, true);

            // Index 0 places the player beneath the holder's other children, so the page overlay
            // is drawn on top of the video.
            viewHolder.mPlayerContainer.addView(mVideoView, 0);

            mVideoView.start();
            mCurPos = position;

            break;
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // After the base teardown, removes preload tasks and cached video, then reports the list
        // state to the host web view.
        super.onDestroy();

        //退出一定要释放所有资源
        mPreloadManager.removeAllPreloadTask();
        // Dismissed here so the sheet window is not left attached to the destroyed activity.
        bottomSheetDialog.dismiss();
        ProxyVideoCacheManager.clearAllCache(TikTokActivity.this);
        MyPandoraEntryActivity myPandoraEntryActivity = MyPandoraEntryActivity.context;
        // Runs only when the host activity reference and its web view both exist. It passes the
        // edited allData, the last index and the page to a JavaScript function chosen by
        // videoType: one function for type 1 and another for every other type.
        if (myPandoraEntryActivity != null && myPandoraEntryActivity.getWebView() != null) {
            if (videoType == 1) {
                myPandoraEntryActivity.getWebView().evaluateJavascript("exitVideo(" + allData.toString()+","+index+","+page+")", null);
            } else {
                myPandoraEntryActivity.getWebView().evaluateJavascript("exitVideopername(" + allData.toString()+","+index+","+page+")", null);
            }
        }
    }


    /**
     * Offers share types 1 and 2. The clicked row position is mapped back through shareTypes, so
     * row 0 gives type 1 and row 1 gives type 2, assuming the dialog lists its rows in that order.
     */
    private void showShareDialog() {
        List<Integer> shareTypes = new ArrayList<Integer>();
        shareTypes.add(1);
        shareTypes.add(2);

        showDialog(new BottomCirTraDialog.SelectDialogListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                startShare(shareTypes.get(position));
            }
        }, shareTypes);
    }

    /**
     * Public entry point that opens the share choices.
     */
    public void shared(){
        showShareDialog();
    }

    /**
     * Types 1 and 2 both go to wechatShare, which picks the scene from the flag; type 3 calls
     * sendMultiMessage, and any other value does nothing.
     */
    public void startShare(int type) {
        switch (type) {
            case 1:
                wechatShare(type);
                break;
            case 2:
                wechatShare(type);
                break;
            case 3:
                sendMultiMessage();
                break;
            default:
                break;
        }
    }

    /**
     * The dialog is shown only while the activity is not finishing, since showing a dialog on a
     * finishing activity's window can fail. It is returned either way.
     */
    private BottomCirTraDialog showDialog(BottomCirTraDialog.SelectDialogListener listener, List<Integer> shareTypes) {
        BottomCirTraDialog dialog = new BottomCirTraDialog(this, R.style.ActionSheetDialogStyle,
                listener, shareTypes);
        if (!isFinishing()) {
            dialog.show();
        }
        return dialog;
    }


    /**
     * Builds a video share request for the current index with the app icon as its thumbnail. Flag
     * 1 targets the chat session scene; any other value targets the timeline. The API object is
     * created on first use from the WX_APPID value and then reused.
     */
    public void wechatShare(int flag) {
        WXVideoObject video = new WXVideoObject();
        try {
            // If any nested getter fails, the exception is logged and videoUrl is left unset.
            video.videoUrl = mVideoList.get(index).getProperties().getPublishMp4Url();
        } catch (Exception e) {
            e.printStackTrace();
        }
        WXMediaMessage msg = new WXMediaMessage(video);
        msg.title = mVideoList.get(index).getTitle();
        msg.description = "";
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
        // Converts the icon bitmap to PNG bytes for the message thumbnail.
        byte[] thumbBytes = Util.bmpToByteArray(thumb, true, "PNG");
        msg.thumbData = thumbBytes;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Each request carries a fresh transaction string so a response can be matched to it.
        req.transaction = buildTransaction("video");
        req.message = msg;

        if (flag == 1) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        if (api == null) {
            api = WXAPIFactory.createWXAPI(this, ValueUtil.getMetaValue(this, "WX_APPID"));
        }
        api.sendReq(req);
    }

    // 构造一个用于请求的唯一标识
    private String buildTransaction(final String type) {
        // Appends the current time in milliseconds to the type, e.g. "video" followed by the
        // millisecond count. Two calls with the same type in the same millisecond return equal
        // strings.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private void sendMultiMessage() {

    }

    /*****************评论处理********************/
    private void showSheetDialog() {
        // Built only once; later calls return here, and show() reuses the existing dialog and
        // adapter.
        if (bottomSheetDialog != null) {
            return;
        }
        Context context = TikTokActivity.this;
        //dialog布局
        @SuppressLint("InflateParams") View view = View.inflate(context, R.layout.dialog_bottomsheet, null);
        ImageView imageView = view.findViewById(R.id.dialog_bottomsheet_iv_close);
        rv_dialog_lists = view.findViewById(R.id.dialog_bottomsheet_rv_lists);
        RelativeLayout rl_comment = view.findViewById(R.id.rl_comment);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                bottomSheetDialog.dismiss();
            }
        });
        rl_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                // No anchor view, no target entity and position -1 mean a new top-level comment,
                // because onTextSend routes negative positions to addNewsComment.
                initInputTextMsgDialog(null, false, null, -1);
            }
        });
        // The adapter is bound to the data list itself; later setNewData(data) calls pass the same
        // list object.
        bottomSheetAdapter = new CommentDialogMutiAdapter(data);
        rv_dialog_lists.setHasFixedSize(true);
        rv_dialog_lists.setLayoutManager(new LinearLayoutManager(context));
        // Turns off item animations so that rebuilding every row and calling notifyDataSetChanged
        // does not animate each row.
        closeDefaultAnimator(rv_dialog_lists);
        rv_dialog_lists.setAdapter(bottomSheetAdapter);
        //dialog样式
        bottomSheetDialog = new BottomSheetDialog(context, R.style.dialog);
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.setCanceledOnTouchOutside(true);

        //dialog行为
        final BottomSheetBehavior mDialogBehavior = BottomSheetBehavior.from((View) view.getParent());
        // The behavior is looked up on the sheet container that wraps the view once setContentView
        // has run, so it must come after that call. The peek height is the full screen height, so
        // a collapsed sheet opens at full size.
        mDialogBehavior.setPeekHeight(getWindowHeight());
        mDialogBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Reacts to sheet states: a hidden sheet is pulled back to collapsed, and a
                // settling sheet closes if it was dragged far enough down.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    //当弹窗被隐藏时，自动显示出来
                    mDialogBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else if (newState == BottomSheetBehavior.STATE_SETTLING) {
                    //当弹窗被拖动得足够低时自动关闭
                    if (slideOffset <= -0.28) {
                        // Offsets below zero run from the collapsed height toward hidden. At -0.28
                        // or lower, more than 28% of the way down, the dialog closes instead of
                        // springing back.
                        bottomSheetDialog.dismiss();
                    }
                }

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // Stores the latest offset in the field, for the settling check above.
                TikTokActivity.this.slideOffset = slideOffset;
            }
        });
    }

    /**
     * Sets all four item animation durations to zero and turns off change animations. It expects
     * the list's animator to be non-null and a SimpleItemAnimator.
     */
    public void closeDefaultAnimator(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        recyclerView.getItemAnimator().setAddDuration(0L);
        recyclerView.getItemAnimator().setChangeDuration(0L);
        recyclerView.getItemAnimator().setMoveDuration(0L);
        recyclerView.getItemAnimator().setRemoveDuration(0L);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    // 获取屏幕高度
    private int getWindowHeight() {
        // Full display height in pixels, used as the sheet's peek height.
        return getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Opens the sheet for the current video. It remembers the counter view, clears both lists, and
     * requests the first comment page. dataSort then fills data with the placeholder row while the
     * request is pending, and getCommentData's callback replaces it.
     */
    public void show(TextView textView) {
        commentPageNo = 1;
        commentTotal = textView;
        bottomSheetAdapter.notifyDataSetChanged();
        slideOffset = 0;
        bottomSheetDialog.show();
        datas.clear();
        data.clear();
        initCommentData();
        dataSort(0);
        if (bottomSheetAdapter != null) {
            bottomSheetAdapter.setNewData(data);
        }
    }

    /**
     * 刷新整个评论
     */
    private void initRefresh() {
        // Empties the comment lists without requesting anything, leaving only the placeholder row,
        // used when the page changes.
        datas.clear();
        data.clear();
        dataSort(0);
        if (bottomSheetAdapter != null) {
            bottomSheetAdapter.setNewData(data);
        }
    }

    /**
     * First page of ten top-level comments.
     */
    private void initCommentData() {
        getCommentData(1, 10);
    }

    /**
     * 展示提示框
     *
     * @param tag      评论类型
     * @param multiItemEntity
     */
    public void initDialog(int tag, MultiItemEntity multiItemEntity) {
        // One CommonDialog is reused, but its listener is replaced on each call, so confirming
        // deletes the entity from the latest call. tag 1 is a first-level comment; any other tag
        // is a reply.
        if (tipsDialog == null) {
            tipsDialog = new CommonDialog(this);
        }
        tipsDialog.setCancelable(false);
        tipsDialog.setTitle("确认删除?");
        tipsDialog.setPositive("确定");
        tipsDialog.setNegtive("取消");
        tipsDialog.setMessage("");
        tipsDialog.setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                tipsDialog.dismiss();
                deleteComment(tag, multiItemEntity);
            }

            @Override
            public void onNegtiveClick() {
                tipsDialog.dismiss();
            }
        });
        tipsDialog.show();
    }

    /**
     * @param type            //评论类型
     * @param multiItemEntity
     * @param position        //评论位置
     * @param text            //评论内容
     * @param item            //接口返回评论信息
     */
    private void addComment(boolean type, final MultiItemEntity multiItemEntity, final int position, String text, final CommentBean.DataBean item) {
        // Inserts a comment the server has just accepted into the local tree without reloading. A
        // non-negative position means a reply: it is added to the parent found through the clicked
        // bean's position, and the list scrolls to it. A negative position means a new top-level
        // comment at the head, which also raises the video's comment count. userInfo must be
        // non-null.
        if (position >= 0) {
            SecondLevelBean secondLevelBean = new SecondLevelBean();
            String userName;
            int pos;
            if (multiItemEntity instanceof FirstLevelBean) {
                FirstLevelBean firstLevelBean = (FirstLevelBean) multiItemEntity;
                // positionCount is the counter dataSort stored on the clicked row. For a first
                // item with three replies it is 0 + 2 + 3 = 5, so the scroll target for the new
                // reply becomes 6.
                positionCount = firstLevelBean.getPositionCount() + 1;
                pos = firstLevelBean.getPosition();
                userName = firstLevelBean.getUserName();
            } else if (multiItemEntity instanceof SecondLevelBean) {
                SecondLevelBean repliedBean = (SecondLevelBean) multiItemEntity;
                positionCount = repliedBean.getPositionCount() + 1;
                pos = repliedBean.getPosition();
                userName = repliedBean.getUserName();
            } else {
                // Any other entity type falls back to parent index 0 with a placeholder user name.
                pos = 0;
                userName = "未知";
            }
            secondLevelBean.setReplyUserName(userName);
            // isReply is 1 when replying to a reply (type true) and 0 when replying to a
            // first-level comment.
            secondLevelBean.setIsReply(type ? 1 : 0);
            secondLevelBean.setContent(text);
            if (userInfo.getImgurl() != null && !userInfo.getImgurl().isEmpty()) {
                secondLevelBean.setHeadImg(userInfo.getImgurl());
            }
            secondLevelBean.setCreateTime(System.currentTimeMillis());
            secondLevelBean.setIsLike(false);
            secondLevelBean.setUserName(userInfo.getPerson_name());
            secondLevelBean.setId("");
            // Provisional: dataSort below rewrites position, childPosition and positionCount for
            // every reply. The ids come from the server response item.
            secondLevelBean.setPosition(positionCount);
            secondLevelBean.setCommentId(item.getCommentId());
            secondLevelBean.setPid(item.getPid());
            secondLevelBean.setReceiverId(item.getReceiverId());
            secondLevelBean.setUserId(userInfo.getUser_id());
            // A missing or empty reply list is replaced with a new one before appending.
            if (datas.get(pos).getSecondLevelBeans() == null || datas.get(pos).getSecondLevelBeans().size() == 0) {
                datas.get(pos).setSecondLevelBeans(new ArrayList<SecondLevelBean>());
            }
            datas.get(pos).getSecondLevelBeans().add(secondLevelBean);
            dataSort(0);
            bottomSheetAdapter.notifyDataSetChanged();
            // The scroll waits 100 ms so the rebuilt rows are laid out. If the target is at or
            // past the last row, the list scrolls to the last row with offset Integer.MIN_VALUE.
            // Otherwise it scrolls to the target row offset by the list's height. Example: with 8
            // rows and target 6, 6 < 7, so row 6 is used.
            rv_dialog_lists.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final LinearLayoutManager layoutManager = (LinearLayoutManager) rv_dialog_lists.getLayoutManager();
                    layoutManager.scrollToPositionWithOffset(positionCount >= data.size() - 1 ? data.size() - 1 : positionCount,
                            positionCount >= data.size() - 1 ? Integer.MIN_VALUE : rv_dialog_lists
                                    .getHeight());
                }
            }, 100);

        } else {
            FirstLevelBean firstLevelBean = new FirstLevelBean();
            firstLevelBean.setUserName(userInfo.getPerson_name());
            // A local id of the current row count plus one, as a string; the server ids come from
            // the response item.
            firstLevelBean.setId(bottomSheetAdapter.getItemCount() + 1 + "");
            if (userInfo.getImgurl() != null && !userInfo.getImgurl().isEmpty()) {
                firstLevelBean.setHeadImg(userInfo.getImgurl());
            }
            firstLevelBean.setIsLike(false);
            firstLevelBean.setCreateTime(System.currentTimeMillis());
            firstLevelBean.setContent(text);
            firstLevelBean.setLikeCount(0);
            firstLevelBean.setPid(item.getPid());
            firstLevelBean.setCommentId(item.getCommentId());
            firstLevelBean.setCommentNum(0);
            firstLevelBean.setReceiverId(item.getReceiverId());
            firstLevelBean.setSecondLevelBeans(new ArrayList<SecondLevelBean>());
            firstLevelBean.setUserId(userInfo.getUser_id());
            // Inserted at the head. dataSort then renumbers every item, so every existing
            // comment's position shifts up by one.
            datas.add(0, firstLevelBean);

            dataSort(0);
            bottomSheetAdapter.notifyDataSetChanged();
            rv_dialog_lists.scrollToPosition(0);
            // The counter shows the stored count plus one (12 becomes 13), and the same increment
            // goes into mVideoList and into allData's commentNumKey field.
            commentTotal.setText((mVideoList.get(index).getCommentsCount() + 1) + "");
            VideosNewsBean.DataBean.ListBean listBean = mVideoList.get(index);
            listBean.setCommentsCount(mVideoList.get(index).getCommentsCount() + 1);
            mVideoList.set(index, listBean);

            try {
                JSONObject object = allData.getJSONObject(index);
                object.put(commentNumKey, object.getInt(commentNumKey) + 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Always discards the previous input dialog and builds a new one, so the null check below is
     * always true. This matters because the send listener captures view, type, target and
     * position, and a reused dialog would send to the old target.
     */
    public void initInputTextMsgDialog(final View view, final boolean type, final MultiItemEntity multiItemEntity,
                                        final int position) {
        dismissInputDialog();
        if (view != null) {
            // 对RecylerView进行偏移
            offsetY = view.getTop();
            scrollLocation(offsetY);
        }
        if (inputTextMsgDialog == null) {
            inputTextMsgDialog = new InputTextMsgDialog(this, R.style.dialog_center);
            inputTextMsgDialog.setmOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {

                @Override
                public void onTextSend(final String msg) {

                    // Without a logged-in user the message is dropped and the login flow starts.
                    if (userInfo == null) {
                        goLogin();
                        return;//去登陆
                    }

                    // A non-negative position means a reply to an existing comment; a negative one
                    // means a new top-level comment.
                    if (position >= 0) {
                        addSecondComment(type, multiItemEntity, position, msg);
                    } else {
                        addNewsComment(type, multiItemEntity, position, msg);
                    }
                }

                @Override
                public void dismiss() {
                    // 对RecylerView进行偏移
                    scrollLocation(-offsetY);
                }
            });
        }

        showInputTextMsgDialog();
    }

    // 移动距离
    public void scrollLocation(int offsetY) {
        // Any exception, for example the list not being built yet, is only logged.
        try {
            rv_dialog_lists.smoothScrollBy(0, offsetY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 动态显示软键盘
     */
    private void showInputTextMsgDialog() {
        // Shows the input dialog created just before.
        inputTextMsgDialog.show();
    }

    /**
     * Hides the dialog if it is showing, cancels it, and drops the reference so the next call
     * builds a fresh one.
     */
    private void dismissInputDialog() {
        if (inputTextMsgDialog != null) {
            if (inputTextMsgDialog.isShowing()) {
                inputTextMsgDialog.dismiss();
            }
            inputTextMsgDialog.cancel();
            inputTextMsgDialog = null;
        }
    }

    /**
     * @param multiItemEntity
     * @param position        评论位置
     * @description 发布一级评论
     */
    public void addNewsComment(final boolean type, final MultiItemEntity multiItemEntity, final int position, final String text) {
        // Posts a top-level comment on the current video. On success with at least one data
        // element, it inserts the comment locally through addComment with the negative position.
        // It returns silently when not logged in. A false success flag does nothing; a JSON error
        // shows a retry toast.
        if (userInfo == null) return;
        JSONObject params = new JSONObject();
        try {
            params.put("type", 4);
            params.put("content", text);
            params.put("username", userInfo.getPerson_name());
            params.put("appInfoId", getString(R.string.app_info_id));
            params.put("userId", userInfo.getUser_id());
            params.put("portraitUrl", "");//头像地址
            params.put("beContent", "");
            params.put("topContentType", 4);
            // The comment is attached to the id of the video at the current index.
            params.put("topContentId", mVideoList.get(index).getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkUtil.getInstance().postJson("http://news-api.example/activities/activities/addComment", params, new NetworkUtil.RequestResponse() {
            @Override
            public void success(String result) {
                // A null body is ignored with no message.
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.getBoolean("success")) {
                            CommentBean commentBean = gson.fromJson(result, CommentBean.class);
                            List<CommentBean.DataBean> dataBeans = commentBean.getData();
                            if (dataBeans != null && dataBeans.size() > 0) {
                                CommentBean.DataBean item = commentBean.getData().get(0);
                                addComment(type, multiItemEntity, position, text, item);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.show(TikTokActivity.this, "评论失败,请重试");
                    }
                }
            }

            @Override
            public void error(String errorMessage) {
                ToastUtil.show(TikTokActivity.this, "网络错误");
            }
        });
    }

    /**
     * @param type            评论类型
     * @param multiItemEntity
     * @param position        评论位置
     * @param text
     */
    public void addSecondComment(final boolean type, MultiItemEntity multiItemEntity, final int position, final String text) {
        // Posts a reply. type true means replying to a reply: the target must be a
        // SecondLevelBean, its pid is the parent, and the request type is 3. false means replying
        // to a first-level comment: the target must be a FirstLevelBean, its commentId is used,
        // and the type is 1. Returns when not logged in.
        if (userInfo == null) return;
        JSONObject params = new JSONObject();
        try {
            params.put("pid", type ? ((SecondLevelBean) multiItemEntity).getPid() : ((FirstLevelBean) multiItemEntity).getCommentId());
            params.put("type", type ? 3 : 1);
            params.put("userId", userInfo.getUser_id());
            // In org.json, put with a null value removes the key, so beContent is left out when
            // replying to a first-level comment.
            params.put("beContent", type ? ((SecondLevelBean) multiItemEntity).getContent() : null);
            params.put("username", type ? ((SecondLevelBean) multiItemEntity).getUserName() : ((FirstLevelBean) multiItemEntity).getUserName());
            params.put("receiverId", type ? ((SecondLevelBean) multiItemEntity).getUserId() : ((FirstLevelBean) multiItemEntity).getUserId());
            params.put("content", text);
            params.put("topContentId", type ? ((SecondLevelBean) multiItemEntity).getCommentId() : ((FirstLevelBean) multiItemEntity).getCommentId());
            // Mirrors the request type: 1 for a first-level target, 3 for a reply target.
            params.put("topContentType", !type ? 1 : 3);
            params.put("appInfoId", getString(R.string.app_info_id));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkUtil.getInstance().postJson("http://news-api.example/activities/activities/addComment", params, new NetworkUtil.RequestResponse() {
            @Override
            public void success(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getBoolean("success")) {
                        CommentBean commentBean = gson.fromJson(result, CommentBean.class);
                        List<CommentBean.DataBean> dataBeans = commentBean.getData();
                        if (dataBeans != null && dataBeans.size() > 0) {
                            CommentBean.DataBean item = commentBean.getData().get(0);
                            // On success the local tree is updated through addComment with the
                            // caller's non-negative position.
                            addComment(type, multiItemEntity, position, text, item);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show(TikTokActivity.this, "评论失败,请重试");
                }
            }

            @Override
            public void error(String errorMessage) {
                ToastUtil.show(TikTokActivity.this, "网络错误");
            }
        });
    }

    /**
     * Toggles a like on a comment; userInfo must be non-null. tag 1 sends the first-level
     * commentId. Any other tag sends the reply's pid as commentId, and tag 2 also sends the
     * reply's own id as secondCommentId. On success the local count moves by -1 or +1 from the
     * state before toggling: liked with 4 becomes 3 and unliked.
     */
    public void commentLike(final int tag, final FirstLevelBean firstLevelBean, final SecondLevelBean secondLevelBean) {
        JSONObject params = new JSONObject();
        try {
            params.put("commentId", tag == 1 ? firstLevelBean.getCommentId() : secondLevelBean.getPid());
            params.put("userId", userInfo.getUser_id());
            params.put("likeType", 4);//点赞类型模块
            params.put("likeTypeDetail", tag == 1 ? 1 : 6);//点赞类型版块
            // Also sends the user id of the video's owner at the current index.
            params.put("beUserId", mVideoList.get(index).getUser_id());//v媛用户的id
            params.put("appInfo", getString(R.string.app_info_id));
            if (tag == 2)
                params.put("secondCommentId", secondLevelBean.getCommentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkUtil.getInstance().postJson("http://news-api.example/activities/activities/commentLike", params, new NetworkUtil.RequestResponse() {
            @Override
            public void success(String result) {
                try {
                    if (result != null) {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.getBoolean("success")) {
                            if (tag == 1) {
                                firstLevelBean.setLikeCount(firstLevelBean.getLikeCount() + (firstLevelBean.getIsLike() ? -1 : 1));
                                firstLevelBean.setIsLike(!firstLevelBean.getIsLike());
                                // The bean was already changed in place; this writes it back at
                                // its dataSort position, and the rebuild below refreshes the rows.
                                datas.set(firstLevelBean.getPosition(), firstLevelBean);
                            } else {
                                secondLevelBean.setLikeCount(secondLevelBean.getLikeCount() + (secondLevelBean.getIsLike() ? -1 : 1));
                                secondLevelBean.setIsLike(!secondLevelBean.getIsLike());
                                // A reply is addressed by its parent's position and its own
                                // childPosition, both set by dataSort.
                                datas.get(secondLevelBean.getPosition()).getSecondLevelBeans().set(secondLevelBean.getChildPosition
                                        (), secondLevelBean);
                            }
                            dataSort(0);
                            bottomSheetAdapter.notifyDataSetChanged();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show(TikTokActivity.this, "请求失败,请重试");
                }
            }

            @Override
            public void error(String errorMessage) {
                ToastUtil.show(TikTokActivity.this, "网络错误");
            }
        });
    }

    /**
     * @param pageNo
     * @param pageSize
     * @description 获取评论数据
     */
    public void getCommentData(final int pageNo, final int pageSize) {
        // Loads one page of top-level comments for the current video and appends them to datas, so
        // callers clear datas first for a fresh load. Login fields are sent only when a user is
        // present. A failed request is ignored silently.
        JSONObject params = new JSONObject();
        try {
            params.put("pageNo", pageNo);
            params.put("pageSize", pageSize);
            params.put("topContentId", mVideoList.get(index).getId());
            if (userInfo != null) {
                params.put("username", userInfo.getPerson_name());
                params.put("userId", userInfo.getUser_id());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkUtil.getInstance().postJson("http://news-api.example/activities/activities/getActivitiesComments", params, new NetworkUtil.RequestResponse() {
            @Override
            public void success(String result) {
                if (data != null) {
                    try {
                        FirstLevelBean firstLevelBean;
                        JSONObject jsonObject = new JSONObject(result);
                        // The success flag is checked on the raw JSON and again on the Gson bean;
                        // both must be true.
                        if (jsonObject.getBoolean("success")) {
                            CommentBean commentBean = gson.fromJson(result, CommentBean.class);
                            if (commentBean.isSuccess()) {
                                List<CommentBean.DataBean> dataBeans = commentBean.getData();
                                if (dataBeans != null && dataBeans.size() > 0) {
                                    for (int i = 0; i < dataBeans.size(); i++) {
                                        CommentBean.DataBean dataBean = dataBeans.get(i);
                                        List<CommentBean.DataBean.CommentsListBean> commentsListBeans = dataBean.getCommentsList();
                                        // Converts every entry of every data element, in response
                                        // order, into a FirstLevelBean.
                                        for (CommentBean.DataBean.CommentsListBean item : commentsListBeans) {
                                            firstLevelBean = new FirstLevelBean();
                                            firstLevelBean.setContent(item.getContent());
                                            // The server time is converted to a timestamp by
                                            // TimeUtils.
                                            firstLevelBean.setCreateTime(TimeUtils.date2TimeStamp(item.getCommentTime()));
                                            if (item.getPortraitUrl() != null && !item.getPortraitUrl().isEmpty()) {
                                                //相对地址时补全baseUrl前缀
                                                if (!item.getPortraitUrl().startsWith("http")) {
                                                    // A portrait path not starting with "http" is
                                                    // treated as relative and prefixed with the media
                                                    // host.
                                                    firstLevelBean.setHeadImg("http://media.example:9001" + item.getPortraitUrl());
                                                } else {
                                                    firstLevelBean.setHeadImg(item.getPortraitUrl());
                                                }
                                            }
                                            firstLevelBean.setIsLike(item.isNewLike());
                                            firstLevelBean.setLikeCount(item.getNewLikeNum());
                                            firstLevelBean.setUserName(item.getCommentUser().getPersonName());
                                            firstLevelBean.setCommentId(item.getCommentId());
                                            firstLevelBean.setPid(item.getPid());
                                            firstLevelBean.setCommentNum(item.getCommentNum());
                                            firstLevelBean.setReceiverId(item.getReceiverId());
                                            firstLevelBean.setUserId(item.getUserId());

                                            datas.add(firstLevelBean);
                                        }
                                    }
                                    // The rows are rebuilt once, after all items are added, and
                                    // the adapter is given the same data list.
                                    dataSort(0);
                                    bottomSheetAdapter.setNewData(data);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.show(TikTokActivity.this, "请求失败,请重试");
                    }
                }
            }

            @Override
            public void error(String errorMessage) {
            }
        });
    }


    /**
     * @param tag
     * @param multiItemEntity
     * @description 删除评论
     */
    public void deleteComment(final int tag, final MultiItemEntity multiItemEntity) {
        // Deletes a comment on the server, then removes it locally. tag 1 removes the first-level
        // item at its position; any other tag removes the reply at childPosition from its parent.
        // Only first-level deletions lower allData's comment count.
        JSONObject params = new JSONObject();
        try {
            params.put("commentId", tag == 1 ? ((FirstLevelBean) multiItemEntity).getCommentId() : ((SecondLevelBean) multiItemEntity)
                    .getCommentId());
            params.put("userId", userInfo.getUser_id());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkUtil.getInstance().postJson("http://news-api.example/activities/activities/deleteComments", params, new NetworkUtil.RequestResponse() {
            @Override
            public void success(String result) {
                if (data != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.getBoolean("success")) {
                            if (tag == 1) {
                                datas.remove(((FirstLevelBean) multiItemEntity).getPosition());
                            } else {
                                datas.get(((SecondLevelBean) multiItemEntity).getPosition()).getSecondLevelBeans().remove(((SecondLevelBean) multiItemEntity).getChildPosition());
                            }
                            // An empty tree leaves data with no rows at all, instead of calling
                            // dataSort, which would add the placeholder row.
                            if (datas.size() > 0) {
                                dataSort(0);
                            } else {
                                data.clear();
                            }
                            bottomSheetAdapter.notifyDataSetChanged();
                            if (tag == 1) {
                                try {
                                    JSONObject object = allData.getJSONObject(index);
                                    // The count drops by one but never below zero: 1 becomes 0,
                                    // and 0 stays 0.
                                    object.put(commentNumKey, object.getInt(commentNumKey)>0 ? object.getInt(commentNumKey)-1 : 0);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.show(TikTokActivity.this, "删除失败,请重试");
                    }
                }
            }

            @Override
            public void error(String errorMessage) {
                ToastUtil.show(TikTokActivity.this, "网络错误");
            }
        });
    }

    /**
     * Flattens datas into data. An empty tree becomes one anonymous row of item type 4. A position
     * of 0 or less rebuilds from scratch; a positive one keeps existing rows and appends items
     * from that index onward. Each item gets its list index as position. Replies get their
     * parent's index and their childPosition. A load-more row follows the replies when there are
     * 18 or fewer.
     */
    private void dataSort(int position) {
        if (datas.isEmpty()) {
            data.clear();
            data.add(new MultiItemEntity() {
                @Override
                public int getItemType() {
                    return 4;
                }
            });
            return;
        }
        if (position <= 0) {
            data.clear();
        }
        // Running counter that starts at the current row count and grows by 2 per item plus its
        // reply count; the value after each item becomes its positionCount. Items with 3 and 0
        // replies get 5 and then 7.
        int index = data.size();
        for (int i = 0, n = datas.size(); i < n; i++) {
            if (i >= position) {
                FirstLevelBean item = datas.get(i);
                if (item != null) {
                    item.setPosition(i);
                    index += 2;
                    List<SecondLevelBean> itemSon = item.getSecondLevelBeans();
                    if (itemSon != null && !itemSon.isEmpty()) {//如果有回复
                        int sonSize = itemSon.size();
                        index += sonSize;
                        // The same counter value is stored on the item, each of its replies, and
                        // its load-more row.
                        item.setPositionCount(index);
                        data.add(item);
                        for (int j = 0; j < sonSize; j++) {
                            itemSon.get(j).setChildPosition(j);
                            itemSon.get(j).setPosition(i);
                            itemSon.get(j).setPositionCount(index);
                            data.add(itemSon.get(j));
                        }
                        // Example: 18 replies still get a load-more row, and 19 do not.
                        if (sonSize <= 18) {//不超过18条评论展示评论加载更多
                            CommentMoreBean commentMoreBean = new CommentMoreBean();
                            commentMoreBean.setPosition(i);
                            commentMoreBean.setPositionCount(index);
                            // The load-more row carries the parent's position and total count.
                            commentMoreBean.setTotalCount(item.getTotalCount());
                            data.add(commentMoreBean);
                        }
                    } else {
                        item.setPositionCount(index);
                        data.add(item);
                    }
                }
            }
        }
    }


    /**
     * Shared scratch value written by addComment and getSecondComments and read by the delayed
     * scroll in addComment.
     */
    int positionCount = 0;

    /**
     * Fetches a page of replies for the comment at the given adapter row. position is a flat row
     * index that must point at a FirstLevelBean, not an index into datas. The replies are appended
     * to that bean, it is flagged with setGetSecond(true), and the rows are rebuilt.
     */
    public void getSecondComments(int pageNo, int pageSize, final int position) {
        FirstLevelBean firstLevelBean = (FirstLevelBean) bottomSheetAdapter.getData().get(position);
        JSONObject params = new JSONObject();
        try {
            params.put("commentId", firstLevelBean.getCommentId());
            // When logged out, these puts receive null and so leave the keys out of the request.
            params.put("userId", userInfo == null ? null : userInfo.getUser_id());
            params.put("username", userInfo != null ? userInfo.getPerson_name() : null);
            params.put("pageNo", pageNo);
            params.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkUtil.getInstance().postJson("http://news-api.example/activities/activities/getCommentById", params, new NetworkUtil.RequestResponse() {
            @Override
            public void success(String result) {
                try {
                    if (result != null) {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.getBoolean("success")) {
                            CommentBean commentBean = gson.fromJson(result, CommentBean.class);
                            List<CommentBean.DataBean> dataBeans = commentBean.getData();
                            if (dataBeans != null && dataBeans.size() > 0) {
                                // This local list shadows the data field for the rest of the
                                // callback.
                                List<CommentBean.DataBean.CommentsListBean> data = commentBean.getData().get(0).getCommentsList();
                                if (data != null && data.size() > 0) {
                                    SecondLevelBean secondLevelBean;
                                    for (CommentBean.DataBean.CommentsListBean item : data) {
                                        secondLevelBean = new SecondLevelBean();
                                        secondLevelBean.setContent(item.getContent());
                                        secondLevelBean.setCreateTime(TimeUtils.date2TimeStamp(item.getCommentTime()));
                                        if (item.getPortraitUrl() != null && !item.getPortraitUrl().isEmpty()) {
                                            //相对地址时补全baseUrl前缀
                                            if (!item.getPortraitUrl().startsWith("http")) {
                                                secondLevelBean.setHeadImg("http://media.example:9001" + item.getPortraitUrl());
                                            } else {
                                                secondLevelBean.setHeadImg(item.getPortraitUrl());
                                            }
                                        }
                                        secondLevelBean.setIsLike(item.isNewLike());
                                        secondLevelBean.setLikeCount(item.getNewLikeNum());
                                        secondLevelBean.setUserName(item.getUsername());
                                        // Each reply stores the parent's total count plus one.
                                        secondLevelBean.setTotalCount(firstLevelBean.getTotalCount() + 1);
                                        // These values do not survive: dataSort below rewrites
                                        // position, childPosition and positionCount for every
                                        // reply.
                                        secondLevelBean.setPosition(positionCount);
                                        positionCount = secondLevelBean.getPositionCount() + 1;
                                        secondLevelBean.setIsReply(item.getType() == 3 ? 1 : 0);//type为3时是回复
                                        // The reply-to name comes from the receiver user, or from
                                        // the reply's own username when there is no receiver.
                                        secondLevelBean.setReplyUserName(item.getReceiverUser() == null ? item.getUsername() : item.getReceiverUser().getPersonName());
                                        secondLevelBean.setCommentId(item.getCommentId());
                                        secondLevelBean.setPid(item.getPid());
                                        secondLevelBean.setReceiverId(item.getReceiverId());
                                        secondLevelBean.setUserId(item.getUserId());

                                        // A missing or empty reply list is replaced with a new one
                                        // before appending.
                                        if (firstLevelBean.getSecondLevelBeans() == null || firstLevelBean.getSecondLevelBeans().size
                                                () == 0) {
                                            firstLevelBean.setSecondLevelBeans(new ArrayList<SecondLevelBean>());
                                        }
                                        firstLevelBean.getSecondLevelBeans().add(secondLevelBean);
                                        firstLevelBean.setGetSecond(true);
                                    }
                                    dataSort(0);
                                    bottomSheetAdapter.notifyDataSetChanged();
                                }
                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show(TikTokActivity.this, "评论失败,请重试");
                }
            }

            @Override
            public void error(String errorMessage) {
            }
        });
    }

    /**
     * Asks the host web view to run isLogins() and then closes this screen. Without the host or
     * its web view, nothing happens and the screen stays open.
     */
    public void goLogin() {
        MyPandoraEntryActivity myPandoraEntryActivity = MyPandoraEntryActivity.context;
        if (myPandoraEntryActivity != null && myPandoraEntryActivity.getWebView() != null) {
            myPandoraEntryActivity.getWebView().evaluateJavascript("isLogins()", null);
            finish();
        }
    }

    /**
     * Takes an updated video item after a like toggle, puts it back into mVideoList, and refreshes
     * the pages. It mirrors the change into allData: the count goes up by one when liked,
     * otherwise down by one with a floor of zero, and the like flag is stored.
     */
    public void upData(VideosNewsBean.DataBean.ListBean listBean, int index, boolean isLike) {
        mVideoList.set(index, listBean);
        mTiktokAdapter.notifyDataSetChanged();
        try {
            JSONObject object = allData.getJSONObject(index);
            if (isLike) {
                object.put(likeNumKey, object.getInt(likeNumKey) + 1);
            } else {
                // Never below zero: 1 becomes 0, and 0 stays 0.
                object.put(likeNumKey, object.getInt(likeNumKey)>0 ? object.getInt(likeNumKey)-1 : 0);
            }
            object.put(likeKey, isLike);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @description 加载下一页视频数据
     */
    public void addData() {
        // Requests the page after the last settled one. Launched with page 2 at status 0, the
        // first call moves to 3 and marks it 1. A second call while 3 is pending returns. Success
        // appends the videos and sets 0, so the next call asks for 4. A server or network failure
        // sets 2, so the next call retries 3.
        JSONObject params = new JSONObject();
        Integer webStatus = pageMap.get(page);
        if (webStatus == null || webStatus == 0) {
            page++;
        } else if (webStatus == 1){
            return;
        }
        pageMap.put(page, 1);
        try {
            params.put("pageNum", page);
            // The page size is sent as the string "10".
            params.put("pageSize", "10");
            params.put("appInfoId", getString(R.string.app_info_id));
            // Sends an empty string when no user is logged in.
            params.put("loginUserId", userInfo == null ? "" : userInfo.getUser_id());
            // Type 2 lists the logged-in user's videos, type 3 lists otherUid's videos, and type 1
            // sends no user_id.
            if (videoType == 2) {
                params.put("user_id", userInfo != null ? userInfo.getUser_id() : "");
            } else if (videoType == 3) {
                params.put("user_id", otherUid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkUtil.getInstance().postJson(videoListUrl, params, new NetworkUtil.RequestResponse() {
            @Override
            public void success(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getBoolean("success")) {
                        VideosNewsBean bean = gson.fromJson(result, VideosNewsBean.class);
                        if (bean != null) {
                            List<VideosNewsBean.DataBean> datas = bean.getData();
                            if (datas != null && datas.size() > 0) {
                                List<VideosNewsBean.DataBean.ListBean> resources = bean.getData().get(0).getList();
                                // The new videos are appended after the existing ones, and
                                // appendData extends allData with the same list so indexes stay
                                // aligned.
                                mVideoList.addAll(resources);
                                mTiktokAdapter.notifyDataSetChanged();
                                appendData(result);
                                pageMap.put(page, 0);
                            }
                        }
                    } else {
                        // A false success flag marks the page as failed, so the next call retries
                        // it.
                        pageMap.put(page, 2);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    pageMap.put(page, 0);
                }
            }

            @Override
            public void error(String errorMessage) {
                pageMap.put(page, 2);
            }
        });
    }

    /**
     * Parses the response again as raw JSON and appends each object of the first data element's
     * list to allData, matching the videos addData has just added to mVideoList.
     */
    public void appendData(String data) {
            try {
                JSONObject object = new JSONObject(data);
                JSONArray addData = object.getJSONArray("data").getJSONObject(0).getJSONArray("list");
                for (int i = 0; i < addData.length(); i++) {
                    allData.put(addData.getJSONObject(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
    }
}

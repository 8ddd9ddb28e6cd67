/*
 * Application class that starts the app's third-party services and drives a floating video player.
 * onCreate stores the instance and reads the isAgree flag from the private 'info' preferences.
 * Only when that flag is true does init() start networking, push, crash reporting, HandShoot, the
 * player config, the image loader, UMeng, the X5 web core and, for two app IDs, a statistics SDK.
 * A listener registered on every start saves logs on each move to the background when the flag is
 * set. openFloatVideo keeps its window, player view and resume time in fields, so later calls
 * reuse one window.
 */
package com.quavator.ximengnews;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.BounceInterpolator;

import androidx.core.content.ContextCompat;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.example.sdk2.statisticssdk.Statistics2MainInit;
import com.igexin.sdk.PushManager;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.tauth.Tencent;
import com.umeng.commonsdk.UMConfigure;
import com.yhao.floatwindow.FloatWindow;
import com.yhao.floatwindow.enums.EMoveType;
import com.yhao.floatwindow.enums.EScreen;
import com.yhao.floatwindow.interfaces.BaseFloatWindow;
import com.quavator.ximengnews.activity.MyPandoraEntryActivity;
import com.quavator.ximengnews.util.AppFrontBackHelper;
import com.quavator.ximengnews.util.AppOpsUtil;
import com.quavator.ximengnews.util.IntenetUtil;
import com.quavator.ximengnews.util.PostLog;
import com.quavator.ximengnews.util.ToastUtil;
import com.quavator.ximengnews.util.ValueUtil;
import com.quavator.ximengnews.view.CommonDialog;

import io.dcloud.application.DCloudApplication;
import io.microshow.rxffmpeg.RxFFmpegInvoke;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.dravator.handshoot.HandShootManager;
import net.dravator.handshoot.IHandShootLogger;

import org.json.JSONException;
import org.json.JSONObject;

import xyz.doikki.videoplayer.ijk.IjkPlayerFactory;
import xyz.doikki.videoplayer.player.BaseVideoView;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.player.VideoViewConfig;
import xyz.doikki.videoplayer.player.VideoViewManager;

public class MyApp extends DCloudApplication {
    /**
     * Set at the start of onCreate; getApplication() returns null before that.
     */
    private static MyApp appInstance;
    private SharedPreferences sharedPreferences;
    private  String TAG=MyApp.class.getSimpleName();
    /**
     * Initialised once when the class is first loaded, not in onCreate, and holds that moment in
     * milliseconds.
     */
    public static long OPENTIME=System.currentTimeMillis();
    public static boolean debugger=true;
    /**
     * Null until init() has run, so getQueue() returns null before then; each init() call replaces
     * it with a new queue.
     */
    public static RequestQueue queue;
    public static MyApp getApplication() {
        return appInstance;
    }
    public static RequestQueue getQueue(){
        return queue;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // Must precede init(), which checks the storage permission through getApplication() and so
        // reads this field.
        appInstance = this;
        // isAgree defaults to false, so on a fresh install init() does not run here; it is public
        // and can be called later.
        sharedPreferences=getSharedPreferences("info", Context.MODE_PRIVATE);
       if(sharedPreferences.getBoolean("isAgree",false)){
            init();
        }
        // Registered regardless of the flag, so the background toast below appears even when
        // init() never ran.
        AppFrontBackHelper helper = new AppFrontBackHelper();
        helper.register(this,
                new AppFrontBackHelper.OnAppStatusListener() {

                    @Override
                    public void onFront() {
                        //app切到前台
                    }

                    @Override
                    public void onBack() {
                        //app切到后台
                     if(sharedPreferences.getBoolean("isAgree",false)){
                            if(null!=MyPandoraEntryActivity.context){
                                MyPandoraEntryActivity.context.backSaveLog();
                            }
                            PostLog.getInstance().saveLastLog();
                        }
                        ToastUtil.show(getApplicationContext(),getString(R.string.app_name)+"运行至后台");
                    }
                });
    }

    /**
     * Turns HandShoot debug mode off, installs a logger that discards every message, and sets the
     * strategy URL.
     */
    private void initHandShoot(){
        /**
         * 设置是否开启debug模式
         * @param enable        设置为true开启debug模式，反之关闭
         */
        HandShootManager.getInstance().isDebug(false);
        /**
         * 设置Debug模式下的日志打印
         * @param iHandShootLogger
         *                      IHandShootLogger回调接口，log方法在debug下回调日志信息
         */
        HandShootManager.getInstance().setDebugLogger(new IHandShootLogger() {
            @Override
            public void log(String msg) {
            }
        });
        /**
         * 设置获取策略服务决策URL
         * @param url
         *             http或https地址
         */
        HandShootManager.getInstance().setStrategyUrl("https://pai.xinhuaskl.com/APP/gz.html");
    }

    private void initUIL(){
        // The disk cache folder 'imagCache' sits under the external storage root, and files are
        // named by each URI's hash code.
        File cacheDir = new File(Environment.getExternalStorageDirectory(),"imagCache");
        //开启UIL缓存管理
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this)
                .memoryCache(new WeakMemoryCache())// 设置内存缓存
                .threadPoolSize(3)// 设置执行下载Runnable的线程池大小
                .memoryCacheSizePercentage(12)// 设置内存缓存占可用内存的百分比
                .diskCacheSize(50 * 1024 * 1024)// 设置SD卡的缓存区大小
                .diskCacheFileCount(100)// 设置SD卡的缓存数量
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())//设置如何将 URI 命名为 SD 卡缓存的名称
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .build();
        //初始化ImageLoader
        ImageLoader.getInstance().init(configuration);
    }
    private void initVideoView(){
        // Global player config: VideoViews created afterwards, such as the floating player in
        // openFloatVideo, use the IjkPlayer factory.
        VideoViewConfig.Builder initializer = VideoViewConfig.newBuilder();
        initializer.setPlayerFactory(IjkPlayerFactory.create());
        initializer.setLogEnabled(true);
        VideoViewManager.setConfig(initializer.build());
    }
    /**
     * Starts the SDKs in a fixed order. With no guard, each call builds a new request queue and
     * repeats every initialisation.
     */
    public void init() {

        queue = Volley.newRequestQueue(getApplicationContext());
        PushManager.getInstance().initialize(this.getApplicationContext());
        // A quiet period beginning at hour 0 and lasting 0 hours leaves no quiet time.
        PushManager.getInstance().setSilentTime(this, 0, 0);
        //初始化bugly
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        initHandShoot();
        //特殊视频处理
        RxFFmpegInvoke.getInstance().setDebug(false);
        //初始化视频播放器
        initVideoView();
        //初始化ImageLoader
        initUIL();
        //腾讯登陆授权
        Tencent.setIsPermissionGranted(true);
         //UMPreInit 预初始化， UMInit全量初始化
        UMConfigure.preInit(this,ValueUtil.getMetaValue(this,"UMENG_APPKEY"),ValueUtil.getMetaValue(this,"UMENG_CHANNEL"));
        UMConfigure.init(this,1,"");
        //非wifi情况下，主动下载x5内核
        QbSdk.setDownloadWithoutWifi(true);
        // The X5 core is set up only if external storage write permission is already granted;
        // otherwise this block is skipped and not retried here.
        if(PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(getApplication(),Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            Map<String,Object>map=new HashMap<>();
            map.put("use_speedy_classloader", true);
            map.put("use_dexloader_service", true);
            QbSdk.initTbsSettings(map);
            QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
                // Both callbacks are empty, so the outcome of X5 loading is not acted on.
                @Override
                public void onCoreInitFinished() {
                }
                @Override
                public void onViewInitFinished(boolean isX5Core) {
                }
            });
        }
        try{
            // Only app IDs 18 and 516 start the statistics SDK: 18 selects key A, and 516 selects
            // key B.
            if(getString(R.string.app_info_id).equals("516")||getString(R.string.app_info_id).equals("18")){
                Statistics2MainInit.SDKInit(this,getString(R.string.app_info_id).equals("18")?"YOUR_STATS_APP_ID_A":"YOUR_STATS_APP_ID_B",getPackageManager().getPackageInfo(getPackageName(),0).versionName, IntenetUtil.getNetworkState(this),ValueUtil.getMetaValue(this,"UMENG_CHANNEL"));
            }
        }catch (Exception e){
            // Covers getPackageInfo's NameNotFoundException and failures in the SDK call, so
            // init() always completes.
            e.printStackTrace();
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }
    /**
     * State shared across openFloatVideo calls: the builder, the window once built, its player
     * view and the resume position in seconds.
     */
    FloatWindow.Builder mBuilderA = null;
    BaseFloatWindow mFirstWindow = null;
    VideoView videoView;
    int currentTime=0;
    /**
     * Expects JSON like {"videoPath": ..., "currentTime": 12}, plays that video in the floating
     * window and seeks to currentTime seconds once prepared.
     */
    public void openFloatVideo(Activity context,String data){
        String videoPathSource =null;
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(data);
            // videoPathSource stays null when parsing failed or the key is missing.
            videoPathSource = jsonObject.optString("videoPath", null);
            // optInt gives 0 for a missing or non-numeric value, so playback then starts at the
            // beginning.
            currentTime = jsonObject.optInt("currentTime");
         } catch (JSONException e) {
            e.printStackTrace();
        }
        // Invalid JSON or a missing videoPath makes the call do nothing.
        if(null!=jsonObject&&null!=videoPathSource){
        // A window exists from an earlier call, so it is shown, the old playback is released and
        // the new URL is started in the same VideoView. This happens without the permission check
        // used when the window is first built.
        if(null != mFirstWindow){
            mFirstWindow.show();
            videoView.release();
            // Clearing keeps a single seek listener; without it, listeners from every earlier call
            // would pile up.
            videoView.clearOnStateChangeListeners();
            videoView.addOnStateChangeListener(new BaseVideoView.OnStateChangeListener() {
                @Override
                public void onPlayStateChanged(int playState) {
                    //准备完成后跳到上次播放位置
                    if(playState==VideoView.STATE_PREPARED){
                        // Reads currentTime when prepared, so the latest call's value applies; 12
                        // becomes seekTo(12000) milliseconds.
                        videoView.seekTo(currentTime*1000);
                     }
                }
                @Override
                public void onPlayerStateChanged(int playerState) {

                }
            });
            videoView.setUrl(videoPathSource);
            videoView.start();
        }else{
                // No window yet: inflate the player layout without a parent, since the floating
                // window hosts it.
                View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.float_video_layout,null);
                videoView=view.findViewById(R.id.float_player);
                videoView.setEnableAudioFocus(false);
                videoView.addOnStateChangeListener(new BaseVideoView.OnStateChangeListener() {
                    @Override
                    public void onPlayStateChanged(int playState) {
                        //准备完成后跳到上次播放位置
                        if(playState==VideoView.STATE_PREPARED){
                            videoView.seekTo(currentTime*1000);
                       }
                    }
                    @Override
                    public void onPlayerStateChanged(int playerState) {
                     }
                });
                // Close releases the player and hides the window but keeps mFirstWindow, so the
                // next call takes the reuse branch.
                view.findViewById(R.id.close_float_iv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AutoTrackerAgent.onViewClick(v);
                        if(null != mFirstWindow){
                            if(null!=videoView){
                                videoView.pause();
                                videoView.release();
                            }
                            mFirstWindow.hide();
                        }
                    }
                });
                videoView.setUrl(videoPathSource);
                videoView.seekTo(20);
                // Sizes are screen fractions: on a 1080 by 2340 screen the window is 540 by 468
                // pixels at x 540, y 702. The window itself is built further down.
                mBuilderA= FloatWindow.with(getApplicationContext())
                        .setView(view)//设置悬浮控件
                        .setWidth(EScreen.WIDTH, 0.5f)                               //设置控件宽高
                        .setHeight(EScreen.HEIGHT, 0.2f)
                        .setX(EScreen.WIDTH, 0.5f)                                   //设置控件初始位置
                        .setY(EScreen.HEIGHT, 0.3f)
                        .setMoveType(EMoveType.ACTIVE)
                        .setMoveStyle(500, new BounceInterpolator())
                        .setDesktopShow(true)                        //桌面显示
                        .setAutoRotate(false)  //不自动设置旋转角度
                        .setTag("mFirstWindow");
               // An empty videoPath passes the null check above but stops here, before any window
               // is built.
               if(TextUtils.isEmpty(videoPathSource)){
                   return;
               }
                    if(AppOpsUtil.getAppOps(getApplicationContext())){
                        // FloatWindow looks windows up by tag, so one already built under
                        // 'mFirstWindow' is reused rather than rebuilt.
                        mFirstWindow = FloatWindow.get("mFirstWindow");
                        if(null == mFirstWindow){
                            mBuilderA= FloatWindow.with(getApplicationContext())
                                    .setView(view)//设置悬浮控件
                                    .setWidth(EScreen.WIDTH, 0.5f)                               //设置控件宽高
                                    .setHeight(EScreen.HEIGHT, 0.2f)
                                    .setX(EScreen.WIDTH, 0.5f)                                   //设置控件初始位置
                                    .setY(EScreen.HEIGHT, 0.3f)
                                    .setMoveType(EMoveType.ACTIVE)
                                    .setMoveStyle(500, new BounceInterpolator())
                                    .setDesktopShow(true)                        //桌面显示
                                    .setAutoRotate(false)  //不自动设置旋转角度
                                    .setTag("mFirstWindow");
                            mBuilderA.build();
                            mFirstWindow = FloatWindow.get("mFirstWindow");
                        }
                        mFirstWindow.show();
                        videoView.start();
                    }else{
                        // The dialog is shown on the passed Activity and cannot be cancelled, so
                        // the user must pick a button.
                        CommonDialog dialog = new CommonDialog(context);
                        dialog.setCancelable(false);
                        dialog.setTitle("开启悬浮功能");
                        dialog.setPositive("开启");
                        dialog.setNegtive("暂不开启");
                        dialog.setMessage("播放效果悬浮在其它页面之上，需要您在系统设置中手动开通系统权限。点击取消后关闭悬浮效果。");
                        dialog.setSingle(false);
                        dialog.setOnClickBottomListener(new CommonDialog.OnClickBottomListener()
                        {
                            @Override
                            public void onPositiveClick() {

                                // From Android 6.0 on, if overlays are not allowed, this opens
                                // this package's overlay settings; earlier versions only close the
                                // dialog. The video is not started here, so openFloatVideo must be
                                // called again.
                                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    if (!Settings.canDrawOverlays(context)) {
                                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                                Uri.parse("package:" + getPackageName()));
                                        context.startActivity(intent);
                                    }

                                }
                                dialog.dismiss();
                            }

                            @Override
                            public void onNegtiveClick() {
                                dialog.dismiss();

                            }
                        });
                        dialog.show();
                    }

                }
        }
    }

}

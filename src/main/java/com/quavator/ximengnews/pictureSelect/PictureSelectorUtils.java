/*
 * Builds and launches PictureSelector screens for picking images, videos or audio from the
 * gallery, or for taking a photo straight from the camera. Every public method is static and works
 * on its own. It reads the app's external files directory through MyApp, starts a fresh builder
 * with PictureSelector.create(activity), and chains engines, intercept listeners, count limits,
 * duration bounds and output folders. It then ends with a launch call, so any new option has to be
 * inserted before that call. Results come back under the caller's requestCode, or through a
 * listener in pictureSelectCallBack. No mutable state is shared between calls.
 */
package com.quavator.ximengnews.pictureSelect;

import android.app.Activity;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.quavator.ximengnews.MyApp;

/**
 * Has no instance fields and keeps no state between calls. Each overload hard-codes a different
 * mix of fixed and caller-supplied settings. Most parameters are plain int, so overloads such as
 * the 13- and 15-argument pictureSelect differ only by argument count. A call that gains or loses
 * one argument can therefore compile against another overload, with every later value shifted into
 * a different meaning.
 */
public class PictureSelectorUtils {
    /**
     * Public code constant exposed at class level. Every method below that launches with a request
     * code declares its own parameter named requestCode. That parameter shadows this field, so the
     * value reaching forResult or forResultActivity is the caller's argument.
     */
    public static final int requestCode = 100001;
    /**
     * Second public code, distinct from requestCode, so a result handler comparing codes can tell
     * the two apart. Like that field, it is shadowed inside every method by a requestCode
     * parameter.
     */
    public static final int requestVideoCode = 100002;

    /**
     * 打开相机拍照
     * @param activity  上下文
     * @param requestCode  对应onActivityResult里面的code
     */
    public static void pictureOpenCamera(Activity activity, int requestCode){
        // Resolves the app's own external files directory; passing null asks for its root rather
        // than a typed subfolder. getPath() is called on the result directly, so a null from
        // getExternalFilesDir would throw here before the camera opens.
        String sandboxPath = MyApp.getApplication().getExternalFilesDir(null).getPath();
        // Opens the camera directly, skipping the gallery grid, and captures images only. No crop
        // or compress engine is attached, unlike the four-argument pictureOpenCamera. The launch
        // uses forResultActivity rather than the forResult used by the gallery methods, so the two
        // kinds of launch are finished in different ways.
        PictureSelector.create(activity)
                .openCamera(SelectMimeType.ofImage())
                .setCameraInterceptListener(new MeOnCameraInterceptListener(activity))
                .setOutputAudioDir(sandboxPath) //指定录音文件夹
                .setOutputCameraDir(sandboxPath) //指定相机输出文件夹
                .forResultActivity(requestCode);
    }

    /**
     * @param activity  上下文
     * @param recordVideoMaxSecond  录制视频的最大秒数
     * @param filterVideoMinSecond  过滤视频的最小秒数
     * @param filterVideoMaxSecond  过滤视频的最大秒数
     * @param requestCode  对应onActivityResult里面的code
     */
    public static void pictureSelectVideo(Activity activity,int recordVideoMaxSecond,int filterVideoMinSecond,int filterVideoMaxSecond, int requestCode) {
        // Looked up afresh on every call rather than stored in a field, so each launch reads the
        // directory as it is at that moment.
        String sandboxPath = MyApp.getApplication().getExternalFilesDir(null).getPath();
        // Video-only gallery with a fixed four-column grid. MULTIPLE mode is bounded by a minimum
        // and maximum of 1, so exactly one video can be confirmed. Only the recording maximum and
        // the filter bounds come from the caller; the recording minimum is fixed at 1 second and
        // the selectable range at 1 to 10000 seconds. For example, (activity, 60, 3, 120, code)
        // allows recordings up to 60 seconds while filtering out listed videos outside 3 to 120
        // seconds. That leaves the 10000-second selectable maximum without effect, since the
        // filter already caps length at 120.
        PictureSelector.create(activity)
                .openGallery(SelectMimeType.ofVideo())
                .setSelectorUIStyle(new PictureSelectorStyle())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setImageSpanCount(4)
                .isDisplayCamera(true)
                .setCameraInterceptListener(new MeOnCameraInterceptListener(activity))
                .setRecordAudioInterceptListener(new MeOnRecordAudioInterceptListener())
                .setSelectionMode(SelectModeConfig.MULTIPLE)
                .setMinSelectNum(1)// 最小选择数量
                .setMaxSelectNum(1) // 最大选择数量
                .isCameraRotateImage(true) //拍照旋转图片
                .isCameraAroundState(true) //前置摄像头标识
                .isCameraForegroundService(false) //不开启前台服务
                .setRecordAudioInterceptListener(new MeOnRecordAudioInterceptListener()) //自定义录音向外提供启动和结束录音接口
                .setRecordVideoMinSecond(1) // 录制视频最小秒数
                .setRecordVideoMaxSecond(recordVideoMaxSecond) // 录制视频最大秒数
                .setFilterVideoMinSecond(filterVideoMinSecond) // 过滤视频时长 最小秒
                .setFilterVideoMaxSecond(filterVideoMaxSecond) // 过滤视频时长 最大秒
                .setSelectMinDurationSecond(1) // 视频最小多少秒可以选择
                .setSelectMaxDurationSecond(10000)//最大可选择的秒数
                .isVideoPauseResumePlay(true)//视频可暂停和继续播放
                .isPreviewAudio(true) //可以预览音频
                .isPreviewVideo(true) //可以预览视频
                .isPreviewImage(true) //可以预览图片
                .setOutputAudioDir(sandboxPath) //指定录音文件夹
                .setOutputCameraDir(sandboxPath) //指定相机输出文件夹
                .isPreviewFullScreenMode(true) //显示图片是否全屏幕显示
                .isWithSelectVideoImage(true) //可以同时选择视频和图片
                .isGif(true) //显示动态的gif
                .isWebp(false)//不显示webp
                .isBmp(false) //不显示位图
                .isFilterSizeDuration(true) //过滤大小和时长不符合的资源
                .isUseSystemVideoPlayer(false) //不使用系统的视频播放器
                .forResult(requestCode);
    }

    /**
     * @param activity  上下文
     * @param mediaType  选择的媒体类型
     * @param isCut  是否裁剪
     * @param spanCount  九宫格样式显示
     * @param isDisplayCamera  是否显示拍照入口
     * @param minSelectNum  最小选择数量
     * @param maxSelectNum  最大选择数量
     * @param minSelectNumVideo  最小视频选择数量
     * @param maxSelectNumVideo  最大视频选择数量
     * @param recordVideoMinSecond  录制视频最小秒数
     * @param recordVideoMaxSecond  录制视频最大秒数
     * @param filterVideoMinSecond  过滤视频最小秒数
     * @param filterVideoMaxSecond  过滤视频最大秒数
     * @param selectMinDurationSecond  视频最小可选择秒数
     * @param selectMaxDurationSecond  视频最大可选择秒数
     * @param gif  是否显示gif
     * @param webp  是否显示webp
     * @param bmp  是否显示位图
     * @param requestCode  对应onActivityResult里面的code
     */
    public static void pictureSelect(Activity activity, int mediaType,boolean isCut,int spanCount, boolean isDisplayCamera,int minSelectNum,int maxSelectNum,int minSelectNumVideo,int maxSelectNumVideo,int recordVideoMinSecond,int recordVideoMaxSecond,int filterVideoMinSecond,int filterVideoMaxSecond,
                                     int selectMinDurationSecond,int selectMaxDurationSecond, boolean gif, boolean webp, boolean bmp, int requestCode) {
        // Taken from the application object, not the activity argument, so the directory is the
        // same whichever screen starts the picker.
        String sandboxPath = MyApp.getApplication().getExternalFilesDir(null).getPath();
        // The most configurable launcher. It is the only pictureSelect overload that lets the
        // caller decide whether the camera tile shows and whether GIF, WebP and BMP files are
        // listed; the others fix camera on, GIF on, and WebP and BMP off. A crop engine is
        // attached only when isCut is true and mediaType equals ofAll() or ofImage(), while
        // compression depends on mediaType alone. Example: ofVideo() with isCut true gets neither
        // engine, and ofImage() with isCut false gets compression without cropping.
        PictureSelector.create(activity)
                .openGallery(mediaType)
                .setSelectorUIStyle(new PictureSelectorStyle())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setCropEngine(isCut && (mediaType== SelectMimeType.ofAll() || mediaType==SelectMimeType.ofImage()) ? new ImageFileCropEngine() : null)
                .setCompressEngine(mediaType== SelectMimeType.ofAll() || mediaType==SelectMimeType.ofImage() ? new ImageFileCompressEngine() : null)
                .setImageSpanCount(spanCount)
                .isDisplayCamera(isDisplayCamera)
                .setCameraInterceptListener(new MeOnCameraInterceptListener(activity))
                .setRecordAudioInterceptListener(new MeOnRecordAudioInterceptListener())
                .setSelectionMode(SelectModeConfig.MULTIPLE)
                .setMinSelectNum(minSelectNum)// 最小选择数量
                .setMaxSelectNum(maxSelectNum) // 最大选择数量
                .setMinVideoSelectNum(minSelectNumVideo)// 最小视频选择数量
                .setMaxVideoSelectNum(maxSelectNumVideo) // 最大视频选择数量
                .isCameraRotateImage(true) //拍照旋转图片
                .isCameraAroundState(true) //前置摄像头标识
                .isCameraForegroundService(false) //不开启前台服务
                .setRecordAudioInterceptListener(new MeOnRecordAudioInterceptListener()) //自定义录音向外提供启动和结束录音接口
                .setRecordVideoMinSecond(recordVideoMinSecond) // 录制视频最小秒数
                .setRecordVideoMaxSecond(recordVideoMaxSecond) // 录制视频最大秒数
                .setFilterVideoMinSecond(filterVideoMinSecond) // 过滤视频时长 最小秒
                .setFilterVideoMaxSecond(filterVideoMaxSecond) // 过滤视频时长 最大秒
                .setSelectMinDurationSecond(selectMinDurationSecond) // 视频最小多少秒可以选择
                .setSelectMaxDurationSecond(selectMaxDurationSecond)//最大可选择的秒数
                .isVideoPauseResumePlay(true)//视频可暂停和继续播放
                .isPreviewAudio(true) //可以预览音频
                .isPreviewVideo(true) //可以预览视频
                .isPreviewImage(true) //可以预览图片
                .setOutputAudioDir(sandboxPath) //指定录音文件夹
                .setOutputCameraDir(sandboxPath) //指定相机输出文件夹
                .isPreviewFullScreenMode(true) //显示图片是否全屏幕显示
                .isWithSelectVideoImage(true) //可以同时选择视频和图片
                .isGif(gif) //是否显示动态的gif
                .isWebp(webp)//是否显示webp
                .isBmp(bmp) //是否显示位图
                .isFilterSizeDuration(true) //过滤大小和时长不符合的资源
                .isUseSystemVideoPlayer(false) //不使用系统的视频播放器
                .forResult(requestCode);
    }
    /**
     * @param activity  上下文
     * @param mediaType  选择的媒体类型
     * @param isCut  是否裁剪
     * @param spanCount  九宫格样式显示
     * @param minSelectNum  最小选择数量
     * @param maxSelectNum  最大选择数量
     * @param minSelectNumVideo  最小视频选择数量
     * @param maxSelectNumVideo  最大视频选择数量
     * @param recordVideoMinSecond  录制视频最小秒数
     * @param recordVideoMaxSecond  录制视频最大秒数
     * @param selectMinDurationSecond  视频最小可选择秒数
     * @param selectMaxDurationSecond  视频最大可选择秒数
     * @param requestCode  对应onActivityResult里面的code
     */
    public static void pictureSelect(Activity activity, int mediaType,boolean isCut,int spanCount,int minSelectNum,int maxSelectNum,int minSelectNumVideo,int maxSelectNumVideo,
                                     int recordVideoMinSecond,int recordVideoMaxSecond,int selectMinDurationSecond,int selectMaxDurationSecond, int requestCode) {
        // Held in a local so the lookup runs once yet feeds both the camera and the audio
        // directory setters below.
        String sandboxPath = MyApp.getApplication().getExternalFilesDir(null).getPath();
        // Differs from the 15-argument overload only in fixing the duration filter at 1 to 10000
        // seconds instead of taking it from the caller. Camera tile, GIF, WebP and BMP settings
        // are also fixed. Both overloads open with the same run of int parameters, so the argument
        // count alone decides which filter applies: 13 arguments bind here, 15 bind to the next
        // overload.
        PictureSelector.create(activity)
                .openGallery(mediaType)
                .setSelectorUIStyle(new PictureSelectorStyle())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setCropEngine(isCut && (mediaType== SelectMimeType.ofAll() || mediaType==SelectMimeType.ofImage()) ? new ImageFileCropEngine() : null)
                .setCompressEngine(mediaType== SelectMimeType.ofAll() || mediaType==SelectMimeType.ofImage() ? new ImageFileCompressEngine() : null)
                .setImageSpanCount(spanCount)
                .isDisplayCamera(true)
                .setCameraInterceptListener(new MeOnCameraInterceptListener(activity))
                .setRecordAudioInterceptListener(new MeOnRecordAudioInterceptListener())
                .setSelectionMode(SelectModeConfig.MULTIPLE)
                .setMinSelectNum(minSelectNum)// 最小选择数量
                .setMaxSelectNum(maxSelectNum) // 最大选择数量
                .setMinVideoSelectNum(minSelectNumVideo)// 最小视频选择数量
                .setMaxVideoSelectNum(maxSelectNumVideo) // 最大视频选择数量
                .isCameraRotateImage(true) //拍照旋转图片
                .isCameraAroundState(true) //前置摄像头标识
                .isCameraForegroundService(false) //不开启前台服务
                .setRecordAudioInterceptListener(new MeOnRecordAudioInterceptListener()) //自定义录音向外提供启动和结束录音接口
                .setRecordVideoMinSecond(recordVideoMinSecond) // 录制视频最小秒数
                .setRecordVideoMaxSecond(recordVideoMaxSecond) // 录制视频最大秒数
                .setFilterVideoMinSecond(1) // 过滤视频时长 最小秒
                .setFilterVideoMaxSecond(10000) // 过滤视频时长 最大秒
                .setSelectMinDurationSecond(selectMinDurationSecond) // 视频最小多少秒可以选择
                .setSelectMaxDurationSecond(selectMaxDurationSecond)//最大可选择的秒数
                .isVideoPauseResumePlay(true)//视频可暂停和继续播放
                .isPreviewAudio(true) //可以预览音频
                .isPreviewVideo(true) //可以预览视频
                .isPreviewImage(true) //可以预览图片
                .setOutputCameraDir(sandboxPath) //指定相机输出文件夹
                .setOutputAudioDir(sandboxPath) //指定录音文件夹
                .isPreviewFullScreenMode(true) //显示图片是否全屏幕显示
                .isWithSelectVideoImage(true) //可以同时选择视频和图片
                .isGif(true) //显示动态的gif
                .isWebp(false)//不显示webp
                .isBmp(false) //不显示位图
                .isFilterSizeDuration(true) //过滤大小和时长不符合的资源
                .isUseSystemVideoPlayer(false) //不使用系统的视频播放器
                .forResult(requestCode);
    }
    /**
     * @param activity  上下文
     * @param mediaType  选择的媒体类型
     * @param isCut  是否裁剪
     * @param spanCount  九宫格样式显示
     * @param minSelectNum  最小选择数量
     * @param maxSelectNum  最大选择数量
     * @param minSelectNumVideo  最小视频选择数量
     * @param maxSelectNumVideo  最大视频选择数量
     * @param recordVideoMinSecond  录制视频最小秒数
     * @param recordVideoMaxSecond  录制视频最大秒数
     * @param filterVideoMinSecond  过滤视频最小秒数
     * @param filterVideoMaxSecond  过滤视频最大秒数
     * @param selectMinDurationSecond  视频最小可选择秒数
     * @param selectMaxDurationSecond  视频最大可选择秒数
     * @param requestCode  对应onActivityResult里面的code
     */
    public static void pictureSelect(Activity activity, int mediaType,boolean isCut,int spanCount,int minSelectNum,int maxSelectNum,int minSelectNumVideo,int maxSelectNumVideo,
                                     int recordVideoMinSecond,int recordVideoMaxSecond,int filterVideoMinSecond,int filterVideoMaxSecond,int selectMinDurationSecond,int selectMaxDurationSecond, int requestCode) {
        // Same per-call lookup as the other launchers; camera output and audio recordings from
        // this picker both land under this one path.
        String sandboxPath = MyApp.getApplication().getExternalFilesDir(null).getPath();
        // Same chain as the 13-argument overload, but filterVideoMinSecond and
        // filterVideoMaxSecond are passed through. Two duration windows then apply, going by the
        // option names: the filter bounds and the selectable-duration bounds. For example, filter
        // 5 to 300 with select 1 to 60 keeps only videos of 5 to 300 seconds in view, and of those
        // lets only ones up to 60 seconds be picked.
        PictureSelector.create(activity)
                .openGallery(mediaType)
                .setSelectorUIStyle(new PictureSelectorStyle())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setCropEngine(isCut && (mediaType== SelectMimeType.ofAll() || mediaType==SelectMimeType.ofImage()) ? new ImageFileCropEngine() : null)
                .setCompressEngine(mediaType== SelectMimeType.ofAll() || mediaType==SelectMimeType.ofImage() ? new ImageFileCompressEngine() : null)
                .setImageSpanCount(spanCount)
                .isDisplayCamera(true)
                .setCameraInterceptListener(new MeOnCameraInterceptListener(activity))
                .setRecordAudioInterceptListener(new MeOnRecordAudioInterceptListener())
                .setSelectionMode(SelectModeConfig.MULTIPLE)
                .setMinSelectNum(minSelectNum)// 最小选择数量
                .setMaxSelectNum(maxSelectNum) // 最大选择数量
                .setMinVideoSelectNum(minSelectNumVideo)// 最小视频选择数量
                .setMaxVideoSelectNum(maxSelectNumVideo) // 最大视频选择数量
                .isCameraRotateImage(true) //拍照旋转图片
                .isCameraAroundState(true) //前置摄像头标识
                .isCameraForegroundService(false) //不开启前台服务
                .setRecordAudioInterceptListener(new MeOnRecordAudioInterceptListener()) //自定义录音向外提供启动和结束录音接口
                .setRecordVideoMinSecond(recordVideoMinSecond) // 录制视频最小秒数
                .setRecordVideoMaxSecond(recordVideoMaxSecond) // 录制视频最大秒数
                .setFilterVideoMinSecond(filterVideoMinSecond) // 过滤视频时长 最小秒
                .setFilterVideoMaxSecond(filterVideoMaxSecond) // 过滤视频时长 最大秒
                .setSelectMinDurationSecond(selectMinDurationSecond) // 视频最小多少秒可以选择
                .setSelectMaxDurationSecond(selectMaxDurationSecond)//最大可选择的秒数
                .isVideoPauseResumePlay(true)//视频可暂停和继续播放
                .isPreviewAudio(true) //可以预览音频
                .isPreviewVideo(true) //可以预览视频
                .isPreviewImage(true) //可以预览图片
                .setOutputCameraDir(sandboxPath) //指定相机输出文件夹
                .setOutputAudioDir(sandboxPath) //指定录音文件夹
                .isPreviewFullScreenMode(true) //显示图片是否全屏幕显示
                .isWithSelectVideoImage(true) //可以同时选择视频和图片
                .isGif(true) //显示动态的gif
                .isWebp(false)//不显示webp
                .isBmp(false) //不显示位图
                .isFilterSizeDuration(true) //过滤大小和时长不符合的资源
                .isUseSystemVideoPlayer(false) //不使用系统的视频播放器
                .forResult(requestCode);
    }
    /**
     * 选择图片,并裁剪和压缩
     * @param activity  上下文
     * @param requestCode  对应onActivityResult里面的code
     */
    public static void pictureSelectImg(Activity activity, int requestCode){
        // The camera tile enabled below writes its photos under this directory, since it is passed
        // to setOutputCameraDir.
        String sandboxPath = MyApp.getApplication().getExternalFilesDir(null).getPath();
        // Image gallery that attaches both crop and compress engines unconditionally, allowing 1
        // to 9 selections in a four-column grid. The video options further down are still chained
        // even though only images are opened: recording 1 to 600 seconds, and filter and select
        // durations of 1 to 1000*10, which evaluates to 10000 seconds. These match the values
        // written literally as 10000 in the sibling launchers.
        PictureSelector.create(activity)
                .openGallery(SelectMimeType.ofImage())
                .setSelectorUIStyle(new PictureSelectorStyle())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setCropEngine(new ImageFileCropEngine())
                .setCompressEngine(new ImageFileCompressEngine())
                .setImageSpanCount(4)
                .isDisplayCamera(true)
                .setCameraInterceptListener(new MeOnCameraInterceptListener(activity))
                .setRecordAudioInterceptListener(new MeOnRecordAudioInterceptListener())
                .setSelectionMode(SelectModeConfig.MULTIPLE)
                .setMinSelectNum(1)// 最小选择数量
                .setMaxSelectNum(9) // 最大选择数量
                .isCameraRotateImage(true) //拍照旋转图片
                .isCameraAroundState(true) //前置后置摄像头标识
                .isCameraForegroundService(false) //不开启前台服务
                .setRecordAudioInterceptListener(new MeOnRecordAudioInterceptListener()) //自定义录音向外提供启动和结束录音接口
                .setRecordVideoMinSecond(1) // 录制视频最小秒数
                .setRecordVideoMaxSecond(600) // 录制视频最大秒数
                .setFilterVideoMinSecond(1) // 过滤视频时长 最小秒
                .setFilterVideoMaxSecond(1000*10) // 过滤视频时长 最大秒
                .setSelectMinDurationSecond(1) // 视频最小可以选择的时长秒数
                .setSelectMaxDurationSecond(1000*10)//设置视频最大可选择的时长秒数
                .isVideoPauseResumePlay(true)//视频可暂停和继续播放
                .isPreviewAudio(true) //可以预览音频
                .isPreviewVideo(true) //可以预览视频
                .isPreviewImage(true) //可以预览图片
                .setOutputCameraDir(sandboxPath) //指定相机输出文件夹
                .setOutputAudioDir(sandboxPath) //指定录制录音文件夹
                .isPreviewFullScreenMode(true) //显示图片是否全屏幕显示
                .isWithSelectVideoImage(true) //可以同时选择视频和图片
                .isGif(true)//显示动态图片
                .isWebp(false)//不显示webp
                .isBmp(false) //不显示位图
                .isFilterSizeDuration(true) //过滤大小和时长不符合的资源
                .isUseSystemVideoPlayer(false) //不使用系统的视频播放器
                .forResult(requestCode);
    }

    /**
     * 选择图片
     * @param activity  上下文
     * @param isCut  是否裁剪
     * @param minSelectNum  最小选择数量
     * @param maxSelectNum  最大选择数量
     * @param requestCode  对应onActivityResult里面的code
     */
    public static void pictureSelectImg(Activity activity, boolean isCut, int minSelectNum, int maxSelectNum, int requestCode){
        // Resolved before the builder is created; the same string is handed to both output
        // directory setters.
        String sandboxPath = MyApp.getApplication().getExternalFilesDir(null).getPath();
        // Unlike the overloads that take mediaType, cropping here depends on isCut alone, because
        // the media type is fixed to images; compression is attached on every call. The counts
        // pass straight through, so (false, 1, 3) gives a compressed, uncropped pick of one to
        // three images. Everything else mirrors the parameterless pictureSelectImg.
        PictureSelector.create(activity)
                .openGallery(SelectMimeType.ofImage())
                .setSelectorUIStyle(new PictureSelectorStyle())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setCropEngine(isCut ? new ImageFileCropEngine() : null)
                .setCompressEngine(new ImageFileCompressEngine())
                .setImageSpanCount(4)
                .isDisplayCamera(true)
                .setCameraInterceptListener(new MeOnCameraInterceptListener(activity))
                .setRecordAudioInterceptListener(new MeOnRecordAudioInterceptListener())
                .setSelectionMode(SelectModeConfig.MULTIPLE)
                .setMinSelectNum(minSelectNum)// 最小选择数量
                .setMaxSelectNum(maxSelectNum) // 最大选择数量
                .isCameraRotateImage(true) //拍照旋转图片
                .isCameraAroundState(true) //前置摄像头标识
                .isCameraForegroundService(false) //不开启前台服务
                .setRecordAudioInterceptListener(new MeOnRecordAudioInterceptListener()) //自定义录音向外提供启动和结束录音接口
                .setRecordVideoMinSecond(1) // 录制视频最小秒数
                .setRecordVideoMaxSecond(600) // 录制视频最大秒数
                .setFilterVideoMinSecond(1) // 过滤视频时长 最小秒
                .setFilterVideoMaxSecond(10000) // 过滤视频时长 最大秒
                .setSelectMinDurationSecond(1) // 视频最小多少秒可以选择
                .setSelectMaxDurationSecond(10000)//最大可选择的秒数
                .isVideoPauseResumePlay(true)//视频可暂停和继续播放
                .isPreviewAudio(true) //可以预览音频
                .isPreviewVideo(true) //可以预览视频
                .isPreviewImage(true) //可以预览图片
                .setOutputAudioDir(sandboxPath) //指定录音文件夹
                .setOutputCameraDir(sandboxPath) //指定相机输出文件夹
                .isPreviewFullScreenMode(true) //显示图片是否全屏幕显示
                .isWithSelectVideoImage(true) //可以同时选择视频和图片
                .isGif(true) //显示动态的gif
                .isWebp(false)//不显示webp
                .isBmp(false) //不显示位图
                .isFilterSizeDuration(true) //过滤大小和时长不符合的资源
                .isUseSystemVideoPlayer(false) //不使用系统的视频播放器
                .forResult(requestCode);
    }

    /**
     * 选择单个视频
     * @param activity  上下文
     * @param requestCode  对应onActivityResult里面的code
     */
    public static void pictureSelectVideo(Activity activity, int requestCode){
        // Videos recorded from the camera tile, capped at 600 seconds below, are saved under this
        // path.
        String sandboxPath = MyApp.getApplication().getExternalFilesDir(null).getPath();
        // Single-video pick with every limit fixed. Selection is held to exactly one by a minimum
        // and maximum of 1, recording runs 1 to 600 seconds, and the filter and selectable
        // durations run 1 to 10000 seconds. It sets the same options as the five-argument
        // pictureSelectVideo called with (activity, 600, 1, 10000, requestCode). The only
        // difference is the order of the two output-directory setters.
        PictureSelector.create(activity)
                .openGallery(SelectMimeType.ofVideo())
                .setSelectorUIStyle(new PictureSelectorStyle())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setImageSpanCount(4)
                .isDisplayCamera(true)
                .setCameraInterceptListener(new MeOnCameraInterceptListener(activity))
                .setRecordAudioInterceptListener(new MeOnRecordAudioInterceptListener())
                .setSelectionMode(SelectModeConfig.MULTIPLE)
                .setMinSelectNum(1)// 最小选择数量
                .setMaxSelectNum(1) // 最大选择数量
                .isCameraRotateImage(true) //拍照旋转图片
                .isCameraAroundState(true) //前置摄像头标识
                .isCameraForegroundService(false) //不开启前台服务
                .setRecordAudioInterceptListener(new MeOnRecordAudioInterceptListener()) //自定义录音向外提供启动和结束录音接口
                .setRecordVideoMinSecond(1) // 录制视频最小秒数
                .setRecordVideoMaxSecond(600) // 录制视频最大秒数
                .setFilterVideoMinSecond(1) // 过滤视频时长 最小秒
                .setFilterVideoMaxSecond(10000) // 过滤视频时长 最大秒
                .setSelectMinDurationSecond(1) // 视频最小多少秒可以选择
                .setSelectMaxDurationSecond(10000)//最大可选择的秒数
                .isVideoPauseResumePlay(true)//视频可暂停和继续播放
                .isPreviewAudio(true) //可以预览音频
                .isPreviewVideo(true) //可以预览视频
                .isPreviewImage(true) //可以预览图片
                .setOutputCameraDir(sandboxPath) //指定相机输出文件夹
                .setOutputAudioDir(sandboxPath) //指定录音文件夹
                .isPreviewFullScreenMode(true) //显示图片是否全屏幕显示
                .isWithSelectVideoImage(true) //可以同时选择视频和图片
                .isGif(true) //显示动态的gif
                .isWebp(false)//不显示webp
                .isBmp(false) //不显示位图
                .isFilterSizeDuration(true) //过滤大小和时长不符合的资源
                .isUseSystemVideoPlayer(false) //不使用系统的视频播放器
                .forResult(requestCode);
    }

    /**
     * 选择视频
     * @param activity  上下文
     * @param minSelectNum  最小选择数量
     * @param maxSelectNum  最大选择数量
     * @param requestCode  对应onActivityResult里面的code
     */
    public static void pictureSelectVideo(Activity activity, int minSelectNum, int maxSelectNum, int requestCode){
        // Same per-call lookup; the value is only used for the two output directory setters near
        // the end of the chain.
        String sandboxPath = MyApp.getApplication().getExternalFilesDir(null).getPath();
        // Same fixed limits as the two-argument video picker, but the selection count comes from
        // the caller. So (1, 1) reproduces that picker and (1, 5) allows up to five videos. The
        // counts are passed to the builder unchanged, so any checking of their range is left to
        // the selector.
        PictureSelector.create(activity)
                .openGallery(SelectMimeType.ofVideo())
                .setSelectorUIStyle(new PictureSelectorStyle())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setImageSpanCount(4)
                .isDisplayCamera(true)
                .setCameraInterceptListener(new MeOnCameraInterceptListener(activity))
                .setRecordAudioInterceptListener(new MeOnRecordAudioInterceptListener())
                .setSelectionMode(SelectModeConfig.MULTIPLE)
                .setMinSelectNum(minSelectNum)// 最小选择数量
                .setMaxSelectNum(maxSelectNum) // 最大选择数量
                .isCameraRotateImage(true) //拍照旋转图片
                .isCameraAroundState(true) //前置摄像头标识
                .isCameraForegroundService(false) //不开启前台服务
                .setRecordAudioInterceptListener(new MeOnRecordAudioInterceptListener()) //自定义录音向外提供启动和结束录音接口
                .setRecordVideoMinSecond(1) // 录制视频最小秒数
                .setRecordVideoMaxSecond(600) // 录制视频最大秒数
                .setFilterVideoMinSecond(1) // 过滤视频时长 最小秒
                .setFilterVideoMaxSecond(10000) // 过滤视频时长 最大秒
                .setSelectMinDurationSecond(1) // 视频最小多少秒可以选择
                .setSelectMaxDurationSecond(10000)//最大可选择的秒数
                .isVideoPauseResumePlay(true)//视频可暂停和继续播放
                .isPreviewAudio(true) //可以预览音频
                .isPreviewVideo(true) //可以预览视频
                .isPreviewImage(true) //可以预览图片
                .setOutputCameraDir(sandboxPath) //指定相机输出文件夹
                .setOutputAudioDir(sandboxPath) //指定录音文件夹
                .isPreviewFullScreenMode(true) //显示图片是否全屏幕显示
                .isWithSelectVideoImage(true) //可以同时选择视频和图片
                .isGif(true) //显示动态的gif
                .isWebp(false)//不显示webp
                .isBmp(false) //不显示位图
                .isFilterSizeDuration(true) //过滤大小和时长不符合的资源
                .isUseSystemVideoPlayer(false) //不使用系统的视频播放器
                .forResult(requestCode);
    }

    /**
     * @param activity  上下文
     * @param minSelectNum  最小选择数量 int
     * @param maxSelectNum  最大选择数量 int
     * @param requestCode  对应onActivityResult里面的code
     */
    public static void pictureSelectAudio(Activity activity,int minSelectNum,int maxSelectNum,int requestCode){
        // Audio recorded through the picker goes under this path. No output file name is set in
        // this method, so naming is left to the selector.
        String sandboxPath = MyApp.getApplication().getExternalFilesDir(null).getPath();
        // Opens the gallery in audio mode with the caller's count limits. It differs from the
        // five-argument pictureSelectAudio in four ways: a fixed four-column grid, 1-second
        // duration minimums instead of 2, a camera output directory being set, and no generated
        // audio file name.
        PictureSelector.create(activity)
                .openGallery(SelectMimeType.ofAudio())
                .setSelectorUIStyle(new PictureSelectorStyle())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setImageSpanCount(4)
                .isDisplayCamera(true)
                .setCameraInterceptListener(new MeOnCameraInterceptListener(activity))
                .setRecordAudioInterceptListener(new MeOnRecordAudioInterceptListener())
                .setSelectionMode(SelectModeConfig.MULTIPLE)
                .setMinSelectNum(minSelectNum)// 最小选择数量
                .setMaxSelectNum(maxSelectNum) // 最大选择数量
                .isCameraRotateImage(true) //拍照旋转图片
                .isCameraAroundState(true) //前置摄像头标识
                .isCameraForegroundService(false) //不开启前台服务
                .setRecordAudioInterceptListener(new MeOnRecordAudioInterceptListener()) //自定义录音向外提供启动和结束录音接口
                .setRecordVideoMinSecond(1) // 录制视频最小秒数
                .setRecordVideoMaxSecond(600) // 录制视频最大秒数
                .setFilterVideoMinSecond(1) // 过滤视频时长 最小秒
                .setFilterVideoMaxSecond(10000) // 过滤视频时长 最大秒
                .setSelectMinDurationSecond(1) // 视频最小多少秒可以选择
                .setSelectMaxDurationSecond(10000)//最大可选择的秒数
                .isVideoPauseResumePlay(true)//视频可暂停和继续播放
                .isPreviewAudio(true) //可以预览音频
                .isPreviewVideo(true) //可以预览视频
                .isPreviewImage(true) //可以预览图片
                .setOutputCameraDir(sandboxPath) //指定相机输出文件夹
                .setOutputAudioDir(sandboxPath) //指定录音文件夹
                .isPreviewFullScreenMode(true) //显示图片是否全屏幕显示
                .isWithSelectVideoImage(true) //可以同时选择视频和图片
                .isGif(true) //显示动态的gif
                .isWebp(false)//不显示webp
                .isBmp(false) //不显示位图
                .isFilterSizeDuration(true) //过滤大小和时长不符合的资源
                .isUseSystemVideoPlayer(false) //不使用系统的视频播放器
                .forResult(requestCode);
    }
    /**
     * @param activity  上下文
     * @param isCut  是否裁剪
     * @param isCompress  是否压缩
     * @param requestCode  对应onActivityResult里面的code
     */
    public static void pictureOpenCamera(Activity activity, boolean isCut, boolean isCompress, int requestCode){
        // Both output setters in this short chain receive this path even though only an image is
        // captured.
        String sandboxPath = MyApp.getApplication().getExternalFilesDir(null).getPath();
        // Camera capture where crop and compress are switched independently by the caller, with
        // null passed for whichever flag is false. So (true, false) attaches a crop engine without
        // compression. (false, false) sets the same options as the two-argument pictureOpenCamera
        // apart from the explicit null engines.
        PictureSelector.create(activity)
                .openCamera(SelectMimeType.ofImage())
                .setCropEngine(isCut ? new ImageFileCropEngine() : null)
                .setCompressEngine(isCompress ? new ImageFileCompressEngine() : null)
                .setCameraInterceptListener(new MeOnCameraInterceptListener(activity))
                .setOutputCameraDir(sandboxPath) //指定相机输出文件夹
                .setOutputAudioDir(sandboxPath) //指定录音文件夹
                .forResultActivity(requestCode);
    }
    /**
     * @param activity  上下文
     * @param spanCount  九宫格样式显示
     * @param minSelectNum  最小选择数量 int
     * @param maxSelectNum  最大选择数量 int
     * @param requestCode  对应onActivityResult里面的code
     */
    public static void pictureSelectAudio(Activity activity,int spanCount,int minSelectNum,int maxSelectNum,int requestCode) {
        // Only setOutputAudioDir reads this value in this method.
        String sandboxPath = MyApp.getApplication().getExternalFilesDir(null).getPath();
        // Audio gallery whose grid width comes from spanCount, with duration minimums of 2 seconds
        // rather than the 1 used elsewhere. It is the only gallery launcher here that sets no
        // camera output directory. The recording file name is built once, when this method runs,
        // from System.currentTimeMillis() followed by .aac. Every recording made during one
        // opening of the picker is given that same configured name.
        PictureSelector.create(activity)
                .openGallery(SelectMimeType.ofAudio())
                .setSelectorUIStyle(new PictureSelectorStyle())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setImageSpanCount(spanCount)
                .isDisplayCamera(true)
                .setCameraInterceptListener(new MeOnCameraInterceptListener(activity))
                .setRecordAudioInterceptListener(new MeOnRecordAudioInterceptListener())
                .setSelectionMode(SelectModeConfig.MULTIPLE)
                .setMinSelectNum(minSelectNum)// 最小选择数量
                .setMaxSelectNum(maxSelectNum) // 最大选择数量
                .isCameraRotateImage(true) //拍照旋转图片
                .isCameraAroundState(true) //前置摄像头标识
                .isCameraForegroundService(false) //不开启前台服务
                .setRecordAudioInterceptListener(new MeOnRecordAudioInterceptListener()) //自定义录音向外提供启动和结束录音接口
                .setRecordVideoMinSecond(2) // 录制视频最小秒数
                .setRecordVideoMaxSecond(600) // 录制视频最大秒数
                .setFilterVideoMinSecond(2) // 过滤视频时长 最小秒
                .setFilterVideoMaxSecond(10000) // 过滤视频时长 最大秒
                .setSelectMinDurationSecond(2) // 视频最小多少秒可以选择
                .setSelectMaxDurationSecond(10000)//最大可选择的秒数
                .isVideoPauseResumePlay(true)//视频可暂停和继续播放
                .isPreviewAudio(true) //可以预览音频
                .isPreviewVideo(true) //可以预览视频
                .isPreviewImage(true) //可以预览图片
                .setOutputAudioDir(sandboxPath) //指定录音文件夹
                .setOutputAudioFileName(System.currentTimeMillis() + ".aac") // 以当前时间命名录音文件
                .isPreviewFullScreenMode(true) //显示图片是否全屏幕显示
                .isWithSelectVideoImage(true) //可以同时选择视频和图片
                .isGif(true) //显示动态的gif
                .isWebp(false)//不显示webp
                .isBmp(false) //不显示位图
                .isFilterSizeDuration(true) //过滤大小和时长不符合的资源
                .isUseSystemVideoPlayer(false) //不使用系统的视频播放器
                .forResult(requestCode);
    }
    /**
     * @param activity  上下文
     * @param mediaType  选择的媒体类型
     * @param isCut  是否裁剪
     * @param minSelectNum  最小选择数量 int
     * @param maxSelectNum  最大选择数量 int
     * @param minSelectNumVideo  最小视频选择数量 int
     * @param maxSelectNumVideo  最大视频选择数量 int
     * @param requestCode  对应onActivityResult里面的code
     */
    public static void pictureSelect(Activity activity, int mediaType,boolean isCut, int minSelectNum, int maxSelectNum, int minSelectNumVideo, int maxSelectNumVideo, int requestCode) {
        // Read once per call before the chain; both output directory setters below receive it.
        String sandboxPath = MyApp.getApplication().getExternalFilesDir(null).getPath();
        // Shortest pictureSelect overload. The grid is fixed at four columns and all durations at
        // the shared values: record 1 to 600 seconds, filter and select 1 to 10000 seconds. That
        // leaves only the media type, crop flag and the two pairs of counts to the caller. Going
        // by the option names, ofAll() with image counts 1 to 9 and video counts 0 to 1 lets up to
        // nine images and at most one video be counted against separate limits.
        PictureSelector.create(activity)
                .openGallery(mediaType)
                .setSelectorUIStyle(new PictureSelectorStyle())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setCropEngine(isCut && (mediaType== SelectMimeType.ofAll() || mediaType==SelectMimeType.ofImage()) ? new ImageFileCropEngine() : null)
                .setCompressEngine(mediaType== SelectMimeType.ofAll() || mediaType==SelectMimeType.ofImage() ? new ImageFileCompressEngine() : null)
                .setImageSpanCount(4)
                .isDisplayCamera(true)
                .setCameraInterceptListener(new MeOnCameraInterceptListener(activity))
                .setRecordAudioInterceptListener(new MeOnRecordAudioInterceptListener())
                .setSelectionMode(SelectModeConfig.MULTIPLE)
                .setMinSelectNum(minSelectNum)// 最小选择数量
                .setMaxSelectNum(maxSelectNum) // 最大选择数量
                .setMinVideoSelectNum(minSelectNumVideo)// 最小视频选择数量
                .setMaxVideoSelectNum(maxSelectNumVideo) // 最大视频选择数量
                .isCameraRotateImage(true) //拍照旋转图片
                .isCameraAroundState(true) //前置摄像头标识
                .isCameraForegroundService(false) //不开启前台服务
                .setRecordAudioInterceptListener(new MeOnRecordAudioInterceptListener()) //自定义录音向外提供启动和结束录音接口
                .setRecordVideoMinSecond(1) // 录制视频最小秒数
                .setRecordVideoMaxSecond(600) // 录制视频最大秒数
                .setFilterVideoMinSecond(1) // 过滤视频时长 最小秒
                .setFilterVideoMaxSecond(10000) // 过滤视频时长 最大秒
                .setSelectMinDurationSecond(1) // 视频最小多少秒可以选择
                .setSelectMaxDurationSecond(10000)//最大可选择的秒数
                .isVideoPauseResumePlay(true)//视频可暂停和继续播放
                .isPreviewAudio(true) //可以预览音频
                .isPreviewVideo(true) //可以预览视频
                .isPreviewImage(true) //可以预览图片
                .setOutputAudioDir(sandboxPath) //指定录音文件夹
                .setOutputCameraDir(sandboxPath) //指定相机输出文件夹
                .isPreviewFullScreenMode(true) //显示图片是否全屏幕显示
                .isWithSelectVideoImage(true) //可以同时选择视频和图片
                .isGif(true) //显示动态的gif
                .isWebp(false)//不显示webp
                .isBmp(false) //不显示位图
                .isFilterSizeDuration(true) //过滤大小和时长不符合的资源
                .isUseSystemVideoPlayer(false) //不使用系统的视频播放器
                .forResult(requestCode);
    }
    /**
     * @param activity  上下文
     * @param mediaType  选择的媒体类型
     * @param isCut  是否裁剪
     * @param spanCount  九宫格样式显示
     * @param minSelectNum  最小选择数量 int
     * @param maxSelectNum  最大选择数量 int
     * @param minSelectNumVideo  最小视频选择数量
     * @param maxSelectNumVideo  最大视频选择数量
     * @param requestCode  对应onActivityResult里面的code
     */
    public static void pictureSelect(Activity activity, int mediaType,boolean isCut, int spanCount, int minSelectNum, int maxSelectNum, int minSelectNumVideo, int maxSelectNumVideo, int requestCode) {
        String sandboxPath = MyApp.getApplication().getExternalFilesDir(null).getPath();
        // Identical to the eight-argument overload except that spanCount sets the grid width
        // instead of the fixed 4. The extra int sits between isCut and minSelectNum, so adding or
        // dropping it in a call shifts every later count by one position. That call then binds to
        // the other overload without a compile error.
        PictureSelector.create(activity)
                .openGallery(mediaType)
                .setSelectorUIStyle(new PictureSelectorStyle())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setCropEngine(isCut && (mediaType== SelectMimeType.ofAll() || mediaType==SelectMimeType.ofImage()) ? new ImageFileCropEngine() : null)
                .setCompressEngine(mediaType== SelectMimeType.ofAll() || mediaType==SelectMimeType.ofImage() ? new ImageFileCompressEngine() : null)
                .setImageSpanCount(spanCount)
                .isDisplayCamera(true)
                .setCameraInterceptListener(new MeOnCameraInterceptListener(activity))
                .setRecordAudioInterceptListener(new MeOnRecordAudioInterceptListener())
                .setSelectionMode(SelectModeConfig.MULTIPLE)
                .setMinSelectNum(minSelectNum)// 最小选择数量
                .setMaxSelectNum(maxSelectNum) // 最大选择数量
                .setMinVideoSelectNum(minSelectNumVideo)// 最小视频选择数量
                .setMaxVideoSelectNum(maxSelectNumVideo) // 最大视频选择数量
                .isCameraRotateImage(true) //拍照旋转图片
                .isCameraAroundState(true) //前置摄像头标识
                .isCameraForegroundService(false) //不开启前台服务
                .setRecordAudioInterceptListener(new MeOnRecordAudioInterceptListener()) //自定义录音向外提供启动和结束录音接口
                .setRecordVideoMinSecond(1) // 录制视频最小秒数
                .setRecordVideoMaxSecond(600) // 录制视频最大秒数
                .setFilterVideoMinSecond(1) // 过滤视频时长 最小秒
                .setFilterVideoMaxSecond(10000) // 过滤视频时长 最大秒
                .setSelectMinDurationSecond(1) // 视频最小多少秒可以选择
                .setSelectMaxDurationSecond(10000)//最大可选择的秒数
                .isVideoPauseResumePlay(true)//视频可暂停和继续播放
                .isPreviewAudio(true) //可以预览音频
                .isPreviewVideo(true) //可以预览视频
                .isPreviewImage(true) //可以预览图片
                .setOutputAudioDir(sandboxPath) //指定录音文件夹
                .setOutputCameraDir(sandboxPath) //指定相机输出文件夹
                .isPreviewFullScreenMode(true) //显示图片是否全屏幕显示
                .isWithSelectVideoImage(true) //可以同时选择视频和图片
                .isGif(true) //显示动态的gif
                .isWebp(false)//不显示webp
                .isBmp(false) //不显示位图
                .isFilterSizeDuration(true) //过滤大小和时长不符合的资源
                .isUseSystemVideoPlayer(false) //不使用系统的视频播放器
                .forResult(requestCode);
    }
    /**
     * @param activity  上下文
     * @param mediaType  选择的媒体类型
     * @param isCut  是否裁剪
     * @param minSelectNum  最小选择数量 int
     * @param maxSelectNum  最大选择数量 int
     * @param minSelectNumVideo  最小视频选择数量
     * @param maxSelectNumVideo  最大视频选择数量
     * @param resultCallbackListener  选择结果回调
     * @param requestCode  未使用
     */
    public static void pictureSelectCallBack(Activity activity, int mediaType,boolean isCut, int minSelectNum, int maxSelectNum, int minSelectNumVideo, int maxSelectNumVideo, OnResultCallbackListener<LocalMedia> resultCallbackListener, int requestCode) {
        // Resolved before the listener is handed over, so a failure here stops the call before the
        // selector opens and the listener is never invoked.
        String sandboxPath = MyApp.getApplication().getExternalFilesDir(null).getPath();
        // Same configuration as the eight-argument pictureSelect, but the launch passes
        // resultCallbackListener to forResult instead of an int. The selected LocalMedia items
        // therefore arrive through that listener rather than through a request code. Crop and
        // compress follow the same mediaType test: ofImage() with isCut true gets both engines.
        PictureSelector.create(activity)
                .openGallery(mediaType)
                .setSelectorUIStyle(new PictureSelectorStyle())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setCropEngine(isCut && (mediaType== SelectMimeType.ofAll() || mediaType==SelectMimeType.ofImage()) ? new ImageFileCropEngine() : null)
                .setCompressEngine(mediaType== SelectMimeType.ofAll() || mediaType==SelectMimeType.ofImage() ? new ImageFileCompressEngine() : null)
                .setImageSpanCount(4)
                .isDisplayCamera(true)
                .setCameraInterceptListener(new MeOnCameraInterceptListener(activity))
                .setRecordAudioInterceptListener(new MeOnRecordAudioInterceptListener())
                .setSelectionMode(SelectModeConfig.MULTIPLE)
                .setMinSelectNum(minSelectNum)// 最小选择数量
                .setMaxSelectNum(maxSelectNum) // 最大选择数量
                .setMinVideoSelectNum(minSelectNumVideo)// 最小视频选择数量
                .setMaxVideoSelectNum(maxSelectNumVideo) // 最大视频选择数量
                .isCameraRotateImage(true) //拍照旋转图片
                .isCameraAroundState(true) //前置摄像头标识
                .isCameraForegroundService(false) //不开启前台服务
                .setRecordAudioInterceptListener(new MeOnRecordAudioInterceptListener()) //自定义录音向外提供启动和结束录音接口
                .setRecordVideoMinSecond(1) // 录制视频最小秒数
                .setRecordVideoMaxSecond(600) // 录制视频最大秒数
                .setFilterVideoMinSecond(1) // 过滤视频时长 最小秒
                .setFilterVideoMaxSecond(10000) // 过滤视频时长 最大秒
                .setSelectMinDurationSecond(1) // 视频最小多少秒可以选择
                .setSelectMaxDurationSecond(10000)//最大可选择的秒数
                .isVideoPauseResumePlay(true)//视频可暂停和继续播放
                .isPreviewAudio(true) //可以预览音频
                .isPreviewVideo(true) //可以预览视频
                .isPreviewImage(true) //可以预览图片
                .setOutputAudioDir(sandboxPath) //指定录音文件夹
                .setOutputCameraDir(sandboxPath) //指定相机输出文件夹
                .isPreviewFullScreenMode(true) //显示图片是否全屏幕显示
                .isWithSelectVideoImage(true) //可以同时选择视频和图片
                .isGif(true) //显示动态的gif
                .isWebp(false)//不显示webp
                .isBmp(false) //不显示位图
                .isFilterSizeDuration(true) //过滤大小和时长不符合的资源
                .isUseSystemVideoPlayer(false) //不使用系统的视频播放器
                .forResult(resultCallbackListener);
    }
    /**
     * @param activity  上下文
     * @param mediaType  选择的媒体类型
     * @param isCut  是否裁剪
     * @param spanCount  九宫格样式显示
     * @param minSelectNum  最小选择数量 int
     * @param maxSelectNum  最大选择数量 int
     * @param recordVideoMaxSecond  录制视频最大秒数
     * @param selectMaxDurationSecond  视频最大可选择秒数
     * @param requestCode  对应onActivityResult里面的code
     */
    public static void pictureSelectAll(Activity activity,int mediaType,boolean isCut,int spanCount, int minSelectNum, int maxSelectNum,int recordVideoMaxSecond,int selectMaxDurationSecond, int requestCode) {
        // Same per-call lookup as every other launcher; feeds the audio and camera directory
        // setters below.
        String sandboxPath = MyApp.getApplication().getExternalFilesDir(null).getPath();
        // Mixed-media launcher that exposes the grid width, the recording maximum and the
        // selectable-duration maximum. It sets neither the duration filter bounds nor separate
        // video counts, so those stay at whatever the builder holds by default. The recording and
        // selectable minimums are fixed at 1 second. Crop and compress use the same mediaType test
        // as pictureSelect: ofAll() with isCut true gets both engines, while ofAudio() gets
        // neither whatever isCut says.
        PictureSelector.create(activity)
                .openGallery(mediaType )
                .setSelectorUIStyle(new PictureSelectorStyle())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setCropEngine(isCut && (mediaType== SelectMimeType.ofAll() || mediaType==SelectMimeType.ofImage()) ? new ImageFileCropEngine() : null)
                .setCompressEngine(mediaType== SelectMimeType.ofAll() || mediaType==SelectMimeType.ofImage() ? new ImageFileCompressEngine() : null)
                .setImageSpanCount(spanCount)
                .isDisplayCamera(true)
                .setCameraInterceptListener(new MeOnCameraInterceptListener(activity))
                .setRecordAudioInterceptListener(new MeOnRecordAudioInterceptListener())
                .setSelectionMode(SelectModeConfig.MULTIPLE)
                .setMinSelectNum(minSelectNum)// 最小选择数量
                .setMaxSelectNum(maxSelectNum) // 最大选择数量
                .isCameraRotateImage(true) //拍照旋转图片
                .isCameraAroundState(true) //前置摄像头标识
                .isCameraForegroundService(false) //不开启前台服务
                .setRecordAudioInterceptListener(new MeOnRecordAudioInterceptListener()) //自定义录音向外提供启动和结束录音接口
                .setRecordVideoMinSecond(1) // 录制视频最小秒数
                .setRecordVideoMaxSecond(recordVideoMaxSecond) // 录制视频最大秒数
                .setSelectMinDurationSecond(1) // 视频最小多少秒可以选择
                .setSelectMaxDurationSecond(selectMaxDurationSecond)//最大可选择的秒数
                .isVideoPauseResumePlay(true)//视频可暂停和继续播放
                .isPreviewAudio(true) //可以预览音频
                .isPreviewVideo(true) //可以预览视频
                .isPreviewImage(true) //可以预览图片
                .setOutputAudioDir(sandboxPath) //指定录音文件夹
                .setOutputCameraDir(sandboxPath) //指定相机输出文件夹
                .isPreviewFullScreenMode(true) //显示图片是否全屏幕显示
                .isWithSelectVideoImage(true) //可以同时选择视频和图片
                .isGif(true) //显示动态的gif
                .isWebp(false)//不显示webp
                .isBmp(false) //不显示位图
                .isFilterSizeDuration(true) //过滤大小和时长不符合的资源
                .isUseSystemVideoPlayer(false) //不使用系统的视频播放器
                .forResult(requestCode);
    }
}

/*
 * Submits a new event report, first uploading any local audio and media files to object storage.
 * upload sorts the given paths: ones starting with http become attachments at once, while local
 * paths and content URIs are resolved to file paths and queued. With nothing to upload it calls
 * submit right away. Otherwise it fetches bucket settings, initializes the upload manager with
 * them, uploads the queue, adds the returned URLs and types to the attachments and then calls
 * submit. getAreaLocate is a separate lookup whose result goes straight to the view; the Context
 * is cleared in onDestroy, after which the upload callbacks do nothing.
 */
package net.dravator.handshoot.mvp.presenter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dravator.luck.picture.lib.config.PictureMimeType;
import com.dravator.luck.picture.lib.tools.PictureFileUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.dravator.handshoot.R;
import net.dravator.handshoot.app.base.mvp.HSBasePresenter;
import net.dravator.handshoot.app.config.ErrorHandleObserver;
import net.dravator.handshoot.app.utils.FileUtils;
import net.dravator.handshoot.app.utils.RxUtils;
import net.dravator.handshoot.app.utils.oss.OssUploadResult;
import net.dravator.handshoot.app.utils.oss.TYYunOssUploadManager;
import net.dravator.handshoot.app.utils.oss.UploadListener;
import net.dravator.handshoot.mvp.contract.HandShootSubmitContract;
import net.dravator.handshoot.mvp.model.data.HandShootSubmitModel;
import net.dravator.handshoot.mvp.model.entity.HandShootAreaLocateData;
import net.dravator.handshoot.mvp.model.entity.base.HSBaseResponse;
import net.dravator.handshoot.mvp.model.entity.param.HandShootAttachmentParam;
import net.dravator.handshoot.mvp.model.entity.param.HandShootEventCreateParam;
import net.dravator.handshoot.mvp.ui.widgets.upload.OssBucket;

/**
 * <p>Description：牛推上报 </p>
 */
public class HandShootSubmitPresenter extends HSBasePresenter<HandShootSubmitContract.Model, HandShootSubmitContract.View> {

    /**
     * Needed both for message strings and for resolving content URIs to file paths; null after
     * onDestroy.
     */
    public Context context;

    public HandShootSubmitPresenter(HandShootSubmitContract.View view, Context context) {
        super(new HandShootSubmitModel(), view);
        this.context = context;
    }

    /**
     * 获取区域定位
     */
    public void getAreaLocate(String categoryId,String zoneId,String areaType) {
        // The three ids are passed to the model as given; this lookup shows no loading indicator.
        mModel.getAreaLocate(categoryId,zoneId,areaType)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {
                }).subscribeOn(AndroidSchedulers.mainThread())//指定主线程
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                })
                .compose(RxUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleObserver<HSBaseResponse<List<HandShootAreaLocateData>>>() {
                    @Override
                    public void onNext(HSBaseResponse<List<HandShootAreaLocateData>> response) {
                        if (response.isSuccess()) {
                            // Data is handed to the view as received, without a null check.
                            mRootView.handleAreaLocate(response.getData());
                        } else {
                            // An unsuccessful answer shows the generic network text, not the
                            // server's message as submit does.
                            mRootView.showMessage(context.getString(R.string.hand_shoot_network_not_geili));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mRootView.showMessage(context.getString(R.string.hand_shoot_network_not_geili));
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared after the base teardown; the upload callbacks below check for this null before
        // touching the view.
        this.context = null;
    }

    /**
     * Sends the report as given. It is both the direct path for reports without files and the last
     * step after uploads, and it shows no loading itself.
     */
    public void submit(HandShootEventCreateParam param) {
        mModel.submit(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleObserver<HSBaseResponse>() {
                    @Override
                    public void onNext(HSBaseResponse res) {
                        // Only success calls handleSubmit; a refusal shows the server's message.
                        if (res.isSuccess()) {
                            mRootView.handleSubmit();
                        } else {
                            mRootView.showMessage(res.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mRootView.showMessage(context.getString(R.string.hand_shoot_network_not_geili));
                    }
                });
    }


    //是否网路地址
    private boolean isNetSource(String url) {
        // Null and empty strings count as not remote.
        if (TextUtils.isEmpty(url))
            return false;
        // The match ignores case, so both upper and lower case prefixes count: "https" upper-cases
        // to "HTTPS", which starts with "HTTP".
        return url.toUpperCase().startsWith("HTTP");
    }

    /**
     * 上传所有文件
     *
     * @param param
     * @param audioPath 音频
     * @param filePaths 文件
     */
    public void upload(HandShootEventCreateParam param, String audioPath, List<String> filePaths) {

        // With neither files nor audio there is nothing to upload, and param keeps whatever
        // attachment list it already had.
        if ((filePaths == null || filePaths.isEmpty()) && TextUtils.isEmpty(audioPath)) {
            submit(param);
            return;
        }

        // Local file paths waiting for upload; attachmentParams below collects finished
        // attachments.
        List<String> paths = new ArrayList();
        // Files already uploaded stay attachments beside the ones uploaded now.
        ArrayList<HandShootAttachmentParam> attachmentParams = new ArrayList<>();

        // Audio is queued only when it is local; a content URI is first turned into a file path.
        if (!TextUtils.isEmpty(audioPath) && !isNetSource(audioPath)) {
            if (PictureMimeType.isContent(audioPath)) {
                paths.add(PictureFileUtils.getPath(context, Uri.parse(audioPath)));
            } else {
                paths.add(audioPath);
            }
        }

        if (filePaths != null && filePaths.size() > 0) {
            for (String path : filePaths) {
                // Empty entries are skipped without affecting the others.
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                // Remote files are not uploaded again; their type comes from the path alone, video
                // when FileUtils says so and image otherwise.
                if (isNetSource(path)) {
                    HandShootAttachmentParam attachmentEntity = new HandShootAttachmentParam();
                    attachmentEntity.setUri(path);
                    attachmentEntity.setType(FileUtils.isVideo(path) ? OssUploadResult.TYPE_VIDEO : OssUploadResult.TYPE_IMAGE);
                    attachmentParams.add(attachmentEntity);
                    continue;
                }
                // Content URIs are resolved like the audio one; a null result is removed before
                // the upload.
                if (PictureMimeType.isContent(path)) {
                    paths.add(PictureFileUtils.getPath(context, Uri.parse(path)));
                } else {
                    paths.add(path);
                }
            }
        }

        // A content URI that can't be read gives no path.
        paths.removeAll(Collections.singleton(null));
        // Everything was remote or unresolvable: for example, two http paths plus one unreadable
        // content URI leave paths empty, so the report goes out with the two remote attachments
        // and no loading shown.
        if (paths.size() == 0) {
            param.setAttachmentList(attachmentParams);
            submit(param);
            return;
        }

        // Loading is shown here; the view hides it when the submit ends or a message shows.
        mRootView.showLoading();

        // The bucket answer comes to the main thread for the view calls; the upload manager uploads
        // on its own thread and calls back on the main thread.
        mModel.ossBucket()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                })
                .compose(RxUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleObserver<HSBaseResponse<OssBucket>>() {
                    @Override
                    public void onNext(HSBaseResponse<OssBucket> response) {

                        // A missing or unsuccessful bucket answer stops here; nothing is uploaded
                        // and submit is not called.
                        if (response == null || !response.isSuccess()) {
                            mRootView.showMessage(context.getString(R.string.hand_shoot_network_not_geili));
                            return;
                        }

                        OssBucket ossBucket = response.getData();
                        // The manager comes from getInstance and is initialized with this bucket
                        // before each upload starts.
                        final TYYunOssUploadManager ossUploadManager = TYYunOssUploadManager.getInstance();
                        ossUploadManager.init(ossBucket);

                        // All queued paths are passed in one call; results, errors and progress
                        // arrive in the listener below.
                        ossUploadManager.uploadFile(paths, new UploadListener() {
                            @Override
                            public void onSuccess(List<OssUploadResult> resultList) {
                                // The upload outlives the screen; once the presenter is destroyed
                                // its answers are dropped, as the bound requests' are.
                                if (context == null) {
                                    return;
                                }
                                // An empty result list is a failed upload and does not submit.
                                if (resultList == null || resultList.isEmpty()) {
                                    mRootView.showMessage(context.getString(R.string.hand_shoot_upload_failed));
                                    return;
                                }
                                // Uploaded files take their URL and type from the upload result,
                                // not from the path, and are appended after the remote attachments
                                // collected earlier.
                                for (OssUploadResult data : resultList) {
                                    HandShootAttachmentParam attachmentEntity = new HandShootAttachmentParam();
                                    attachmentEntity.setUri(data.getFileUrl());
                                    attachmentEntity.setType(data.getFileType());
                                    attachmentParams.add(attachmentEntity);
                                }
                                // The already uploaded and the uploaded URLs and types replace any
                                // attachment list already on param.
                                param.setAttachmentList(attachmentParams);
                                submit(param);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // The stack trace is printed even after onDestroy; only the view
                                // call is skipped then.
                                e.printStackTrace();
                                if (context == null) {
                                    return;
                                }
                                // An upload failure shows its own text and does not submit.
                                mRootView.showMessage(context.getString(R.string.hand_shoot_upload_failed));
                            }

                            @Override
                            public void onProgress(int loaded, int total, float rate, float mark) {
                                if (context == null) {
                                    return;
                                }
                                // Progress values are passed to the view unchanged.
                                mRootView.updateProgress(loaded, total, rate, mark);
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed bucket request ends the upload without submitting.
                        mRootView.showMessage(context.getString(R.string.hand_shoot_network_not_geili));
                    }
                });
    }
}

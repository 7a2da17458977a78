/*
 * Downloads videos into the public DCIM folder while a dialog counts the finished files.
 * downLoaderVideo and downLoaderVideoH5 set the shared static state, open a dialog, and stream the
 * response on an OkHttp thread; a failed call or an error answer shows "下载失败" on the dialog.
 * Progress and completion reach the handler as messages. The handler updates the dialog and bumps
 * loaderCount or h5LoaderCount, depending on whether source is "WEB".
 * After a delay it posts an EventBus string and may launch another app. The dialog button sets
 * downloadState to 1, which stops running read loops and suppresses the delayed finish events.
 */
package com.ralnerio.www.dyd.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.widget.progressButton.AnimButtonLayout;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 下载视频工具类
 */
public class VideoUtils {

    /**
     * Views of the most recently opened dialog; progress from any download is drawn on these.
     */
    private static TextView tvAllDownloadAmount, tvCompleteDownloadAmount;
    private static AnimButtonLayout btnDownload, btnDownloadComplete;
    /**
     * Highest percent shown for the current file, reset to 0 when a file reaches 100.
     */
    private static int progress;
    private static Dialog dialog;
    private static View view;
    /**
     * Count of finished files for non-WEB downloads. Only updateDownloadMaterialPop and the dialog
     * button change it.
     */
    public static int loaderCount = 0;
    public static int h5LoaderCount = 0;
    /**
     * Number of files expected in the batch; the counters are compared with it to decide when the
     * batch is done.
     */
    public static int videoNumber = 0;
    private static Context mContext;
    /**
     * 0 while downloads may run, 1 once the dialog button is pressed. The download threads and the
     * delayed callbacks both read it.
     */
    private static int downloadState;
    /**
     * "WEB" selects the h5 counter and the H5_DOWNLOAD_FINISH event, and "TbGoodsDetailsActivity"
     * skips launching the other app.
     */
    private static String source;
    /**
     * Folder of the latest download only; the button deletes just this folder.
     */
    private static String filePath;
    /**
     * Created with no Looper argument, so it delivers on the thread whose looper was current when
     * the class was initialized.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://下载完成
                    Bundle bundle = msg.getData();
                    //主动扫描刷新
                    mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + bundle.getSerializable("file"))));
                    // Each event is posted after a delay and only if downloadState is still 0 at
                    // that moment, so pressing the button during the delay suppresses it.
                    if (source.equals("WEB")) {
                        postDelayed(() -> {
                            if (downloadState == 0) {
                                EventBus.getDefault().post("H5_DOWNLOAD_FINISH");
                            }
                        }, 500);
                    } else {
                        postDelayed(() -> {
                            if (downloadState == 0) {
                                EventBus.getDefault().post("DOWNLOAD_FINISH");
                                // Only the completion that makes loaderCount equal to videoNumber
                                // ends the batch. For example, with videoNumber 3 the first two
                                // completions only post DOWNLOAD_FINISH.
                                if (loaderCount == videoNumber) {
                                    videoNumber = 0;
                                    if (source.equals("TbGoodsDetailsActivity")) {//商品详情页下载完成后不跳转微信
                                        return;
                                    }
                                    // Returns if the package com.tencent.mm has no launch intent.
                                    // Otherwise its launcher activity starts in a new task, which
                                    // a non-Activity context needs.
                                    Intent intentComponent = mContext.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                                    if (intentComponent == null) {
                                        return;
                                    }
                                    Intent intent = new Intent(Intent.ACTION_MAIN);
                                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setComponent(intentComponent.getComponent());
                                    mContext.startActivity(intent);
                                }
                            }
                        }, 1000);
                    }
                    break;
                case 1://下载进度更新
                    // Progress percent from the downLoaderVideo loop.
                    int progress = (int) msg.obj;
                    updateDownloadMaterialPop(progress);
                    break;
                case 2://H5下载进度更新
                    int progressH5 = (int) msg.obj;
                    updateDownloadMaterialPop(progressH5);


                    break;
            }
        }
    };
    /**
     * Dialogs opened by initDownloadMaterialPop since the last button press; the button dismisses
     * all of them at once.
     */
    static List<Dialog> dialogList = new ArrayList<>();
    /**
     * The shared fields must be set before initDownloadMaterialPop, which reads source and
     * videoNumber. loaderCount is not taken from the caller and carries over from earlier calls.
     */
    public static void downLoaderVideo(Context context, String URL, int videoNumber, String source) {
        downloadState = 0;
        mContext = context;
        VideoUtils.videoNumber = videoNumber;
        VideoUtils.source = source;
        initDownloadMaterialPop();
        mContext = context.getApplicationContext();
        Request.Builder builder = new Request.Builder().url(URL);
        // Each call builds a new client with 30 s read and connect timeouts and a 60 s write
        // timeout.
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)//设置读取超时时间
                .connectTimeout(30, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(60, TimeUnit.SECONDS)   //设置写的超时时间
                .build();
        Request request = builder.build();
        Call call = client.newCall(request);//创建可以执行的请求
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> btnDownload.setCurrentText("下载失败"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The class lock lets only one response be written to disk at a time.
                synchronized (VideoUtils.class) {
                    if (!response.isSuccessful() || downloadState != 0) {
                        response.close();
                        if (downloadState == 0) {
                            handler.post(() -> btnDownload.setCurrentText("下载失败"));
                        }
                        return;
                    }
                    InputStream is = response.body().byteStream();
                    String galleryPath = Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DCIM).getAbsolutePath();
                    // Each file gets its own folder named by the current time, so the button can
                    // delete the whole folder.
                    filePath = galleryPath + "/" + System.currentTimeMillis();
                    File myfile1 = new File(filePath);
                    if (!myfile1.exists()) {
                        myfile1.mkdir();
                    }
                    File file = new File(myfile1, System.currentTimeMillis() + ".mp4");
                    FileOutputStream fos = new FileOutputStream(file);
                    BufferedInputStream bis = new BufferedInputStream(is);
                    // One Message is reused for every update; updateProgressMessage copies it
                    // before sending.
                    Message updateProgressMessage = new Message();
                    byte[] buffer = new byte[1024];
                    int len;
                    int total = 0;
                    // Checking downloadState on every chunk lets the button stop the transfer
                    // within one 1024-byte read.
                    try {
                        while ((len = bis.read(buffer)) != -1 && downloadState == 0) {
                            fos.write(buffer, 0, len);
                            total += len;
                            // Percent of contentLength; for example, 1024 of 2048 bytes gives 50. The
                            // long factor keeps total*100 from overflowing int. An unknown length of
                            // -1 gives a negative value, which the check below filters out.
                            int value = (int) (total * 100L / response.body().contentLength());
                            if (value > 0 && value <= 100) {
                                updateProgressMessage.what = 1;
                                updateProgressMessage.obj = value;
                                updateProgressMessage(updateProgressMessage);
                            }
                        }
                        // With an unknown length, 100 is reported once the stream has ended.
                        if (len == -1 && response.body().contentLength() < 0) {
                            updateProgressMessage.what = 1;
                            updateProgressMessage.obj = 100;
                            updateProgressMessage(updateProgressMessage);
                        }
                    } finally {
                        try {
                            fos.close();
                        } finally {
                            bis.close();
                            is.close();
                            response.close();
                        }
                    }
                    // Sent however the loop ended. The scan still runs, but whether the finish
                    // event follows depends on downloadState.
                    downLoaderCompleteMessage(file);
                }
            }
        });
    }

    /**
     * Works like downLoaderVideo, but seeds h5LoaderCount from the caller and reports progress
     * with what 2. The dialog and handler use h5LoaderCount only when source is "WEB".
     */
    public static void downLoaderVideoH5(Context context, String URL, int loaderCount, int videoNumber, String source) {
        downloadState = 0;
        mContext = context;
        VideoUtils.videoNumber = videoNumber;
        h5LoaderCount = loaderCount;
        VideoUtils.source = source;
        initDownloadMaterialPop();
        mContext = context.getApplicationContext();
        Request.Builder builder = new Request.Builder().url(URL);
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)//设置读取超时时间
                .connectTimeout(30, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(60, TimeUnit.SECONDS)   //设置写的超时时间
                .build();
        Request request = builder.build();
        Call call = client.newCall(request);//创建可以执行的请求
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> btnDownload.setCurrentText("下载失败"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                synchronized (VideoUtils.class) {
                    if (!response.isSuccessful() || downloadState != 0) {
                        response.close();
                        if (downloadState == 0) {
                            handler.post(() -> btnDownload.setCurrentText("下载失败"));
                        }
                        return;
                    }
                    InputStream is = response.body().byteStream();
                    String galleryPath = Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DCIM).getAbsolutePath();
                    filePath = galleryPath + "/" + System.currentTimeMillis();
                    File myfile1 = new File(filePath);
                    if (!myfile1.exists()) {
                        myfile1.mkdir();
                    }
                    File file = new File(myfile1, System.currentTimeMillis() + ".mp4");
                    FileOutputStream fos = new FileOutputStream(file);
                    BufferedInputStream bis = new BufferedInputStream(is);
                    Message updateProgressMessage = new Message();
                    byte[] buffer = new byte[1024];
                    int len;
                    int total = 0;
                    try {
                        while ((len = bis.read(buffer)) != -1 && downloadState == 0) {
                            fos.write(buffer, 0, len);
                            total += len;
                            int value = (int) (total * 100L / response.body().contentLength());
                            if (value > 0 && value <= 100) {
                                // Handled the same way as what 1; source decides which counter moves.
                                updateProgressMessage.what = 2;
                                updateProgressMessage.obj = value;
                                updateProgressMessage(updateProgressMessage);
                            }
                        }
                        if (len == -1 && response.body().contentLength() < 0) {
                            updateProgressMessage.what = 2;
                            updateProgressMessage.obj = 100;
                            updateProgressMessage(updateProgressMessage);
                        }
                    } finally {
                        try {
                            fos.close();
                        } finally {
                            bis.close();
                            is.close();
                            response.close();
                        }
                    }
                    downLoaderCompleteMessage(file);
                }
            }
        });
    }


    /**
     * 初始化下载素材弹窗
     */
    private static void initDownloadMaterialPop() {
        // Creates a new dialog on every call. Its views replace the static references, so older
        // dialogs stop receiving progress.
        dialog = new Dialog(mContext, R.style.dialog_bottom_full);
        dialog.getWindow().setDimAmount(0.3f);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        //设置弹出动画
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.share_animation);
        view = LayoutInflater.from(mContext).inflate(R.layout.pop_download_material, null);
        TextView tvDownloadTitle = view.findViewById(R.id.tv_download_title);
        tvAllDownloadAmount = view.findViewById(R.id.tv_all_download_amount);
        tvCompleteDownloadAmount = view.findViewById(R.id.tv_complete_download_amount);
        btnDownload = view.findViewById(R.id.download_btn);
        btnDownloadComplete = view.findViewById(R.id.download_complete_btn);
        window.setContentView(view);
        //设置对话框大小
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The download button waits as "请稍等" until the first progress message sets it to
        // downloading.
        btnDownload.setState(AnimButtonLayout.STATE_WAITING);
        btnDownload.setCurrentText("请稍等");
        btnDownloadComplete.setState(AnimButtonLayout.STATE_DOWNLOADING);
        btnDownloadComplete.setCurrentText("取消");
        tvAllDownloadAmount.setText("总共" + videoNumber + "个");
        if (source.equals("WEB")) {//浏览器素材下载弹窗
            tvCompleteDownloadAmount.setText("已下载" + h5LoaderCount + "个");
        } else {
            tvCompleteDownloadAmount.setText("已下载" + loaderCount + "个");
        }

        btnDownloadComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set first, so running read loops and pending delayed callbacks see the stop.
                downloadState = 1;
                CharSequence text = btnDownloadComplete.getCurrentText();
                if (source.equals("WEB")) {
                    // The text is "取消" until the batch completes and becomes "已完成" after; only in
                    // the "取消" case is the latest download folder deleted.
                    if (text.equals("取消")) {
                        FileUtils.DeleteFolder(filePath);
                    }
                } else {
                    // Non-WEB batches restart counting from zero, while h5LoaderCount waits for
                    // the next downLoaderVideoH5 call to overwrite it.
                    loaderCount = 0;
                    if (text.equals("取消")) {
                        // Posts the string "1" on EventBus to announce the cancel.
                        EventBus.getDefault().post("" + downloadState);
                        FileUtils.DeleteFolder(filePath);
                    }
                }
                // Closes every dialog opened so far, not only this one.
                for (int i = 0; i < dialogList.size(); i++) {
                    Dialog dialog = dialogList.get(i);
                    dialog.dismiss();
                    dialog.cancel();

                }
                dialogList.clear();
            }
        });
        dialog.show();
        dialogList.add(dialog);
    }

    /**
     * 更新handler 进度
     */
    public static void updateProgressMessage(Message msg) {
        // obtainMessage never returns null, so the reused loop Message is always replaced by a
        // fresh copy. Sending the same Message again while it is still queued would throw.
        if (handler.obtainMessage(msg.what, msg.obj) != null) {
            Message msgs = new Message();
            msgs.what = msg.what;
            msgs.obj = msg.obj;
            msg = msgs;
        }
        handler.sendMessage(msg);
    }

    /**
     * 下载完成handler
     */
    private static void downLoaderCompleteMessage(File file) {
        // Carries the File in a Bundle under "file"; case 0 of the handler reads it back to build
        // the scan URI.
        Message message = new Message();
        Bundle bundle = new Bundle();
        message.what = 0;
        bundle.putSerializable("file", file);
        message.setData(bundle);
        handler.sendMessage(message);
    }


    /**
     * 更新下载素材进度
     */
    private static void updateDownloadMaterialPop(int progressUnit) {
        // Progress only moves forward, so a later, smaller percent is ignored.
        if (progressUnit > progress) {
            progress = progressUnit;
            btnDownload.setState(AnimButtonLayout.STATE_DOWNLOADING);
            btnDownload.setProgressText("", progress);
        }
        // A file reaching 100 resets progress to 0 for the next file and is counted. For example,
        // with videoNumber 2 the second 100 makes the count 2 and turns the button to "已完成".
        if (progress == 100) {
            progress = 0;
            if (source.equals("WEB")) {
                h5LoaderCount++;
                tvCompleteDownloadAmount.setText("已下载" + h5LoaderCount + "个");
                tvAllDownloadAmount.setText("总共" + videoNumber + "个");
                if (h5LoaderCount == videoNumber) {
                    btnDownloadComplete.setState(AnimButtonLayout.STATE_NORMAL);
                    btnDownloadComplete.setCurrentText("已完成");

                }
            } else {
                loaderCount++;
                tvCompleteDownloadAmount.setText("已下载" + loaderCount + "个");
                tvAllDownloadAmount.setText("总共" + videoNumber + "个");
                if (loaderCount == videoNumber) {
                    btnDownloadComplete.setState(AnimButtonLayout.STATE_NORMAL);
                    btnDownloadComplete.setCurrentText("已完成");

                }
            }

        }
    }


}

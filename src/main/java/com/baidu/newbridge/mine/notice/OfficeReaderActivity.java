/*
 * Downloads the Accessory passed in the intent and shows it inside the activity. PDFs go to
 * PDFView. Other types go to TbsReaderView, and csv, text and log files that it refuses are first
 * converted on a background thread, with the result handed back through messageHandler. Download
 * events come from the shared DownLoadManger singleton and are filtered by the accessory's bos
 * key. The action button's label doubles as the download state. init must run initView, then
 * setData, then createTemp, then startDownload, and onDestroy unregisters the listener and drops
 * pending messages.
 */
package com.baidu.newbridge.mine.notice;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.baidu.commonkit.util.ToastUtil;
import com.baidu.hybrid.R;
import com.baidu.newbridge.activity.BaseFragActivity;
import com.baidu.newbridge.download.listener.DownloadProgressListener;
import com.baidu.newbridge.download.model.DownloadModel;
import com.baidu.newbridge.download.utils.DownLoadManger;
import com.baidu.newbridge.mine.notice.model.Accessory;
import com.baidu.newbridge.mine.utils.ConvertFileTypeTools;
import com.baidu.newbridge.questionnaire.view.UploadingDialog;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.view.BGATitleBar;
import com.github.barteksc.pdfviewer.PDFView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;
import java.util.Arrays;

/**
 * 文档查看
 */
public class OfficeReaderActivity extends BaseFragActivity implements DownloadProgressListener {

    /**
     * Intent key for the Serializable Accessory. If the caller leaves it out, init finishes the
     * activity.
     */
    public static String INTENT_FILE_DATA = "INTENT_FILE_DATA";
    private Accessory accessory;
    private BGATitleBar mBGATitleBar;
    private TbsReaderView mTbsReaderView;
    private PDFView mPdfView;
    private ImageView mImage;
    private TextView mName;
    private TextView actionButton;
    private LinearLayout readerContainer;
    private LinearLayout downloadHintLayout;
    private LinearLayout loadingLayout;
    private ProgressBar downloadProgressBar;
    private TextView progressText;
    /**
     * Temp directory that is passed as "tempPath" to TbsReaderView on every open. It is set by
     * createTemp.
     */
    private String mTempPath;
    /**
     * Set only in onFinished. The "打开" branch of the action button needs it to be non-null.
     */
    private DownloadModel downloadModel;
    /**
     * Also set only in onFinished. An empty value tells the hint panel that the download has not
     * finished yet.
     */
    private String downloadedFilePath;
    /**
     * Extensions that convertAndOpen can turn into xls or txt when TbsReaderView refuses the
     * original type.
     */
    private String[] convertibleTypes;
    private Dialog loadingDialog;
    /**
     * Created in setData on the main thread, so conversion results posted from the worker thread
     * are handled on the main thread.
     */
    Handler messageHandler;

    @Override
    protected void init() {
        // Views are looked up first because setData and the download callbacks use them without
        // null checks.
        initView();
        accessory = (Accessory) getIntent().getSerializableExtra(INTENT_FILE_DATA);
        if (accessory == null) {
            finish();
            return;
        }
        setData();
        // mTempPath must be set before any download completion reaches openFile.
        createTemp();
        startDownload();
    }

    private void initView() {
        try {
            mTbsReaderView = new TbsReaderView(this, new TbsReaderView.ReaderCallback() {
                @Override
                public void onCallBackAction(Integer integer, Object o, Object o1) {
                    LogUtil.d("action", "-------onCallBackAction---------");
                }
            });
            mPdfView = findViewById(R.id.pdf_view);
            mTbsReaderView.setBackgroundColor(getResources().getColor(R.color.app_white));
            mBGATitleBar = findViewById(R.id.title_bar);
            downloadHintLayout = findViewById(R.id.download_hint_layout);
            loadingLayout = findViewById(R.id.loading_layout);
            readerContainer = findViewById(R.id.document_reader_view);
            progressText = findViewById(R.id.progressText);
            downloadProgressBar = findViewById(R.id.download_progress_bar);
            mImage = findViewById(R.id.image);
            mName = findViewById(R.id.item_name);
            actionButton = findViewById(R.id.action_button);
            // TbsReaderView is built in code rather than inflated, and added so it fills the
            // reader container.
            readerContainer.addView(mTbsReaderView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            mBGATitleBar.setDelegate(new BGATitleBar.Delegate() {
                @Override
                public void onClickLeftCtv() {
                    onBackPressed();
                }

                @Override
                public void onClickRightCtv() {
                    // The right title button shows or hides the hint panel that opens the file in
                    // an external app.
                    if (downloadHintLayout == null) {
                        return;
                    }
                    if (downloadHintLayout.getVisibility() == View.GONE) {
                        downloadHintLayout.setVisibility(View.VISIBLE);
                    } else if (downloadHintLayout.getVisibility() == View.VISIBLE) {
                        downloadHintLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onClickRightSecondaryCtv() {

                }

                @Override
                public void onClickTitleCtv() {

                }
            });
        } catch (Exception e) {
            finish();
        }
    }

    private void setData() {
        mName.setText(accessory.getFileName());
        downloadHintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty path means onFinished has not run yet, so there is nothing to hand to
                // another app.
                if (TextUtils.isEmpty(downloadedFilePath)) {
                    ToastUtil.showToast("请等待文件下载完成", Toast.LENGTH_SHORT);
                    downloadHintLayout.setVisibility(View.GONE);
                } else {
                    openWithSystemViewer(downloadedFilePath);
                    downloadHintLayout.setVisibility(View.GONE);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is the state. onFinished sets "打开" (open), onProgress sets "取消"
                // (cancel), and onFailed and onCancelled set "下载" (download). Cancel uses the same
                // bos key that isForeignModel matches.
                if ("打开".equals(actionButton.getText()) && downloadModel != null) {
                    openFile(downloadModel.getFilePath());
                } else if ("取消".equals(actionButton.getText())) {
                    DownLoadManger.getInstance(OfficeReaderActivity.this).cancel(accessory.getBosKey());
                } else if ("下载".equals(actionButton.getText())) {
                    startDownload();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mBGATitleBar.setTitleText(accessory.getFileName());

        convertibleTypes = new String[]{"csv", "text", "log"};

        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only what == 1 is handled. convertAndOpen sends it with "out" as the converted
                // file path and "type" as its new extension.
                switch (msg.what) {
                    case 1:
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        Bundle data = msg.getData();

                        String out = data.getString("out");
                        String type = data.getString("type");

                        Bundle bundle = new Bundle();
                        bundle.putString("filePath", out);
                        bundle.putString("tempPath", mTempPath);
                        // As in openFile, preOpen checks whether the reader supports the type.
                        // When it returns false, nothing is shown.
                        boolean result = mTbsReaderView.preOpen(type, false);
                        if (result) {
                            mTbsReaderView.openFile(bundle);
                        }
                        break;
                }
            }
        };
    }


    private void createTemp() {
        // For example, this gives <filesDir>/temp/TbsReaderTemp. mkdirs also creates the missing
        // "temp" parent.
        mTempPath = getFilesDir().getAbsolutePath() + "/temp/" + "TbsReaderTemp";
        File file = new File(mTempPath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    private void startDownload() {
        // Registers with the singleton manager. onDestroy removes the listener.
        DownLoadManger.getInstance(this).addListener(this);
        // The download is keyed by the bos key, which every callback compares against to filter
        // events.
        DownLoadManger.getInstance(this).checkAndDownload(accessory.getBosKey(), accessory.getUrl(), accessory.getFileName());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_office_reader;
    }

    @Override
    public void prepareHeaderView() {

    }

    @Override
    public void prepareContentView() {

    }

    @Override
    public void prepareFooterView() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    public void onFinished(DownloadModel model) {
        // The manager is shared, so events for other files must not touch this screen.
        if (isForeignModel(model)) {
            return;
        }

        downloadModel = model;
        downloadedFilePath = model.filePath;
        downloadProgressBar.setVisibility(View.INVISIBLE);
        progressText.setVisibility(View.INVISIBLE);
        // From here on, the action button reopens the downloaded file instead of cancelling.
        actionButton.setText("打开");
        openFile(model.filePath);
    }

    @Override
    public void onFailed(DownloadModel model) {
        if (isForeignModel(model)) {
            return;
        }
        // Skips toasts and view updates once the activity is going away.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        ToastUtil.showShortToast("下载失败");
        actionButton.setText("下载");
        downloadProgressBar.setVisibility(View.INVISIBLE);
        progressText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onCancelled(DownloadModel model) {
        if (isForeignModel(model)) {
            return;
        }
        if (isDestroyed() || isFinishing()) {
            return;
        }

        ToastUtil.showShortToast("下载取消");
        actionButton.setText("下载");
        downloadProgressBar.setVisibility(View.INVISIBLE);
        progressText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onProgress(DownloadModel model, long downloadProgress, long downloadInterval) {
        if (isForeignModel(model)) {
            return;
        }

        if (downloadProgressBar.getVisibility() != View.VISIBLE) {
            downloadProgressBar.setVisibility(View.VISIBLE);
            progressText.setVisibility(View.VISIBLE);
        }
        // downloadProgress is used as a percentage. For example, 3 shows the bar at 5 but the text
        // "3%", while 42 shows 42 in both.
        int progress = (int) downloadProgress;
        // the bar shows at least 5 so that a fresh download is visible
        downloadProgressBar.setProgress(progress > 5 ? progress : 5);
        progressText.setText(progress + "%");
        // Set on every progress event, so a tap during the download cancels it.
        actionButton.setText("取消");
    }

    // Ignores download events that belong to another file
    private boolean isForeignModel(DownloadModel model) {
        // A null accessory or key counts as foreign. A null model key makes equals return false,
        // so that event is dropped too.
        if (accessory == null || accessory.getBosKey() == null || !accessory.getBosKey().equals(model.getBosKey())) {
            return true;
        }
        return false;
    }

    private void openFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        // The loading panel is hidden as soon as there is a path, whichever viewer ends up used.
        loadingLayout.setVisibility(View.GONE);

        Bundle bundle = new Bundle();
        bundle.putString("filePath", filePath);
        bundle.putString("tempPath", mTempPath);
        String fileType = getFileType(filePath);

        // The match is case-sensitive, so "PDF" falls through to TbsReaderView. A missing file
        // leaves the PDF view hidden.
        if ("pdf".equals(fileType)) {
            File file = new File(filePath);
            if (mPdfView != null && file.exists()) {
                mPdfView.setVisibility(View.VISIBLE);
                mPdfView.fromFile(file).load();
            }
        } else {
            // preOpen decides whether the reader can show this extension before openFile is called
            // with the bundle.
            boolean result = mTbsReaderView.preOpen(fileType, false);
            if (result) {
                mTbsReaderView.openFile(bundle);
            } else if (Arrays.asList(convertibleTypes).contains(fileType)) {
                convertAndOpen(context, filePath);
            }
        }
    }

    private void openWithSystemViewer(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            ToastUtil.showToast("请等待文件下载完成", Toast.LENGTH_SHORT);
            return;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            ToastUtil.showToast("文件不存在", Toast.LENGTH_SHORT);
            return;
        }

        // The authority is the package name plus ".fileprovider", so a provider with that
        // authority must cover this file's location.
        Uri uri = FileProvider.getUriForFile(this, this.getPackageName() + ".fileprovider", file);
        // The MIME type comes from the provider, so the system picks a matching viewer app.
        String type = getContentResolver().getType(uri);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type);
        // Without this flag the receiving app could not read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }


    private String getFileType(String filePath) {
        // For example, /a/report.pdf gives pdf. No dot gives typeStart = 0 and a trailing dot gives
        // typeStart = length, and both return an empty type. Matching elsewhere is case-sensitive.
        int typeStart = filePath.lastIndexOf('.') + 1;
        if (typeStart > 0 && typeStart < filePath.length()) {
            return filePath.substring(typeStart);
        }
        return "";
    }


    private void convertAndOpen(final Context context, final String path) {
        // The first conversion creates the dialog, and later conversions reuse it by showing it
        // again.
        if (loadingDialog != null) {
            loadingDialog.show();
        } else {
            loadingDialog = UploadingDialog.createUploadingDialog(context, true, false);
        }

        // Conversion runs off the main thread. The result is posted to messageHandler so
        // TbsReaderView is opened on the main thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                String out = "";
                String type = "";

                String fileType = getFileType(path);

                // The mapping is csv to xls, and text or log to txt, which are the same three
                // types as convertibleTypes.
                if ("csv".equals(fileType)) {
                    out = ConvertFileTypeTools.convertCsvToXls(path);
                    type = "xls";
                } else if ("text".equals(fileType) || "log".equals(fileType)) {
                    out = ConvertFileTypeTools.convertToTxt(path);
                    type = "txt";
                } else {
                    loadingDialog.dismiss();
                    return;
                }

                Message message = new Message();
                Bundle data = new Bundle();
                data.putString("out", out);
                data.putString("type", type);
                message.setData(data);
                message.what = 1;
                // The handler reads "out" and "type" under exactly these keys.
                messageHandler.sendMessage(message);

            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTbsReaderView != null) {
            // Stops the reader so it can release its resources with the activity.
            mTbsReaderView.onStop();
        }
        // The singleton manager would otherwise keep calling back into this destroyed activity.
        DownLoadManger.getInstance(this).removeListener(this);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (messageHandler != null) {
            // Drops a pending conversion result so it cannot open a file after destroy.
            messageHandler.removeCallbacksAndMessages(null);
        }
    }

}

/*
 * Downloads the file named by the "url" intent extra and previews it. DownLoadManager runs the
 * download and reports to a listener, which updates a percentage label and, on success, opens the
 * file on the UI thread. Opening first tries TbsReaderView, with a temp folder under external
 * storage; if it rejects the extension and the extension is "pdf", PDFView shows the file instead.
 * The listener is added before the download starts and removed in onDestroy.
 */
package com.baidu.hybrid.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.baidu.hybrid.R;
import com.baidu.hybrid.download.DownLoadManager;
import com.baidu.hybrid.download.DownloadProgressListener;
import com.baidu.hybrid.download.DownloadUtils;
import com.github.barteksc.pdfviewer.PDFView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

/**
 * 下载并预览intent中"url"指定的文件
 */
public class ReadFileActivity extends FragmentActivity {
    private static final String TAG = "NPJS-DownloadFile";

    private LinearLayout readViewContainer;
    private TextView textTitle;
    private TextView textLoading;
    private ImageView btnBack;
    private String mTempPath;
    private TbsReaderView mTbsReaderView;
    private PDFView mPdfView;
    /**
     * Kept as a field so onDestroy can remove the same listener instance from the shared manager.
     */
    private DownloadProgressListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
        // initView must run first, because init uses btnBack and textLoading.
        init();
    }

    private void initView() {
        mTbsReaderView = new TbsReaderView(this, new TbsReaderView.ReaderCallback() {
            @Override
            public void onCallBackAction(Integer actionType, Object args, Object result) {
                Log.d("action", "-------onCallBackAction---------");
            }
        });
        mTbsReaderView.setBackgroundColor(Color.parseColor("#ffffff"));
        mPdfView = findViewById(R.id.mPdfViewer);
        readViewContainer = findViewById(R.id.readerContainer);
        textTitle = findViewById(R.id.text_file_title);
        textLoading = findViewById(R.id.text_loading);
        btnBack = findViewById(R.id.btn_back);
    }

    private void init() {
        createTemp();
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        // Without a URL, the method returns before wiring the back button or starting a download.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        DownLoadManager manager = DownLoadManager.getInstance();
        // Progress and success callbacks post their view work through runOnUiThread.
        listener = new DownloadProgressListener() {
            @Override
            public void onProgress(long progress, long total) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Integer percent computed in long arithmetic, for example progress 512 of
                        // total 2048 gives 25; a zero or negative total shows 0 and avoids a
                        // division by zero.
                        int currentProgress = total > 0 ? (int) (progress * 100 / total) : 0;
                        textLoading.setText("正在加载中......" + currentProgress + "%");
                    }
                });
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFailed() {
                finish();
                Log.d("action", "下载失败");
            }

            @Override
            public void onSuccess() {
                // The downloaded file is resolved later from the same URL with
                // DownloadUtils.getFile.
                openFile(url);
            }
        };
        manager.addCallBack(listener);
        textLoading.setVisibility(View.VISIBLE);
        manager.load(url);
    }

    private void createTemp() {
        // Temp folder for TbsReaderView under external storage, passed in the bundle as tempPath;
        // it is created if missing.
        mTempPath = Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/temp/TbsReaderTemp";
        File file = new File(mTempPath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    private void openFile(String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                textLoading.setVisibility(View.GONE);
                // The reader view is added before the file check, so it is in the container even
                // when the activity then finishes.
                readViewContainer.addView(mTbsReaderView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                File file = DownloadUtils.getFile(url);
                if (mPdfView == null || file == null || !file.exists()) {
                    finish();
                    return;
                }
                Bundle bundle = new Bundle();
                String filePath = file.getAbsolutePath();
                String name = file.getName();
                // The extension is the text after the last dot, for example "report.pdf" gives
                // "pdf"; "report.PDF" gives "PDF", which does not match the fallback.
                String ext = filePath.substring(filePath.lastIndexOf(".") + 1);
                bundle.putString("filePath", filePath);
                bundle.putString("tempPath", mTempPath);
                textTitle.setText(name);
                // preOpen returning false means TBS cannot show this extension; the PDF viewer is
                // then used only for "pdf", and other types leave the screen without a document
                // view.
                boolean openSuccess = mTbsReaderView.preOpen(ext, false);
                if (openSuccess) {
                    mTbsReaderView.openFile(bundle);
                } else if ("pdf".equals(ext)) {
                    // TBS cannot open it, fall back to the PDF viewer
                    if (mPdfView != null && file.exists()) {
                        mPdfView.setVisibility(View.VISIBLE);
                        mPdfView.fromFile(file)
                                .load();
                    }
                }
            }
        });
    }


    public int getLayoutId() {
        return R.layout.activity_read_file_layout;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the reader view, then unregisters the listener from the singleton manager.
        mTbsReaderView.onStop();
        DownLoadManager manager = DownLoadManager.getInstance();
        manager.removeCallBack(listener);
    }
}

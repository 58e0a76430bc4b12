/*
 * Displays a document bundled in the app's assets inside an embedded TbsReaderView. The asset name
 * comes from the INTENT_ASSETS_FILE_PATH extra. init() builds the views, creates a temp folder in
 * internal storage, copies the asset there once and opens that copy, because the reader is given a
 * filesystem path. createTemp() must run before resolveFilePath(), since both the copy's location
 * and the reader's tempPath come from mTempPath. The reader is stopped in onDestroy().
 */
package com.baidu.newbridge.mine.notice;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baidu.newbridge.activity.BaseFragActivity;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.view.BGATitleBar;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class LocalReaderActivity extends BaseFragActivity {

    /**
     * The extra's value serves two purposes: it is the path opened in assets and the file name of
     * the copy under mTempPath.
     */
    public static String assetsFilePathExtra = "INTENT_ASSETS_FILE_PATH";
    private TbsReaderView mTbsReaderView;
    /**
     * Temp folder in internal storage. It holds the copied asset and is also passed to the reader
     * as its tempPath.
     */
    private String mTempPath;
    private LinearLayout readerContainer, placeholderView;
    private BGATitleBar mBGATitleBar;

    @Override
    protected void init() {
        Intent intent = getIntent();
        // With no intent there is no asset name, so the screen closes before any view is built.
        if (intent == null) {
            finish();
            return;
        }
        String assetsFileName = intent.getStringExtra(assetsFilePathExtra);

        initView();

        // 将 assets 中的文件拷贝到临时目录后再打开
        createTemp();
        // A missing or empty name makes resolveFilePath() return null, and openFile() then does
        // nothing, which leaves the reader empty.
        openFile(resolveFilePath(assetsFileName));
    }

    private void initView() {

        mTbsReaderView = new TbsReaderView(this, new TbsReaderView.ReaderCallback() {
            @Override
            public void onCallBackAction(Integer integer, Object o, Object o1) {
                LogUtil.d("action", "-------onCallBackAction---------");
            }
        });
        mTbsReaderView.setBackgroundColor(getResources().getColor(2131100750));
        mBGATitleBar = findViewById(2131299281);
        placeholderView = findViewById(2131297318);
        readerContainer = findViewById(2131298665);
        readerContainer.addView(mTbsReaderView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // INVISIBLE rather than GONE, so the placeholder still takes up its layout space.
        placeholderView.setVisibility(View.INVISIBLE);
        mBGATitleBar.setTitleText("我的电子书");
        mBGATitleBar.setDelegate(new BGATitleBar.Delegate() {
            @Override
            public void onClickLeftCtv() {
                onBackPressed();
            }

            @Override
            public void onClickRightCtv() {

            }

            @Override
            public void onClickTitleCtv() {

            }

            @Override
            public void onClickRightSecondaryCtv() {

            }
        });

    }

    private void openFile(String assetsFilePath) {
        if (TextUtils.isEmpty(assetsFilePath)) return;

        Bundle bundle = new Bundle();

        bundle.putString("filePath", assetsFilePath);
        bundle.putString("tempPath", mTempPath);
        // preOpen is given the extension taken from the path. When it returns false, nothing is
        // opened and no message is shown.
        if (mTbsReaderView.preOpen(getFileType(assetsFilePath), false)) {
            mTbsReaderView.openFile(bundle);
        }
    }

    private String getFileType(String fileName) {
        String fileType = "";

        // Examples: "guide.pdf" gives "pdf", "a.tar.gz" gives "gz", and a name with no dot gives
        // "".
        int dotIndex = fileName.lastIndexOf('.');
        if (dotIndex < 0) {
            return fileType;
        }

        fileType = fileName.substring(dotIndex + 1);
        return fileType;
    }

    private void createTemp() {
        try {
            // The path is the app's internal files dir followed by /temp/TbsReaderTemp. mkdirs
            // creates any missing parent folders too.
            mTempPath = getFilesDir().getAbsolutePath() + "/temp/" + "TbsReaderTemp";
            File tempDir = new File(mTempPath);
            if (!tempDir.exists()) {
                tempDir.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String resolveFilePath(String assetsFileName) {

        if (TextUtils.isEmpty(assetsFileName)) return null;
        File file = new File(mTempPath, assetsFileName);
        // An existing copy is returned as it is, so the asset is copied only on the first open.
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        copyAssetToFile(file, assetsFileName);

        return file.getAbsolutePath();
    }

    private void copyAssetToFile(File file, String assetsFileName) {
        try {
            // If the asset name contains subfolders, those folders must already exist under
            // mTempPath, or this throws IOException and nothing is copied.
            file.createNewFile();
            FileOutputStream os = new FileOutputStream(file);

            InputStream is = getAssets().open(assetsFileName);
            int len = -1;
            // Copies in 1 KB chunks until read() returns -1 at the end of the stream.
            byte[] buffer = new byte[1024];
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            os.flush();
            os.close();
            is.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initEvent() {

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
    public int getLayoutId() {
        return 2131492972;
    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where init() finished the activity before initView()
        // created the reader.
        if (mTbsReaderView != null) {
            mTbsReaderView.onStop();
        }
    }
}

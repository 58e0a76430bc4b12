/*
 * Test screen for launching mini-programs by hand. One button launches the typed scheme directly
 * through SwanAppLaunchHelper. The other builds a URL from the scheme, an optional path, a start
 * timestamp and an optional query, then opens it in SwanContainerActivity through an intent extra.
 * The title bar's right action starts a camera scan. Its result arrives in onActivityResult, where
 * the scanned link's redirect is resolved in the background and the appid query parameter fills
 * the scheme field.
 */
package com.baidu.newbridge.swan.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.baidu.commonkit.util.ToastUtil;
import com.baidu.newbridge.R;
import com.baidu.newbridge.activity.BaseFragActivity;
import com.baidu.newbridge.debug.DebugScanUtils;
import com.baidu.swan.facade.launcher.SwanAppLaunchHelper;
import com.baidu.topsaler.customui.titlebar.BGATitleBar;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 小程序启动测试页
 */
public class SwanProcessTestActivity extends BaseFragActivity {


    BGATitleBar titleBar;
    EditText inputScheme;
    EditText inputPath;
    EditText inputQuery;
    Button launchButton;
    Button launchWithQueryButton;

    @Override
    protected void init() {
        titleBar = (BGATitleBar) findViewById(2131299318);
        inputScheme = (EditText) findViewById(R.id.input_scheme);
        inputPath = (EditText) findViewById(R.id.input_path);
        inputQuery = (EditText) findViewById(R.id.input_query);
        launchButton = (Button) findViewById(R.id.launch_button);
        launchWithQueryButton = (Button) findViewById(R.id.launch_button_with_query);

        // Listeners are attached only after all the views above have been looked up, because
        // initEvent dereferences them.
        initEvent();
    }

    @Override
    protected void initEvent() {
        launchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String scheme = inputScheme.getText().toString();
                if (!TextUtils.isEmpty(scheme)) {
                    // An empty field launches nothing, but the click is still tracked.
                    SwanAppLaunchHelper.El("aifanfan://swan/" + scheme);
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        launchWithQueryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String scheme = inputScheme.getText().toString();
                if (!TextUtils.isEmpty(scheme)) {
                    // Example: scheme abc, path /pages/x and no query give the swan prefix
                    // followed by abc/pages/x?ttStartTime=<current millis>. The path is appended
                    // as typed, so it must carry its own leading slash.
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("aifanfan://swan/");
                    stringBuilder.append(scheme);
                    if (!TextUtils.isEmpty(inputPath.getText())) {
                        stringBuilder.append(inputPath.getText());
                    }
                    // The timestamp parameter always opens the query string, so any user query
                    // follows after an '&'.
                    stringBuilder.append("?ttStartTime=" + System.currentTimeMillis());

                    if (!TextUtils.isEmpty(inputQuery.getText())) {
                        try {
                            // The '&' is appended before encoding, so it stays even if encoding
                            // fails. Example: the query a=1&b=x y encodes to a%3D1%26b%3Dx+y, and
                            // after the replacements it becomes a=1&b=x+y.
                            stringBuilder.append('&');
                            // The query text is encoded, then its '&' and '=' separators are
                            // restored so each key-value pair stays a separate parameter.
                            stringBuilder.append(URLEncoder.encode(inputQuery.getText().toString(), "UTF-8")
                                    .replace("%26", "&").replace("%3D", "="));
                        } catch (UnsupportedEncodingException e) {
                            // After the toast, the container still starts with the URL built so
                            // far.
                            ToastUtil.showToast("query encode fail!");
                            e.printStackTrace();
                        }
                    }

                    // Unlike the plain launch, this path goes through the container activity,
                    // which reads the same extra key.
                    Intent intent = new Intent(SwanProcessTestActivity.this, SwanContainerActivity.class);
                    intent.putExtra("INTENT_EXTRA_SWAN_SCHEME", stringBuilder.toString());
                    startActivity(intent);
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        titleBar.setDelegate(new BGATitleBar.Delegate() {
            @Override
            public void onClickLeftCtv() {
                finish();
            }

            @Override
            public void onClickRightCtv() {
                DebugScanUtils scanUtils = new DebugScanUtils(SwanProcessTestActivity.this);
                scanUtils.requestCameraScan();
                // The dialog shown here is dismissed only in the scan result path, after the
                // redirect resolves.
                showDialog("");
            }

            @Override
            public void onClickRightSecondaryCtv() {

            }

            @Override
            public void onClickTitleCtv() {

            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DebugScanUtils scanUtils = new DebugScanUtils(this);
        // Only a result that parseScanResult accepts is used; the scanned text is read from the
        // result_string extra.
        if (scanUtils.parseScanResult(requestCode, resultCode, data)) {
            String url = data.getStringExtra("result_string");

            resolveRedirect(new OnSuccessListener() {
                @Override
                public void onSuccess(String webUrl) {
                    Uri uri = Uri.parse(webUrl);
                    // The resolved URL's appid parameter becomes the scheme field's text. A URL
                    // without it yields null.
                    String scheme = uri.getQueryParameter("appid");

                    inputScheme.setText(scheme);

                    dismissDialog();
                }
            }, url);

        }

    }

    /**
     * Resolves at most one redirect hop by hand. The Location header of the first response, or
     * else the original URL, is delivered to the listener on the main thread.
     */
    private void resolveRedirect(final OnSuccessListener listener, final String url) {
        new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... strings) {
                return resolveLocation(strings);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                listener.onSuccess(s);
            }

            protected String resolveLocation(String... strings) {
                String location = url;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // Automatic redirects are turned off so the Location header of the first
                    // response stays readable.
                    conn.setInstanceFollowRedirects(false);
                    conn.setConnectTimeout(5000);
                    // getHeaderField sends the request. A response without Location, such as a
                    // plain 200, keeps the original URL. Only the connect timeout is set.
                    location = conn.getHeaderField("Location");
                    conn.disconnect();
                    if (TextUtils.isEmpty(location)) {
                        location = url;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // An I/O failure also falls back to the scanned URL.
                    location = url;
                }
                return location;
            }
        }.execute();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_swan_process_test;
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
    public Object getUiScreen() {
        return null;
    }

    /**
     * Receives the resolved URL from resolveRedirect on the main thread.
     */
    private interface OnSuccessListener {
        void onSuccess(String url);
    }

}

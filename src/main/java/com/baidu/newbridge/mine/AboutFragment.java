/*
 * Shows the about screen: a title bar whose left button goes back, the app title and version text,
 * and rows that open agreement pages by key. Tapping the version text more than five times zips
 * the local log on a background task and then uploads it in two stages. First,
 * BosApi.uploadFileWithScene returns a BosUploadResultModel carrying credentials, endpoint, bucket
 * and file key. Then uploadToBos puts the zip with a client built from them. A progress dialog
 * opened before zipping is closed on the failure paths and after the final upload, and the zip is
 * deleted only after the final upload succeeds.
 */
package com.baidu.newbridge.mine;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.baidu.newbridge.R;
import butterknife.OnClick;

import cn.adbshell.common.task.AsyncTask;

import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.fragment.BaseFragment;
import com.baidu.newbridge.net.request.NetworkRequestCallBack;
import com.baidu.newbridge.scrumdomain.sale.smartcard.api.BosApi;
import com.baidu.newbridge.scrumdomain.sale.smartcard.model.BosUploadResultModel;
import com.baidu.newbridge.scrumdomain.sale.smartcard.util.BosUploadUtils;
import com.baidu.newbridge.tracking.localtrackcache.LocalTrackManager;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.utils.MobileUtil;
import com.baidu.newbridge.utils.ZIPUtil;
import com.baidu.newbridge.utils.agreement.AgreementUtils;
import com.baidu.topsaler.customui.titlebar.BGATitleBar;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Description: 关于fragment
 *
 */

public class AboutFragment extends BaseFragment {

    @BindView(R.id.title_bar)
    BGATitleBar titleBar;
    @BindView(R.id.aff_title)
    TextView affTitle;
    @BindView(R.id.text_version)
    TextView textVersion;
    @BindView(R.id.userAgreementLayout)
    RelativeLayout userAgreementLayout;
    @BindView(R.id.privateAgreementLayout)
    RelativeLayout privateAgreementLayout;
    @BindView(R.id.permissionAgreementLayout)
    RelativeLayout permissionAgreementLayout;
    @BindView(R.id.shareInfoAgreementLayout)
    RelativeLayout shareInfoAgreementLayout;
    @BindView(R.id.number400AgreementLayout)
    RelativeLayout number400AgreementLayout;
    @BindView(R.id.logoImgIV)
    ImageView logoImgIV;
    /**
     * Taps on the version text since the last upload started; it is read and reset only inside
     * synchronized(this) in onTextVersionClick.
     */
    private int count = 0;
    private int unusedCounter = 0;
    private long mLastClickTime;

    @Override
    public int getLayoutId() {
        return 2131492901;
    }

    @Override
    protected void init() {

    }

    @Override
    public void prepareHeaderView() {
        // Only the left button acts; getActivity() returns null when the fragment is not attached,
        // and the back press is then skipped.
        titleBar.setDelegate(new BGATitleBar.Delegate() {
            @Override
            public void onClickLeftCtv() {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }

            @Override
            public void onClickTitleCtv() {

            }

            @Override
            public void onClickRightCtv() {

            }

            @Override
            public void onClickRightSecondaryCtv() {

            }
        });
    }

    @Override
    public void prepareContentView() {
        affTitle.setText("爱番番");
        // No separator is added, so the text reads "Version" followed directly by the value of
        // MobileUtil.getVersionName().
        textVersion.setText("Version" + MobileUtil.getVersionName());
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

    /**
     * Bound to the logo image by AboutFragment_ViewBinding, but it does nothing when clicked.
     */
    @OnClick
    public void onLogoImageClick() {
    }

    @OnClick
    public void onClickUserAgreement() {
        // requireActivity() throws IllegalStateException if the fragment is not attached; the
        // agreement rows differ only in the key string passed to AgreementUtils.
        AgreementUtils.startAgreementPage(requireActivity(), "userAgreement");
    }

    @OnClick
    public void onClickPrivateAgreement() {
        AgreementUtils.startAgreementPage(requireActivity(), "privateAgreement");
    }

    @OnClick
    public void onClickPermissionAgreement() {
        AgreementUtils.startAgreementPage(requireActivity(), "permissionAgreement");
    }

    @OnClick
    public void onClickShareInfoAgreement() {
        AgreementUtils.startAgreementPage(requireActivity(), "shareInfoAgreement");
    }

    @OnClick
    public void onClickNumber400Agreement() {
        AgreementUtils.startAgreementPage(requireActivity(), "number400Agreement");
    }

    @OnClick
    public void onTextVersionClick() {
        // The lock on the fragment makes counting a tap and resetting the count one step.
        synchronized (this) {
            count++;
            // Six taps start the upload: taps one to five raise count to 5 and fall through, and
            // the sixth makes it 6, which passes the test and resets it to 0, so the next upload
            // needs six more taps.
            if (count > 5) {
                count = 0;
                new AsyncTask() {
                    @Override
                    protected Object doInBackground(Object[] objects) {
                        ZIPUtil zipUtil = new ZIPUtil();
                        // zipBridgeLog runs off the main thread, and onPostExecute reads its
                        // return value as a Boolean.
                        return zipUtil.zipBridgeLog();
                    }

                    @Override
                    protected void onPostExecute(Object o) {
                        try {
                            // The cast and the toast run inside try, so a bad result or a detached
                            // fragment (requireContext throws) is only printed and not propagated.
                            boolean zipped = (Boolean) o;
                            if (zipped) {
                                uploadTrackFiles(AboutFragment.this, true);
                            } else {
                                // Zipping failed: show a local storage error toast and close the
                                // dialog opened in onPreExecute, since no upload callback will run
                                // to close it.
                                Toast.makeText(requireContext(), "您的本地存储出现错误", Toast.LENGTH_LONG).show();
                                dismissDialog();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        // Opened before zipping starts and closed by the upload callbacks or by
                        // the zip-failure branch.
                        showDialog("", false);
                    }
                }.execute2();
            }
        }
    }

    // 上传文件到bos
    public static void uploadTrackFiles(final BaseFragment fragment, final boolean showToast) {
        // The method is static and works only through the fragment argument, so it can run with a
        // null fragment; every UI step checks fragment for null and, before a toast, isAdded().
        // showToast controls only the result toasts, not closing the dialog.
        try {
            String account = AccountUtil.getInstance().getAccountInfo().account;

            String path = LogUtil.logFileRootPath().getParent();
            // The zip is expected in the parent of the log root directory, under a fixed file
            // name.
            final File file = new File(path + "/BaiduBridgeLog.zip");

            String fileName;
            Date time = new Date();
            String dateString = new SimpleDateFormat("yyyyMMdd").format(time);
            String accountName = null;
            try {
                accountName = URLEncoder.encode(account, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Builds the remote path as the fixed track prefix, then yyyyMMdd, then the
            // URL-encoded account; for the account "sales one", URLEncoder gives "sales+one", so
            // the path ends in /sales+one.
            fileName = "/track-aifanfan/" + dateString + "/" + accountName;

            BosApi bosApi = new BosApi();
            // First stage: uploadFileWithScene sends the local path and the built path, and on
            // success yields the credentials used by the second stage.
            bosApi.uploadFileWithScene(file.getAbsolutePath(), fileName, "su-log", "", new NetworkRequestCallBack() {
                @Override
                public void onSuccess(Object t) {
                    try {
                        BosUploadResultModel model = (BosUploadResultModel) t;
                        // A null model means no credentials came back; only the dialog is closed,
                        // with no toast even when showToast is true.
                        if (model == null) {
                            if (fragment != null) {
                                fragment.dismissDialog();
                            }
                            return;
                        }
                        // Second stage: the object key passed on is model.getFileKey(), not the
                        // fileName built above.
                        uploadToBos(model.getAccessKeyId(), model.getSecretAccessKey(), model.getSessionToken(), model.getEndpoint(), model.getBucketName(),
                                model.getFileKey(), file, 0, new NetworkRequestCallBack() {
                                    @Override
                                    public void onSuccess(Object t) {
                                        if (fragment != null) {
                                            fragment.dismissDialog();
                                            if (showToast && fragment.isAdded()) {
                                                Toast.makeText(fragment.requireContext(), "您的本地日志已上传", Toast.LENGTH_LONG).show();
                                            }
                                        }
                                        // 成功后，删除本地压缩文件
                                        LogUtil.d(LocalTrackManager.class.getSimpleName(), "del:   " + file.getAbsolutePath() + "    " + file.getName() + "   ");
                                        try {
                                            // The zip is removed only after a successful put, so
                                            // after any failure it stays on disk.
                                            file.delete();
                                        } catch (Throwable throwable) {
                                            throwable.printStackTrace();
                                        }
                                        LogUtil.d(LocalTrackManager.class.getSimpleName(), "upload track file success...");
                                    }

                                    @Override
                                    public void onFailed(String msg) {
                                        if (fragment != null) {
                                            fragment.dismissDialog();
                                            if (showToast && fragment.isAdded()) {
                                                Toast.makeText(fragment.requireContext(), "您的本地日志上传失败", Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    }
                                });
                    } catch (Throwable throwable) {
                        // Exceptions from reading the model or starting the second stage are
                        // printed and not passed on.
                        throwable.printStackTrace();
                    }
                }

                @Override
                public void onFailed(String msg) {
                    // A first-stage failure ends the flow with the same dialog dismissal and
                    // failure toast as a second-stage failure.
                    if (fragment != null) {
                        fragment.dismissDialog();
                        if (showToast && fragment.isAdded()) {
                            Toast.makeText(fragment.requireContext(), "您的本地日志上传失败", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Failures while building the first request are logged, and the method returns without
            // calling any callback.
            e.printStackTrace();
            LogUtil.d("about_fragment", "uploadTrackFiles failed...");
        }
    }

    /**
     * Runs putObject on an android.os.AsyncTask background thread. Any throwable or null result is
     * reported as onFailed("") on the main thread. requestCallBack may be null, and then the
     * result is dropped.
     */
    private static void uploadToBos(final String keyId, final String keySecret, final String token, final String endPoint, final String bucketName, final String fileName, final File file, final int faildCount,
                                    final NetworkRequestCallBack requestCallBack) {
        android.os.AsyncTask asyncTask = new android.os.AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                try {
                    // A new client is created for each upload from the credentials passed in.
                    return BosUploadUtils.createClient(keyId, keySecret, token, endPoint).putObject(bucketName, fileName, file);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                if (requestCallBack != null) {
                    if (o == null) {
                        requestCallBack.onFailed("");
                    } else {
                        requestCallBack.onSuccess(o);
                    }

                }
            }
        };
        asyncTask.execute();
    }
}

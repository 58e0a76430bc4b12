/*
 * Shows one file message from a chat and lets the user download, open, resend or cancel its
 * transfer. The Message comes from the TRANS_MESSAGE intent extra in init. refreshFileState turns
 * its file status and send status into the visible panel (a progress bar with a cancel button, or
 * a tappable status line) and into pendingAction, which performFileAction reads on the next tap.
 * Progress and completion arrive through the two listener fields, and outside updates arrive on
 * the registered handler; each path changes the shared message, re-renders it, and may store it
 * and broadcast it as event 16395.
 */
package com.baidu.newbridge.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.newbridge.R;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.db.MessageDBUtil;
import com.baidu.newbridge.entity.Conversation;
import com.baidu.newbridge.entity.Message;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.logic.ConversationLogic;
import com.baidu.newbridge.logic.MessageLogic;
import com.baidu.newbridge.logic.TeamCommunicationLogic;
import com.baidu.newbridge.msg.ipc.UIEvent;
import com.baidu.newbridge.utils.FileDownloadUtils;
import com.baidu.newbridge.utils.FileUploadUtils;
import com.baidu.newbridge.utils.FileUtil;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.utils.MessageFileUtils;
import com.baidu.newbridge.utils.NetworkUtil;
import com.baidu.newbridge.utils.Tools;
import com.baidu.newbridge.view.CustomAlertDialog;
import com.baidu.newbridge.view.EllipsizingTextView;
import com.baidu.newbridge.view.component.TitleLayoutCrm;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.IOException;
import java.io.Serializable;

/**
 * refreshFileState writes to the views bound in prepareContentView, so it must only run after they
 * are set.
 */
public class FilePreviewActivity extends BaseFragActivity implements View.OnClickListener {

    private static final String TAG = "FilePreviewActivity";
    private TitleLayoutCrm titleLayout;
    private ImageView fileIconView;
    private EllipsizingTextView fileNameView;
    private RelativeLayout actionLayout;
    private TextView statusView;
    private RelativeLayout progressLayout;
    private ProgressBar progressBar;
    private TextView sizeView;
    private TextView actionButton;
    private Dialog mKickOutDialog;
    private Message message;
    /**
     * With no initializer this is 0, so it differs from STATE_UPLOADING (1); actionState records
     * which kind of transfer the cancel button stops.
     */
    private static int STATE_DOWNLOADING;
    private static int STATE_UPLOADING = 1;
    private int actionState = STATE_DOWNLOADING;
    /**
     * ACTION_* codes are only compared against pendingAction, so sharing the value 1 with
     * STATE_UPLOADING causes no clash.
     */
    private static int ACTION_DOWNLOAD = 1;
    private static int ACTION_RETRY_SEND = 2;
    private static int ACTION_OPEN = 3;
    private static int ACTION_NOT_FOUND = 4;
    private static int ACTION_DELETED = 5;
    /**
     * Holds ACTION_OPEN until the first refreshFileState picks the real action.
     */
    private int pendingAction = ACTION_OPEN;
    /**
     * Recomputed from disk on every refreshFileState call.
     */
    private boolean fileExists = false;
    /**
     * Passed both to downloads and to the download and upload progress queries, so uploads report
     * through this same listener.
     */
    private FileDownloadUtils.ProgressListener progressListener = new FileDownloadUtils
            .ProgressListener() {
        @Override
        public void onProgress(int percent) {
            // The size is derived from the percent. For example, a total of 2000 at 25 percent
            // gives 2000*25/100 = 500. Multiplying before dividing keeps integer precision.
            message.setFinishedSize((message.getTotalSize() * percent) / 100);
            // Views may only be touched on the UI thread, so the redraw is posted there.
            FilePreviewActivity.this.runOnUiThread(() -> showProgress());
        }

        private void showProgress() {
            LogUtil.i(TAG, "download file:" + message.getFilePath() + " size:" + message.getTotalSize());
            // The bar percent is recomputed from the stored sizes, not taken from the callback.
            int percent = MessageFileUtils.getPercent(message.getFinishedSize(), message
                    .getTotalSize());
            progressBar.setProgress(percent);

            StringBuffer sizeStr = new StringBuffer();
            String finishedSize = MessageFileUtils.formatFileSize(message.getFinishedSize());
            String totalSize = MessageFileUtils.formatFileSize(message.getTotalSize());
            sizeStr.append("(").append(finishedSize).append("/").append(totalSize).append(")");
            // Produces text of the form "(finished/total)".
            sizeView.setText(sizeStr.toString().toCharArray(),0,sizeStr.length());
        }

    };
    /**
     * Runs when a download ends. It updates the message, then stores, broadcasts and re-renders it
     * on the UI thread.
     */
    private FileDownloadUtils.onTaskCompleteListener taskCompleteListener = new FileDownloadUtils.onTaskCompleteListener() {
        @Override
        public void onTaskComplete(int downloadResult, String filePath) {
            LogUtil.i(TAG, "download file:" + message.getFilePath() + " ontaskComplete:" +
                    downloadResult);
            // 1 counts as success and 0 as failure. Any other result leaves sizes and status as
            // they are but still refreshes. Status only moves on while it is still DOWNLOAD_ING,
            // so a status set in the meantime, such as the failure set by cancelTransfer, is kept.
            if (downloadResult == 1) {
                if (message.getFileStatus() == Message.FileStatus.STATUS_DOWNLOAD_ING) {
                    message.setFileStatus(Message.FileStatus.STATUS_DOWNLOAD_FINISHED);
                    try {
                        // The total becomes the real size of the written file. On IOException the
                        // old total stays.
                        message.setTotalSize(FileUtil.getFileSize(message.getFilePath()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                message.setFinishedSize(message.getTotalSize());
            } else if (downloadResult == 0) {
                message.setFinishedSize(0);
                if (message.getFileStatus() == Message.FileStatus.STATUS_DOWNLOAD_ING) {
                    message.setFileStatus(Message.FileStatus.STATUS_DOWNLOAD_FAIL);
                }
            }
            // The update time is stamped before the message is stored.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UIEvent.getInstance().notifications(16395, message);
                    message.setFileUpdateAt(System.currentTimeMillis());
                    updateMessage(message);
                    refreshFileState();
                }
            });

        }
    };

    /**
     * Receives UIEvent broadcasts and adopts an update only when it is for the message shown here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 16395) {
               Message tempMsg = (Message) msg.obj;
                // Messages are matched by id, not by reference, because the broadcast carries a
                // different object.
                if (message==null||tempMsg==null||message.getId() != tempMsg.getId()) {
                    return;
                }
                // The incoming object replaces the field, so later changes go to that instance.
                FilePreviewActivity.this.message = tempMsg;
                FilePreviewActivity.this.runOnUiThread(() -> onMessageUpdated());
            }
        }

        private void onMessageUpdated() {
            refreshFileState();
        }
    };
    private int orientation = -1;

    static {
        STATE_UPLOADING = 1;
        ACTION_DOWNLOAD = 1;
        ACTION_RETRY_SEND = 2;
        ACTION_OPEN = 3;
        ACTION_NOT_FOUND = 4;
        ACTION_DELETED = 5;
    }

    /**
     * A window feature must be requested before any content is added, so this runs ahead of
     * super.onCreate. The handler registered here is removed in onDestroy.
     */
    @Override
    protected void onCreate(Bundle DedupliCase) {
        //设置没有Title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(DedupliCase);
        UIEvent.getInstance().register(getApplicationContext(), handler);
    }


    @Override
    public void prepareHeaderView() {
        initTitleBar();
    }

    @Override
    public void prepareContentView() {
        fileIconView = (ImageView) findViewById(R.id.file_icon);
        fileNameView = (EllipsizingTextView) findViewById(R.id.file_name);
        // Long names are shortened in the middle over two lines, so both the start and the end
        // stay visible.
        fileNameView.setMaxLines(2);
        fileNameView.setEllipsizeType(EllipsizingTextView.ELLIPSIZE_TYPE_MIDDLE);
        actionLayout = (RelativeLayout) findViewById(R.id.file_action_layout);
        statusView = (TextView) findViewById(R.id.file_status);
        progressLayout = (RelativeLayout) findViewById(R.id.file_progress_layout);
        progressBar = (ProgressBar) findViewById(R.id.file_progress_bar);
        sizeView = (TextView) findViewById(R.id.file_size);
        actionButton = (TextView) findViewById(R.id.file_action_button);
        // Tapping the status area carries out pendingAction, and the button stops the current
        // transfer.
        actionLayout.setOnClickListener((View v) -> onFileActionClick(v));
        actionButton.setOnClickListener((View v )-> onCancelClick(v));
    }

    private void onFileActionClick(View v) {
        performFileAction();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onCancelClick(View v) {
        cancelTransfer();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void prepareFooterView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.file_preview_activity;
    }

    /**
     * Works in two phases. First it checks the stored status against the live transfer or the
     * disk, and stores and broadcasts any correction. Then it renders the panels, texts and
     * pendingAction from the status it ends with.
     */
    private void refreshFileState() {
        if (message == null) {
            return;
        }
        if (message.getFileStatus() == Message.FileStatus.STATUS_DOWNLOAD_ING) {
            // A query result of -1 is taken to mean that no task exists for this file, so a
            // download left marked as running becomes a failure.
            int progress = FileDownloadUtils.queryProgress(message.getBcsName(),
                    progressListener);
            if (progress == -1) {
                message.setFinishedSize(0);
                message.setFileStatus(Message.FileStatus.STATUS_DOWNLOAD_FAIL);
                UIEvent.getInstance().notifications(16395, message);
                updateMessage(message);
            }
        }
        else if (message.getFileStatus() == Message.FileStatus.STATUS_DOWNLOAD_FINISHED) {
            // The download finished but the file has since been removed, so the status becomes
            // DELETE and the finished size is reset.
            if (!FileUtil.isExist(message.getFilePath())) {
                message.setFileStatus(Message.FileStatus.STATUS_DELETE);
                message.setFinishedSize(0);
                UIEvent.getInstance().notifications(16395, message);
                updateMessage(message);
            }
        }
        else if (message.getFileStatus() == Message.FileStatus.STATUS_SEND_ING) {
            // Same check for uploads: with no live task, the send is marked failed.
            int progress = FileUploadUtils.queryProgress(message.getBcsName(), progressListener);
            if (progress == -1) {
                message.setFinishedSize(0);
                message.setFileStatus(Message.FileStatus.STATUS_SEND_FAIL);
                UIEvent.getInstance().notifications(16395, message);
                updateMessage(message);
            }
        }
        String fileSize = MessageFileUtils.formatFileSize(message.getTotalSize());
        fileExists = FileUtil.isExist(message.getFilePath());
        // All download-side statuses are handled here. Everything else falls to the send-side
        // branches below.
        if (message.getFileStatus() == Message.FileStatus.STATUS_DOWNLOAD_ING || message
                .getFileStatus() == Message.FileStatus.STATUS_DOWNLOAD_FAIL || message
                .getFileStatus() == Message.FileStatus.STATUS_DOWNLOAD_UNSTART || message
                .getFileStatus() == Message.FileStatus.STATUS_DOWNLOAD_FINISHED) {
            // While downloading, only the progress panel shows, and cancel targets the download.
            if (Message.FileStatus.STATUS_DOWNLOAD_ING == message.getFileStatus()) {
                int percent = MessageFileUtils.getPercent(message.getFinishedSize(), message
                        .getTotalSize());
                progressBar.setProgress(percent);
                actionButton.setText(R.string.cancel);
                actionState = STATE_DOWNLOADING;
                progressLayout.setVisibility(View.VISIBLE);
                actionLayout.setVisibility(View.INVISIBLE);

            } else {
                progressLayout.setVisibility(View.INVISIBLE);
                actionLayout.setVisibility(View.VISIBLE);
                StringBuffer sb = new StringBuffer();
                // Both not-started and failed downloads offer a download.
                if (message.getFileStatus() == Message.FileStatus.STATUS_DOWNLOAD_UNSTART) {
                    sb.append(getString(R.string.download_file_status_unstart));
                    pendingAction = ACTION_DOWNLOAD;
                } else if (message.getFileStatus() == Message.FileStatus.STATUS_DELETE
                        || message.getFileStatus() == Message.FileStatus.STATUS_DOWNLOAD_FAIL) {
                    sb.append(getString(R.string.file_status_download));
                    pendingAction = ACTION_DOWNLOAD;
                } else if (message.getFileStatus() == Message.FileStatus.STATUS_DOWNLOAD_FINISHED) {
                    // A finished download opens only if the file is still on disk. Otherwise the
                    // next tap downloads it again.
                    if (fileExists) {
                        sb.append(getString(R.string.file_status_open));
                        pendingAction = ACTION_OPEN;
                    } else {
                        pendingAction = ACTION_DOWNLOAD;
                        sb.append(getString(R.string.file_status_download));
                    }
                }
                // The status text is followed by the total size in parentheses.
                sb.append("(").append(fileSize).append(")");
                statusView.setText(sb);
            }

        } else if (Message.FileStatus.STATUS_SEND_ING == message.getFileStatus()) {
            int percent = MessageFileUtils.getPercent(message.getFinishedSize(), message
                    .getTotalSize());
            progressBar.setProgress(percent);
            actionButton.setText(R.string.cancel_upload);
            actionState = STATE_UPLOADING;
            progressLayout.setVisibility(View.VISIBLE);
            actionLayout.setVisibility(View.INVISIBLE);
        } else {
            // Covers SEND_SUCCESS, SEND_FAIL and DELETE. Any other status shows only the size text
            // and leaves pendingAction unchanged.
            progressLayout.setVisibility(View.INVISIBLE);
            actionLayout.setVisibility(View.VISIBLE);
            StringBuffer sb = new StringBuffer();
            if (message.getFileStatus() == Message.FileStatus.STATUS_SEND_SUCCESS) {
                // upload status: 1 uploaded, 2 failed, 0 not yet uploaded
                if (message.getStatus() == 1) {
                    if (fileExists) {
                        sb.append(getString(R.string.file_status_open));
                        pendingAction = ACTION_OPEN;
                    } else {
                        sb.append(getString(R.string.file_status_not_found));
                        pendingAction = ACTION_NOT_FOUND;
                    }
                } else if (message.getStatus() == 2) {
                    sb.append(getString(R.string.file_status_sent_failed));
                    pendingAction = ACTION_RETRY_SEND;
                } else if (message.getStatus() == 0) {
                    // Send status 0 under SEND_SUCCESS is drawn as a full progress bar with an
                    // upload cancel button. pendingAction is not changed here.
                    message.setFinishedSize(message.getTotalSize());
                    int percent = MessageFileUtils.getPercent(message.getFinishedSize(), message
                            .getTotalSize());
                    progressBar.setProgress(percent);
                    actionButton.setText(R.string.cancel_upload);
                    actionState = STATE_UPLOADING;
                    progressLayout.setVisibility(View.VISIBLE);
                    actionLayout.setVisibility(View.INVISIBLE);

                }

            } else if (message.getFileStatus() == Message.FileStatus.STATUS_SEND_FAIL) {

                sb.append(getString(R.string.file_status_sent_failed));
                pendingAction = ACTION_RETRY_SEND;
            } else if (message.getFileStatus() == Message.FileStatus.STATUS_DELETE) {
                sb.append(getString(R.string.file_status_not_found));
                pendingAction = ACTION_DELETED;

            }
            sb.append("(").append(fileSize).append(")");
            statusView.setText(sb);
        }

        // The icon is picked from the file name.
        int drawable = MessageFileUtils.getFileIconRes(message.getFileName());
        fileIconView.setImageResource(drawable);
        fileNameView.setText(message.getFileName().toCharArray(),0,message.getFileName().length());

        // The size line is always rewritten as "(finished/total)", whichever branch ran above.
        StringBuffer sizeStr = new StringBuffer();
        String finishedSize = MessageFileUtils.formatFileSize(message.getFinishedSize());
        sizeStr.append("(").append(finishedSize).append("/").append(fileSize).append(")");
        sizeView.setText(sizeStr.toString().toCharArray(),0,sizeStr.length());
    }

    /**
     * Stops whichever transfer actionState names, sets the matching failure status with zero
     * progress, then re-renders and broadcasts. The message is not stored here; onPause does that
     * later.
     */
    private void cancelTransfer() {
        if (message != null) {
            if (actionState == STATE_DOWNLOADING) {
                FileDownloadUtils.cancelTask(message.getBcsName());
                message.setFinishedSize(0);
                message.setFileStatus(Message.FileStatus.STATUS_DOWNLOAD_FAIL);
                refreshFileState();
                UIEvent.getInstance().notifications(16395, message);
            } else if (actionState == STATE_UPLOADING) {
                FileUploadUtils.cancelTask(message.getBcsName());
                message.setFinishedSize(0);
                message.setFileStatus(Message.FileStatus.STATUS_SEND_FAIL);
                refreshFileState();
                UIEvent.getInstance().notifications(16395, message);

            }
        }
    }

    /**
     * Acts on the pendingAction chosen by the last refreshFileState.
     */
    private void performFileAction() {
        if (message == null) {
            return;
        }
        if (pendingAction == ACTION_OPEN) {
            FileUtil.openFile(this,message.getFilePath());
        }
        else if (pendingAction == ACTION_DOWNLOAD) {
            // A file exactly as large as the free space is also refused. For example, a total of
            // 100 with 100 available shows the toast.
            if (message.getTotalSize() >= FileUtil.getAvailableStorageSize(this)) {
                Toast.makeText(this, getString(R.string.storage_not_enough_tips), Toast.LENGTH_SHORT).show();
                return;
            }
            startFileAction(this.message, pendingAction);
        }
        else
        if(pendingAction==ACTION_RETRY_SEND) {
                // resending needs a conversation with status 4 or a customer service account
                Conversation conversation = ConversationLogic.getInstance().getConversation(message.getConversationId());
                if (conversation==null||(conversation.status!=4 && !TeamCommunicationLogic.getInstance().isCsr(conversation.conversationId))) {
                    // A missing conversation also ends up here.
                    Toast.makeText(this, getString(R.string.csr_tips_only), Toast.LENGTH_LONG).show();
                } else {
                    startFileAction(this.message, pendingAction);
                }

        }
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void init() {
        // If the extra is missing or not a Message, the field stays null. refreshFileState and
        // performFileAction then return early.
        Serializable serializable = getIntent().getSerializableExtra("TRANS_MESSAGE");
        if (serializable instanceof  Message) {
            this.message = (Message) serializable;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checks the transfer state and the disk on each return, so a file deleted while the
        // screen was away shows as missing.
        refreshFileState();
    }

    @Override
    protected void onPause() {
        // Broadcasts and stores the current state of the message, including any changes made by
        // cancelTransfer or a completed download.
        UIEvent.getInstance().notifications(16395, message);
        updateMessage(message);
        super.onPause();
    }

    /**
     * Writes the message to the current user's message database.
     */
    public void updateMessage(Message msg) {
        MessageDBUtil.getCurrentUserInstance().update(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the handler that onCreate registered, so it no longer gets broadcasts.
        UIEvent.getInstance().remove(handler);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    /**
     * The left button goes back, and the right one opens the downloaded-files list.
     */
    private void initTitleBar(){
        titleLayout = (TitleLayoutCrm) findViewById(R.id.crmTitleTagBar);
        titleLayout.init(TitleLayoutCrm.HeaderStyle.CHAT);
        titleLayout.addLeftImageTag(R.drawable.titlebar_back_selector);
        titleLayout.setLeftLayoutListener((View v)->onBackClick(v));
        titleLayout.addMiddleTitle(getString(R.string.title_preview_file));
        titleLayout.addRightImageTag(R.drawable.titlebar_menu_selector);
        titleLayout.setRightLayoutListener((View v )-> onDownloadListClick(v));
    }

    private void onBackClick(View view) {
        onBackPressed();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onDownloadListClick(View view) {
        startActivity(new Intent(this, DownloadedFileActivity.class));
        overridePendingTransition(R.anim.activity_down_up_in,R.anim.activity_down_up_out);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * With no network it only shows a toast. On Wi-Fi it acts at once, and on any other connection
     * it asks first.
     */
    private void startFileAction(final Message message, final int pendingAction) {

        if (!NetworkUtil.isConnected()) {
            Toast.makeText(this, "网络未链接", Toast.LENGTH_LONG).show();
        } else {
            if (NetworkUtil.isWifi()) {
                performAction(message, pendingAction);
            } else {
                showConfirmDialog(message, pendingAction);
            }
        }
    }

    /**
     * The prompt text depends on the action. For any other action it stays empty. The dialog
     * cannot be dismissed by back or outside taps, so one of the two buttons must be pressed. If
     * show throws, the stack trace is printed and nothing happens.
     */
    public void showConfirmDialog(final Message message, final int pendingAction) {
        String content = "";
        if (pendingAction == ACTION_DOWNLOAD) {
            content = getString(R.string.confirm_download);
        } else if (pendingAction == ACTION_RETRY_SEND) {
            content = getString(R.string.confirm_retry_send);
        }

        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
        builder.setMessage(content)
                .setTitle("提示")
                .setPositiveButton("确定", (DialogInterface dialog , int which )-> onSelectConfirm(message, pendingAction, dialog, which))
                .setNegativeButton("取消", (DialogInterface dialog, int which)-> onDialogCancel(dialog, which));
        builder.setCancelable(false);
        this.mKickOutDialog = builder.create();
        try {
            LogUtil.i(TAG, "show select file toast dialog");
            mKickOutDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Carries out the action only when the user confirms.
     */
    private void onSelectConfirm(Message message, int pendingAction, DialogInterface dialog, int which) {
        performAction(message, pendingAction);
        SensorsDataAutoTrackHelper.trackDialog(dialog,which);
    }

    private static void onDialogCancel(DialogInterface dialog, int which) {
        SensorsDataAutoTrackHelper.trackDialog(dialog,which);
    }

    /**
     * The status is set before refreshFileState so that the refresh takes the running branch:
     * SEND_ING shows upload progress, and DOWNLOAD_ING queries the task that was just started.
     */
    private void performAction(Message message, int pendingAction) {
        if (pendingAction == ACTION_RETRY_SEND) {
            message.setFileStatus(Message.FileStatus.STATUS_SEND_ING);
            MessageLogic.getInstance().sendMessage(message);
            refreshFileState();
        } else if (pendingAction == ACTION_DOWNLOAD) {
            User user = AccountUtil.getAccountInstance().getCurrentUser();
            // A total that is not positive is passed as -1. For example, a total of 0 becomes -1.
            FileDownloadUtils.download(message.getBcsName(),user.fileToken, user.getUid(), message.getFilePath(), message
                    .getTotalSize() > 0 ?
                            message.getTotalSize() : -1, progressListener, taskCompleteListener);
            message.setFileStatus(Message.FileStatus.STATUS_DOWNLOAD_ING);
            refreshFileState();
        }
    }

    /**
     * Tells the title bar the new orientation and resizes the bottom layout. The orientation is
     * kept in a field.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        TitleLayoutCrm title = (TitleLayoutCrm) findViewById(R.id.crmTitleTagBar);
        boolean islandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        title.onScreenOrientationChanged(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);

        adjustLayoutWidth((ViewGroup) getWindow().getDecorView(), islandscape);
        orientation = newConfig.orientation;

    }

    /**
     * Walks the view tree depth first. In landscape the LinearLayout with id cs_chat_bottom_layout
     * gets a width of 350 dp, and in portrait it gets MATCH_PARENT. Once it matches, its children
     * are not searched.
     */
    void adjustLayoutWidth(ViewGroup vg, boolean islandscape) {
        for (int i = 0; i < vg.getChildCount(); i++) {
            View subView = vg.getChildAt(i);
            if (subView.getId() == R.id.cs_chat_bottom_layout && subView instanceof LinearLayout) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) subView
                        .getLayoutParams();
                if (islandscape) {
                    params.width = Tools.getPixelByDip(this, 350);
                } else {
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                subView.setLayoutParams(params);
                subView.invalidate();
            } else if (subView instanceof ViewGroup) {
                adjustLayoutWidth((ViewGroup) subView, islandscape);
            }
        }
    }
}

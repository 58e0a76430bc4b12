/*
 * Screen for creating a new common phrase or editing an existing one, each with a title, content
 * and a chosen group. init reads the starting values from the launching Intent, and a non-empty id
 * extra puts the screen in edit mode. The save button follows whether the content field has text.
 * Saving fills in a missing title, then sends a create or edit request through
 * ManageCommonWordsTeamRequest. On success the screen posts UIEvent 20753 and closes; before
 * saving, the group can be changed through SelectCommonWordsTeamActivity.
 */
package com.baidu.newbridge.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.newbridge.R;
import com.baidu.newbridge.msg.ipc.UIEvent;
import com.baidu.newbridge.requests.ManageCommonWordsTeamRequest;
import com.baidu.newbridge.utils.StatUtil;
import com.baidu.newbridge.view.component.TitleLayout;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.IResponseListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 编辑常用语
 */
public class EditCommonWordsActivity extends BaseFragActivity {
    TitleLayout titleBar;
    private View teamChooseView;
    private RelativeLayout mRelativeLayoutNetTip;
    private TextView contentTipView;
    private TextView teamTitleView;
    /**
     * These defaults are overwritten in init by getStringExtra, which returns null when the extra
     * is missing.
     */
    String teamId = "0";
    String teamTitle = "未分组";
    /**
     * Decides which statistics event is logged after a successful create.
     */
    boolean isChatMode = false;
    /**
     * Passed to the group picker and to both the create and the edit request.
     */
    boolean isPersonType = true;
    private String content;
    private String title;
    /**
     * Empty or null means create; otherwise it is the id of the phrase being edited.
     */
    private String commonWordId;
    private EditText contentEdit;
    private EditText titleEdit;

    @Override
    protected void init() {
        content = getIntent().getStringExtra("content");
        title = getIntent().getStringExtra("title");
        teamId = getIntent().getStringExtra("teamId");
        teamTitle = getIntent().getStringExtra("teamTitle");
        commonWordId = getIntent().getStringExtra("id");
        isChatMode = getIntent().getBooleanExtra("isChat", false);
        isPersonType = getIntent().getBooleanExtra("typeTabPerson", true);
    }

    @Override
    public void prepareHeaderView() {
        titleBar = (TitleLayout) findViewById(R.id.header);
        titleBar.init(TitleLayout.HeaderStyle.MESSAGE_DETAILS);
        teamChooseView = findViewById(R.id.team_choose_layout);
        mRelativeLayoutNetTip = (RelativeLayout) findViewById(R.id.net_tip_layout);
        contentTipView = (TextView) findViewById(R.id.content_tip);

        titleBar.getMsgTitleLeftImg().setVisibility(View.GONE);
        titleBar.addLeftTitle("取消");
        titleBar.setLeftTitleSize(14);
        titleBar.setLeftLayoutListener(cancelListener);

        titleBar.addRightTitle("保存");
        titleBar.setRightLayoutListener(saveListener);

        // In edit mode only, the tip under the content is shown when the existing content contains
        // either bracketed placeholder, [图片] or [表情].
        if (!TextUtils.isEmpty(commonWordId)) {
            //编辑常用语
            titleBar.addMiddleTitle("编辑常用语");
            if (content.contains("[图片]") || content.contains("[表情]")) {
                contentTipView.setVisibility(View.VISIBLE);
            } else {
                contentTipView.setVisibility(View.GONE);
            }
        }

        // Opens the group picker with request code 0, the code onActivityResult matches on.
        teamChooseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("isTeamChoose", false);
                intent.putExtra("typeTabPerson", isPersonType);
                intent.setClass(EditCommonWordsActivity.this, SelectCommonWordsTeamActivity.class);
                startActivityForResult(intent, 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        teamTitleView = (TextView) findViewById(R.id.team_choose_title);
        teamTitleView.setText(teamTitle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result that carries data replaces the group; an empty returned title clears the
        // label, while teamId still takes the returned value.
        if (requestCode == 0 && data != null) {
            teamId = data.getStringExtra("teamId");
            teamTitle = data.getStringExtra("teamTitle");
            if (!TextUtils.isEmpty(teamTitle)) {
                teamTitleView.setText(teamTitle);
            } else {
                teamTitleView.setText("");
            }
        }
    }

    @Override
    public void prepareContentView() {
        contentEdit = (EditText) findViewById(R.id.content_text);

        // With no starting content the save button starts disabled; the watcher below enables it
        // once text is typed.
        if (!TextUtils.isEmpty(content)) {
            contentEdit.setText(content);
        } else {
            titleBar.setRightTitleEnable(false);
        }
        titleEdit = (EditText) findViewById(R.id.title);
        if (!TextUtils.isEmpty(title)) {
            titleEdit.setText(title);
        }

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Watches the content field only; an empty title does not disable saving, because
                // saving fills one in.
                if (TextUtils.isEmpty(charSequence)) {
                    titleBar.setRightTitleEnable(false);
                } else {
                    titleBar.setRightTitleEnable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    protected void initEvent() {

    }

    private View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };

    private View.OnClickListener saveListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String content = contentEdit.getText().toString();
            // Empty content is refused with a toast and no request is sent.
            if (TextUtils.isEmpty(content)) {
                Toast.makeText(context, "输入内容不能为空", Toast.LENGTH_SHORT).show();
            } else {
                // A blank title is filled from the first 8 characters of the content, so content
                // "Please wait a moment" (20 characters) gives the title "Please w"; shorter
                // content is copied whole. This runs before saveCommonWord, which reads the title
                // from titleEdit.
                if (TextUtils.isEmpty(titleEdit.getText().toString())) {
                    if (content.length() > 8) {
                        titleEdit.setText(content.substring(0, 8));
                    } else {
                        titleEdit.setText(content);
                    }
                }

                saveCommonWord(content);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };

    private void saveCommonWord(String content) {
        // No id means create. Both branches show a progress dialog on the top activity and dismiss
        // it first thing when the request completes.
        if (TextUtils.isEmpty(commonWordId)) {
            final ProgressDialog progressDialog =
                    ProgressDialog.show(BaseFragActivity.getTopActivity(), "", "正在处理...");

            //添加
            ManageCommonWordsTeamRequest manageCommonWordsTeamRequest = new ManageCommonWordsTeamRequest();
            manageCommonWordsTeamRequest.creatNewCommonWord(titleEdit.getEditableText().toString(), contentEdit.getEditableText().toString(),
                    teamId, isPersonType);
            manageCommonWordsTeamRequest.startRequest(new IResponseListener() {
                @Override
                public void onRequestComplete(BaseResponse response) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }

                    // A response of any other type is treated as a failure.
                    if (response instanceof ManageCommonWordsTeamRequest.ManageCommonWordsTeamResponse) {
                        ManageCommonWordsTeamRequest.ManageCommonWordsTeamResponse resp = (ManageCommonWordsTeamRequest.ManageCommonWordsTeamResponse) response;
                        if (resp.isSuccess()) {
                            // The event logged depends on whether the screen was opened from chat.
                            if (isChatMode) {
                                StatUtil.onEvent("common_click_build_scuess");
                            } else {
                                StatUtil.onEvent("common_build_group_scuess_set");
                            }
                            Toast.makeText(EditCommonWordsActivity.this, "添加常用语成功", Toast.LENGTH_SHORT).show();
                            // common words changed
                            UIEvent.getInstance().notifications(20753);
                            Intent intent = new Intent();
                            // Result code 0 with an empty Intent is set for the caller before
                            // closing; the edit branch finishes without setting a result.
                            setResult(0, intent);
                            finish();
                        } else {
                            // The server's status message is shown in a long toast when present;
                            // otherwise a generic failure text is shown.
                            if (!TextUtils.isEmpty(resp.getStatusInfo())) {
                                Toast.makeText(EditCommonWordsActivity.this, resp.getStatusInfo().replaceAll("<\br>", "\n"), Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(EditCommonWordsActivity.this, "添加常用语失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(EditCommonWordsActivity.this, "添加常用语失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            final ProgressDialog progressDialog =
                    ProgressDialog.show(BaseFragActivity.getTopActivity(), "", "正在处理...");
            //编辑
            ManageCommonWordsTeamRequest manageCommonWordsTeamRequest = new ManageCommonWordsTeamRequest();
            manageCommonWordsTeamRequest.editCommonWord(titleEdit.getEditableText().toString(), contentEdit.getEditableText().toString(),
                    teamId, commonWordId, isPersonType);
            manageCommonWordsTeamRequest.startRequest(new IResponseListener() {
                @Override
                public void onRequestComplete(BaseResponse response) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    if (response instanceof ManageCommonWordsTeamRequest.ManageCommonWordsTeamResponse) {
                        ManageCommonWordsTeamRequest.ManageCommonWordsTeamResponse resp = (ManageCommonWordsTeamRequest.ManageCommonWordsTeamResponse) response;
                        if (resp.isSuccess()) {
                            Toast.makeText(EditCommonWordsActivity.this, "编辑常用语成功", Toast.LENGTH_SHORT).show();
                            // common words changed
                            UIEvent.getInstance().notifications(20753);
                            finish();
                        } else {
                            // Edit failures always show the generic message; the server status
                            // text is not used in this branch.
                            Toast.makeText(EditCommonWordsActivity.this, "编辑常用语失败", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(EditCommonWordsActivity.this, "编辑常用语失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    @Override
    public void prepareFooterView() {

    }

    @Override
    public void onNetworkChanged(int netStatus) {
        super.onNetworkChanged(netStatus);
        // A netStatus of 0 shows the network tip and any other value hides it; the null checks
        // cover calls that arrive before prepareHeaderView has found the view.
        if (netStatus == 0) {
            if (mRelativeLayoutNetTip != null) {
                mRelativeLayoutNetTip.setVisibility(View.VISIBLE);
            }
        } else {
            if (mRelativeLayoutNetTip != null) {
                mRelativeLayoutNetTip.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.edit_common_words_layout;
    }

    @Override
    public Object getUiScreen() {
        return null;
    }
}

/*
 * Screen for creating a common-words group, or for editing one when an id arrives in the intent.
 * init reads the intent extras into fields, and the prepare methods build a title bar with cancel
 * and save plus a text field whose contents switch save on and off. Tapping the group row opens
 * SelectCommonWordsTeamActivity with request code 0, and its result replaces teamId and teamTitle.
 * Save sends a ManageCommonWordsTeamRequest that creates or edits the group. On success its
 * callback dismisses the progress dialog, posts UI event 20753, sets a result and finishes.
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
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class EditCommonWordsTeamActivity extends BaseFragActivity {

    TitleLayout titleBar;

    private RelativeLayout mRelativeLayoutNetTip;

    private EditText contentEdit;

    /**
     * Read from the "isSet" extra; it only chooses which stat event is reported after a successful
     * create.
     */
    boolean isSetMode = false;

    /**
     * Parent group id and label sent with both requests; intent extras can replace them in init,
     * and the selection screen can replace them in onActivityResult.
     */
    String teamId = "0";
    String teamTitle = "未分组";

    private View teamSelectView;

    private TextView teamTitleView;

    private String content;

    /**
     * A non-empty value means edit mode: prepareHeaderView adds the middle title and submitTeam
     * calls editTeam with this id instead of creatNewTeam.
     */
    private String editTeamId;
    /**
     * Defaults to true when the "typeTabPerson" extra is absent, and is forwarded unchanged to
     * both create and edit requests.
     */
    boolean isPersonTypeTab = true; //true是个人的


    @Override
    protected void init() {
        // prepareHeaderView reads editTeamId and prepareContentView reads content and teamTitle,
        // so these fields must be filled here before those methods run.
        content = getIntent().getStringExtra("content");
        editTeamId = getIntent().getStringExtra("id");
        // getStringExtra gives null for an absent extra, so these two fields keep their declared
        // defaults when the extra is missing.
        teamId = getIntent().getStringExtra("teamId") != null ? getIntent().getStringExtra("teamId") : teamId;
        teamTitle = getIntent().getStringExtra("teamTitle") != null ? getIntent().getStringExtra("teamTitle") : teamTitle;
        isSetMode = getIntent().getBooleanExtra("isSet", false);
        isPersonTypeTab = getIntent().getBooleanExtra("typeTabPerson", true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_common_words_team;
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    public void prepareHeaderView() {
        titleBar = (TitleLayout) findViewById(R.id.title_bar);
        mRelativeLayoutNetTip = (RelativeLayout) findViewById(R.id.message_network_error_tip);
        titleBar.init(TitleLayout.HeaderStyle.MESSAGE_DETAILS);

        titleBar.getMsgTitleLeftImg().setVisibility(View.GONE);
        titleBar.addLeftTitle("取消");
        titleBar.setLeftTitleSize(14);
        titleBar.setLeftLayoutListener(cancelListener);

        titleBar.addRightTitle("保存");
        titleBar.setRightLayoutListener(saveListener);

        // An empty or null id keeps create mode, and this method adds no middle title in that
        // case.
        if (!TextUtils.isEmpty(editTeamId)) {
            titleBar.addMiddleTitle("编辑分组");
        }
    }

    @Override
    public void prepareContentView() {
        contentEdit = (EditText) findViewById(R.id.add_team_content);
        // With no prefilled text, save starts disabled; the watcher below enables it once the
        // field holds any character.
        if (!TextUtils.isEmpty(content)) {
            contentEdit.setText(content);
        } else {
            titleBar.setRightTitleEnable(false);
        }
        teamSelectView = findViewById(R.id.team_select_layout);
        // The selector is opened with isTeamChoose set and request code 0, which is the code
        // onActivityResult checks for.
        teamSelectView.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("isTeamChoose",true);
            intent.setClass(this, SelectCommonWordsTeamActivity.class);
            startActivityForResult(intent, 0);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        teamTitleView = (TextView) findViewById(R.id.team_select);
        teamTitleView.setText(teamTitle);

        contentEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, so clearing the field disables save again; saveListener
                // still checks for empty text because this only controls the button state.
                if (TextUtils.isEmpty(s)) {
                    titleBar.setRightTitleEnable(false);
                } else {
                    titleBar.setRightTitleEnable(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not inspected, so any returned Intent for code 0 replaces both fields, and
        // a missing extra sets the field to null.
        if (requestCode == 0 && data != null) {
            teamId = data.getStringExtra("teamId");
            teamTitle = data.getStringExtra("teamTitle");
            teamTitleView.setText(teamTitle);
        }
    }

    @Override
    public void prepareFooterView() {

    }

    /**
     * Finishes without calling setResult, so the caller gets no result Intent from this path.
     */
    private void onCancelClick(View v) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private View.OnClickListener cancelListener = v -> onCancelClick(v);

    /**
     * Both branches read the text again from contentEdit rather than using teamName. The progress
     * dialog is shown on the top activity and passed into the callback, which dismisses it.
     */
    private void submitTeam(String teamName) {
        if (TextUtils.isEmpty(editTeamId)) {
            final ProgressDialog progressDialog = ProgressDialog
                    .show(BaseFragActivity.getTopActivity(), "", "正在处理...");
            ManageCommonWordsTeamRequest request = new ManageCommonWordsTeamRequest();
            request.creatNewTeam(contentEdit.getEditableText().toString(), teamId, isPersonTypeTab);
            request.startRequest(response -> onCreateTeamResponse(progressDialog, response));
        } else {
            //编辑组
            final ProgressDialog progressDialog = ProgressDialog
                    .show(BaseFragActivity.getTopActivity(), "", "正在处理...");
            ManageCommonWordsTeamRequest request = new ManageCommonWordsTeamRequest();
            request.editTeam(contentEdit.getEditableText().toString(), teamId, editTeamId, isPersonTypeTab);
            request.startRequest(response -> onEditTeamResponse(progressDialog, response));

        }
    }

    private void onCreateTeamResponse(ProgressDialog progressDialog, BaseResponse response) {
        // The dialog is dismissed before the outcome is checked, so it closes on success and on
        // every failure path.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        if (response instanceof ManageCommonWordsTeamRequest.ManageCommonWordsTeamResponse) {
            if (((ManageCommonWordsTeamRequest.ManageCommonWordsTeamResponse) response).isSuccess()) {
                // Success sends one of two stat events depending on isSetMode, then does the same
                // notify, setResult(0) and finish sequence as the edit path.
                if (isSetMode) {
                    StatUtil.reportActionEvent("common_build_group_scuess_set");
                } else {
                    StatUtil.reportActionEvent("common_build_group_scuess");
                }

                Toast.makeText(EditCommonWordsTeamActivity.this, "添加组成功", Toast.LENGTH_SHORT).show();
                UIEvent.getInstance().notifications(20753);
                setResult(0, new Intent());
                finish();
            } else {
                // The server's status text is shown with each "<br>" turned into a newline and
                // kept on screen longer; an empty status falls back to the fixed failure toast.
                if (!TextUtils.isEmpty(response.getStatusInfo())) {
                    Toast.makeText(EditCommonWordsTeamActivity.this,
                            response.getStatusInfo().replaceAll("<br>", "\n"), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(EditCommonWordsTeamActivity.this, "添加组失败", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // A response of any other type, including null, counts as failure.
            Toast.makeText(EditCommonWordsTeamActivity.this, "添加组失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void onEditTeamResponse(ProgressDialog progressDialog, BaseResponse response) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // Same flow as a create response, except that no stat event is reported and the server's
        // status text is never shown on failure.
        if (response instanceof ManageCommonWordsTeamRequest.ManageCommonWordsTeamResponse) {
            if (((ManageCommonWordsTeamRequest.ManageCommonWordsTeamResponse) response).isSuccess()) {
                Toast.makeText(EditCommonWordsTeamActivity.this, "编辑组成功", Toast.LENGTH_SHORT).show();
                UIEvent.getInstance().notifications(20753);
                setResult(0, new Intent());
                finish();
            } else {
                Toast.makeText(EditCommonWordsTeamActivity.this, "编辑组失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(EditCommonWordsTeamActivity.this, "编辑组失败", Toast.LENGTH_SHORT).show();
        }
    }

    private View.OnClickListener saveListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String teamName = contentEdit.getText().toString();
            // isEmpty does not trim, so a name of only spaces passes this check and is submitted.
            if (TextUtils.isEmpty(teamName)) {
                Toast.makeText(context, "输入内容不能为空", Toast.LENGTH_SHORT).show();
            } else {
                submitTeam(teamName);
            }
            // The click is tracked whether or not the name was empty.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    @Override
    public void onNetworkChanged(int netType) {
        super.onNetworkChanged(netType);
        // Only type 0 shows the offline tip and any other value hides it; the null checks cover
        // callbacks that arrive before prepareHeaderView has found the view.
        if (netType == 0 && mRelativeLayoutNetTip != null) {
            mRelativeLayoutNetTip.setVisibility(View.VISIBLE);
        } else {
            if (mRelativeLayoutNetTip != null) {
                mRelativeLayoutNetTip.setVisibility(View.GONE);
            }
        }
    }
}

/*
 * Lets the user edit a visitor card's name and remark, starting from values passed in the
 * launching intent, and saves them to the server. init stores the intent extras in fields, and
 * prepareContentView copies them into the edit boxes. The title bar's right "保存" action validates
 * the boxes and then calls saveVisitorCard, which sends the stored ids with the current text
 * through VisitorCardEditRequest while a progress dialog is shown. On success it notifies UIEvent,
 * sets a result, posts a locally built Card on the EventBus and finishes; every failure path shows
 * a toast and leaves the screen open.
 */
package com.baidu.newbridge.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.baidu.hybrid.R;
import com.baidu.newbridge.client.engine.EventBus;
import com.baidu.newbridge.msg.ipc.UIEvent;
import com.baidu.newbridge.requests.GetVisitorCardListRequest;
import com.baidu.newbridge.requests.VisitorCardEditRequest;
import com.baidu.newbridge.view.component.TitleLayoutCrm;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.IResponseListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户名片编辑
 *
 */
public class VisitorCardEditActivity extends BaseFragActivity  {
    /**
     * Card id, sent as "bid" in the save payload and copied into the posted Card.
     */
    String id;//名片的id
    /**
     * Kept as a string, but Long.parseLong reads it when the posted Card is built, so a
     * non-numeric value lands in that catch block and skips only the post.
     */
    String siteId;//网站的id
    /**
     * Visitor id, forwarded unchanged in the payload.
     */
    String vid;//访客id
    /**
     * Initial values from the intent, used to prefill the boxes; phone is also copied as-is into
     * the posted Card, and it is never part of the payload.
     */
    String name;
    String phone;
    String comment;
    // 以下是页面控件
    TitleLayoutCrm titleLayout;
    EditText nameEdit;
    EditText phoneEdit;
    EditText commentEdit;
    /**
     * Leaves the screen without sending anything.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };

    /**
     * Checks run in order: empty name, name over 20 characters, remark over 50 characters. The
     * first that fails shows its toast, still reports the click to tracking and returns before
     * saving. For example, a 21-character name passes the first check and stops at the second; an
     * empty remark is allowed, and the phone box is never checked.
     */
    private View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (TextUtils.isEmpty(nameEdit.getText().toString())) {
                Toast.makeText(VisitorCardEditActivity.this, "名称不能为空", Toast.LENGTH_SHORT).show();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            if (nameEdit.getText().toString().length() > 20) {
                Toast.makeText(VisitorCardEditActivity.this, "昵称不能超过20字", Toast.LENGTH_SHORT).show();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            if (commentEdit.getText().toString().length() > 50) {
                Toast.makeText(VisitorCardEditActivity.this, "备注不能超过50字", Toast.LENGTH_SHORT).show();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            saveVisitorCard();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_visitorcard_edit;
    }

    @Override
    protected void init() {
        // Any extra that is missing comes back null; the later code handles a null value in each
        // field.
        id = getIntent().getStringExtra("id");
        siteId = getIntent().getStringExtra("siteId");
        vid = getIntent().getStringExtra("vid");
        name = getIntent().getStringExtra("name");
        phone = getIntent().getStringExtra("phone");
        comment = getIntent().getStringExtra("comment");
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void prepareHeaderView() {
        titleLayout = (TitleLayoutCrm) findViewById(R.id.titleLayout);
        // The left image closes the screen and the right text "保存" triggers validation and save.
        titleLayout.init(TitleLayoutCrm.HeaderStyle.MESSAGE_DETAILS);
        titleLayout.getMsgTitleLeftImg().setVisibility(View.VISIBLE);
        titleLayout.getMsgTitleRightImg().setVisibility(View.GONE);
        titleLayout.setLeftTitleSize(14);
        titleLayout.setLeftLayoutListener(leftClickListener);
        titleLayout.addRightTitle("保存");
        titleLayout.setRightLayoutListener(saveClickListener);

    }

    @Override
    public Object getUiScreen() {
        // Returns no screen object.
        return null;
    }

    @Override
    public void prepareContentView() {
        nameEdit = (EditText) findViewById(R.id.name);
        phoneEdit = (EditText) findViewById(R.id.phone);
        commentEdit = (EditText) findViewById(R.id.content);
        // Only non-empty values are written, so a null or empty extra leaves the box as the layout
        // defines it.
        if (!TextUtils.isEmpty(name)) {
            nameEdit.setText(name);
        }
        if (!TextUtils.isEmpty(phone)) {
            phoneEdit.setText(phone);
        }
        if (!TextUtils.isEmpty(comment)) {
            commentEdit.setText(comment);
        }

    }

    /**
     * 保存访客名片
     */
    private void saveVisitorCard() {
        // The dialog is shown before the request starts and is dismissed first thing in the
        // response callback.
        final ProgressDialog progressDialog = ProgressDialog.show(getTopActivity(), "", "正在处理...");
        JSONObject params = new JSONObject();
        // Payload shape is {bid, siteId, vid, card:{comment, name}}, with name and comment read
        // from the boxes at save time.
        try {
            params.put("bid", id);
            params.put("siteId", siteId);
            params.put("vid", vid);
            JSONObject obj = new JSONObject();
            obj.put("comment", commentEdit.getText().toString());
            obj.put("name", nameEdit.getText().toString());
            params.put("card", obj);
        } catch (JSONException e) {
            // On a JSON error it shows a toast and returns before any request is sent.
            e.printStackTrace();
            Toast.makeText(VisitorCardEditActivity.this, "编辑失败!参数错误", Toast.LENGTH_SHORT).show();
            return;
        }

        VisitorCardEditRequest request = new VisitorCardEditRequest(params);
        request.startRequest(new IResponseListener() {
            @Override
            public void onRequestComplete(BaseResponse response) {
                // Dismiss happens for every response, successful or not.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // Any response that is not a VisitorCardEditResponse is treated as a failure.
                if (response instanceof VisitorCardEditRequest.VisitorCardEditResponse) {
                    VisitorCardEditRequest.VisitorCardEditResponse res = (VisitorCardEditRequest.VisitorCardEditResponse) response;
                    if (res.isSuccess()) {
                        Toast.makeText(VisitorCardEditActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                        UIEvent.getInstance().notifications(20753);
                        Intent upData = new Intent();
                        // Returns result code 0 with an empty intent to whatever started this
                        // screen.
                        setResult(0, upData);

                        try {
                            // Builds a Card from the saved values so EventBus subscribers can
                            // update without reloading. createTime is the current time in the
                            // pattern year年month月day hour:minute, with no character after the day.
                            // Any exception here is only printed, so finish below still runs.
                            GetVisitorCardListRequest.GetVisitorCardListresponse.Data.Card item = new GetVisitorCardListRequest.GetVisitorCardListresponse.Data.Card();
                            item.bid = id;
                            item.siteId = Long.parseLong(siteId);
                            item.name = nameEdit.getText().toString();
                            item.phone = phone;
                            item.comment = commentEdit.getText().toString();
                            Date date = new Date();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd HH:mm");
                            item.createTime = sdf.format(date);
                            EventBus.getDefault().post(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        finish();

                    } else {
                        if (!TextUtils.isEmpty(response.getStatusInfo())) {
                            // The exact server text "no privilege" is replaced by a localized
                            // message; any other non-empty text is shown after the replaceAll
                            // substitution.
                            if (response.getStatusInfo().equals("no privilege")) {
                                Toast.makeText(VisitorCardEditActivity.this, "您没有名片编辑的权限", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(VisitorCardEditActivity.this, response.getStatusInfo().replaceAll("<\br>", "\n"), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // An empty status text falls back to a generic failure toast.
                            Toast.makeText(VisitorCardEditActivity.this, "编辑名片失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(VisitorCardEditActivity.this, "编辑名片失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void prepareFooterView() {
    }
}

/*
 * Each instance keeps one pop-up: the first click builds it and its list, and later clicks toggle
 * it. A choice writes the new state into the shared message entity before the request and puts the
 * old value back on failure. Success updates the detail's text, sets resultChanged and tells
 * CommentLogic about the changed entity.
 */
package com.baidu.newbridge.listener;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.newbridge.R;
import com.baidu.newbridge.activity.MsgDetailsActivity;
import com.baidu.newbridge.application.ResourcesManager;
import com.baidu.newbridge.entity.MsgListItemEntity;
import com.baidu.newbridge.factory.PopWindowFactory;
import com.baidu.newbridge.logic.CommentLogic;
import com.baidu.newbridge.requests.DeleteOrDisposeMsgRequest;
import com.baidu.newbridge.view.popwindow.BasePopWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * The message detail's "handle" button: opens the handling pop-up at the bottom of the page, or
 * closes it when it is open. Without a clicked view (after a rotation) the title bar anchors it.
 * The pop-up lists the handling states by their dispose value, worded as
 * MsgDetailsActivity.setDisposeText words them; the one chosen is sent as the message's dispose,
 * and once the server took it the detail and the leave-message list show it.
 */
public class MsgBottomClick implements View.OnClickListener {
    /**
     * In dispose order: the chosen row's position is sent as the dispose value, so row 0 sends "0"
     * and row 5 sends "5". Reordering this array changes what is sent.
     */
    private static final int[] STATES = {R.string.msg_list_dispose_unmanaged, R.string.msg_list_dispose_managed,
            R.string.msg_list_dispose_try, R.string.msg_list_dispose_invalid,
            R.string.msg_list_dispose_mark_managed, R.string.msg_list_dispose_contacted};
    private final Context context;
    private final View titleLayout;
    /**
     * Created on the first click and reused for every later one; null until then.
     */
    public BasePopWindow popupWindow;

    public MsgBottomClick(Context context, View titleLayout) {
        this.context = context;
        this.titleLayout = titleLayout;
    }

    @Override
    public void onClick(View v) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }
        // Built only once. listStates needs the pop-up's content view, so it runs right after
        // creation.
        if (popupWindow == null) {
            popupWindow = PopWindowFactory.createPopWindow((Activity) context, BasePopWindow.PopWindowStytle.HANDLER_POP);
            listStates();
        }
        // If the factory gave no pop-up, this click does nothing and the next click tries to
        // create one again.
        if (popupWindow != null) {
            popupWindow.showViewBottomCenter(v != null ? v : titleLayout);
        }
    }

    private void listStates() {
        List<String> words = new ArrayList<>();
        for (int state : STATES) {
            words.add(ResourcesManager.getString(state));
        }
        // The pop-up layout must hold a ListView with id listview. Rows follow STATES order, so a
        // row's position equals its dispose value.
        ListView list = (ListView) popupWindow.conentView.findViewById(R.id.listview);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, words));
        list.setOnItemClickListener((parent, view, position, id) -> {
            popupWindow.dismiss();
            dispose(position);
        });
    }

    private void dispose(final int state) {
        // context must be the MsgDetailsActivity that owns this listener; this cast and the
        // Activity cast in onClick both rely on it.
        final MsgDetailsActivity detail = (MsgDetailsActivity) context;
        final MsgListItemEntity entity = detail.getMsgListItemEntity();
        // Kept so a failed request can restore the old value.
        final String before = entity.dispose;
        // Written into the entity before the entity is handed to the request; choosing row 2 gives
        // "2".
        entity.dispose = String.valueOf(state);
        new DeleteOrDisposeMsgRequest(entity, "dispose").startRequest(response -> {
            // Success needs a response, isSuccess and status 0. Anything else, a null response
            // included, is a failure.
            if (response != null && response.isSuccess()
                    && ((DeleteOrDisposeMsgRequest.GetDeletedMsgListResponse) response).status == 0) {
                detail.setDisposeText(state);
                detail.resultChanged = true;
                CommentLogic.getInstance().onCommentChanged(detail.getItemList(), entity);
            } else {
                // Restores the saved value and shows a short failure notice; the pop-up stays
                // closed.
                entity.dispose = before;
                Toast.makeText(context, "处理失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}

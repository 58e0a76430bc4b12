/*
 * Hosts the schedule creation form and leaves building and submitting it to a
 * ScheduleCreatePresenter created in init. The presenter calls back into this view: setFormManager
 * attaches the built form to the container, and showResult opens a date picker whose choice goes
 * back through setDateField. showLoading and resetForm show and hide a progress dialog. After a
 * save, showParam returns the begin time to the calling activity and closes it, and activity
 * results are passed on to the presenter.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.baidu.newbridge.form.view.FormUiFragment;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.api.CreateScheduleParam;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.presenter.ScheduleCreatePresenter;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.presenter.ScheduleCreateView;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.view.ScheduleCreateBottomView;
import com.baidu.newbridge.utils.DisplayUtil;
import com.baidu.speech.R;
import com.baidu.topsaler.customui.autoform.FormManager;
import com.baidu.topsaler.customui.formmanager.view.FormUiProtocol;

public class ScheduleCreaterFragment extends FormUiFragment implements ScheduleCreateView {

    private FrameLayout container;
    private ScheduleCreatePresenter presenter;
    private ScheduleCreateBottomView bottomView;

    @Override
    protected void init() {
        container = rootView.findViewById(R.id.container);
        bottomView = rootView.findViewById(R.id.bottom);

        presenter = new ScheduleCreatePresenter(this);
        presenter.start();
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public int getLayoutId() {
        return 2131493300;
    }

    @Override
    public void prepareHeaderView() {

    }

    @Override
    public void prepareFooterView() {

    }

    @Override
    public void prepareContentView() {

    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }


    @Override
    public void showResult(final String key, String st) {
        // The key is captured in the callback so the chosen date is written back to the same form
        // field that asked for it.
        showDatePopup(st, rootView, true, true, new FormUiProtocol.UpdateDateCallBack() {
            @Override
            public void onDateSelected(String date) {
                presenter.setDateField(date, key);
            }
        });
    }

    @Override
    public Activity getCurrentActivity() {
        return context;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passed on after the base handling so the presenter sees every result delivered to this
        // fragment.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setFormManager(FormManager formManager) {
        View view = new View(context);
        // -1 is MATCH_PARENT, so each divider spans the full width and is 0.3 dp high.
        view.setLayoutParams(new LinearLayout.LayoutParams(-1, DisplayUtil.dp2px(context, 0.3f)));
        view.setBackgroundResource(2131231217);
        formManager.setDividerView(view);
        formManager.attachTo(container, false);
    }

    @Override
    public ScheduleCreateBottomView getBottomView() {
        return bottomView;
    }

    @Override
    public void showLoading() {
        showDialog("");
    }

    @Override
    public void resetForm() {
        dismissDialog();
    }

    @Override
    public void showParam(CreateScheduleParam param) {
        Intent intent = new Intent();
        // Only the begin time is handed back, under the key INTNET_CREATE_DATA, so the caller must
        // read that exact key.
        intent.putExtra("INTNET_CREATE_DATA", param.scheduleParam.beginTime);
        context.setResult(Activity.RESULT_OK, intent);
        context.finish();
    }

    public void submit() {
        presenter.submit();
    }
}

/*
 * Screen for creating or editing a follow-up record: init reads the intent, wires three form rows
 * and builds an AddFollowUpPresenter in "add" or "edit" mode, depending on whether an
 * AddEditFollowModel was passed. The title bar's right button checks the title, then sends title,
 * remark and mPath to the presenter to save or update. mPath is state shared by the picture
 * methods: resetPicture clears it, showPicture sets it from a photo that the picker returns over
 * the org.greenrobot EventBus, and loadPictureByBosKey shows a stored picture without changing it.
 * A refresh event with code 0 on the de.greenrobot EventBus closes the screen, and onResume and
 * onPause report page statistics.
 */
package com.baidu.newbridge.scrumdomain.client.customer.view;

import android.content.Intent;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.commonkit.ui.photopicker.PhotoPickerActivity;
import com.baidu.commonkit.ui.photopicker.event.PhotoFinishEvent;
import com.baidu.commonkit.ui.photopicker.models.PhotoModel;
import com.baidu.commonkit.util.ToastUtil;
import com.baidu.commonkit.util.ViewUtils;
import com.baidu.newbridge.R;
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.net.ApiHelperGateway;
import com.baidu.newbridge.net.BridgeGatewayApi;
import com.baidu.newbridge.scrumdomain.client.customer.contract.AddEditFollowRecordContract;
import com.baidu.newbridge.scrumdomain.client.customer.event.CustomerDetailFollowRecordRefreshEvent;
import com.baidu.newbridge.scrumdomain.client.customer.event.CustomerFollowRecordEditEvent;
import com.baidu.newbridge.scrumdomain.client.customer.model.AddEditFollowModel;
import com.baidu.newbridge.scrumdomain.client.customer.presenter.AddFollowUpPresenter;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.CustomerDetailRepository;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.model.FormCategoryModel;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.view.CustomFeatureListView;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.view.CustomGoUpPopupWindow;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.utils.DensityUtil;
import com.baidu.newbridge.utils.StatUtil;
import com.baidu.newbridge.view.BGATitleBar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 界面-跟进记录新增与编辑
 */
public class AddFollowUpActivity extends CustomerBaseActivity implements AddEditFollowRecordContract.View {

    private LinearLayout mLayoutOuter;
    private BGATitleBar mBGATitleBar;
    /**
     * Created in init, not through setPresenter; null until init has run, which onResume checks.
     */
    private AddEditFollowRecordContract.Presenter presenter;
    /**
     * The record passed in the "extras" intent extra, null in add mode; edit mode writes the new
     * title and remark back into it, and showLoading posts this object.
     */
    private AddEditFollowModel followModel;
    /**
     * From the "userType" extra, default 0; only the values 0 and 1 choose a statistics page name.
     */
    private int customerType;
    private LinearLayout layoutFollowType, layoutTitle, layoutRemark;
    private TextView tvFollowType;
    private EditText etTitle, etRemark;
    private ImageView ivAddPicture;
    private RelativeLayout layoutPicture;
    private ImageView ivPicture, ivPictureDelete;
    /**
     * Picture path sent on save: null until a picture is picked or reset, an empty string after
     * resetPicture, and the picker's URL after showPicture.
     */
    private String mPath;

    @Override
    public void setPresenter(AddEditFollowRecordContract.Presenter o) {
        // Delegates to initPresenter, which keeps nothing, so the presenter passed here is not
        // stored; the field is assigned in init instead.
        initPresenter(o);
    }

    public void initPresenter(AddEditFollowRecordContract.Presenter presenter) {

    }

    @Override
    public void prepareHeaderView() {

    }

    @Override
    protected void initEvent() {
        mBGATitleBar.setDelegate(new BGATitleBar.Delegate() {
            @Override
            public void onClickLeftCtv() {
                finish();
            }

            @Override
            public void onClickTitleCtv() {

            }

            @Override
            public void onClickRightSecondaryCtv() {

            }

            @Override
            public void onClickRightCtv() {
                // The title is the only required field; on failure the error is shown on the field
                // and nothing is sent.
                if (TextUtils.isEmpty(etTitle.getText().toString())) {
                    etTitle.setError("标题不能为空");
                    return;
                }
                // The page type was fixed in init by whether a record model was passed; mPath may
                // be null, empty or a newly picked path.
                if (presenter.getPageType().equals("edit")) {
                    //修改
                    presenter.updateRecord(etTitle.getText().toString(), etRemark.getText().toString(), mPath);
                    // Keeps followModel in step with the form; it is the same object that
                    // showLoading posts.
                    followModel.setTitle(etTitle.getText().toString());
                    followModel.setRemark(etRemark.getText().toString());
                } else {
                    presenter.saveRecord(etTitle.getText().toString(), etRemark.getText().toString(), mPath);
                }
            }
        });
    }

    @Override
    protected void init() {
        // Two EventBus libraries are in use: the de.greenrobot bus carries the refresh and edit
        // events, the org.greenrobot bus carries PhotoFinishEvent; onDestroy undoes both
        // registrations.
        EventBus.getDefault().register(this);
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        // Missing extras fall back to 0, and a null "extras" model selects add mode below.
        customerType = getIntent().getIntExtra("userType", 0);
        long customerId = getIntent().getLongExtra("customerId", 0);
        AddEditFollowModel followModel = (AddEditFollowModel) getIntent().getSerializableExtra("extras");
        this.followModel = followModel;
        mLayoutOuter = findViewById(R.id.layout_outer);
        mBGATitleBar = findViewById(R.id.title);
        // The three rows share one row layout, so each lookup is scoped to its own row to keep the
        // same ids in other rows from matching.
        LinearLayout header = layoutFollowType = findViewById(R.id.layout_follow_type);
        TextView tvHeaderName = header.findViewById(R.id.right_tv_name);
        TextView tvHeaderType = header.findViewById(R.id.right_tv_right);
        tvFollowType = header.findViewById(R.id.right_edit_follow_type);
        tvHeaderName.setText("跟进类型");
        tvHeaderType.setVisibility(View.INVISIBLE);
        tvFollowType.setHint("请选择");
        //标题
        header = layoutTitle = findViewById(R.id.layout_title);
        tvHeaderName = header.findViewById(R.id.right_tv_name);
        tvHeaderType = header.findViewById(R.id.right_tv_right);
        etTitle = header.findViewById(R.id.et);
        View viewLine = header.findViewById(R.id.divider);
        tvHeaderName.setText("标题");
        tvHeaderType.setVisibility(View.VISIBLE);
        viewLine.setVisibility(View.VISIBLE);
        etTitle.setHint("最多填写20字");
        // The title is capped at 20 characters and the remark at 300, matching the hints.
        limitInputLength(etTitle, 20);
        //备注
        header = layoutRemark = findViewById(R.id.layout_remark);
        tvHeaderName = header.findViewById(R.id.right_tv_name);
        tvHeaderType = header.findViewById(R.id.right_tv_right);
        etRemark = header.findViewById(R.id.et);
        viewLine = header.findViewById(R.id.divider);
        tvHeaderName.setText("备注");
        tvHeaderType.setVisibility(View.INVISIBLE);
        viewLine.setVisibility(View.VISIBLE);
        etRemark.setHint("最多填写300字");
        limitInputLength(etRemark, 300);
        ivAddPicture = findViewById(R.id.iv_add_pic);
        layoutPicture = findViewById(R.id.layout_picture);
        ivPicture = findViewById(R.id.iv_picture);
        ivPictureDelete = findViewById(R.id.delete);
        if (null != followModel) {
            // Edit mode: the presenter gets the record id, picture key and sub type from the
            // passed model.
            presenter = new AddFollowUpPresenter(this, CustomerDetailRepository.getInstance(),
                    customerType, customerId, followModel.getRecordId(), followModel.getBosKey(), false, followModel.getSubType());
            etTitle.setText(followModel.getTitle());
            etRemark.setText(followModel.getRemark());
            tvFollowType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearEditFocus();
                    showFollowTypeList("跟进类型", presenter.getCategories());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            presenter.setPageType("edit");
            // A stored picture is loaded from its key; otherwise the add-picture button is shown.
            if (!TextUtils.isEmpty(followModel.getBosKey())) {
                loadPictureByBosKey(followModel.getBosKey());
            } else {
                resetPicture();
            }
        } else {
            // Clicks run only after init returns, by which time presenter has been assigned below.
            tvFollowType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearEditFocus();
                    // Nothing opens while the presenter has no categories yet.
                    if (presenter.getCategories() !=null){
                        showFollowTypeList("跟进类型", presenter.getCategories());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // Add mode has no existing record, so -1, an empty picture key and -999 are passed for
            // record id, key and sub type.
            presenter = new AddFollowUpPresenter(this, CustomerDetailRepository.getInstance(),
                    customerType, customerId, -1, "", false, -999);
            presenter.setPageType("add");
            // Must come after the presenter is created, because resetPicture calls
            // presenter.loadCategories.
            resetPicture();
        }
        // Started only after the page type is set.
        presenter.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no presenter the page type is unknown, so nothing is tracked.
        if (presenter == null) {
            return;
        }
        // App type one tags the duration with "2c", app type zero with "2b"; the page name depends
        // on edit versus add and on customerType 0 or 1, and any other customerType records
        // nothing.
        if (AccountUtils.isAppTypeOne()) {
            if (presenter.getPageType().equals("edit")) {

                if (customerType == 0) {
                    TrackUtil.trackDuration("native_custom_2_4_ClueEditFollowRecord", "pv",
                            "2c");
                    StatUtil.onPageStart(context, "native_custom_2_4_ClueEditFollowRecord");
                } else if (customerType == 1) {
                    TrackUtil.trackDuration("native_custom_2_3_CustEditFollowRecord", "pv", "2c");
                    StatUtil.onPageStart(context, "native_custom_2_3_CustEditFollowRecord");
                }
            } else {
                if (customerType == 0) {
                    TrackUtil.trackDuration("native_custom_2_4_ClueCreateFollowRecord", "pv",
                            "2c");
                    StatUtil.onPageStart(context, "native_custom_2_4_ClueCreateFollowRecord");
                } else if (customerType == 1) {
                    TrackUtil.trackDuration("native_custom_2_3_CustCreateFollowRecord", "pv", "2c");
                    StatUtil.onPageStart(context, "native_custom_2_3_CustCreateFollowRecord");
                }
            }
        } else if (AccountUtils.isAppTypeZero()) {
            if (presenter.getPageType().equals("edit")) {

                if (customerType == 0) {
                    TrackUtil.trackDuration("native_custom_2_4_ClueEditFollowRecord", "pv",
                            "2b");
                    StatUtil.onPageStart(context, "native_custom_2_4_ClueEditFollowRecord");
                } else if (customerType == 1) {
                    TrackUtil.trackDuration("native_custom_2_3_CustEditFollowRecord", "pv", "2b");
                    StatUtil.onPageStart(context, "native_custom_2_3_CustEditFollowRecord");
                }
            } else {
                if (customerType == 0) {
                    TrackUtil.trackDuration("native_custom_2_4_ClueCreateFollowRecord", "pv",
                            "2b");
                    StatUtil.onPageStart(context, "native_custom_2_4_ClueCreateFollowRecord");
                } else if (customerType == 1) {
                    TrackUtil.trackDuration("native_custom_2_3_CustCreateFollowRecord", "pv", "2b");
                    StatUtil.onPageStart(context, "native_custom_2_3_CustCreateFollowRecord");
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page name chosen by the same page type and customerType rules that onResume
        // uses.
        if (presenter.getPageType().equals("edit")) {
            if (customerType == 0) {
                StatUtil.onPageEnd(context, "native_custom_2_4_ClueEditFollowRecord");
            } else if (customerType == 1) {
                StatUtil.onPageEnd(context, "native_custom_2_3_CustEditFollowRecord");
            }
        } else {
            if (customerType == 0) {
                StatUtil.onPageEnd(context, "native_custom_2_4_ClueCreateFollowRecord");
            } else if (customerType == 1) {
                StatUtil.onPageEnd(context, "native_custom_2_3_CustCreateFollowRecord");
            }
        }
    }

    @Override
    public void prepareContentView() {

    }

    @Override
    public void prepareFooterView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_follow_up;
    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    public void setViewVisible(BaseView.ViewVisibleType visible) {

    }

    @Override
    public void showLoading() {
        // Instead of showing a spinner, this posts the current followModel on the de.greenrobot
        // bus; in add mode that model is null.
        EventBus.getDefault().post(new CustomerFollowRecordEditEvent(followModel));
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CustomerDetailFollowRecordRefreshEvent event) {
        if (event == null) {
            return;
        }
        // Only code 0 closes the screen; any other code is ignored.
        if (event.code == 0) {
            //页面关闭
            finishView();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void showDialog(boolean isShow) {
        super.showDialog(null, isShow);
    }

    @Override
    public void showError(String msg) {
        // Error messages appear as the text of the follow-type field.
        tvFollowType.setText(msg);
    }

    @Override
    public void dismissDialog() {
        super.dismissDialog();
    }

    @Override
    public void finishView() {
        finish();
    }

    public void loadPictureByBosKey(String bosKey) {
        // The image is fetched from the gateway download endpoint, with the picture key and a
        // height of 80dp in pixels as query parameters.
        Map params = new HashMap<>();
        params.put("bosKey", bosKey);
        params.put("height", DensityUtil.dip2px(80));
        String url = ApiHelperGateway.encodeParameters(params, "utf-8");
        url = BridgeGatewayApi.buildRequestUrl("/bizcrm/cust/pic/download?" + url, "/crm/download/", "generic");
        // The gateway headers are copied into Glide LazyHeaders, so the image request carries the
        // same headers as API calls.
        Map<String, String> headers = ApiHelperGateway.getHeaders();
        LazyHeaders.Builder builder = new LazyHeaders.Builder();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }
        LazyHeaders headers1 = builder.build();
        GlideUrl url1 = new GlideUrl(url, headers1);
        Glide.with(this).load(url1)
                .into(ivPicture);
        // mPath is left as it is, so keeping a stored picture sends no new path on save.
        ivAddPicture.setVisibility(View.GONE);
        layoutPicture.setVisibility(View.VISIBLE);
        // Deleting goes through resetPicture, which clears mPath and shows the add button again.
        ivPictureDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPicture();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void showPicture(String path) {
        // A newly picked picture replaces any earlier one, and its path is what save sends.
        mPath = path;
        ivAddPicture.setVisibility(View.GONE);
        layoutPicture.setVisibility(View.VISIBLE);
        Glide.with(this).load(path).into(ivPicture);
        ivPictureDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPicture();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void resetPicture() {
        // An empty string tells save that there is no picture.
        mPath = "";
        // Categories are reloaded on every call, so presenter must exist before the first call.
        presenter.loadCategories();
        layoutPicture.setVisibility(View.GONE);
        ivAddPicture.setVisibility(View.VISIBLE);
        ivAddPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhotoSourcePopup();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void showPhotoSourcePopup() {
        // The album is the only source offered.
        List<String> items = new ArrayList<>();
        items.add("相册选择");
        StringListSelectPopWindow popup = new StringListSelectPopWindow(this, mainView);
        popup.setItems(items);
        popup.setDelegate(new StringListSelectPopWindow.PopupWindowDelegate() {
            @Override
            public void onItemClick(String item) {
                if ("相册选择".equalsIgnoreCase(item)) {
                    openPhotoPicker(0);
                }
            }
        });
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Calls allAlpha on the popup whenever it is dismissed.
                popup.allAlpha();
            }
        });
        popup.show();
    }

    private void openPhotoPicker(int type) {
        // Started without asking for a result, so the picked photo comes back through
        // onEventPhotoFinish on the org.greenrobot bus; the camera is hidden and at most one photo
        // can be picked.
        Intent intent = new Intent(this, PhotoPickerActivity.class);
        intent.putExtra("SHOW_CAMERA", false);
        intent.putExtra("MAX_COUNT", 1);
        startActivity(intent);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onEventPhotoFinish(PhotoFinishEvent event) {
        if (event == null) {
            return;
        }
        List<PhotoModel> models = event.getPhotos();
        // An empty selection is ignored with no message.
        if (models == null || models.isEmpty()) {
            return;
        }
        // Only the first photo is used, in line with MAX_COUNT 1.
        PhotoModel model = models.get(0);
        if (model == null || TextUtils.isEmpty(model.getUrl())) {
            showToast("获取图片异常");
            return;
        }
        showPicture(model.getUrl());
    }

    /**
     * 限制编辑框输入的长度
     */
    private void limitInputLength(EditText editText, final int length) {
        // Filters run in array order: the first only warns and returns null, so the text passes
        // unchanged, then LengthFilter truncates it. With a limit of 20, 18 characters present and
        // 5 pasted give 23 > 20, so the toast appears and only 2 of the 5 are kept.
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence charSequence, int i, int i1, Spanned spanned, int i2, int i3) {
                if (spanned.length() + charSequence.length() > length) {
                    ToastUtil.showMessage("最多只能输入" + length + "个字符");
                }
                return null;
            }
        }, new InputFilter.LengthFilter(length)});
    }

    private void showFollowTypeList(String title, List<FormCategoryModel> categories) {
        CustomFeatureListView featureView = new CustomFeatureListView(context, true, title, categories);
        featureView.setDelegate(new CustomFeatureListView.Delegate() {
            @Override
            public void onClickCancel() {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }

            @Override
            public void onClickOk(List<FormCategoryModel> select) {
                // If several selected items are flagged default, the loop keeps the last one; if
                // none is flagged the user is asked to pick one and the popup stays open.
                boolean b = false;
                FormCategoryModel formCategoryModel = null;
                for (int i = 0; i < select.size(); i++) {
                    FormCategoryModel categoryModel = select.get(i);
                    if (categoryModel.isDefault()) {
                        b = true;
                        formCategoryModel = categoryModel;
                    }
                }
                if (!b || formCategoryModel == null){
                    showToast("请至少选择一项内容");
                    return;
                }
                presenter.selectCategory(formCategoryModel);
                // The chosen category's remark becomes the title text, and any earlier empty-title
                // error is cleared.
                etTitle.setText(formCategoryModel.getRemark());
                etTitle.setError(null);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        showFeaturePopup(featureView, mLayoutOuter);
    }

    /**
     * Held in a field so the list callbacks in showFollowTypeList can dismiss the popup that
     * showFeaturePopup creates; each call replaces it.
     */
    private CustomGoUpPopupWindow popupWindow;

    private void showFeaturePopup(CustomFeatureListView listView, View parent) {
        // Any exception while building or showing the popup is printed and swallowed, and no popup
        // appears.
        try {
            if (context == null) {
                return;
            }
            popupWindow = new CustomGoUpPopupWindow(this, parent);
            popupWindow.setCustomView(listView);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    popupWindow.allAlpha();
                }
            });
            popupWindow.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clearEditFocus() {
        //取消EditText焦点
        if (etTitle.findFocus() != null) {
            etTitle.setSelection(0, 0);
            etTitle.clearFocus();
            ViewUtils.hideSoftInput(etTitle);
        } else if (etRemark.findFocus() != null) {
            etRemark.setSelection(0, 0);
            etRemark.clearFocus();
            ViewUtils.hideSoftInput(etRemark);
        }
    }
}

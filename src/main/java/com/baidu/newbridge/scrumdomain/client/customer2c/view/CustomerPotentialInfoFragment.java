/*
 * Builds the read-only detail tab for a 2C lead. At init it turns the lead's preset, option-backed
 * and extension fields into two parallel lists of FormFieldValueDefaultModel. It hands the full
 * list to the form parser that draws contentLayout, and posts a second list, which keeps only
 * enabled options, as a sticky ParseDetailDataEvent. Option fields are resolved by looking up the
 * field name plus "Detail" in a render map of key, value and enable options. Market information is
 * requested from the presenter at init and again from the header button, while fillGroups,
 * showEmptyState and showContentState redraw the grouped rows and toggle the header and empty
 * views.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.application.NewBridgeApplication;
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.dynamicform.formjson.FormFieldValueDefaultModel;
import com.baidu.newbridge.form.view.FormUiFragment;
import com.baidu.newbridge.scrumdomain.client.customer.contract.CustomerDetailFormContract;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerDetailFormOnlyreadModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerDetailFormSerializableData;
import com.baidu.newbridge.scrumdomain.client.customer.view.CustomerDetailFormBaseFragment;
import com.baidu.newbridge.scrumdomain.client.customer2c.event.ParseDetailDataEvent;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.MobilePhoneModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.TelephoneModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.potential.PotentialDetailBaseInfoModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.potential.PotentialDetailPresetFieldsModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.potential.PotentialReceiveDetailModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.potential.PotentialRenderFieldsModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.presenter.CustomerDetailBasePresenter;
import com.baidu.newbridge.scrumdomain.client.customer2c.presenter.CustomerDetailPotentialPresenter;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.utils.StatUtil;
import com.baidu.newbridge.view.ViewDataStatusHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * CRM 2C线索详情
 */

public class CustomerPotentialInfoFragment extends CustomerDetailFormBaseFragment implements
    CustomerDetailFormContract.View {
    private LinearLayout contentLayout;
    public LinearLayout headerLayout;
    private LinearLayout footerLayout;
    public LinearLayout rowsLayout;
    private TextView marketButton;
    private TextView subtitleText;
    private LinearLayout emptyLayout;
    private View emptyView;
    /**
     * Extension field names that matched a render-map entry in fillExtFields; the second pass
     * there skips them. Entries are only ever appended, so a later call would still see names from
     * an earlier one.
     */
    private List<String> handledKeys = new ArrayList<>();
    private ViewDataStatusHelper statusHelper;
    /**
     * Set only by newInstance; an instance built any other way has it null, which is why each use
     * checks it first.
     */
    private CustomerDetailPotentialPresenter presenter;
    /**
     * Package-private so CustomerPotentialRowClickListener can read it; copied from the arguments
     * in init.
     */
    long customerId;
    /**
     * Every filled field, with all its options whether enabled or not; it is passed to
     * createParseManager in init, so it must be filled before that call.
     */
    public List<FormFieldValueDefaultModel> list = new ArrayList<>();
    /**
     * Same fields as list, but option fields keep only their enabled options; this is the list
     * posted by initEvent.
     */
    public List<FormFieldValueDefaultModel> dataModels = new ArrayList<>();
    private LinearLayout extraLayout;
    /**
     * True when the customerType argument is 0, which picks call mode 0 rather than 1 for row
     * phone taps; stays true until init reads the arguments.
     */
    boolean isTypeZero = true;

    /**
     * The presenter goes into an instance field rather than the arguments, so each instance of this
     * fragment uses the presenter passed for it here. The other values go into the Bundle
     * and are read back in init.
     */
    public static CustomerPotentialInfoFragment newInstance(CustomerDetailBasePresenter presenter, int tabValue, long customerId, int customerType,
                                                  PotentialReceiveDetailModel baseInfoData) {
        CustomerPotentialInfoFragment fragment = new CustomerPotentialInfoFragment();
        // The cast throws ClassCastException if the presenter passed is not a
        // CustomerDetailPotentialPresenter.
        fragment.presenter = (CustomerDetailPotentialPresenter) presenter;
        Bundle bundle = new Bundle();
        bundle.putInt("tabValue", tabValue);
        bundle.putLong("customerId", customerId);
        bundle.putInt("customerType", customerType);
        // The model must be Serializable to go into the Bundle; init casts it back and reads its
        // base info and form definition from it.
        bundle.putSerializable("baseInfoData", baseInfoData);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void showData(Object model) {
        // A model of any other type than the contract presenter throws ClassCastException here.
        setPresenter((CustomerDetailFormContract.Presenter) model);
    }

    @Override
    protected void initEvent() {
        // Posted sticky, so a subscriber that registers after this call still receives the latest
        // ParseDetailDataEvent.
        EventBus.getDefault().postSticky(new ParseDetailDataEvent(dataModels));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_customer_detail_potential_info;
    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    protected void init() {
        super.init();
        // Reads back the values stored by newInstance; a fragment created without arguments gets
        // null here and the reads below throw.
        Bundle bundle = getArguments();
        bundle.getInt("tabValue");
        customerId = bundle.getLong("customerId");
        // Customer type 0 selects call mode 0 for row phone taps; every other type selects 1.
        isTypeZero = bundle.getInt("customerType") == 0;
        PotentialReceiveDetailModel baseInfo = (PotentialReceiveDetailModel) bundle.getSerializable("baseInfoData");
        contentLayout = (LinearLayout) mLayoutMain.findViewById(R.id.content_layout);
        headerLayout = (LinearLayout) mLayoutMain.findViewById(R.id.header_layout);
        rowsLayout = (LinearLayout) mLayoutMain.findViewById(R.id.rows_layout);
        // extraLayout, marketButton and subtitleText are looked up inside headerLayout, so
        // headerLayout has to be resolved before them.
        extraLayout = (LinearLayout) headerLayout.findViewById(R.id.extra_layout);
        footerLayout = (LinearLayout) mLayoutMain.findViewById(R.id.footer_layout);
        marketButton = (TextView) headerLayout.findViewById(R.id.market_info_button);
        subtitleText = (TextView) headerLayout.findViewById(R.id.subtitle_text);
        emptyLayout = (LinearLayout) mLayoutMain.findViewById(R.id.empty_layout);
        emptyView = mLayoutMain.findViewById(R.id.empty_view);
        // Each tap asks the presenter to load market information again; with no presenter set the
        // tap does nothing.
        marketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (presenter != null) {
                    presenter.loadMarketInformation();
                }
            }
        });
        // statusHelper has to exist before setViewVisible, which delegates to it.
        statusHelper = new ViewDataStatusHelper(mLayoutMain);
        setViewVisible(BaseView.ViewVisibleType.DataContent);
        // Fills list and dataModels from the serialized base info; this runs first so list already
        // holds the field values when it is handed to createParseManager.
        fillPresetFields(baseInfo.getBaseInfo()
                , baseInfo.getBaseInfo().getPotentialRenderFieldsModel());
        // Builds the form from the definition into contentLayout with list as the field values;
        // phone numbers reported by the form start a call pick, always in mode 0 here, unlike the
        // rows in fillGroups, which follow isTypeZero.
        createParseManager(contentLayout,
                baseInfo.getFormDef(), 2, list, new FormUiFragment.FormListener()

                {

                    @Override
                    public void onValuesChanged(
                            List<String> mobiles) {
                        // The tap is tracked even when the list is empty and no call follows.
                        TrackUtil.trackEvent("native_custom_2_4_ClueDetail",
                                "prospect_detail_phone_number_call");
                        if (mobiles.size() > 0) {
                            selectPhoneNumForCall(mobiles, customerId, 0);
                        }

                    }

                    @Override
                    public void onMessage(String s) {

                    }
                }, null
        );
        contentLayout.requestFocus();
        if (presenter != null) {
            //申请市场信息
            presenter.loadMarketInformation();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page end is recorded both here and when the tab is hidden, so pausing the screen and
        // switching away from the tab each close the page statistic.
        StatUtil.onPageEnd(NewBridgeApplication.context,
                "native_custom_2_4_ClueDetailClueInfo");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the hide transition records page end; becoming visible records nothing here.
        if (!isVisibleToUser) {
            StatUtil.onPageEnd(NewBridgeApplication.context,
                    "native_custom_2_4_ClueDetailClueInfo");
        }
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
    protected void addContentView(View rowView) {
        // Rows from the base class go into contentLayout, the same container passed to
        // createParseManager.
        contentLayout.addView(rowView);
    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void finishView() {

    }

    @Override
    public void setViewVisible(BaseView.ViewVisibleType viewType) {
        // Delegates to statusHelper, so a call before init has created it throws
        // NullPointerException.
        statusHelper.setViewShowType(viewType, contentLayout);
    }

    /**
     * 无市场信息
     */
    public void showEmptyState() {
        // The empty state uses emptyView alone; emptyLayout stays hidden in both states.
        // Exceptions, for example from views that are still null before init, are printed and the
        // remaining visibility changes are skipped.
        try {
            emptyLayout.setVisibility(View.GONE);
            headerLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 有市场信息
     */
    public void showContentState() {
        // Shows the header and rows and hides both empty views and extraLayout; showEmptyState
        // hides only the header, not rowsLayout.
        try {
            headerLayout.setVisibility(View.VISIBLE);
            rowsLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            extraLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void fillGroups(CustomerDetailFormSerializableData model) {
        // Returns without touching the current rows when there is nothing to show, so an empty
        // result leaves the previous groups on screen.
        if (model == null || model.getGroupModels() == null || model.getGroupModels().size() <= 0) {
            return;
        }
        // Old rows are cleared before the rebuild so repeated calls do not stack groups.
        rowsLayout.removeAllViewsInLayout();
        List<CustomerDetailFormSerializableData.GroupModel> groupModels = model.getGroupModels();
        // Layout is a leading space row, then for each group a header, its rows and a trailing
        // space row; two groups of 3 and 1 rows give space, header, 3 rows, space, header, 1 row,
        // space.
        addSpaceRow();
        for (int groupIndex = 0; groupIndex < groupModels.size(); groupIndex++) {
            CustomerDetailFormSerializableData.GroupModel groupModel = groupModels.get(groupIndex);
            addHeaderText(groupModel.getGroupName());
            if (groupModel != null && groupModel.getRowModels() != null && groupModel.getRowModels().size() > 0) {
                for (int i = 0; i < groupModel.getRowModels().size(); i++) {
                    final CustomerDetailFormOnlyreadModel.RowModel rowModel =
                            groupModel.getRowModels().get(i);
                    // Only the last row of a group drops its bottom divider; with 3 rows, i = 0
                    // and 1 draw a line and i = 2 does not.
                    int count = groupModel.getRowModels().size();
                    boolean bottomLine = true;
                    if (i == count - 1) {
                        bottomLine = false;
                    }
                    addRow(rowModel, bottomLine, new OnRowClickListener() {
                        @Override
                        public void onPhoneClick(List<String> phones) {
                            // Mode follows the customer type read in init: 0 for type 0, otherwise
                            // 1.
                            if (isTypeZero) {
                                selectPhoneNumForCall(phones, customerId, 0);
                            } else {
                                selectPhoneNumForCall(phones, customerId, 1);
                            }
                        }

                        @Override
                        public void onLinkClick(String temp) {
                            // Opening the link is left to the base fragment's openLink.
                            openLink(temp);
                        }
                    });
                }
            }
            addSpaceRow();
        }
        // Called once after every group is added, so label widths are aligned across all rows in
        // rowsLayout.
        alignLabelWidths(rowsLayout);
    }

    /**
     * 填充预置字段
     */
    private void fillPresetFields(PotentialDetailBaseInfoModel baseModel, LinkedHashMap<String, List<PotentialRenderFieldsModel>> renderMap) {
        // One try covers every fill, so an exception in any step, such as a null preset model,
        // stops all later fields from being added while the earlier ones stay in the lists.
        try {
            PotentialDetailPresetFieldsModel model = baseModel.getPotentialDetailPresetFieldsModel();
            // Each preset text field goes into both lists as a single enabled entry whose show and
            // save value are the same string, even when that string is null. The call order in
            // this method sets the order of fields in list and dataModels.
            addFieldModel("potCustName", toSingletonList(model.potCustName),
                    toBooleanList(true), toObjectList(model.potCustName));
            addDataModel("potCustName", toSingletonList(model.potCustName),
                    toBooleanList(true), toObjectList(model.potCustName));
            //性别
            fillRenderFields("gender", baseModel, renderMap);
            addFieldModel("address", toSingletonList(model.address),
                    toBooleanList(true), toObjectList(model.address));
            addDataModel("address", toSingletonList(model.address),
                    toBooleanList(true), toObjectList(model.address));
            //备注
            addFieldModel("remark", toSingletonList(model.remark),
                    toBooleanList(true), toObjectList(model.remark));
            addDataModel("remark", toSingletonList(model.remark),
                    toBooleanList(true), toObjectList(model.remark));
            //线索组
            fillRenderFields("groupId", baseModel, renderMap);
            //线索状态
            fillRenderFields("potCustStatus", baseModel, renderMap);
            //跟进程度
            fillRenderFields("followUpDegree", baseModel, renderMap);
            addFieldModel("birthday", toSingletonList(model.birthday),
                    toBooleanList(true), toObjectList(model.birthday));
            addDataModel("birthday", toSingletonList(model.birthday),
                    toBooleanList(true), toObjectList(model.birthday));
            addFieldModel("email", toSingletonList(model.email),
                    toBooleanList(true), toObjectList(model.email));
            addDataModel("email", toSingletonList(model.email),
                    toBooleanList(true), toObjectList(model.email));
            addFieldModel("wechat", toSingletonList(model.wechat),
                    toBooleanList(true), toObjectList(model.wechat));
            addDataModel("wechat", toSingletonList(model.wechat),
                    toBooleanList(true), toObjectList(model.wechat));
            addFieldModel("qq", toSingletonList(model.qq),
                    toBooleanList(true), toObjectList(model.qq));
            addDataModel("qq", toSingletonList(model.qq),
                    toBooleanList(true), toObjectList(model.qq));
            //座机
            fillTelephone(model.getTelephone());
            //区号
            fillRenderFields("areaCode", baseModel, renderMap);
            //线索来源
            fillRenderFields("potCustSource", baseModel, renderMap);
            //手机号
            fillMobilePhones(model.getMobilePhone());
            //扩展字段
            fillExtFields(baseModel.getPotentialExtFieldsModel(), renderMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 填充手机号(可多)
     */
    private void fillMobilePhones(List<MobilePhoneModel> models) {
        // A null list adds nothing; an empty list still adds a mobilePhone entry with empty lists
        // to both.
        if (models == null) {
            return;
        }
        List<String> data = new ArrayList<>();
        List<Boolean> enables = new ArrayList<>();
        List<Object> saveValues = new ArrayList<>();
        // Null entries are skipped, so the three lists stay the same length; each phone's readOnly
        // flag goes into the enables list and its id becomes the save value.
        for (MobilePhoneModel model : models) {
            if (model != null) {
                data.add(model.number);
                enables.add(model.readOnly);
                saveValues.add(model.id);
            }
        }
        // Both models receive the same three list objects.
        addDataModel("mobilePhone", data, enables, saveValues);
        addFieldModel("mobilePhone", data, enables, saveValues);
    }

    /**
     * 填充座机
     */
    private void fillTelephone(TelephoneModel model) {
        if (model == null) {
            return;
        }
        // A telephone with no number adds nothing to either list.
        if (model.number == null) {
            return;
        }
        List<String> data = new ArrayList<>();
        List<Boolean> enables = new ArrayList<>();
        List<Object> saveValues = new ArrayList<>();
        data.add(model.number);
        enables.add(model.readOnly);
        saveValues.add(model.id);
        addDataModel("telephone", data, enables, saveValues);
        addFieldModel("telephone", data, enables, saveValues);
    }

    /**
     * @param field    字段
     */
    private void fillRenderFields(String field, PotentialDetailBaseInfoModel baseInfo,
                                  LinkedHashMap<String, List<PotentialRenderFieldsModel>> renderMap) {
        // Options for a field are stored in the render map under the field name plus "Detail";
        // "gender" is looked up as "genderDetail", and the add methods strip the suffix back to
        // "gender".
        String targetKey = field + "Detail";
        Set<String> s = renderMap.keySet();
        List<String> dataShowValue = new ArrayList<>();
        List<Boolean> dataEnables = new ArrayList<>();
        List<Object> dataSaveValues = new ArrayList<>();
        List<String> analyseShowValue = new ArrayList<>();
        List<Boolean> analyseEnables = new ArrayList<>();
        List<Object> analyseSaveValues = new ArrayList<>();
        // Every key is scanned for one equal to targetKey, so a field absent from the map adds
        // nothing to either list.
        for (String key : s) {
            if (TextUtils.equals(key, targetKey)) {
                List<PotentialRenderFieldsModel> models = renderMap.get(key);
                // list gets every option, dataModels only the enabled ones; options A (enabled)
                // and B (disabled) give list [A, B] with enables [true, false] and dataModels [A]
                // with [true].
                for (PotentialRenderFieldsModel model : models) {
                    if (model.enable) {
                        analyseShowValue.add(model.value);
                        analyseSaveValues.add(model.key);
                        analyseEnables.add(model.enable);
                    }
                    dataShowValue.add(model.value);
                    dataSaveValues.add(model.key);
                    dataEnables.add(model.enable);
                }
                addDataModel(targetKey, analyseShowValue, analyseEnables, analyseSaveValues);
                addFieldModel(targetKey, dataShowValue, dataEnables, dataSaveValues);
            }
        }
    }

    /**
     * 填充扩展字段
     */
    private void fillExtFields(LinkedHashMap<String, String> extMap, LinkedHashMap<String, List<PotentialRenderFieldsModel>> renderMap) {
        // A null or empty extension map adds nothing, and the second pass below is skipped too.
        if (extMap == null || extMap.size() <= 0) {
            return;
        }
        Set<String> s = renderMap.keySet();
        // First pass: each extension field whose name plus "Detail" is a render-map key has its
        // stored value, one option key or several joined by commas, mapped to option labels.
        for (String key : s) {
            String field;
            String targetKey;
            String values;

            for (Map.Entry<String, String> entry : extMap.entrySet()) {
                field = entry.getKey();
                targetKey = field + "Detail";
                values = entry.getValue();
                if (TextUtils.equals(targetKey, key)) {
                    handledKeys.add(field);
                    List<PotentialRenderFieldsModel> models = renderMap.get(key);
                    List<String> dataShowValue = new ArrayList<>();
                    List<Boolean> dataEnables = new ArrayList<>();
                    List<Object> dataSaveValues = new ArrayList<>();
                    List<String> analyseShowValue = new ArrayList<>();
                    List<Boolean> analyseEnables = new ArrayList<>();
                    List<Object> analyseSaveValues = new ArrayList<>();
                    // With value "2,5" and options keyed 1, 2 and 5, where 5 is disabled, list
                    // gets the labels for 2 and 5 and dataModels only the label for 2. Keys with
                    // no matching option are dropped, and the output follows the order of keys in
                    // the value.
                    if (values.contains(",")) {
                        String[] split = values.split(",");
                        for (String value : split) {
                            for (PotentialRenderFieldsModel model : models) {
                                if (TextUtils.equals(value, model.key)) {
                                    if (model.enable) {
                                        analyseShowValue.add(model.value);
                                        analyseSaveValues.add(model.key);
                                        analyseEnables.add(model.enable);
                                    }
                                    dataShowValue.add(model.value);
                                    dataSaveValues.add(model.key);
                                    dataEnables.add(model.enable);
                                }
                            }
                        }
                    } else {
                        // A value without a comma is matched as one option key in the same way.
                        for (PotentialRenderFieldsModel model : models) {
                            if (TextUtils.equals(values, model.key)) {
                                if (model.enable) {
                                    analyseShowValue.add(model.value);
                                    analyseSaveValues.add(model.key);
                                    analyseEnables.add(model.enable);
                                }
                                dataShowValue.add(model.value);
                                dataSaveValues.add(model.key);
                                dataEnables.add(model.enable);
                            }
                        }
                    }
                    // The extension field name itself, not targetKey, names both models.
                    addDataModel(field, analyseShowValue, analyseEnables, analyseSaveValues);
                    addFieldModel(field, dataShowValue, dataEnables, dataSaveValues);
                }
            }
        }
        // Second pass: fields with no render options are shown as their raw text, split on commas,
        // and saved as the same strings.
        for (Map.Entry<String, String> entry : extMap.entrySet()) {
            String field = entry.getKey();
            String values = entry.getValue();
            //剩余未处理字段
            if (!handledKeys.contains(field)) {
                List<String> showValues = new ArrayList<>();
                List<Boolean> enables = new ArrayList<>();
                List<Object> saveValues = new ArrayList<>();
                if (values.contains(",")) {
                    Collections.addAll(showValues, values.split(","));
                } else {
                    showValues.add(values);
                }
                saveValues.addAll(showValues);
                // enables holds a single true however many values the split produced; "a,b,c"
                // gives three show values but one enable flag.
                enables.add(true);
                addDataModel(field, showValues, enables, saveValues);
                addFieldModel(field, showValues, enables, saveValues);
            }
        }
    }

    /**
     * Wraps one value in a new one-element list for the list-based add methods; toBooleanList and
     * toObjectList below do the same for their types.
     */
    private List<String> toSingletonList(String mValue) {
        List<String> list = new ArrayList<>();
        list.add(mValue);
        return list;
    }

    private List<Boolean> toBooleanList(Boolean mValue) {
        List<Boolean> list = new ArrayList<>();
        list.add(mValue);
        return list;
    }

    private List<Object> toObjectList(Object mValue) {
        List<Object> list = new ArrayList<>();
        list.add(mValue);
        return list;
    }

    public void setPresenter(CustomerDetailFormContract.Presenter presenter) {

    }

    private void addFieldModel(String field, List<String> showValues,
                   List<Boolean> enables, List<Object> saveValues) {
        FormFieldValueDefaultModel model = new FormFieldValueDefaultModel();
        // replaceAll removes every occurrence of "Detail", so "genderDetail" becomes "gender", and
        // a name with "Detail" in the middle loses that part too.
        if (field.contains("Detail")) {
            model.setFieldName(field.replaceAll("Detail", ""));
        } else {
            model.setFieldName(field);
        }
        model.setShowValues(showValues);
        model.setEnables(enables);
        model.setSaveValue(saveValues);
        // Goes into list, the field values handed to the form parser in init.
        list.add(model);
    }

    private void addDataModel(String field, List<String> showValues,
                   List<Boolean> enables, List<Object> saveValues) {
        FormFieldValueDefaultModel model = new FormFieldValueDefaultModel();
        if (field.contains("Detail")) {
            model.setFieldName(field.replaceAll("Detail", ""));
        } else {
            model.setFieldName(field);
        }
        model.setShowValues(showValues);
        model.setEnables(enables);
        model.setSaveValue(saveValues);
        // The same as addFieldModel except that it appends to dataModels, the list that initEvent
        // posts.
        dataModels.add(model);
    }
}

/*
 * Drives a form for creating or editing a calendar schedule: it builds the form rows, fills their
 * starting values, routes taps to picker or input screens, writes the returned choices back into
 * the rows and finally posts the schedule to the server. The constructor reads the launching
 * intent and picks one of three modes: editing an existing schedule, creating one tied to a
 * customer or lead, or creating a plain one. Each mode seeds the type and reminder choices in
 * selectDataMap and the participant and customer selections in the shared SelectPeopleManger
 * singleton. The form lifecycle comes from FormPresenter: start calls initForm, which reaches
 * createFormManager, addFormItems, bindDefaultData and showForm. Picker screens return through
 * onActivityResult under request code 9377, and onDestroy clears the singleton's selections so the
 * next form starts empty.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.presenter;

import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;

import com.baidu.commonkit.util.ToastUtil;
import com.baidu.newbridge.R;
import com.baidu.newbridge.common.BasePresenter;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.net.request.NetworkRequestCallBack;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.api.CreateScheduleParam;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.api.ScheduleRequest;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model.PartakePeopleListModel;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model.RelationCustomerModel;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model.RelationPotentialModel;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model.ScheduleCustomer;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model.ScheduleDetailModel;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model.ScheduleParticipant;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model.ScheduleSubCustomer;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model.SelectDataModel;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.ui.PartakePeopleActivity;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.ui.RelationPeopleActivity;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.ui.ScheduleCreateActivity;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.ui.ScheduleInputActivity;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.ui.ScheduleSelectDataActivity;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.utils.BaseSelectedData;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.utils.NativeCalendarUtils;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.utils.SelectPeopleManger;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.utils.SelectPeopleType;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.view.OnCloseClickListener;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.view.OnTextChangeListener;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.view.ScheduleEditTextLayoutProvider;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.view.ScheduleNonNullValidator;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.view.ScheduleReferLayoutProvider;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.view.ScheduleReferLayoutValidator;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.view.ScheduleSwitchLayoutProvider;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.view.ScheduleTextLayoutProvider;
import com.baidu.newbridge.scrumdomain.client.customer.model.DefaultData;
import com.baidu.newbridge.scrumdomain.client.customer.presenter.FormPresenter;
import com.baidu.newbridge.scrumdomain.client.customer.view.CreateFormEntity;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.view.form.FormItem;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.utils.DateUtil;
import com.baidu.newbridge.utils.DisplayUtil;
import com.baidu.newbridge.utils.FilterUtil;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.topsaler.customui.autoform.FormManager;
import com.baidu.topsaler.customui.autoform.provider.DynamicFormItem;
import com.baidu.topsaler.customui.autoform.util.Instances;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter behind the schedule create and edit screen. It keeps the type and reminder choices in
 * its own cache and the chosen people and customers in SelectPeopleManger, and it rebuilds the
 * participants, subCustomers and customers lists from the singleton whenever a picker returns. All
 * data and view access goes through the ScheduleCreateView passed to the constructor.
 */
public class ScheduleCreatePresenter extends FormPresenter implements BasePresenter {

    /**
     * Form keys. Each one names a form row, the matching bottom-bar shortcut where one exists, and
     * the INTENT_FORM_KEY value that onActivityResult switches on to send a picker's result back
     * to its row.
     */
    private final static String SE_KEY_TYPE = "se_key_type";      // 类型
    private final static String SE_KEY_TOPIC = "se_key_topic";    // 标题
    private final static String SE_KEY_ADDRESS = "se_key_address";  // 地址
    private final static String SE_KEY_START = "se_key_start";    // 开始时间
    private final static String SE_KEY_END = "se_key_end";        // 结束时间
    private final static String SE_KEY_NOTIFY = "se_key_notify";  // 定时提醒
    // 再次提醒20分钟后
    private final static String SE_KEY_NOTIFY_REMIND = "se_key_notify_remind";
    private final static String SE_KEY_PEOPLE = "se_key_people";  // 参与人员
    private final static String SE_KEY_CUSTOMER = "se_key_customer";      // 关联客户
    private final static String SE_KEY_DESCRIBE = "se_key_describe";      // 备注

    /**
     * Schedule types. The id strings "0" to "4" are parsed with Integer.valueOf into the submitted
     * type and are compared against the server's type in edit mode, so they must stay numeric.
     */
    public static SelectDataModel[] scheduleTypeOptions = {
            new SelectDataModel("会议", "0"),
            new SelectDataModel("拜访", "1"),
            new SelectDataModel("电话", "2"),
            new SelectDataModel("活动", "3"),
            new SelectDataModel("其他", "4")
    };
    /**
     * Reminder choices with ids "0" to "8". showForm and onSelectResult parse the id and enable
     * the repeat-reminder switch only for ids 4 and above. The same id is sent as
     * timeReminderType.
     */
    private SelectDataModel[] notifyOptions = {
            new SelectDataModel("不提醒", "0"),
            new SelectDataModel("日程开始时", "1"),
            new SelectDataModel("提前10分钟", "2"),
            new SelectDataModel("提前20分钟", "3"),
            new SelectDataModel("提前30分钟", "4"),
            new SelectDataModel("提前40分钟", "5"),
            new SelectDataModel("提前50分钟", "6"),
            new SelectDataModel("提前1小时", "7"),
            new SelectDataModel("提前1天", "8")
    };
    /**
     * The manager returned by createFormManager. Every value read and write goes through it, so
     * methods that touch it must run after initForm has created it. updateSubmitState checks it
     * for null for that reason.
     */
    private FormManager formManager;
    /**
     * Kept so that each click handler can take focus away from the topic input before it opens
     * another screen.
     */
    private ScheduleTextLayoutProvider topicProvider;
    // 选中数据缓存
    private HashMap<String, ArrayList<SelectDataModel>> selectDataMap = new HashMap<>();
    /**
     * Holds the current value of repeated multi-person picking. It becomes true when an edited
     * schedule already has more than one participant, or when the bottom-bar people shortcut is
     * tapped. While it is false the people row is not shown, even when it has text.
     */
    private ScheduleCreateView view;
    private BaseSelectedData relationData;
    private ScheduleDetailModel scheduleDetail;
    private boolean editable;
    private String presetTopic;
    private boolean multiplePeople;

    /**
     * These three lists are sent as-is in submit. Each is null when nothing of its kind is
     * selected, because the build methods return null for an empty selection.
     */
    private ArrayList<ScheduleParticipant> participants;
    private ArrayList<ScheduleSubCustomer> subCustomers;
    private ArrayList<ScheduleCustomer> customers;

    private ScheduleRequest request;

    /**
     * Order matters here. Both intent readers must run first so that isEditMode and
     * hasRelationData see the extras. In the relation branch, readTypeAndTopicIntent runs after
     * the default type "0" is set, so an intent type replaces that default. New schedules default
     * to type "0" and reminder id "2".
     */
    public ScheduleCreatePresenter(ScheduleCreateView view) {
        this.view = view;
        request = new ScheduleRequest();
        readScheduleIntent();
        readRelationIntent();
        if (isEditMode()) {
            // The server's numeric type and reminder type are turned into strings so they can
            // match the option ids. For example, a type of 1 selects the option whose id is "1".
            selectTypeByValue(String.valueOf(scheduleDetail.getType()));
            selectNotifyByValue(String.valueOf(scheduleDetail.getTimeReminderType()));
            loadParticipants();
            loadSubCustomers();
            loadCustomers();
        } else if (hasRelationData()) {
            selectTypeByValue("0");
            selectNotifyByValue("2");
            loadRelationData();
            addSelfAsParticipant();
            readTypeAndTopicIntent();
        } else {
            selectTypeByValue("0");
            selectNotifyByValue("2");
            addSelfAsParticipant();
        }
    }

    private boolean isEditMode() {
        // Both conditions are required: a schedule passed without the editable flag opens in one
        // of the create branches.
        return editable && scheduleDetail != null;
    }

    private boolean hasRelationData() {
        return relationData != null;
    }

    /**
     * Adds the logged-in user to the shared participant selection, then rebuilds participants from
     * every TYPE_PARTAKE entry. Entries added earlier are therefore kept in the list.
     */
    private void addSelfAsParticipant() {
        PartakePeopleListModel selfMember = new PartakePeopleListModel();
        selfMember.setSelected(true);
        User currentUser = AccountUtil.getAccountInstance().getCurrentUser();
        selfMember.setLoginName(currentUser.account);
        selfMember.setRealName(currentUser.account);
        selfMember.setUserId(AccountUtils.getLoginId());
        SelectPeopleManger.getInstance().addData(SelectPeopleType.TYPE_PARTAKE, selfMember);
        participants = buildParticipants();
    }

    private void readScheduleIntent() {
        // getCurrentActivity must already return the hosting activity, because this runs inside
        // the constructor.
        Intent intent = view.getCurrentActivity().getIntent();
        if (intent == null) {
            return;
        }
        scheduleDetail = (ScheduleDetailModel) intent
                .getSerializableExtra("INTENT_SCHEDULE_DATA");
        editable = intent.getBooleanExtra("INTENT_EDITABLE", false);
    }

    /**
     * Turns the relation extras into one preselected customer or lead. It needs a non-empty name
     * and a non-zero id. A type of 1 makes a customer, a type of 0 makes a lead, and any other
     * value, including the default -1, sets nothing, which leaves hasRelationData false.
     */
    private void readRelationIntent() {
        Intent intent = view.getCurrentActivity().getIntent();
        if (intent == null) {
            return;
        }
        String name = intent.getStringExtra("INTENT_RELATION_NAME");
        long id = intent.getLongExtra("INTENT_RELATION_ID", 0);
        // The int extra widens to long. A missing extra gives -1, which matches neither branch
        // below.
        long type = intent.getIntExtra("INTENT_RELATION_TYPE", -1);
        if (isEmpty(name) || id == 0) {
            return;
        }
        if (type == 1) {
            RelationCustomerModel.CustomerItemModel customerItemModel
                    = new RelationCustomerModel.CustomerItemModel();
            customerItemModel.setCustId(String.valueOf(id));
            customerItemModel.setCustName(name);
            relationData = customerItemModel;
            SelectPeopleManger.getInstance().addData(SelectPeopleType.TYPE_RELATION_CUSTOMER, relationData);
        } else if (type == 0) {
            RelationPotentialModel.CustomerItemModel itemModel
                    = new RelationPotentialModel.CustomerItemModel();
            itemModel.setPotCustId(String.valueOf(id));
            itemModel.setPotCustName(name);
            // The lead's name is stored both as its name and as its company. buildSubCustomers
            // later reads the name back for both fields.
            itemModel.setCompany(name);
            relationData = itemModel;
            SelectPeopleManger.getInstance().addData(SelectPeopleType.TYPE_RELATION_POTENTIAL, relationData);
        }

    }

    /**
     * A missing INTENT_SCHEDULE_TYPE gives -1, which matches no option id, so no type is selected
     * and submit stays disabled until the user picks one. A missing topic leaves presetTopic null,
     * and bindDefaultData then skips it.
     */
    private void readTypeAndTopicIntent() {
        Intent intent = view.getCurrentActivity().getIntent();
        if (intent == null) {
            return;
        }
        int type = intent.getIntExtra("INTENT_SCHEDULE_TYPE", -1);
        selectTypeByIndex(type);
        presetTopic = intent.getStringExtra("INTENT_SCHEDULE_TOPIC");
    }

    /**
     * Same result as selectTypeByValue once the index is turned into a string. For example, 3
     * selects the option with id "3".
     */
    private void selectTypeByIndex(int type) {
        ArrayList<SelectDataModel> typeList = new ArrayList<>();
        for (SelectDataModel option : scheduleTypeOptions) {
            // Each option is copied, so setting select does not change the shared static option
            // array.
            SelectDataModel item = new SelectDataModel(option.title, option.id);
            if (option.id.equals(String.valueOf(type))) {
                item.select = true;
            }
            typeList.add(item);
        }
        selectDataMap.put(SE_KEY_TYPE, typeList);
    }

    private void selectTypeByValue(String typeValue) {
        ArrayList<SelectDataModel> typeList = new ArrayList<>();
        for (SelectDataModel option : scheduleTypeOptions) {
            SelectDataModel item = new SelectDataModel(option.title, option.id);
            if (option.id.equals(typeValue)) {
                item.select = true;
            }
            typeList.add(item);
        }
        selectDataMap.put(SE_KEY_TYPE, typeList);
    }

    private void selectNotifyByValue(String notifyValue) {
        ArrayList<SelectDataModel> notifyList = new ArrayList<>();
        for (SelectDataModel option : notifyOptions) {
            SelectDataModel item = new SelectDataModel(option.title, option.id);
            if (option.id.equals(notifyValue)) {
                item.select = true;
            }
            notifyList.add(item);
        }
        selectDataMap.put(SE_KEY_NOTIFY, notifyList);
    }

    /**
     * Copies the edited schedule's participants into the shared selection so the people picker
     * opens with them checked. The server list itself is kept as participants. Both the login name
     * and the real name are taken from the server's user name.
     */
    private void loadParticipants() {
        ArrayList<ScheduleParticipant> participantList = scheduleDetail.getScheduleParticipants();
        if (participantList == null || participantList.size() == 0) {
            return;
        }
        for (ScheduleParticipant participant : participantList) {
            PartakePeopleListModel model = new PartakePeopleListModel();
            model.setSelected(true);
            model.setLoginName(participant.getUserName());
            model.setRealName(participant.getUserName());
            model.setUserId(participant.getUserId());
            SelectPeopleManger.getInstance().addData(SelectPeopleType.TYPE_PARTAKE, model);
        }
        this.participants = participantList;
        // With two or more participants the people row counts as multi-person, so it is shown once
        // its text is set.
        if (participantList.size() > 1) {
            multiplePeople = true;
        }
    }

    /**
     * Edited schedules store leads as sub-customers. Each one becomes a checked lead entry whose
     * numeric id is stored as a string, and buildSubCustomers parses that string back.
     */
    private void loadSubCustomers() {
        ArrayList<ScheduleSubCustomer> subCustomerList = scheduleDetail.getAssociatedSubCustomers();
        if (subCustomerList == null || subCustomerList.size() == 0) {
            return;
        }
        for (ScheduleSubCustomer subCustomer : subCustomerList) {
            RelationPotentialModel.CustomerItemModel itemModel
                    = new RelationPotentialModel.CustomerItemModel();
            itemModel.setSelected(true);
            itemModel.setPotCustId(String.valueOf(subCustomer.getSubCustId()));
            itemModel.setPotCustName(subCustomer.getName());
            itemModel.setCompany(subCustomer.getName());
            SelectPeopleManger.getInstance().addData(SelectPeopleType.TYPE_RELATION_POTENTIAL, itemModel);
        }

        this.subCustomers = subCustomerList;
    }

    /**
     * Does the same as loadSubCustomers for full customers, selecting them under
     * TYPE_RELATION_CUSTOMER and keeping the server list as customers.
     */
    private void loadCustomers() {
        ArrayList<ScheduleCustomer> customerList = scheduleDetail.getAssociatedCustomers();
        if (customerList == null || customerList.size() == 0) {
            return;
        }
        for (ScheduleCustomer customer : customerList) {
            RelationCustomerModel.CustomerItemModel model
                    = new RelationCustomerModel.CustomerItemModel();
            model.setSelected(true);
            model.setCustId(String.valueOf(customer.getCustId()));
            model.setCustName(customer.getCustName());
            SelectPeopleManger.getInstance().addData(SelectPeopleType.TYPE_RELATION_CUSTOMER, model);
        }
        customers = customerList;
    }

    /**
     * Turns the single relation entry added by readRelationIntent into the list that will be
     * submitted. Only one of the two lists is non-null, because the other kind has no selection.
     */
    private void loadRelationData() {
        subCustomers = buildSubCustomers();
        customers = buildCustomers();
    }

    @Override
    protected FormManager createFormManager() {
        // The form binds to a CreateFormEntity. All of this class's values are read back through
        // formManager.getValues using the SE_KEY_* keys rather than through the entity.
        CreateFormEntity form = new CreateFormEntity();
        formManager = FormManager.create(CreateFormEntity.class)
                .bind(form);
        return formManager;
    }

    @Override
    protected void addFormItems(FormManager formManager, DefaultData defaultData) {
        // Rows appear in this order. The people, address and describe builders also register
        // bottom-bar shortcuts as a side effect.
        formManager.addItem(createTypeItem());
        formManager.addItem(createTopicItem());
        formManager.addItem(createStartItem());
        formManager.addItem(createEndItem());
        formManager.addItem(createCustomerItem());
        formManager.addItem(createNotifyItem());
        formManager.addItem(createNotifyRemindItem());
        formManager.addItem(createPeopleItem(formManager));
        formManager.addItem(createAddressItem(formManager));
        formManager.addItem(createDescribeItem(formManager));
    }

    @Override
    protected boolean shouldFetchDefaultData() {
        // Both fetch flags are false, so FormPresenter is given no remote defaults or enums. The
        // empty loaders and the null dict list below are not used in this mode.
        return false;
    }

    @Override
    protected boolean shouldFetchEnumData() {
        return false;
    }

    @Override
    protected List<String> getEnumDictTypes() {
        return null;
    }

    @Override
    protected void loadDefaultData(DefaultDataListener listener) {

    }

    @Override
    protected void loadEnumData(List<String> list, EnumDataListener listener) {

    }

    @Override
    protected void bindDefaultData(FormManager formManager, DefaultData defaultData) {
        // Builds the first value for each row from the mode chosen in the constructor. Empty and
        // "null" strings are left out through putIfNotEmpty, so those rows keep their hint.
        Map<String, Object> defaultValues = new HashMap<>();
        if (isEditMode()) {
            putIfNotEmpty(defaultValues, SE_KEY_TYPE, getSelected(SE_KEY_TYPE).title);
            putIfNotEmpty(defaultValues, SE_KEY_TOPIC, scheduleDetail.getTopic());
            putIfNotEmpty(defaultValues, SE_KEY_ADDRESS, scheduleDetail.getAddress());
            // Server times carry seconds, while the form shows minutes. trimSeconds drops the
            // trailing ":ss".
            putIfNotEmpty(defaultValues, SE_KEY_START, trimSeconds(scheduleDetail.getBeginTime()));
            putIfNotEmpty(defaultValues, SE_KEY_END, trimSeconds(scheduleDetail.getEndTime()));
            putIfNotEmpty(defaultValues, SE_KEY_NOTIFY, getSelected(SE_KEY_NOTIFY).title);
            putIfNotEmpty(defaultValues, SE_KEY_NOTIFY_REMIND,
                    scheduleDetail.isRemind() ? "1" : "0");
            // Shows at most the first eleven participant names joined by "、". See
            // joinSelectedNames for how the count works out.
            putIfNotEmpty(defaultValues, SE_KEY_PEOPLE,
                    joinSelectedNames(SelectPeopleType.TYPE_PARTAKE, 10));
            putIfNotEmpty(defaultValues, SE_KEY_CUSTOMER, getCustomerNames());
            putIfNotEmpty(defaultValues, SE_KEY_DESCRIBE, scheduleDetail.getDescription());
        } else if (hasRelationData()) {
            putIfNotEmpty(defaultValues, SE_KEY_CUSTOMER, getCustomerNames());
            SelectDataModel typeData = getSelected(SE_KEY_TYPE);
            if (typeData != null) {
                putIfNotEmpty(defaultValues, SE_KEY_TYPE, typeData.title);
            }
            SelectDataModel notifyData = getSelected(SE_KEY_NOTIFY);
            if (notifyData != null) {
                putIfNotEmpty(defaultValues, SE_KEY_NOTIFY, notifyData.title);
            }
            if (!TextUtils.isEmpty(presetTopic)) {
                putIfNotEmpty(defaultValues, SE_KEY_TOPIC, presetTopic);
            }
            putIfNotEmpty(defaultValues, SE_KEY_START, defaultBeginTime());
            putIfNotEmpty(defaultValues, SE_KEY_END, defaultEndTime());
            // New schedules show only the current account as a participant, which matches the self
            // entry added in the constructor.
            defaultValues.put(SE_KEY_PEOPLE, AccountUtil.getAccountInstance().getCurrentUser().account);
        } else {
            SelectDataModel typeData = getSelected(SE_KEY_TYPE);
            if (typeData != null) {
                putIfNotEmpty(defaultValues, SE_KEY_TYPE, typeData.title);
            }
            SelectDataModel notifyData = getSelected(SE_KEY_NOTIFY);
            if (notifyData != null) {
                putIfNotEmpty(defaultValues, SE_KEY_NOTIFY, notifyData.title);
            }
            putIfNotEmpty(defaultValues, SE_KEY_START, defaultBeginTime());
            putIfNotEmpty(defaultValues, SE_KEY_END, defaultEndTime());
            defaultValues.put(SE_KEY_PEOPLE, AccountUtil.getAccountInstance().getCurrentUser().account);
        }
        formManager.setValues(defaultValues);
    }

    /**
     * Rounds the current time down to the hour and adds one. For example, at 14:37 the result is
     * 15:00. Calendar is lenient by default, so at 23:37 the hour becomes 24, which rolls over to
     * 00:00 of the next day.
     */
    private String defaultBeginTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY) + 1);
        return DateUtil.dateToString(calendar.getTime(), "yyyy-MM-dd HH:mm");
    }

    /**
     * Same rounding with two hours added, so a form opened at 14:37 ends at 16:00 and the default
     * length is one hour.
     */
    private String defaultEndTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY) + 2);
        return DateUtil.dateToString(calendar.getTime(), "yyyy-MM-dd HH:mm");
    }

    /**
     * Removes the last three characters, for example turning a time ending "09:30:00" into
     * "09:30". It returns null for empty, "null" or values shorter than three characters, so
     * putIfNotEmpty skips the row.
     */
    private String trimSeconds(String dateTimeWithSeconds) {
        if (isEmpty(dateTimeWithSeconds) || dateTimeWithSeconds.length() < 3) {
            return null;
        }
        return dateTimeWithSeconds.substring(0, dateTimeWithSeconds.length() - 3);
    }

    /**
     * Lists customers first, then leads, joined by "、". Each group goes through joinSelectedNames
     * with a limit of 10. If there are no customers, only the lead names are returned.
     */
    private String getCustomerNames() {
        String customerNames = joinSelectedNames(SelectPeopleType.TYPE_RELATION_CUSTOMER, 10);
        if (isEmpty(customerNames)) {
            customerNames = joinSelectedNames(SelectPeopleType.TYPE_RELATION_POTENTIAL, 10);
        } else {
            String potentialNames = joinSelectedNames(SelectPeopleType.TYPE_RELATION_POTENTIAL, 10);
            if (!isEmpty(potentialNames)) {
                customerNames = customerNames + "、" + potentialNames;
            }
        }
        return customerNames;
    }

    private void putIfNotEmpty(Map<String, Object> values, String key, String value) {
        if (!isEmpty(value)) {
            values.put(key, value);
        }
    }

    @Override
    protected void showForm(FormManager formManager) {
        // The view gets the manager first so the rows exist before the submit button state and the
        // switch are set from the loaded values.
        view.setFormManager(formManager);
        updateSubmitState();
        ScheduleSwitchLayoutProvider switchLayoutProvider = (ScheduleSwitchLayoutProvider)
                this.formManager.getProvider(SE_KEY_NOTIFY_REMIND);
        if (switchLayoutProvider != null) {
            SelectDataModel data = getSelected(SE_KEY_NOTIFY);
            if (data != null) {
                // For example, the default reminder id "2" disables the repeat switch, while id
                // "4" or above enables it. No reminder selection at all also disables it.
                switchLayoutProvider.setEnabled(Integer.parseInt(data.id) >= 4);
            } else {
                switchLayoutProvider.setEnabled(false);
            }
        }
    }

    private DynamicFormItem createTypeItem() {
        final FormItem item = new FormItem();
        item.setKey(SE_KEY_TYPE);
        item.setLabel("类型");
        // The type row does not take typed text. A tap opens the option list screen, and the
        // result comes back through onActivityResult under SE_KEY_TYPE.
        ScheduleReferLayoutProvider layoutProvider = Instances.newInstance(ScheduleReferLayoutProvider.class);
        item.setLayoutProvider(layoutProvider);
        item.setHint("请选择");
        item.setValidator(new ScheduleReferLayoutValidator());
        layoutProvider.setShowMark(true);
        layoutProvider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearTopicFocus();
                openSelector(item);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return item;
    }

    /**
     * The topic is the only free text typed directly into the form. Each update re-runs
     * updateSubmitState, because the topic is one of the four fields that submit needs.
     */
    protected DynamicFormItem createTopicItem() {
        final FormItem item = new FormItem();
        item.setKey(SE_KEY_TOPIC);
        item.setLabel("标题");
        item.setHint("请输入");
        topicProvider = Instances.newInstance(ScheduleTextLayoutProvider.class);
        topicProvider.setInputFilter(createTopicFilter());
        item.setLayoutProvider(topicProvider);
        topicProvider.setShowBottomLine(true);
        item.setValidator(new ScheduleNonNullValidator());
        topicProvider.setUpdateResultListener(new ScheduleTextLayoutProvider.UpdateResultListener() {
            @Override
            public void onResultUpdated(String topic) {
                LogUtil.d("-主题-", topic);
                updateSubmitState();
            }
        });
        return item;
    }

    /**
     * Address text is edited on a separate input screen limited to 30 characters. The row and its
     * bottom-bar shortcut are shown in turn: the row while it has text, the shortcut while it does
     * not.
     */
    protected DynamicFormItem createAddressItem(FormManager formManager) {
        final FormItem item = new FormItem();
        item.setKey(SE_KEY_ADDRESS);
        item.setLabel("地址");
        item.setHint("请输入");
        ScheduleEditTextLayoutProvider layoutProvider = Instances.newInstance(ScheduleEditTextLayoutProvider.class);
        item.setLayoutProvider(layoutProvider);
        layoutProvider.setShowMark(true);
        layoutProvider.setMaxCount(30);
        layoutProvider.setOnTextChangeListener(new OnTextChangeListener() {
            @Override
            public void onTextChanged(String text) {
                // Non-empty text shows the form row and removes the bottom-bar shortcut. Empty
                // text hides the row and brings the shortcut back. See setItemHidden.
                setItemHidden(SE_KEY_ADDRESS, !TextUtils.isEmpty(text));
            }
        });
        layoutProvider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearTopicFocus();
                openSelector(item);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        layoutProvider.setOnCloseClickListener(new OnCloseClickListener() {
            @Override
            public void onClose() {
                clearTopicFocus();
                // Clearing sets the text to empty, which fires the text listener and hands the
                // address back to the bottom-bar shortcut.
                setTextValue(null, SE_KEY_ADDRESS);
            }
        });
        view.getBottomView().addItemView(SE_KEY_ADDRESS, "地址", R.drawable.nirvana_schedule_address_icon,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearTopicFocus();
                        openSelector(item);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
        return item;
    }

    /**
     * A tap sends the current start time to view.showResult with seconds added. If the row is
     * empty it sends now in the same format, so the picker always gets a full "yyyy-MM-dd
     * HH:mm:ss" value.
     */
    protected DynamicFormItem createStartItem() {
        final FormItem item = new FormItem();
        item.setKey(SE_KEY_START);
        item.setLabel("开始时间");
        item.setHint("请选择");
        ScheduleReferLayoutProvider layoutProvider = Instances.newInstance(ScheduleReferLayoutProvider.class);
        item.setLayoutProvider(layoutProvider);
        item.setValidator(new ScheduleReferLayoutValidator());
        layoutProvider.setShowMark(true);
        layoutProvider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearTopicFocus();
                LogUtil.d("-开始-", "click");
                Map<String, Object> valueMap = formManager.getValues();
                String value = getFieldText(valueMap, SE_KEY_START);
                if (isEmpty(value)) {
                    value = DateUtil.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss");
                } else {
                    // Form values are kept without seconds, for example "10:15" becomes "10:15:00"
                    // for the picker.
                    value = value + ":00";
                }
                view.showResult(item.key(), value);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return item;
    }

    /**
     * Works like the start row but reads SE_KEY_END. Picking a start time also rewrites this row
     * through setDateField.
     */
    protected DynamicFormItem createEndItem() {
        final FormItem item = new FormItem();
        item.setKey(SE_KEY_END);
        item.setLabel("结束时间");
        item.setHint("请选择");
        ScheduleReferLayoutProvider layoutProvider = Instances.newInstance(ScheduleReferLayoutProvider.class);
        item.setLayoutProvider(layoutProvider);
        item.setValidator(new ScheduleReferLayoutValidator());
        layoutProvider.setShowArrow(true);
        layoutProvider.setEnabled(true);
        layoutProvider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearTopicFocus();
                Map<String, Object> valueMap = formManager.getValues();
                String value = getFieldText(valueMap, SE_KEY_END);
                if (isEmpty(value)) {
                    value = DateUtil.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss");
                } else {
                    value = value + ":00";
                }
                view.showResult(item.key(), value);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return item;
    }

    /**
     * Tapping opens the reminder options. The result goes through onSelectResult so that the
     * repeat switch follows the choice.
     */
    protected DynamicFormItem createNotifyItem() {
        final FormItem item = new FormItem();
        item.setKey(SE_KEY_NOTIFY);
        item.setLabel("定时提醒");
        item.setHint("请选择");
        ScheduleReferLayoutProvider layoutProvider = Instances.newInstance(ScheduleReferLayoutProvider.class);
        item.setLayoutProvider(layoutProvider);
        layoutProvider.setEnabled(true);
        layoutProvider.setShowMark(true);
        layoutProvider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearTopicFocus();
                LogUtil.d("-定时提醒-", "click");
                openSelector(item);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return item;
    }

    /**
     * A switch row. Its checked state is stored as text "1" or "0", and onSelectResult can set it
     * and disable it from outside.
     */
    protected DynamicFormItem createNotifyRemindItem() {
        final FormItem item = new FormItem();
        item.setKey(SE_KEY_NOTIFY_REMIND);
        item.setLabel("再次提醒");
        item.setHint("20分钟后，再次提醒未读通知的人");
        ScheduleSwitchLayoutProvider layoutProvider = Instances.newInstance(ScheduleSwitchLayoutProvider.class);
        item.setLayoutProvider(layoutProvider);
        layoutProvider.setEnabled(true);
        layoutProvider.setShowArrow(true);
        layoutProvider.setOnChangeListener(new ScheduleSwitchLayoutProvider.OnChangeListener() {
            @Override
            public void onChange(boolean isChecked) {
                clearTopicFocus();
                // layoutProvider must be effectively final for the listener to capture it.
                layoutProvider.refreshSwitch();
                LogUtil.d("-再次提醒-", "click");
                setSwitchValue(isChecked ? "1" : "0", SE_KEY_NOTIFY_REMIND);
            }
        });
        return item;
    }

    /**
     * Participants are chosen on PartakePeopleActivity, and the result comes back as display names
     * plus the shared TYPE_PARTAKE selection. Unlike address, the row shows only once
     * multiplePeople is set, so a lone self entry stays behind the bottom-bar shortcut.
     */
    protected DynamicFormItem createPeopleItem(FormManager formManager) {
        final FormItem item = new FormItem();
        item.setKey(SE_KEY_PEOPLE);
        item.setLabel("参与人员");
        item.setHint("请选择");
        ScheduleEditTextLayoutProvider layoutProvider = Instances.newInstance(ScheduleEditTextLayoutProvider.class);
        item.setLayoutProvider(layoutProvider);
        layoutProvider.setEnabled(true);
        layoutProvider.setShowArrow(true);
        layoutProvider.setOnTextChangeListener(new OnTextChangeListener() {
            @Override
            public void onTextChanged(String text) {
                setItemHidden(SE_KEY_PEOPLE, multiplePeople && !TextUtils.isEmpty(text));
            }
        });
        layoutProvider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearTopicFocus();
                openSelector(item);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Closing resets the selection to the current user alone. The shared list is cleared
        // before self is re-added, otherwise the old picks would survive in participants.
        layoutProvider.setOnCloseClickListener(new OnCloseClickListener() {
            @Override
            public void onClose() {
                clearTopicFocus();
                if (participants != null) {
                    participants.clear();
                }
                SelectPeopleManger.getInstance().clearData(SelectPeopleType.TYPE_PARTAKE);
                addSelfAsParticipant();
                setItemHidden(SE_KEY_PEOPLE, false);
            }
        });
        view.getBottomView().addItemView(SE_KEY_PEOPLE, "参与人员", R.drawable.nirvana_schedule_people_icon,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set before opening the picker so that the returned names make the row
                        // show.
                        multiplePeople = true;
                        clearTopicFocus();
                        openSelector(item);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
        return item;
    }

    /**
     * Customers and leads are picked together on RelationPeopleActivity. The row shows both groups
     * as one joined string.
     */
    protected DynamicFormItem createCustomerItem() {
        final FormItem item = new FormItem();
        item.setKey(SE_KEY_CUSTOMER);
        item.setLabel("关联线索/客户");
        item.setHint("请选择");
        ScheduleReferLayoutProvider layoutProvider = Instances.newInstance(ScheduleReferLayoutProvider.class);
        item.setLayoutProvider(layoutProvider);
        layoutProvider.setShowArrow(true);
        layoutProvider.setTextStyle(1, "END", DisplayUtil.dp2px(view.getCurrentActivity(), 10));
        layoutProvider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d("-关联客户/线索-", "click");
                clearTopicFocus();
                openSelector(item);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return item;
    }

    /**
     * Called at the start of each row's click handler so that the topic input does not keep focus
     * while another screen is open. It is safe to call before createTopicItem has run.
     */
    public void clearTopicFocus() {
        if (topicProvider == null) {
            return;
        }
        topicProvider.clearFocus();
    }

    /**
     * Works like the address row but with a 100-character limit and its own shortcut.
     */
    protected DynamicFormItem createDescribeItem(FormManager formManager) {
        final FormItem item = new FormItem();
        item.setKey(SE_KEY_DESCRIBE);
        item.setLabel("备注");
        item.setHint("最多输入100字");
        ScheduleEditTextLayoutProvider layoutProvider = Instances.newInstance(ScheduleEditTextLayoutProvider.class);
        item.setLayoutProvider(layoutProvider);
        layoutProvider.setShowArrow(true);
        layoutProvider.setMaxCount(100);
        layoutProvider.setOnTextChangeListener(new OnTextChangeListener() {
            @Override
            public void onTextChanged(String text) {
                setItemHidden(SE_KEY_DESCRIBE, !TextUtils.isEmpty(text));
            }
        });
        layoutProvider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearTopicFocus();
                openSelector(item);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        layoutProvider.setOnCloseClickListener(new OnCloseClickListener() {
            @Override
            public void onClose() {
                clearTopicFocus();
                setTextValue(null, SE_KEY_DESCRIBE);
            }
        });
        view.getBottomView().addItemView(SE_KEY_DESCRIBE, "备注", R.drawable.nirvana_schedule_remark_icon,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearTopicFocus();
                        openSelector(item);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
        return item;
    }

    // 隐藏没有数据的字段，或者显示有数据的字段
    private void setItemHidden(String key, boolean isHidden) {
        if (isHidden) {
            formManager.setItemVisible(key, true);
            view.getBottomView().setItemViewGone(key);
        } else {
            formManager.setItemVisible(key, false);
            view.getBottomView().setItemViewShow(key);
        }
    }

    @Override
    public void start() {
        // Starts the FormPresenter sequence that creates, fills and shows the form. The view must
        // be ready for getBottomView, because the item builders register shortcuts on it.
        initForm();
    }

    /**
     * Returns the cached list for a key, storing the base options there when none is cached yet.
     * toArrayList puts in the shared option objects themselves, not copies.
     */
    private ArrayList<SelectDataModel> getOptionList(SelectDataModel[] options, String key) {
        ArrayList<SelectDataModel> optionList = selectDataMap.get(key);
        if (optionList == null) {
            // 属于首次创建，赋予初始化默认值
            optionList = toArrayList(options);
            selectDataMap.put(key, optionList);
        }
        return optionList;
    }

    private ArrayList<SelectDataModel> toArrayList(SelectDataModel[] options) {
        ArrayList<SelectDataModel> dataList = new ArrayList<>();
        for (SelectDataModel dataModel : options) {
            dataList.add(dataModel);
        }
        return dataList;
    }

    /**
     * Every selector is opened with request code 9377 and the row key in INTENT_FORM_KEY.
     * onActivityResult reads that key from the returned intent to route the result. The start and
     * end rows do not come here; they use view.showResult.
     */
    private void openSelector(FormItem item) {
        Intent intent = new Intent();
        switch (item.key()) {
            case SE_KEY_TYPE:
                // The list sent to the selector carries the current select flags, so it opens with
                // the present choice checked.
                ArrayList<SelectDataModel> typeList = getOptionList(scheduleTypeOptions, item.key());
                intent.setClass(view.getCurrentActivity(), ScheduleSelectDataActivity.class);
                intent.putExtra("INTENT_DATA", typeList);
                intent.putExtra("INTENT_TYPE", item.key());
                break;
            case SE_KEY_NOTIFY:
                ArrayList<SelectDataModel> notifyList = getOptionList(notifyOptions, item.key());
                intent.setClass(view.getCurrentActivity(), ScheduleSelectDataActivity.class);
                intent.putExtra("INTENT_DATA", notifyList);
                intent.putExtra("INTENT_TYPE", item.key());
                break;
            case SE_KEY_PEOPLE:
                intent.setClass(view.getCurrentActivity(), PartakePeopleActivity.class);
                break;
            case SE_KEY_CUSTOMER:
                intent.setClass(view.getCurrentActivity(), RelationPeopleActivity.class);
                break;
            case SE_KEY_ADDRESS:
                intent.setClass(view.getCurrentActivity(), ScheduleInputActivity.class);
                intent.putExtra("INTENT_TITLE", "地址");
                intent.putExtra("INTENT_RESULT_MAX", 30);
                intent.putExtra("INTENT_RESULT_MAX_HINT", "地址不能超过30个字");
                // The current text is passed in so the input screen edits it rather than starting
                // empty.
                intent.putExtra("INTENT_RESULT_DATA", getFieldValue
                        (SE_KEY_ADDRESS));
                break;
            case SE_KEY_DESCRIBE:
                intent.setClass(view.getCurrentActivity(), ScheduleInputActivity.class);
                intent.putExtra("INTENT_TITLE", "备注");
                intent.putExtra("INTENT_RESULT_DATA", getFieldValue
                        (SE_KEY_DESCRIBE));
                intent.putExtra("INTENT_RESULT_MAX", 100);
                intent.putExtra("INTENT_RESULT_MAX_HINT", "备注不能超过100个字");
                break;

        }
        intent.putExtra("INTENT_FORM_KEY", item.key());
        view.getCurrentActivity().startActivityForResult(intent, 9377);
    }

    private InputFilter createTopicFilter() {
        return FilterUtil.createFilter(view.getCurrentActivity(),
                "", "[A-Za-z0-9_\\-\\u4e00-\\u9fa5\\p{P}]+");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores results from other requests, and treats results that are not RESULT_OK (-1) or
        // that carry no data as cancelled.
        if (requestCode != 9377) {
            return;
        }
        if (resultCode != -1 || data == null) {
            return;
        }
        String key = data.getStringExtra("INTENT_FORM_KEY");
        switch (key) {
            case SE_KEY_ADDRESS:
            case SE_KEY_DESCRIBE:
                String valueData = data.getStringExtra("INTENT_RESULT_DATA");
                setTextValue(valueData, key);
                break;
            case SE_KEY_TYPE:
                SelectDataModel value = readSelectedData(key, data);
                if (value != null) {
                    // The type row takes the chosen title through setDateField, which writes the
                    // text and refreshes submit state. Only the start key triggers the extra
                    // end-time update there.
                    setDateField(value.title, key);
                }
                break;
            case SE_KEY_NOTIFY:
                SelectDataModel selectedData = readSelectedData(key, data);
                if (selectedData != null) {
                    onSelectResult(selectedData.title, key, selectedData);
                }
                break;
            case SE_KEY_CUSTOMER:
                // The customer screen returns display names as a String array. The actual
                // selection is read again from SelectPeopleManger to rebuild both submitted lists.
                String resultData = joinStrings(data.getStringArrayExtra("INTENT_DATA"));
                setDateField(resultData, key);
                subCustomers = buildSubCustomers();
                customers = buildCustomers();
                break;
            case SE_KEY_PEOPLE:
                // The names are joined for display. participants is rebuilt from the shared
                // selection, and the row's text listener then decides whether to show it.
                String result = joinStrings(data.getStringArrayExtra("INTENT_DATA"));
                setTextValue(result, key);
                participants = buildParticipants();
                break;
        }
    }

    /**
     * Enables the submit button only when a type is selected and the topic, start and end rows are
     * all non-empty. The first missing one disables it and stops the check.
     */
    private void updateSubmitState() {
        if (formManager == null) {
            return;
        }
        Map<String, Object> values = formManager.getValues();
        SelectDataModel typeData = getSelected(SE_KEY_TYPE);
        if (typeData == null) {
            setSubmitEnabled(false);
            return;
        }
        String topicData = getFieldText(values, SE_KEY_TOPIC);
        if (isEmpty(topicData)) {
            setSubmitEnabled(false);
            return;
        }
        String startTime = getFieldText(values, SE_KEY_START);
        if (isEmpty(startTime)) {
            setSubmitEnabled(false);
            return;
        }
        String endStart = getFieldText(values, SE_KEY_END);
        if (isEmpty(endStart)) {
            setSubmitEnabled(false);
            return;
        }
        setSubmitEnabled(true);
    }

    private void setSubmitEnabled(boolean enabled) {
        // The button lives on ScheduleCreateActivity, so any other host activity leaves it
        // unchanged.
        if (view.getCurrentActivity() instanceof ScheduleCreateActivity) {
            ((ScheduleCreateActivity) view.getCurrentActivity()).setRightEnabled(enabled);
        }
    }

    /**
     * Joins display texts with "、". The loop appends indexes 0 through maxCount, and a separator
     * follows an entry only when the next index is at most maxCount and the entry is not last. For
     * example, with maxCount 10 and 15 entries it writes entries 0 to 10, with separators after 0
     * to 9 only. It returns "" for a null or empty selection.
     */
    private String joinSelectedNames(SelectPeopleType type, int maxCount) {
        List<BaseSelectedData> list = getSelectedList(type);
        if (list == null || list.size() == 0) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > maxCount) {
                break;
            }
            result.append(list.get(i).getTVText());
            int next = i + 1;
            if (next <= maxCount) {
                if (i != list.size() - 1) {
                    result.append("、");
                }
            }
        }
        return result.toString();
    }

    /**
     * For example, ["A","B","C"] becomes "A、B、C". It returns "" for a null or empty array.
     */
    private String joinStrings(String[] values) {
        if (values == null || values.length == 0) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        int index = 0;
        for (String value : values) {
            result.append(value);
            if (index < values.length - 1) {
                result.append("、");
            }
            index++;
        }
        return result.toString();
    }

    /**
     * Replaces the cached option list for the key with the one returned by the selector screen,
     * then returns its selected item. It returns null when the screen sent no list, leaving the
     * cache as it was.
     */
    private SelectDataModel readSelectedData(String key, Intent data) {
        ArrayList<SelectDataModel> list = (ArrayList<SelectDataModel>)
                data.getSerializableExtra("INTENT_DATA");
        if (list == null) {
            return null;
        }
        selectDataMap.put(key, list);
        return getSelected(key);
    }

    /**
     * Returns the first item flagged as selected. It returns null when the key has no cached list
     * or nothing is flagged.
     */
    private SelectDataModel getSelected(String key) {
        ArrayList<SelectDataModel> cacheList = selectDataMap.get(key);
        if (cacheList == null) {
            return null;
        }
        for (SelectDataModel item : cacheList) {
            if (item.select) {
                return item;
            }
        }
        return null;
    }

    /**
     * Writes display text into a reference row. For example, setting the start to "10:15" also
     * sets the end to "11:15". The nested call uses the end key, so it does not recurse again. An
     * unparseable start leaves the end untouched.
     */
    public void setDateField(String text, String key) {
        Map<String, Object> values = new HashMap<>();
        values.put("text", text);
        ((ScheduleReferLayoutProvider) formManager.getProvider(key)).applyValues(values);
        updateSubmitState();
        if (SE_KEY_START.equals(key)) {
            Date date = DateUtil.stringtoDate(text, "yyyy-MM-dd HH:mm");
            if (date != null) {
                // One hour in milliseconds, which matches the gap between the default start and
                // end times.
                date.setTime(date.getTime() + 60 * 60 * 1000);
                String dateString = DateUtil.dateToString(date, "yyyy-MM-dd HH:mm");
                setDateField(dateString, SE_KEY_END);
            }
        }
    }

    /**
     * Writes the chosen title into the row. For the reminder key it also syncs the repeat switch,
     * so submit sees "1" for ids 4 and above and "0" below.
     */
    public void onSelectResult(String value, String key, SelectDataModel selectData) {
        Map<String, Object> values = new HashMap<>();
        values.put("text", value);
        ((ScheduleReferLayoutProvider) formManager.getProvider(key)).applyValues(values);
        updateSubmitState();
        if (SE_KEY_NOTIFY.equals(key)) {
            // 提前30分钟及以上时开启再次提醒，否则关闭
            ScheduleSwitchLayoutProvider remindProvider = (ScheduleSwitchLayoutProvider)
                    formManager.getProvider(SE_KEY_NOTIFY_REMIND);
            // Ids 4 to 8 enable and check the switch, while ids 0 to 3 disable and uncheck it. The
            // stored text and the visible switch state are both set, so they cannot disagree.
            if (Integer.parseInt(selectData.id) >= 4) {
                remindProvider.setEnabled(true);
                Map<String, Object> remindValues = new HashMap<>();
                remindValues.put("text", "1");
                remindProvider.applyValues(remindValues);
                remindProvider.setCheck(true);
            } else {
                remindProvider.setEnabled(false);
                Map<String, Object> remindValues = new HashMap<>();
                remindValues.put("text", "0");
                remindProvider.applyValues(remindValues);
                remindProvider.setCheck(false);
            }
        }
    }

    /**
     * Null becomes an empty string so the edit-text provider always gets a string. Its text
     * listener then decides whether the row or the shortcut is shown.
     */
    public void setTextValue(String text, String key) {
        updateSubmitState();
        text = TextUtils.isEmpty(text) ? "" : text;
        Map<String, Object> values = new HashMap<>();
        values.put("text", text);
        ScheduleEditTextLayoutProvider layoutProvider = (ScheduleEditTextLayoutProvider)
                formManager.getProvider(key);
        layoutProvider.applyValues(values);
    }

    public void setSwitchValue(String text, String key) {
        updateSubmitState();
        text = TextUtils.isEmpty(text) ? "" : text;
        Map<String, Object> values = new HashMap<>();
        values.put("text", text);
        ScheduleSwitchLayoutProvider layoutProvider = (ScheduleSwitchLayoutProvider)
                formManager.getProvider(key);
        layoutProvider.applyValues(values);
    }

    /**
     * Builds the request from the form. Type and topic are checked before anything else is read,
     * and the end must not come before the start. Participants and customer lists are sent exactly
     * as held, including null. Editing reuses the schedule's id, and creating sends 0.
     */
    public void submit() {
        CreateScheduleParam createScheduleParam = new CreateScheduleParam();
        Map<String, Object> values = formManager.getValues();
        SelectDataModel type = getSelected(SE_KEY_TYPE);
        if (type == null) {
            ToastUtil.showToast("类型不能不能为空");
            return;
        }
        createScheduleParam.scheduleParam.type = Integer.valueOf(type.id);
        createScheduleParam.scheduleParam.topic = getFieldText(values, SE_KEY_TOPIC);
        if (isEmpty(createScheduleParam.scheduleParam.topic)) {
            ToastUtil.showToast("主题不能为空");
            return;
        }
        String address = getFieldText(values, SE_KEY_ADDRESS);
        if (!isEmpty(address)) {
            createScheduleParam.scheduleParam.address = address;
        }
        String startTime = getFieldText(values, SE_KEY_START);
        // Form times are minute-precision, so ":00" is added to match the "yyyy-MM-dd HH:mm:ss"
        // pattern used for the comparison below and by the server.
        createScheduleParam.scheduleParam.beginTime = startTime + ":00";
        if (isEmpty(createScheduleParam.scheduleParam.beginTime)) {
            ToastUtil.showToast("开始时间不能为空");
            return;
        }
        String endTime = getFieldText(values, SE_KEY_END);
        createScheduleParam.scheduleParam.endTime = endTime + ":00";
        if (isEmpty(createScheduleParam.scheduleParam.endTime)) {
            ToastUtil.showToast("结束时间不能为空");
            return;
        }
        long secondDiff = DateUtil.secondsBetween(createScheduleParam.scheduleParam.beginTime,
                createScheduleParam.scheduleParam.endTime,
                "yyyy-MM-dd HH:mm:ss");
        // A negative result from DateUtil.secondsBetween stops the submit with a toast. Equal
        // start and end times pass.
        if (secondDiff < 0) {
            ToastUtil.showToast("结束时间不能大于开始时间");
            return;
        }
        SelectDataModel notify = getSelected(SE_KEY_NOTIFY);
        if (notify != null) {
            createScheduleParam.scheduleParam.timeReminderType
                    = Integer.valueOf(notify.id);
        }
        // Only the exact text "1" turns on repeat reminding. A missing value reads as null, and
        // any other text reads as false.
        String isRemindText = getFieldText(values, SE_KEY_NOTIFY_REMIND);
        if ("1".equals(isRemindText)) {
            createScheduleParam.scheduleParam.isRemind = true;
        } else {
            createScheduleParam.scheduleParam.isRemind = false;
        }
        createScheduleParam.scheduleParam.scheduleParticipants = participants;
        createScheduleParam.scheduleParam.associatedSubCustomers = subCustomers;
        createScheduleParam.scheduleParam.associatedCustomers = customers;
        String description = getFieldText(values, SE_KEY_DESCRIBE);
        if (!isEmpty(description)) {
            createScheduleParam.scheduleParam.description = description;
        }
        createScheduleParam.scheduleParam.privateType = 0;
        // Loading is shown before the call. Both callbacks call resetForm on the view.
        view.showLoading();
        if (isEditMode()) {
            createScheduleParam.scheduleParam.id = scheduleDetail.getScheduleId();
        } else {
            createScheduleParam.scheduleParam.id = 0L;
        }
        request.saveSchedule(createScheduleParam, new NetworkRequestCallBack() {
            @Override
            public void onSuccess(Object res) {
                // The response is cast to Long and taken as the saved schedule's id.
                handleSaveResult((Long) res);
            }

            public void handleSaveResult(Long res) {
                CreateScheduleParam param = createScheduleParam;
                // The returned id is written into the same param object, so showParam and the
                // native calendar entry both carry the server id.
                param.scheduleParam.id = res;
                view.resetForm();
                view.showParam(param);
                NativeCalendarUtils.createSchedule(view.getCurrentActivity(), createScheduleParam);
            }

            @Override
            public void onFailed(String msg) {
                view.resetForm();
                ToastUtil.showToast(msg);
            }
        });
    }

    private boolean isEmpty(String str) {
        // The literal "null" also counts as empty, because getFieldText turns a missing nested
        // "text" value into that string through String.valueOf.
        return "null".equals(str) || TextUtils.isEmpty(str);
    }

    /**
     * Form values are either a nested map holding "text" or a plain object. Both are turned into
     * strings. A null top-level value gives null, while a nested map without "text" gives "null".
     */
    private String getFieldText(Map<String, Object> map, String id) {
        String value = null;
        if (map.get(id) instanceof Map) {
            Map<String, Object> data = (Map<String, Object>) map.get(id);
            if (data != null) {
                value = String.valueOf(data.get("text"));
            }
        } else {
            Object data = map.get(id);
            if (data != null) {
                value = String.valueOf(data);
            }
        }
        return value;
    }

    private String getFieldValue(String key) {
        return getFieldText(formManager.getValues(), key);
    }

    private ArrayList<BaseSelectedData> getSelectedList(SelectPeopleType type) {
        return SelectPeopleManger.getInstance().getDataList(type);
    }

    /**
     * Rebuilds the submitted participant list from the shared TYPE_PARTAKE selection, always with
     * user type 1. It returns null rather than an empty list when nothing is selected.
     */
    private ArrayList<ScheduleParticipant> buildParticipants() {
        ArrayList<ScheduleParticipant> users = new ArrayList<>();
        ArrayList<BaseSelectedData> userList = getSelectedList(SelectPeopleType.TYPE_PARTAKE);
        if (userList == null || userList.size() == 0) {
            return null;
        }
        for (BaseSelectedData data : userList) {
            PartakePeopleListModel peopleListModel = (PartakePeopleListModel) data;
            ScheduleParticipant participant = new ScheduleParticipant();
            participant.setUserId(peopleListModel.getUserId());
            participant.setUserName(peopleListModel.getLoginName());
            participant.setUserType(1);
            users.add(participant);
        }
        return users;
    }

    private ArrayList<ScheduleSubCustomer> buildSubCustomers() {
        ArrayList<ScheduleSubCustomer> subCustomers = new ArrayList<>();
        ArrayList<BaseSelectedData> subCustomerList = getSelectedList
                (SelectPeopleType.TYPE_RELATION_POTENTIAL);
        if (subCustomerList == null || subCustomerList.size() == 0) {
            return null;
        }
        for (BaseSelectedData data : subCustomerList) {
            RelationPotentialModel.CustomerItemModel subCustomer = (RelationPotentialModel
                    .CustomerItemModel) data;
            ScheduleSubCustomer item = new ScheduleSubCustomer();
            // Lead ids are stored as strings and parsed back here, so each must hold a numeric
            // value.
            item.setSubCustId(Long.valueOf(subCustomer.getPotCustId()));
            item.setSubCustName(subCustomer.getName());
            item.setCompany(subCustomer.getName());
            subCustomers.add(item);
        }
        return subCustomers;
    }

    /**
     * Same as buildSubCustomers for TYPE_RELATION_CUSTOMER entries, parsing custId back to Long.
     * It returns null when none are selected.
     */
    private ArrayList<ScheduleCustomer> buildCustomers() {
        ArrayList<ScheduleCustomer> scheduleCustomers = new ArrayList<>();
        ArrayList<BaseSelectedData> customerList = getSelectedList(SelectPeopleType.TYPE_RELATION_CUSTOMER);
        if (customerList == null || customerList.size() == 0) {
            return null;
        }
        for (BaseSelectedData data : customerList) {
            RelationCustomerModel.CustomerItemModel customer = (RelationCustomerModel.CustomerItemModel) data;
            ScheduleCustomer item = new ScheduleCustomer();
            item.setCustId(Long.valueOf(customer.getCustId()));
            item.setCustName(customer.getCustName());
            scheduleCustomers.add(item);
        }
        return scheduleCustomers;
    }

    /**
     * SelectPeopleManger is a singleton that outlives this screen. Without these calls the next
     * form would start with this form's participants and customers already selected.
     */
    public void onDestroy() {
        SelectPeopleManger.getInstance().clearData(SelectPeopleType.TYPE_PARTAKE);
        SelectPeopleManger.getInstance().clearData(SelectPeopleType.TYPE_RELATION_CUSTOMER);
        SelectPeopleManger.getInstance().clearData(SelectPeopleType.TYPE_RELATION_POTENTIAL);
    }
}

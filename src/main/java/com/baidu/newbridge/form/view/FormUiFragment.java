/*
 * Base fragment for dynamic forms: it turns a form template into a DynamicParseManager, answers
 * the manager's row taps with popup pickers, and gathers the filled values back into two maps.
 * buildDefaultFields prepares the initial values, and createParseManager then parses the template,
 * applies those values and registers the listeners before build attaches the rows to a container.
 * When a row is tapped, its listener opens a date, category, multi-select or two-level tree popup
 * and returns the choice through the row's RowValueListener. Dictionary contents come through
 * loadDictData from the shared repository. collectResults reads each manager's result models and
 * splits them into presetFields and extFields.
 */
package com.baidu.newbridge.form.view;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.baidu.commonkit.util.ToastUtil;
import com.baidu.commonkit.util.ViewUtils;
import com.baidu.newbridge.common.IPopwindowUtils;
import com.baidu.newbridge.dynamicform.dictservice.DictList;
import com.baidu.newbridge.dynamicform.formjson.FormFieldValueDefaultModel;
import com.baidu.newbridge.dynamicform.parse.DynamicBaseParseManager;
import com.baidu.newbridge.dynamicform.parse.DynamicParseManager;
import com.baidu.newbridge.dynamicform.parse.DynamicResultModel;
import com.baidu.newbridge.dynamicform.view.DynamicRowLayoutProvider;
import com.baidu.newbridge.dynamicform.viewmodel.DictModel;
import com.baidu.newbridge.fragment.BaseFragment;
import com.baidu.newbridge.scrumdomain.client.customer.model.DynamicFormBaseInfo;
import com.baidu.newbridge.scrumdomain.client.customer.model.DynamicRenderFieldsModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.TwoLevelModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.TwoLevelStringModel;
import com.baidu.newbridge.scrumdomain.client.customer.view.TwoLevelListViewPopWindow;
import com.baidu.newbridge.scrumdomain.client.customer.view.TwoLevelStringModelListViewPopWindow;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.CustomerCreateEditRepository;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.CustomerCreateEditSource;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.dict.CustomerDictParaModel;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.model.FormCategoryModel;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.view.CustomFeatureListView;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.view.CustomGoUpPopupWindow;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.view.form.CustomMultiListView;
import com.baidu.newbridge.utils.DateUtil;
import com.baidu.newbridge.view.bridgepopwindow.DateSelectorPopupWindow;
import com.baidu.topsaler.customui.formmanager.view.FormUiProtocol;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Declared abstract. Every popup here hides the keyboard on mLayoutMain, and the list popups also
 * anchor to it, so they need the fragment attached to an activity, which each entry point checks
 * first.
 */
public abstract class FormUiFragment extends BaseFragment implements FormUiProtocol {
    /**
     * 数据仓库
     */
    private CustomerCreateEditRepository repository;

    public FormUiFragment() {
        repository = CustomerCreateEditRepository.getInstance();
    }
    /**
     * Despite the name, the multi-select popup uses this listener too; it gets the whole category
     * list after OK, and callers keep the items whose isDefault flag is set.
     */
    public interface SingleChoiceListener {
        void onChoiceSelected(List<FormCategoryModel> categoryModels);
    }

    /**
     * Receives the resolved numeric key and label of the picked node, together with the tree as
     * edited in the popup, which includes the inserted "全部" children.
     */
    public interface TwoLevelSingleChoiceListener {
        void onChoiceSelected(long key, String value, List<TwoLevelModel> models);
    }

    /**
     * Same contract as TwoLevelSingleChoiceListener, but node keys are strings; the default key is
     * "" rather than 0.
     */
    public interface TwoLevelStringKeySingleChoiceListener {
        void onChoiceSelected(String key, String value, List<TwoLevelStringModel> models);
    }

    /**
     * 普通提示
     *
     * @param message
     */
    public void showToast(String message) {
        ToastUtil.showToast(message);
    }

    /**
     * 显示日期选择框
     */
    public void showDatePopup(String selectDate, View otherViews, UpdateDateCallBack callBack) {
        // Shorthand for a date-only picker that also allows earlier dates.
        showDatePopup(selectDate, otherViews, false, false, callBack);
    }

    /**
     * isIncludeTime toggles the time picker, and canNotSelectBeforetoday is handed to
     * setCanNotSelectBefore. callBack must be non-null, because it is invoked without a check with
     * the date string the popup reports on OK.
     */
    protected void showDatePopup(String selectDate, View otherViews, final boolean isIncludeTime, boolean canNotSelectBeforetoday, final UpdateDateCallBack callBack) {
        // Without an activity or an anchor view the popup cannot be built, so the user sees a
        // toast instead and nothing else happens.
        if (getActivity() == null || otherViews == null) {
            showToast("页面异常");
            return;
        }
        // The keyboard is closed first so it does not stay open over the picker.
        ViewUtils.hideSoftInput(otherViews);
        final DateSelectorPopupWindow datePop = new DateSelectorPopupWindow(getActivity(), otherViews);
        datePop.setTimePickerVisiable(isIncludeTime);
        datePop.setCanNotSelectBefore(canNotSelectBeforetoday);
        datePop.setDefaultDate(selectDate);
        // On dismiss the popup's own allAlpha is called, the same dismiss hook that every other
        // popup in this class uses.
        datePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                datePop.allAlpha();
            }
        });
        datePop.setDelegate(new DateSelectorPopupWindow.PopupWindowDelegate() {
            @Override
            public void onOkClick(String date) {
                callBack.onDateSelected(date);
            }
        });
        // show is posted through runOnUiThread, so it runs on the UI thread whichever thread
        // called this; if the caller is already on the UI thread it runs at once.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                datePop.show();
            }
        });
    }


    /**
     * Single-choice category list shown in a custom popup. On OK the listener, if any, gets the
     * list and the popup closes. Cancel only closes it.
     */
    public void showCategoryPopup(String title, String selectKey, final List<FormCategoryModel> datas, final SingleChoiceListener choiceListener) {
        if (getActivity() == null) {
            return;
        }
        ViewUtils.hideSoftInput(mLayoutMain);
        CustomFeatureListView listView = new CustomFeatureListView(context, true, title, datas);
        // showCustomPopWindow returns the handle used to close the popup; both callbacks guard it
        // against null.
        final IPopwindowUtils.PopwindowDelegate popupDelegate = showCustomPopWindow(listView);
        listView.setDelegate(new CustomFeatureListView.Delegate() {
            @Override
            public void onClickCancel() {
                if (null != popupDelegate) {
                    popupDelegate.onPopwindowDismiss();
                }
            }

            @Override
            public void onClickOk(List<FormCategoryModel> datas) {
                if (choiceListener != null) {
                    choiceListener.onChoiceSelected(datas);
                }
                if (null != popupDelegate) {
                    popupDelegate.onPopwindowDismiss();
                }
            }
        });

    }

    /**
     * Same as the overload above, except that a non-empty hintStr is shown inside the list before
     * the popup opens.
     */
    public void showCategoryPopup(String title, String selectKey, final List<FormCategoryModel> datas, String hintStr, final SingleChoiceListener choiceListener) {
        if (getActivity() == null) {
            return;
        }
        ViewUtils.hideSoftInput(mLayoutMain);
        CustomFeatureListView listView = new CustomFeatureListView(context, true, title, datas);
        if (!TextUtils.isEmpty(hintStr)) {
            listView.showHint(hintStr);
        }
        final IPopwindowUtils.PopwindowDelegate popupDelegate = showCustomPopWindow(listView);
        listView.setDelegate(new CustomFeatureListView.Delegate() {
            @Override
            public void onClickCancel() {
                if (null != popupDelegate) {
                    popupDelegate.onPopwindowDismiss();
                }
            }

            @Override
            public void onClickOk(List<FormCategoryModel> datas) {
                if (choiceListener != null) {
                    choiceListener.onChoiceSelected(datas);
                }
                if (null != popupDelegate) {
                    popupDelegate.onPopwindowDismiss();
                }
            }
        });

    }

    /**
     * Unlike the first overload, selectKey is handed to the CustomFeatureListView constructor.
     * onDictRowClick uses this variant for flat dictionaries and passes the saved keys joined by
     * commas.
     */
    public void showCategoryPopup2(String title, String selectKey, final List<FormCategoryModel> datas, final SingleChoiceListener choiceListener) {
        if (getActivity() == null) {
            return;
        }
        ViewUtils.hideSoftInput(mLayoutMain);
        CustomFeatureListView listView = new CustomFeatureListView(context, selectKey, true, title, datas);
        final IPopwindowUtils.PopwindowDelegate popupDelegate = showCustomPopWindow(listView);
        listView.setDelegate(new CustomFeatureListView.Delegate() {
            @Override
            public void onClickCancel() {
                if (null != popupDelegate) {
                    popupDelegate.onPopwindowDismiss();
                }
            }

            @Override
            public void onClickOk(List<FormCategoryModel> datas) {
                if (choiceListener != null) {
                    choiceListener.onChoiceSelected(datas);
                }
                if (null != popupDelegate) {
                    popupDelegate.onPopwindowDismiss();
                }
            }
        });

    }

    /**
     * Multi-select counterpart, used by onDictRowChanged. selectKeys goes to CustomMultiListView
     * along with a false flag where the single lists pass true, and the listener still receives
     * the whole list to filter by isDefault.
     */
    public void showMultiCategoryPopup(String title, List<String> selectKeys, final List<FormCategoryModel> datas, final SingleChoiceListener choiceListener) {
        if (getActivity() == null) {
            return;
        }
        ViewUtils.hideSoftInput(mLayoutMain);
        CustomMultiListView listView = new CustomMultiListView(context, selectKeys, false, title, datas);
        final IPopwindowUtils.PopwindowDelegate popupDelegate = showCustomPopWindow(listView);
        listView.setDelegate(new CustomMultiListView.Delegate() {
            @Override
            public void onClickCancel() {
                if (null != popupDelegate) {
                    popupDelegate.onPopwindowDismiss();
                }
            }

            @Override
            public void onClickOk(List<FormCategoryModel> datas) {
                if (choiceListener != null) {
                    choiceListener.onChoiceSelected(datas);
                }
                if (null != popupDelegate) {
                    popupDelegate.onPopwindowDismiss();
                }
            }
        });

    }

    public void showTwoLevelPopup(String title, String selectKey, final List<TwoLevelModel> datas, final TwoLevelSingleChoiceListener choiceListener) {

        // Defaults isJudgeDispaly to true, so a selected first-level node also sets the key and
        // label.
        showTwoLevelPopup(title, selectKey, datas, true, choiceListener);

    }


    /**
     * Shows a two-level tree in a CustomGoUpPopupWindow over mLayoutMain. On OK the tree is
     * scanned for selected nodes. The popup only closes and reports when some second-level node is
     * selected; otherwise a toast asks for a choice and the popup stays open.
     */
    public void showTwoLevelPopup(String title, String selectKey, final List<TwoLevelModel> datas, final boolean isJudgeDispaly, final TwoLevelSingleChoiceListener choiceListener) {
        if (getActivity() == null) {
            return;
        }
        ViewUtils.hideSoftInput(mLayoutMain);

        //页面向上弹出管理类对象
        final CustomGoUpPopupWindow goUpPopupWindow = new CustomGoUpPopupWindow(context, mLayoutMain);

        //两级列表选择View
        Gson gson = new Gson();
        // The Gson round trip copies datas into new objects, so the "全部" children inserted by
        // addAllOption and the flags the user changes never reach the caller's list.
        final List<TwoLevelModel> models = addAllOption(gson.fromJson(gson.toJson(datas), new TypeToken<List<TwoLevelModel>>() {
        }.getType()));
        TwoLevelListViewPopWindow twoLevelListViewPopWindow = new TwoLevelListViewPopWindow(context, title, selectKey, models);
        twoLevelListViewPopWindow.setDelegate(new TwoLevelListViewPopWindow.Delegate() {
            @Override
            public void onClickCancel() {
                if (null != goUpPopupWindow) {
                    goUpPopupWindow.dismiss();
                }
            }

            @Override
            public void onClickOk(List<TwoLevelModel> datas) {
                //判断是否选中
                boolean isSelect = false;
                String value = "";
                long id = 0;

                // Later matches overwrite earlier ones, so the last selected node in tree order
                // wins. Example: parent key 10 "A" and its child key 11 "B" are both selected,
                // which gives id 11 and value "A_B".
                if (datas != null && datas.size() > 0) {
                    //循环节点查找选中节点
                    for (int i = 0; i < datas.size(); i++) {
                        TwoLevelModel model = datas.get(i);
                        //一级节点选中判断
                        if (isJudgeDispaly) {
                            //选中
                            if (model.isDisplay()) {
                                //id赋值
                                id = model.getKey();
                                //获取value
                                value = model.getValue();
                            }
                        }
                        //二级节点选中判断
                        if (model.getChildNodes() != null && model.getChildNodes().size() > 0) {
                            for (int k = 0; k < model.getChildNodes().size(); k++) {

                                TwoLevelModel childModel = model.getChildNodes().get(k);
                                if (childModel.isDisplay()) {
                                    //选中
                                    isSelect = true;

                                    //只有当不是全部的情况下，才赋值id
                                    if (!"全部".equals(childModel.getValue())) {
                                        //id赋值
                                        id = datas.get(i).getChildNodes().get(k).getKey();

                                        //获取value
                                        value = model.getValue() + "_" + childModel.getValue();
                                    }
                                }
                            }
                        }
                    }
                }

                //如果被选中
                if (isSelect) {
                    // choiceListener is called without a null check, so it must be non-null.
                    choiceListener.onChoiceSelected(id, value, datas);
                    if (null != goUpPopupWindow) {
                        goUpPopupWindow.dismiss();
                    }
                } else {
                    //不可选，不关闭
                    showToast("请至少选择一项内容");
                }


            }
        });
        // The content view and the dismiss hook are set before show, so they are in place when the
        // popup appears.
        goUpPopupWindow.setCustomView(twoLevelListViewPopWindow);
        goUpPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                goUpPopupWindow.allAlpha();
            }
        });
        goUpPopupWindow.show();
    }

    public void showTwoLevelStringPopup(String title, String selectKey, final List<TwoLevelStringModel> datas, final TwoLevelStringKeySingleChoiceListener choiceListener) {

        // Defaults isJudgeDispaly to true.
        showTwoLevelStringPopup(title, selectKey, datas, true, choiceListener);

    }


    /**
     * String-key copy of showTwoLevelPopup with the same Gson copy and the same selection rules;
     * with no selection at all the id stays "" instead of 0.
     */
    public void showTwoLevelStringPopup(String title, String selectKey, final List<TwoLevelStringModel> datas,
                                        final boolean isJudgeDispaly, final TwoLevelStringKeySingleChoiceListener choiceListener) {
        if (getActivity() == null) {
            return;
        }
        ViewUtils.hideSoftInput(mLayoutMain);

        //页面向上弹出管理类对象
        final CustomGoUpPopupWindow goUpPopupWindow = new CustomGoUpPopupWindow(context, mLayoutMain);

        //两级列表选择View
        Gson gson = new Gson();
        final List<TwoLevelStringModel> models = addAllStringOptions(gson.fromJson(gson.toJson(datas), new TypeToken<List<TwoLevelStringModel>>() {
        }.getType()));
        TwoLevelStringModelListViewPopWindow twoLevelListViewPopWindow = new TwoLevelStringModelListViewPopWindow(context, title, selectKey, models);
        twoLevelListViewPopWindow.setDelegate(new TwoLevelStringModelListViewPopWindow.Delegate() {
            @Override
            public void onClickCancel() {
                if (null != goUpPopupWindow) {
                    goUpPopupWindow.dismiss();
                }
            }

            @Override
            public void onClickOk(List<TwoLevelStringModel> datas) {
                //判断是否选中
                boolean isSelect = false;
                String value = "";
                String id = "";

                if (datas != null && datas.size() > 0) {
                    //循环节点查找选中节点
                    for (int i = 0; i < datas.size(); i++) {
                        TwoLevelStringModel model = datas.get(i);
                        //一级节点选中判断
                        if (isJudgeDispaly) {
                            //选中
                            if (model.isDisplay()) {
                                //id赋值
                                id = model.getKey();
                                //获取value
                                value = model.getValue();
                            }
                        }
                        //二级节点选中判断
                        if (model.getChildNodes() != null && model.getChildNodes().size() > 0) {
                            for (int k = 0; k < model.getChildNodes().size(); k++) {

                                TwoLevelStringModel childModel = model.getChildNodes().get(k);
                                if (childModel.isDisplay()) {
                                    //选中
                                    isSelect = true;

                                    //只有当不是全部的情况下，才赋值id
                                    if (!"全部".equals(childModel.getValue())) {
                                        //id赋值
                                        id = datas.get(i).getChildNodes().get(k).getKey();

                                        //获取value
                                        value = model.getValue() + "_" + childModel.getValue();
                                    }
                                }
                            }
                        }
                    }
                }

                //如果被选中
                if (isSelect) {
                    choiceListener.onChoiceSelected(id, value, datas);
                    if (null != goUpPopupWindow) {
                        goUpPopupWindow.dismiss();
                    }
                } else {
                    //不可选，不关闭
                    showToast("请至少选择一项内容");
                }


            }
        });
        goUpPopupWindow.setCustomView(twoLevelListViewPopWindow);
        goUpPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                goUpPopupWindow.allAlpha();
            }
        });
        goUpPopupWindow.show();
    }

    /**
     * Variant used for cascade dictionary rows. It does no Gson copy, so addAllOptionString
     * inserts "全部" straight into datas, and it always checks first-level selection because it has
     * no isJudgeDispaly switch. The only caller in this class builds datas fresh on each tap, so
     * the change stays local to that popup.
     */
    public void showTwoLevelStringPopup2(String title, String selectKey, final List<TwoLevelStringModel> datas,
                                        final TwoLevelStringKeySingleChoiceListener choiceListener) {
        if (getActivity() == null) {
            return;
        }
        ViewUtils.hideSoftInput(mLayoutMain);

        //页面向上弹出管理类对象
        final CustomGoUpPopupWindow goUpPopupWindow = new CustomGoUpPopupWindow(context, mLayoutMain);

        //两级列表选择View
        final List<TwoLevelStringModel> models = addAllOptionString(datas);
        TwoLevelStringModelListViewPopWindow twoLevelListViewPopWindow = new TwoLevelStringModelListViewPopWindow(context, title, selectKey, models);
        twoLevelListViewPopWindow.setDelegate(new TwoLevelStringModelListViewPopWindow.Delegate() {
            @Override
            public void onClickCancel() {
                if (null != goUpPopupWindow) {
                    goUpPopupWindow.dismiss();
                }
            }

            @Override
            public void onClickOk(List<TwoLevelStringModel> datas) {
                //判断是否选中
                boolean isSelect = false;
                String value = "";
                String id = "";

                if (datas != null && datas.size() > 0) {
                    //循环节点查找选中节点
                    for (int i = 0; i < datas.size(); i++) {
                        TwoLevelStringModel model = datas.get(i);
                        //一级节点选中判断
                        //选中
                        if (model.isDisplay()) {
                            //id赋值
                            id = model.getKey();
                            //获取value
                            value = model.getValue();
                        }
                        //二级节点选中判断
                        if (model.getChildNodes() != null && model.getChildNodes().size() > 0) {
                            for (int k = 0; k < model.getChildNodes().size(); k++) {

                                TwoLevelStringModel childModel = model.getChildNodes().get(k);
                                if (childModel.isDisplay()) {
                                    //选中
                                    isSelect = true;

                                    //只有当不是全部的情况下，才赋值id
                                    if (!"全部".equals(childModel.getValue())) {
                                        //id赋值
                                        id = datas.get(i).getChildNodes().get(k).getKey();

                                        //获取value
                                        value = model.getValue() + "_" + childModel.getValue();
                                    }
                                }
                            }
                        }
                    }
                }

                //如果被选中
                if (isSelect) {
                    choiceListener.onChoiceSelected(id, value, datas);
                    if (null != goUpPopupWindow) {
                        goUpPopupWindow.dismiss();
                    }
                } else {
                    //不可选，不关闭
                    showToast("请至少选择一项内容");
                }


            }
        });
        goUpPopupWindow.setCustomView(twoLevelListViewPopWindow);
        goUpPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                goUpPopupWindow.allAlpha();
            }
        });
        goUpPopupWindow.show();
    }

    /**
     * Prepends an unselected "全部" child with key "-1" to each first-level node and returns the
     * same list after changing it. Every top-level node must have a non-null child list, or add
     * throws.
     */
    private List<TwoLevelStringModel> addAllStringOptions(List<TwoLevelStringModel> models) {

        for (TwoLevelStringModel model : models) {
            TwoLevelStringModel allModel = new TwoLevelStringModel("-1", "全部", null, false);
            model.getChildNodes().add(0, allModel);
        }

        return models;
    }

    /**
     * Identical to addAllStringOptions. It is reached from showTwoLevelStringPopup2, whose trees
     * come from toTwoLevelStringModels, which always sets a child list.
     */
    private List<TwoLevelStringModel> addAllOptionString(List<TwoLevelStringModel> models) {

        for (TwoLevelStringModel model : models) {
            TwoLevelStringModel allModel = new TwoLevelStringModel("-1", "全部", null, false);
            model.getChildNodes().add(0, allModel);
        }

        return models;
    }

    /**
     * Numeric-key version: the inserted "全部" child has key -1L. Child lists must be non-null here
     * as well.
     */
    private List<TwoLevelModel> addAllOption(List<TwoLevelModel> models) {

        for (TwoLevelModel model : models) {
            TwoLevelModel allModel = new TwoLevelModel(-1L, "全部", null, false);
            model.getChildNodes().add(0, allModel);
        }
        return models;
    }

    @Override
    public void finishView() {
        // getActivity must be non-null here; there is no guard as in the popup methods.
        getActivity().finish();
    }


    /**
     * 加载字典数据
     */
    public void loadDictData(List<CustomerDictParaModel> modelList, final DynamicBaseParseManager.RecivierDictServiceListener dictListener) {
        repository.loadDictTypeData(modelList, new CustomerCreateEditSource.OnDictTypeDataCallback() {

            @Override
            public void onDataFinish(LinkedHashMap<String, DictList.DictModel> dictModelMap) {
                if (dictModelMap != null) {
                    dictListener.onDictsReceived(dictModelMap);
                }
            }

            @Override
            public void onDataNotAvailable(String msg) {
            }
        });
    }

    /**
     * Builds the initial values: preset fields first, then ext fields, each in its LinkedHashMap
     * order. Both groups are resolved against the same renderFields. Every map value must be
     * non-null, since toString is called on it.
     */
    protected List<FormFieldValueDefaultModel> buildDefaultFields(DynamicFormBaseInfo baseInfo) {
        List<FormFieldValueDefaultModel> list = new ArrayList<>();
        LinkedHashMap<String, Object> presetMap = baseInfo.getPresetFields();
        if (presetMap != null && presetMap.size() > 0) {
            for (Map.Entry<String, Object> entry : presetMap.entrySet()) {
                list.add(buildFieldValue(entry.getKey(), entry.getValue().toString(), baseInfo.getRenderFields()));
            }

        }
        LinkedHashMap<String, Object> extMap = baseInfo.getExtFields();
        if (extMap != null && extMap.size() > 0) {
            for (Map.Entry<String, Object> entry : extMap.entrySet()) {
                list.add(buildFieldValue(entry.getKey(), entry.getValue().toString(), baseInfo.getRenderFields()));
            }
        }
        return list;
    }

    /**
     * Resolves one saved value into keys and labels. When renderMap holds a list under fieldName +
     * "Detail", the value is split on commas and each part is looked up by exact key, and parts
     * with no match are dropped. Example: "level" with "1,3" and a levelDetail list with keys "1",
     * "2", "3" yields keys ["1","3"] with their labels. With no Detail entry, the raw string
     * becomes both key and label.
     */
    private FormFieldValueDefaultModel buildFieldValue(String fieldName, String value, LinkedHashMap<String, List<DynamicRenderFieldsModel>> renderMap) {
        FormFieldValueDefaultModel valueModel = new FormFieldValueDefaultModel();
        valueModel.setFieldName(fieldName);
        List<Object> keys = new ArrayList<>();
        List<String> values = new ArrayList<>();
        List<Boolean> states = new ArrayList<>();
        if (renderMap != null && renderMap.containsKey((fieldName + "Detail"))) {
            String[] arr = null;
            if (value.contains(",")) {
                arr = value.split(",");
            } else {
                arr = new String[]{value};
            }

            if (arr != null && arr.length > 0) {
                for (int i = 0; i < arr.length; i++) {
                    String preValue = arr[i];
                    // The same list is fetched again for every part. Parts are not trimmed, so "
                    // 3" would not match "3".
                    List<DynamicRenderFieldsModel> list = renderMap.get((fieldName + "Detail"));
                    if (list != null && list.size() > 0) {
                        for (int j = 0; j < list.size(); j++) {
                            DynamicRenderFieldsModel item = list.get(j);
                            if (item.getKey().equals(preValue)) {
                                keys.add(item.getKey());
                                values.add(item.getValue());
                                states.add(item.isEnable());
                            }
                        }
                    }
                }
            }

        } else {
            keys.add(value);
            values.add(value);
        }
        valueModel.setShowValues(values);
        valueModel.setSaveValue(keys);
        return valueModel;
    }

    protected DynamicParseManager createParseManager(final ViewGroup container, String template, final int pageStatus, List<FormFieldValueDefaultModel> defaultFields,
                                                     final FormListener listener) {
        // Same as the full overload with no custom row layout provider.
        return createParseManager(container, template, pageStatus, defaultFields, listener, null);
    }

    /**
     * The order matters: the template is parsed before defaults, the provider and the listeners
     * are applied, and the page status is set before build. Any exception is printed, and the
     * partly configured manager is still returned, so callers always get a non-null manager even
     * when parsing fails.
     */
    protected DynamicParseManager createParseManager(final ViewGroup container, String template, final int pageStatus, List<FormFieldValueDefaultModel> defaultFields,
                                                     final FormListener listener, Class<? extends DynamicRowLayoutProvider> layoutProvider) {
        final DynamicParseManager parseManager = new DynamicParseManager();
        try {
            parseManager.parseTemplate(template);
            if (defaultFields != null && defaultFields.size() > 0) {
                parseManager.setDefaultValues(defaultFields);
            }
            if (layoutProvider != null) {
                parseManager.setRowLayoutProvider(layoutProvider);
            }
            // Converts each requested DictModel into a request parameter: retained dictionaries
            // are asked for as PRESET and the others as CUSTOMIZED. The answer returns to the
            // manager through loadDictData.
            parseManager.setDictServiceListener(new DynamicBaseParseManager.DictServiceListener() {
                @Override
                public void loadDicts(List<DictModel> dictList, final DynamicBaseParseManager.RecivierDictServiceListener listener) {
                    List<CustomerDictParaModel> modelList = new ArrayList<>();
                    for (DictModel dictModel : dictList) {
                        String isRetainedDict = CustomerDictParaModel.DictType.CUSTOMIZED.toString();
                        if (dictModel.isRetained()) {
                            isRetainedDict = CustomerDictParaModel.DictType.PRESET.toString();
                        }
                        CustomerDictParaModel dictParaModel = new CustomerDictParaModel(dictModel.getDictType(), isRetainedDict);
                        modelList.add(dictParaModel);
                    }
                    loadDictData(modelList, listener);
                }
            });
            parseManager.setRowClickListener(new DynamicBaseParseManager.FormRowClickEventListener() {
                @Override
                public void onSwitchRowClick(String rowName, final List<Object> rowValues, List<String> selectValues, boolean isEditable, final DynamicBaseParseManager.RowValueListener rowValueListener) {
                    StringBuilder builder = new StringBuilder();
                    if (selectValues != null) {
                        for (String value : selectValues) {
                            builder.append(value);
                            builder.append(",");
                        }
                        //去掉最后一个逗号
                        if (builder.length() > 0 && builder.charAt(builder.length() - 1) == ',') {
                            builder.deleteCharAt(builder.length() - 1);
                        }
                    }
                    String saveValue = builder.toString();
                    showDatePopup(saveValue, mLayoutMain, false, !isEditable, new UpdateDateCallBack() {
                        @Override
                        public void onDateSelected(String date) {
                            List<String> showValues = new ArrayList<>();
                            List<Object> saveValues = new ArrayList<>();
                            showValues.add(date);
                            // The saved value is the epoch-millisecond time of the picked date
                            // parsed as yyyy-MM-dd, and the shown value is the date string itself.
                            saveValues.add(DateUtil.stringtoDate(date, "yyyy-MM-dd").getTime());
                            rowValueListener.onValuesChanged(saveValues, showValues);
                        }
                    });
                }

                @Override
                public void onDictRowClick(String rowName, List<Object> rowValues, List<String> selectValues, DictList.DictModel model, final DynamicBaseParseManager.RowValueListener listener) {
                    // A null model falls into this branch and does nothing. A cascade model opens
                    // a tree popup; a flat model opens a single-choice list.
                    if (model == null || model.isCasCade()) {
                        //树形展示
                        if (model != null) {
                            StringBuilder builder = new StringBuilder();
                            // selectValues is not null-checked in the cascade branch, so it must
                            // be non-null there.
                            for (String key : selectValues) {
                                builder.append(key);
                                builder.append(",");
                            }
                            //去掉最后一个逗号
                            if (builder.length() > 0 && builder.charAt(builder.length() - 1) == ',') {
                                builder.deleteCharAt(builder.length() - 1);
                            }
                            String keyStr = builder.toString();
                            // The tree is rebuilt from the dictionary on each tap, so
                            // showTwoLevelStringPopup2 can change it in place.
                            List<TwoLevelStringModel> treeList = toTwoLevelStringModels(model.getContent());
                            showTwoLevelStringPopup2(rowName, keyStr, treeList, new TwoLevelStringKeySingleChoiceListener() {
                                @Override
                                public void onChoiceSelected(String key, String value, List<TwoLevelStringModel> models) {
                                    List<String> showValues = new ArrayList<>();
                                    List<Object> values = new ArrayList<>();
                                    // The row gets exactly one entry: the resolved node key as the
                                    // saved value and its "parent_child" or single label as the
                                    // shown value.
                                    showValues.add(value);
                                    values.add(key);
                                    listener.onValuesChanged(values, showValues);
                                }
                            });
                        }
                    } else {
                        StringBuilder builder = new StringBuilder();
                        if (selectValues != null) {
                            for (String key : selectValues) {
                                builder.append(key);
                                builder.append(",");
                            }
                            //去掉最后一个逗号
                            if (builder.length() > 0 && builder.charAt(builder.length() - 1) == ',') {
                                builder.deleteCharAt(builder.length() - 1);
                            }
                        }
                        String keyStr = builder.toString();
                        List<DictList.DictContentModel> modelList = model.getContent();
                        List<FormCategoryModel> categoryModels = new ArrayList<>();
                        // Each dictionary entry becomes a category with its name as the label and
                        // its id in extra, which is what the row later saves.
                        for (DictList.DictContentModel dictItem : modelList) {
                            FormCategoryModel categoryModel = new FormCategoryModel();
                            categoryModel.setValue(dictItem.getDictName());
                            categoryModel.setExtra(dictItem.getDictId());
                            categoryModels.add(categoryModel);
                        }
                        showCategoryPopup2(rowName, keyStr, categoryModels, new SingleChoiceListener() {
                            @Override
                            public void onChoiceSelected(List<FormCategoryModel> categoryModels) {
                                List<String> showValues = new ArrayList<>();
                                List<Object> values = new ArrayList<>();
                                for (int i = 0; i < categoryModels.size(); i++) {
                                    FormCategoryModel categoryModel = categoryModels.get(i);
                                    // Only items flagged isDefault after OK are kept, as paired
                                    // label and id lists.
                                    if (categoryModel.isDefault()) {
                                        showValues.add(categoryModel.getValue());
                                        values.add(categoryModel.getExtra());
                                    }
                                }
                                listener.onValuesChanged(values, showValues);
                            }
                        });
                    }
                }

                // Converts dictionary entries recursively, every node unselected. A null content
                // gives an empty list, so every node, down to the leaves, has a non-null child
                // list.
                private List<TwoLevelStringModel> toTwoLevelStringModels(List<DictList.DictContentModel> content) {
                    List<TwoLevelStringModel> result = new ArrayList<>();
                    if (content == null) {
                        return result;
                    }
                    for (DictList.DictContentModel model : content) {
                        TwoLevelStringModel item = new TwoLevelStringModel();
                        item.setValue(model.getDictName());
                        item.setKey(model.getDictId());
                        item.setDisplay(false);
                        item.setChildNodes(toTwoLevelStringModels(model.getChildren()));
                        result.add(item);
                    }
                    return result;
                }

                @Override
                public void onDictRowChanged(String rowName, List<Object> rowValues, List<String> selectValues, DictList.DictModel model, final DynamicBaseParseManager.RowValueListener rowValueListener) {
                    // model must be non-null here. Cascade dictionaries get no popup on this path;
                    // flat ones open the multi-select list.
                    if (!model.isCasCade()) {
                        List<DictList.DictContentModel> modelList = model.getContent();
                        List<FormCategoryModel> categoryModels = new ArrayList<>();
                        for (DictList.DictContentModel dictItem : modelList) {
                            FormCategoryModel categoryModel = new FormCategoryModel();
                            categoryModel.setValue(dictItem.getDictName());
                            categoryModel.setExtra(dictItem.getDictId());
                            categoryModels.add(categoryModel);
                        }
                        showMultiCategoryPopup(rowName, selectValues, categoryModels, new SingleChoiceListener() {
                            @Override
                            public void onChoiceSelected(List<FormCategoryModel> categoryModels) {
                                List<String> showValues = new ArrayList<>();
                                List<Object> values = new ArrayList<>();
                                for (int i = 0; i < categoryModels.size(); i++) {
                                    FormCategoryModel categoryModel = categoryModels.get(i);
                                    // Every flagged item is kept, so the row may receive several
                                    // ids and labels at once.
                                    if (categoryModel.isDefault()) {
                                        showValues.add(categoryModel.getValue());
                                        values.add(categoryModel.getExtra());
                                    }
                                }
                                rowValueListener.onValuesChanged(values, showValues);
                            }
                        });
                    }
                }

                @Override
                public void onGroupRowClick(List<String> rowValues, DynamicBaseParseManager.RowValueListener rowValueListener) {
                    // Passes the group's values to the page's FormListener, if one was given.
                    if (listener != null) {
                        listener.onValuesChanged(rowValues);
                    }
                }
            });

            //处理Ui交互
            parseManager.setUiHandlerListener(new DynamicBaseParseManager.FormUiHandlerListener() {
                @Override
                public void onUiAction(String message) {
                    if (listener != null) {
                        listener.onMessage(message);
                    }
                }
            });
            parseManager.setPageStatus(pageStatus);
            parseManager.build(new DynamicBaseParseManager.BuildSuccessListener() {
                @Override
                public void onBuildSuccess() {
                    // The rows are attached to the container only after the build reports success.
                    parseManager.attachToContainer(container, false);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parseManager;
    }

    /**
     * Returns one result map per manager, in the managers' order; a null or empty list gives an
     * empty result.
     */
    protected List<Map<String, Map<String, String>>> collectResults(HashMap hiddenFields, List<DynamicBaseParseManager> managers) {
        List<Map<String, Map<String, String>>> result = new ArrayList<>();
        if (managers != null && managers.size() > 0) {
            for (int i = 0; i < managers.size(); i++) {
                DynamicBaseParseManager parseManager = managers.get(i);
                result.add(collectResult(hiddenFields, parseManager));
            }
        }
        return result;
    }

    protected Map<String, Map<String, String>> collectResult(HashMap hiddenFields, DynamicBaseParseManager parseManager) {
        List<DynamicResultModel> models = parseManager.getResultModels();
        return mergeResults(hiddenFields, models);

    }

    /**
     * Retained rows go to presetFields as saved, and all other rows go to extFields with every
     * space removed, so "a, b" becomes "a,b". Hidden fields are written afterwards, so they
     * overwrite a preset row with the same key. Their keys and values must be non-null, since
     * toString is called on both.
     */
    private Map<String, Map<String, String>> mergeResults(HashMap hiddenFields, List<DynamicResultModel> models) {
        Map<String, String> preMap = new HashMap<>();
        Map<String, String> extMap = new HashMap<>();
        for (DynamicResultModel model : models) {
            if (model.isRetained()) {
                preMap.put(model.getRowKey(), model.getSaveValueString());
            } else {
                extMap.put(model.getRowKey(), model.getSaveValueString().replace(" ", ""));
            }
        }
        Map<String, Map<String, String>> ret = new HashMap<>();
        if (hiddenFields != null && hiddenFields.size() > 0) {
            for (Map.Entry entry : (Set<Map.Entry>) hiddenFields.entrySet()) {
                preMap.put(entry.getKey().toString(), entry.getValue().toString());
            }
        }
        ret.put("presetFields", preMap);
        ret.put("extFields", extMap);
        return ret;
    }

    /**
     * Page-level callbacks from createParseManager: group row values go to onValuesChanged, and
     * manager UI messages go to onMessage.
     */
    public interface FormListener {
        /* 点击事件的监听事件
         */
        void onValuesChanged(List<String> values);

        void onMessage(String message);
    }
}

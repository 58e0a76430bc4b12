/*
 * Base for dynamic form parsers. A caller parses the template JSON, sets the row layout provider,
 * default values and listeners through setters, then calls build. build runs four abstract prepare
 * hooks in a fixed order, and these fill the shared rowVms, groupVms and dictModels lists. When
 * the page status is 0 or 1 and dictionaries are needed, build hands dictModels to the
 * DictServiceListener and finishes only in its callback, which creates dictParseManager; otherwise
 * build finishes at once. Finishing always means processGroups, then fillDefaultValues, then
 * onBuildSuccess.
 */
package com.baidu.newbridge.dynamicform.parse;

import com.baidu.commonkit.httprequester.internal.GsonHelper;
import com.baidu.newbridge.dynamicform.constants.DynamicFormConstants;
import com.baidu.newbridge.dynamicform.dictservice.DictList;
import com.baidu.newbridge.dynamicform.dictservice.DictParseManager;
import com.baidu.newbridge.dynamicform.exception.NeedDictListenerException;
import com.baidu.newbridge.dynamicform.formjson.FormFieldValueDefaultModel;
import com.baidu.newbridge.dynamicform.formjson.FormTemplateModel;
import com.baidu.newbridge.dynamicform.view.DynamicRowLayoutProvider;
import com.baidu.newbridge.dynamicform.viewmodel.DictModel;
import com.baidu.newbridge.dynamicform.viewmodel.DynamicBaseVm;
import com.baidu.newbridge.dynamicform.viewmodel.DynamicGroupVm;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 动态表单解析抽象类
 */
public abstract class DynamicBaseParseManager {

    /**
     * 表单模版
     */
    protected FormTemplateModel formTemplate;

    /**
     * 行布局提供者
     */
    protected Class<? extends DynamicRowLayoutProvider> rowLayoutProvider;

    /**
     * 解析使用的默认值
     */
    protected List<FormFieldValueDefaultModel> defaultValues;

    /**
     * 字典解析管理者
     */
    protected DictParseManager dictParseManager;

    /**
     * 解析出的RowVm
     */
    protected List<DynamicBaseVm> rowVms = new ArrayList<>();

    /**
     * 解析出的GroupVm
     */
    protected List<DynamicGroupVm> groupVms = new ArrayList<>();

    /**
     * 需要获取字典数据的model
     */
    protected List<DictModel> dictModels = new ArrayList<>();

    /**
     * 页面状态, 为0或1时需要获取字典数据
     */
    protected int pageStatus = 0;

    /**
     * Required whenever pageStatus is 0 or 1 and dictModels is non-empty; in that case build
     * throws if this is null.
     */
    protected DictServiceListener dictServiceListener;

    /**
     * Only stored by this class; nothing shown here calls it.
     */
    protected FormRowClickEventListener rowClickListener;

    protected FormUiHandlerListener uiHandlerListener;

    /**
     * 动态表单回调页面操作监听器，与页面操作相关的逻辑通过回调该接口交由页面处理
     */
    public interface FormUiHandlerListener {

        void onUiAction(String actionName);
    }

    /**
     * 行点击回调，当点击表单行时回调
     */
    public interface FormRowClickEventListener {

        void onDictRowClick(String fieldName, List<Object> values, List<String> displays, DictList.DictModel dictModel, RowValueListener listener);

        void onSwitchRowClick(String fieldName, List<Object> values, List<String> displays, boolean isChecked, RowValueListener listener);

        void onGroupRowClick(List<String> selectedFieldNames, RowValueListener listener);

        void onDictRowChanged(String fieldName, List<Object> values, List<String> displays,  DictList.DictModel dictModel, RowValueListener listener);
    }

    /**
     * 值变化通知，该接口由行点击回调传递
     */
    public interface RowValueListener {
        void onValuesChanged(List<Object> values, List<String> displays);
    }

    /**
     * 字典服务监听器
     */
    public interface DictServiceListener {
        /**
         * The implementation must call listener.onDictsReceived to continue the build. If it never
         * does, processGroups, fillDefaultValues and onBuildSuccess never run.
         */
        void loadDicts(List<DictModel> dictModels, RecivierDictServiceListener listener);
    }

    public interface RecivierDictServiceListener {
        /**
         * The received map becomes the new DictParseManager, keyed by dictType.
         */
        void onDictsReceived(LinkedHashMap<String, DictList.DictModel> dictMap);
    }

    /**
     * Returns this, so it can be chained with parseTemplate, setRowLayoutProvider and
     * setDefaultValues.
     */
    public DynamicBaseParseManager setDictServiceListener(DictServiceListener dictServiceListener) {
        this.dictServiceListener = dictServiceListener;
        return this;
    }

    /**
     * 构造器模式, 解析json模版字符串为模版model
     */
    public DynamicBaseParseManager parseTemplate(String formTemplateStr) {
        // The anonymous TypeToken subclass carries FormTemplateModel as the target type. Each call
        // replaces any template parsed earlier.
        formTemplate = (FormTemplateModel) GsonHelper.fromJson(formTemplateStr, new TypeToken<FormTemplateModel>() {
        }.getType());
        return this;
    }

    /**
     * 构造器模式, 设置行布局提供者
     *
     * @param layoutMapping: 行布局提供者类
     */
    public DynamicBaseParseManager setRowLayoutProvider(Class<? extends DynamicRowLayoutProvider> layoutMapping) {
        rowLayoutProvider = layoutMapping;
        return this;
    }

    /**
     * 设置默认值
     *
     * @param defaultModels: 默认值模型
     */
    public DynamicBaseParseManager setDefaultValues(List<FormFieldValueDefaultModel> defaultModels) {
        // Stored as given; build later passes it unchanged to fillDefaultValues, so null reaches
        // subclasses as null.
        defaultValues = defaultModels;
        return this;
    }

    /**
     * 根据模版组装出的参数model内容
     */
    public abstract List<DynamicResultModel> getResultModels();

    /**
     * 设置页面状态
     */
    public void setPageStatus(@DynamicFormConstants.PageStatus int pageStatus) {
        // Any value other than 0 or 1 makes build skip dictionary loading entirely.
        this.pageStatus = pageStatus;
    }

    /**
     * 设置行(构件)点击监听器
     */
    public void setRowClickListener(FormRowClickEventListener rowClickListener) {
        this.rowClickListener = rowClickListener;
    }

    /**
     * 设置页面操作监听器
     */
    public void setUiHandlerListener(FormUiHandlerListener listener) {
        this.uiHandlerListener = listener;
    }

    /**
     * 解析rowModels的过程中, 准备数据
     */
    protected abstract void prepareRows();

    /**
     * 解析groupModels的过程中, 准备数据
     */
    protected abstract void prepareGroups();

    /**
     * 解析dicts的过程中, 准备数据
     */
    protected abstract void prepareDictModels();

    /**
     * 解析defaults的过程中, 准备数据
     */
    protected abstract void prepareValues();


    /**
     * 构建完成回调
     */
    public interface BuildSuccessListener {
        void onBuildSuccess();
    }

    /**
     * 根据解析出的模型填充字典和groupModels
     *
     * @param listener: 监听器
     */
    public void build(BuildSuccessListener listener) throws Exception {
        // 准备数据
        prepareRows();
        // The dictionary check below reads dictModels only after all four hooks have run, so
        // prepareDictModels must have filled it by then.
        prepareGroups();
        prepareDictModels();
        prepareValues();

        // 页面状态为0或1时, 字典数据需要通过字典服务获取
        if (pageStatus == 1
                || pageStatus == 0) {
            // Fails fast with a checked exception when dictionaries are needed but no service can
            // supply them.
            if (dictModels != null && dictModels.size() > 0 && dictServiceListener == null) {
                throw new NeedDictListenerException("需要注入字典服务监听器");
            }

            // Asynchronous path: build returns right away, and onBuildSuccess fires whenever and
            // on whatever thread loadDicts calls back.
            if (dictServiceListener != null && dictModels != null && dictModels.size() > 0) {
                // 先获取字典数据，完成后构造model并通知外部
                loadDictsThenBuild(listener);
            } else {
                // 模版无字典数据或无服务监听器
                processGroups(this.groupVms);
                // On this path no new DictParseManager is created, so dictParseManager is null
                // unless an earlier load set it.
                fillDefaultValues(this.groupVms, this.defaultValues);

                if (listener != null) {
                    listener.onBuildSuccess();
                }
            }
        } else {
            // 否则无需获取字典数据
            processGroups(this.groupVms);
            fillDefaultValues(this.groupVms, this.defaultValues);

            if (listener != null) {
                listener.onBuildSuccess();
            }
        }
    }


    protected void loadDictsThenBuild(BuildSuccessListener listener){
        // Each callback creates a fresh DictParseManager and reruns processGroups and
        // fillDefaultValues, so a second callback repeats the whole finish.
        dictServiceListener.loadDicts(dictModels, new RecivierDictServiceListener() {
            @Override
            public void onDictsReceived(LinkedHashMap<String, DictList.DictModel> dictInfoMap) {
                // Assigned before processGroups runs, so subclasses can resolve display text while
                // processing groups.
                dictParseManager = new DictParseManager(dictInfoMap);
                processGroups(groupVms);
                fillDefaultValues(groupVms, defaultValues);

                if (listener != null) {
                    listener.onBuildSuccess();
                }
            }
        });
    }

    /**
     * 子类实现的逻辑: 根据解析的group和row等的数据,进行处理分组信息,归整分组和行的关联关系
     *
     * @param groupModels: 解析生成的GroupModel列表
     */
    protected abstract void processGroups(List<DynamicGroupVm> groupModels);
    /**
     * In every path of build this runs after processGroups.
     */
    protected abstract void fillDefaultValues(List<DynamicGroupVm> vmList, List<FormFieldValueDefaultModel> defaultModels);


    public abstract boolean validate();

    /**
     * RowModel们的顺序逻辑排序算法
     */
    class VmOrderComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {

            // The Comparator is raw, so elements that are not DynamicBaseVm throw
            // ClassCastException here.
            DynamicBaseVm m1 = (DynamicBaseVm) o1;
            DynamicBaseVm m2 = (DynamicBaseVm) o2;

            return compareOrder(m1, m2);
        }

        /**
         * 依据item.order, 两个row进行大小比较
         * 让集合按照由小到大的规则排序
         */
        public int compareOrder(DynamicBaseVm vm1, DynamicBaseVm vm2) {

            // Sorts in ascending order of getOrder(); for example, orders 3 and 5 give -1, and 5
            // and 3 give 1. Equal orders return 0, so a stable sort keeps their input order.
            return vm1.getOrder() < vm2.getOrder() ? -1 : (vm1.getOrder() > vm2.getOrder() ? 1 : 0);
        }
    }
}

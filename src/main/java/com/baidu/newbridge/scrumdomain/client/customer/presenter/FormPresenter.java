/*
 * Template for presenters that build a FormManager form after optional asynchronous loads.
 * initForm fetches default data, then enum dictionaries, then builds, and each fetch is skipped
 * when its shouldFetch hook returns false. Subclasses supply the loaders and the create, add, bind
 * and show steps. The loaded default data and enum list are kept in fields that buildForm and the
 * dictionary lookups read later. The lookup helpers convert between enum ids and names and turn
 * one dictionary into FormCategoryModel entries.
 */
package com.baidu.newbridge.scrumdomain.client.customer.presenter;

import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerEnumModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.DefaultData;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.model.FormCategoryModel;
import com.baidu.topsaler.customui.autoform.FormManager;

import java.util.ArrayList;
import java.util.List;

public abstract class FormPresenter {

    /**
     * Null until buildForm runs, which happens only after any requested loads succeed.
     */
    protected FormManager formManager;
    /**
     * Stays null when default data is not fetched, so addFormItems and bindDefaultData must accept
     * null.
     */
    private DefaultData defaultData;

    /**
     * Null until the enum fetch succeeds; the lookup helpers then return "" or an empty list.
     */
    private List<CustomerEnumModel> enumModels;

    /**
     * 视图主流程
     */
    protected void initForm() {
        // Each fetch returns here and continues the chain from its callback, so buildForm runs
        // exactly once, after the last requested load.
        if (shouldFetchDefaultData()) {
            fetchDefaultData();
            return;
        }
        if (shouldFetchEnumData()) {
            fetchEnumData();
            return;
        }
        buildForm();
    }

    /**
     * 获取表单默认数据
     */
    private void fetchDefaultData() {
        loadDefaultData(new DefaultDataListener() {
            @Override
            public void onDefaultDataLoaded(DefaultData data) {
                // Stored before the next step so buildForm can pass it to addFormItems and
                // bindDefaultData.
                defaultData = data;
                if (shouldFetchEnumData()) {
                    fetchEnumData();
                } else {
                    buildForm();
                }
            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * 获取enum字典接口数据
     */
    private void fetchEnumData() {
        loadEnumData(getEnumDictTypes(), new EnumDataListener() {
            @Override
            public void onSuccess(List<CustomerEnumModel> enumModels) {
                // A null result is replaced by an empty list, so later lookups see no entries
                // instead of treating enums as never loaded.
                if (enumModels == null) {
                    FormPresenter.this.enumModels = new ArrayList<>();
                } else {
                    FormPresenter.this.enumModels = enumModels;
                }
                buildForm();
            }

            @Override
            public void onFail() {

            }
        });
    }


    /**
     * 表单搭建主流程
     */
    private void buildForm() {
        // The order matters: items are added before defaults are bound to them, and the view
        // receives the manager only once it is filled.
        formManager = createFormManager();
        addFormItems(formManager, defaultData);
        bindDefaultData(formManager, defaultData);
        showForm(formManager);
    }

    /**
     * 设置enum字典获取接口数据
     *
     * @return enum字典接口参数
     */
    protected abstract List<String> getEnumDictTypes();

    /**
     * 是否获取默认数据
     */
    protected abstract boolean shouldFetchDefaultData();

    /**
     * 是否获取enum字典接口数据
     */
    protected abstract boolean shouldFetchEnumData();

    /**
     * 获取FormManager
     *
     * @return FormManager
     */
    protected abstract FormManager createFormManager();

    /**
     * 加载表单默认数据
     */
    protected abstract void loadDefaultData(DefaultDataListener listener);


    /**
     * 表单添加Item
     */
    protected abstract void addFormItems(FormManager formManager, DefaultData defaultData);

    /**
     * 加载enum字典接口数据
     *
     * @param enumDictTypes enum字典接口参数
     */
    protected abstract void loadEnumData(List<String> enumDictTypes, EnumDataListener listener);

    /**
     * 展示表单
     */
    protected abstract void showForm(FormManager formManager);

    /**
     * 绑定表单默认数据
     */
    protected abstract void bindDefaultData(FormManager formManager, DefaultData data);

    public interface OtherDataDataLoadSuccessListener {

        void onOtherDataLoaded();

    }

    /**
     * Callback for loadEnumData; onSuccess continues to buildForm.
     */
    public interface EnumDataListener {

        void onSuccess(List<CustomerEnumModel> enumModels);

        void onFail();
    }

    /**
     * Callback for loadDefaultData; onDefaultDataLoaded continues to the enum fetch or buildForm.
     */
    public interface DefaultDataListener {

        void onDefaultDataLoaded(DefaultData data);

        void onFail();
    }

    /**
     * Both type and id are compared without regard to case, and the first match wins. For example,
     * a dictionary of type "A" holding id "1" with name "X" gives getDictName("a", "1") = "X", and
     * an unknown type or id gives "".
     */
    protected String getDictName(String dictType, String dicId) {
        if (enumModels != null && enumModels.size() > 0) {
            for (int i = 0; i < enumModels.size(); i++) {
                CustomerEnumModel model = enumModels.get(i);
                if (model.getDictType().equalsIgnoreCase(dictType)) {
                    for (int j = 0; j < model.getValues().size(); j++) {
                        CustomerEnumModel.EnumModel enumModel = model.getValues().get(j);
                        if (enumModel.getDictId().equalsIgnoreCase(dicId)) {
                            return enumModel.getDictName();
                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * The reverse of getDictName: it matches the name without regard to case and returns the id,
     * or "" when nothing matches.
     */
    protected String getDictId(String dictType, String dicName) {
        if (enumModels != null && enumModels.size() > 0) {
            for (int i = 0; i < enumModels.size(); i++) {
                CustomerEnumModel model = enumModels.get(i);
                if (model.getDictType().equalsIgnoreCase(dictType)) {
                    for (int j = 0; j < model.getValues().size(); j++) {
                        CustomerEnumModel.EnumModel enumModel = model.getValues().get(j);
                        if (enumModel.getDictName().equalsIgnoreCase(dicName)) {
                            return enumModel.getDictId();
                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * Only the first dictionary whose type matches is converted. Each value becomes a category
     * whose key is the id parsed as a Long.
     */
    protected List<FormCategoryModel> getEnumCategories(String dictType) {
        List<FormCategoryModel> models = new ArrayList<>();
        try {
            if (enumModels != null && enumModels.size() > 0) {
                for (int i = 0; i < enumModels.size(); i++) {
                    CustomerEnumModel model = enumModels.get(i);
                    if (model.getDictType().equalsIgnoreCase(dictType)) {
                        for (int j = 0; j < model.getValues().size(); j++) {
                            CustomerEnumModel.EnumModel enumModel = model.getValues().get(j);
                            FormCategoryModel formCategoryModel = new FormCategoryModel();
                            // A non-numeric id throws here. The catch below then returns only the
                            // entries added so far; for ids "1" and "x", that is one category.
                            formCategoryModel.setKey(Long.valueOf(enumModel.getDictId()));
                            formCategoryModel.setValue(enumModel.getDictName());
                            models.add(formCategoryModel);
                        }
                        return models;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return models;
    }

}

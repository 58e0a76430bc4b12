/*
 * Builds row models from server form items, keeps them in groups alongside their inflated row
 * views, and collects the rows' values back into JSON. createRowModel copies each server item's
 * fields onto a NativeFormRowModel and picks its layout provider, validators, default values and
 * event type. It also installs a row listener that either appends a copy of a repeatable row after
 * the last row sharing its key, or passes the event to formEventListener. Inserting or removing a
 * row edits both formGroups and rowViews, then renumbers the place info of that group's rows so
 * the indexes used by getRowModel match list positions. collectFormJson and buildCacheFormData
 * merge rows that share a key into one JSON array, nested under formName.
 */
package com.baidu.topsaler.customui.formmanager.manager;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baidu.topsaler.customui.formmanager.manager.exception.ClassTypeErrorException;
import com.baidu.topsaler.customui.formmanager.manager.exception.FormModelNullException;
import com.baidu.topsaler.customui.formmanager.servermodel.ServerFormGroup;
import com.baidu.topsaler.customui.formmanager.servermodel.ServerFromRowItem;
import com.baidu.topsaler.customui.formmanager.servermodel.ServerViewModel;
import com.baidu.topsaler.customui.formmanager.utils.FormJavaTool;
import com.baidu.topsaler.customui.formmanager.view.RowLayoutProvider;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 表单管理类, 负责解析，渲染,保存,表单数据
 */
public class FormParseManager {
    /**
     * Static, so every instance shares it; findServerRowItem searches it for the template item to
     * copy when a row is appended, and finds nothing while it is null.
     */
    private static ServerViewModel serverViewModel;
    //行view列表
    private List<View> rowViews;
    //整个表单几组数据
    private List<NativeFormGroupModel> formGroups;
    //表单事件监听
    private FormEventListener formEventListener;

    //表单数据改变时顶层容器界面某些项发生刷新时,的监听
    public interface FormEventListener {
        interface RefreshModelListener {
        }

        //返回json格式的表单数据
        void onFormDataChanged(int index, String formJson);

        //打印警告
        void onWarning(String msg);

        /**
         * Called from the row listener for rows that are not add-item rows whenever their layout
         * provider reports a change.
         */
        void onRowEvent(NativeFormRowModel rowModel);
    }

    //当表单item改变时，监听此接口
    public interface RowEventListener {
        /**
         * The place info gives the group index and row index, which the implementation in
         * createRowModel resolves through getRowModel.
         */
        void onRowChanged(RowPlaceInfo rp) throws FormModelNullException;

        /**
         * The implementation removes the row only when another row in its group shares its key.
         */
        void onRowRemoved(RowPlaceInfo rp) throws FormModelNullException;
    }

    /**
     * 业务侧产品数据回调
     */
    public interface FormBusinessProductListener{
        //业务侧展示产品数量
        void onProductCountChanged(int count);

        /**
         * Passed on to each row model created while it is set.
         */
        void onProductSelected(Map<String,Object> product);

        List<Map<String,Object>> getSelectedProducts();
    }

    public interface FormUiToastListener{
        //ui侧弹出提示, 风格统一
        void showToast(String content);
    }


    /**
     * Used as the String.split pattern; a comma has no special meaning in a regular expression, so
     * it splits on literal commas.
     */
    private static String separator = ",";


    /**
     * The index reported with each onFormDataChanged call; it starts at -1.
     */
    private int currentIndex = -1;

    /**
     * Top-level key under which collectFormJson and buildCacheFormData nest the row data, and the
     * form id that clearAppointedRows matches.
     */
    private String formName = "";

    /**
     * Each new manager registers itself with FormManagerRepository at construction.
     */
    public FormParseManager() {
        FormManagerRepository.register(this);
    }


    /**
     * createRowModel copies this onto a row only if it is set when that row is built; rows built
     * earlier keep whatever they already had.
     */
    private FormBusinessProductListener businessProductListener;

    private FormUiToastListener uiToastListener;



    /**
     * Written by the CHANGE_REFRESH value listener with the unwrapped contents of the latest
     * display snapshot.
     */
    private JSONObject refreshedData;

    private boolean dirty = false;

    /**
     * Strips a single wrapping key, for example {"formA":{"x":[...]}} becomes {"x":[...]}. A null
     * object, or one with zero or several keys, yields a new empty object, and so does a get
     * failure. A value that is not a JSONObject throws an uncaught ClassCastException.
     */
    private JSONObject unwrapSingleEntry(JSONObject data) {
        if (data != null && data.length() == 1) {
            Iterator keys = data.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                try {
                    Object value = data.get(key);
                    // Returns on the first key, so the loop body runs at most once.
                    return (JSONObject) value;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return new JSONObject();
    }

    /**
     * Walks every row of every group, registering its listeners and highlighting each adjacent
     * pair that shares a row key. insertRowAfter calls it again so the inserted row gets listeners
     * and highlighting. It only ever turns highlighting on; it never clears it.
     */
    private void linkAllRows() {
        if (formGroups != null && formGroups.size() > 0) {
            for (int i = 0; i < formGroups.size(); i++) {
                NativeFormGroupModel groupData = formGroups.get(i);
                List<NativeFormRowModel> rows = groupData.getRows();
                for (int j = 0; j < rows.size(); j++) {
                    NativeFormRowModel preRow = rows.get(j);
                    registerRowListeners(preRow);
                    NativeFormRowModel nextRow = null;
                    // The last row has no successor, and linkSameKeyRows ignores a null successor.
                    if (j != rows.size() - 1) {
                        nextRow = rows.get(j + 1);
                    }
                    linkSameKeyRows(preRow, nextRow);
                }
            }
        }
    }

    /**
     * 相邻两行key相同时, 两行都设置为高亮
     */
    private void linkSameKeyRows(NativeFormRowModel preRow, NativeFormRowModel nextRow) {
        if (preRow != null && nextRow != null) {
            // Requires a non-null row key on the earlier row.
            if (preRow.getRowKey().equals(nextRow.getRowKey())) {
                preRow.getLayoutProvider().setHighlighted(true);
                nextRow.getLayoutProvider().setHighlighted(true);
            }
        }
    }

    /**
     * 可添加项行调用本方法, 来更新重新生成rowModel
     */
    private NativeFormRowModel createRowModel(ServerFromRowItem rowModel, RowPlaceInfo place) {
        // Builds a new row model from one server item at the given place. The add-item listener
        // calls this again with a template item, so each call creates its own layout provider and
        // row listener and shares no view state with earlier rows.
        NativeFormRowModel result = new NativeFormRowModel();
        result.setPlaceInfo(place);
        result.setSortIndex(rowModel.getItemId());
        result.setRowKey(rowModel.getTag());
        result.setLabel(rowModel.getDisplayName());
        result.setHint(rowModel.getHint());
        result.setEnabled(rowModel.isEnabled());
        result.setVisible(rowModel.isVisible());
        result.setWeight(rowModel.getOrder());
        result.setRequired(rowModel.isEssential());
        result.setName(rowModel.getConstraint());
        result.setTip(rowModel.getConstraintValue());
        // Both key lists come from comma-separated rules; for example "id,name" gives [id, name].
        result.setAllowedKeys(splitToList(rowModel.getSaveValueRule()));
        result.setExtraKeys(splitToList(rowModel.getShowValueRule()));

        //联动清除的keys
        result.setClearKeys(splitToList(rowModel.getEffectedTags()));
        result.setPrefix(rowModel.getPrefix());
        result.setGroupId(rowModel.getSuffix());

        // A style that is blank after trimming is not parsed, and sourceName stays unset.
        if (!TextUtils.isEmpty(rowModel.getStyle().trim())) {
            String tipDefaultValue = getTipDefaultValue(rowModel.getStyle());
            result.setSourceName(tipDefaultValue);
        }

        // Must follow setRequired and setName, because buildRowValidators reads those two flags.
        List<RowValidator> validators = buildRowValidators(result);
        try {
            result.setValidators(validators);
        } catch (ClassTypeErrorException e) {
            e.printStackTrace();
        }
        // Set before the style and the provider class are chosen, because both are looked up from
        // the component type.
        result.setComponentType(FormLayoutMap.parseComponentType(rowModel.getComponentType()));
        result.setStyle(FormLayoutMap.parseStyle(rowModel.getStyle(), rowModel.getComponentType(), result.getComponentType()));
        try {
            Class<? extends RowLayoutProvider> layoutProviderClass = FormLayoutMap.getLayoutProviderClass(result.getComponentType());
            //此行创建新对象实例
            result.setLayoutProvider(FormLayoutMap.newInstance(layoutProviderClass));
        } catch (ClassTypeErrorException e) {
            e.printStackTrace();
        }
        //suggest 基本建议语, suggest multilable 多标签建议语
        if (result.isSuggest() || result.isSuggestMultilabel() || result.isNextButton() || result.isCommitButton()) {
            result.setSuggestView(FormLayoutMap.parseSuggestStructure(rowModel.getUitype()));
            result.setRequestUrl(rowModel.mRequestUrl);
            result.setTitleKey(rowModel.paramNames);
            result.setListKey(rowModel.uitypeRule);
            result.setValueKey(rowModel.searchHint);
        } else {
            //select unfold 下拉多选
            if (result.isSelect() || result.isSelectUnfold() || result.isRadioExpand() || result.isProduct() || result.isProductType()) {
                // toSelectReferenceModels returns null rather than an empty list when the server
                // item has no options.
                result.setSelectReferences(toSelectReferenceModels(rowModel.reference));
            } else if (result.isAddItem()) {
                String listenerType = rowModel.getEventListener();
                // The custom tag is later looked up both as a server item tag and as a row key, so
                // it names the row group that this add button extends.
                result.setCustomTag(FormJavaTool.substringBetween(listenerType, "\"", "\""));
            }
        }

        result.getLayoutProvider().setRowEventListener(new RowEventListener() {
            @Override
            public void onRowChanged(RowPlaceInfo rp) throws FormModelNullException {
                // Resolves the row from its current place info, so indexes renumbered by earlier
                // inserts or removals are what count here.
                NativeFormRowModel rowModel = getRowModel(rp);
                if (rowModel.isAddItem()) {

                    String customTag = rowModel.getCustomTag();
                    ServerFromRowItem rowItem = findServerRowItem(customTag);

                    List<NativeFormRowModel> rowModels = findRowModelsByKey(customTag);

                    // Needs at least one existing row keyed by the custom tag; with an empty list
                    // the index is -1 and get throws IndexOutOfBoundsException.
                    NativeFormRowModel lastRowModel = rowModels.get(rowModels.size() - 1);
                    RowPlaceInfo lastPlaceInfo = lastRowModel.getPlaceInfo();

                    NativeFormRowModel appendModel = null;
                    if (rowItem != null && lastPlaceInfo != null) {
                        // For example, a last row at group 1, row 3 gives the new row place (1,
                        // 4); insertRowAfter renumbers the whole group afterwards anyway.
                        appendModel = createRowModel(rowItem, new RowPlaceInfo(lastPlaceInfo.getGroupIndex(), lastPlaceInfo.getRowIndex() + 1));
                    }

                    if (lastRowModel != null && appendModel != null) {
                        //插入model到formGroups中 ,
                        insertRowAfter(lastRowModel, appendModel);
                    }

                } else {
                    if (formEventListener != null) {
                        formEventListener.onRowEvent(rowModel);
                    }
                }

            }

            @Override
            public void onRowRemoved(RowPlaceInfo rp) throws FormModelNullException {
                // removeRow warns instead of removing when this is the only row with its key in
                // its group.
                NativeFormRowModel rowModel = getRowModel(rp);
                removeRow(rowModel);
            }
        });

        String defaultSaveValue = rowModel.getDefaultSaveValue();

        String defaultShowValue = rowModel.getDefaultShowValue();

        // Pairs rule keys with default values by position; for example a save rule "id,name" with
        // defaults "7,abc" yields [{id=7, name=abc}].
        result.setRows(buildDisplayMap(rowModel.getSaveValueRule(), defaultSaveValue),//第一个参数是SAVE 中的key
                buildValueMap(rowModel.getShowValueRule(), defaultShowValue));//第一个参数是show rule中的key


        // Must be non-null, because parseEventType calls contains on it.
        NativeFormRowModel.EventListenerType type = parseEventType(rowModel.getEventListener());

        result.setEventListenerType(type);

        if (businessProductListener != null) {
            result.setBusinessProductListener(businessProductListener);
        }

        if(uiToastListener!=null){
            result.setToastListener(uiToastListener);
        }
        return result;
    }

    /**
     * Parses the style as a JSON object and returns its "tipdefaultvalue" string. It returns an
     * empty string when the key is missing, when the style is not valid JSON, or when the value is
     * not a String (the ClassCastException is caught by the general catch).
     */
    public String getTipDefaultValue(String styleString) {
        String result = "";
        try {
            JSONObject styleJson = new JSONObject(styleString);
            if (styleJson.has("tipdefaultvalue")) {
                result = (String) styleJson.get("tipdefaultvalue");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Finds the first group whose row list contains lastRow (by equals), inserts appendRow right
     * after it, and then updates the view list and the row links. When no group contains lastRow,
     * nothing changes.
     */
    private void insertRowAfter(NativeFormRowModel lastRow, NativeFormRowModel appendRow) {
        //遍历, 查询到 lastRow 在用户数据中的位置
        for (int i = 0; i < formGroups.size(); i++) {
            NativeFormGroupModel rowGroup = formGroups.get(i);
            List<NativeFormRowModel> rowModels = rowGroup.getRows();
            int idx = rowModels.indexOf(lastRow);
            if (idx >= 0) {//存在已有idx位置的元素
                rowModels.add(idx + 1, appendRow);

                // Each row after the insert point has shifted down by one, so the whole group is
                // renumbered to match the list positions that getRowModel indexes by.
                for (int j = 0; j < rowModels.size(); j++) {
                    rowModels.get(j).setPlaceInfo(
                            new RowPlaceInfo(i, j)
                    );

                }
                // Runs after renumbering because createRowView copies the new row's place info
                // into its layout provider.
                insertRowView(lastRow, appendRow);
                // Re-links so the new row gets its value and clear listeners and adjacent same-key
                // highlighting.
                linkAllRows();
                return;

            }
        }
    }

    /**
     * Removes the target only when its group holds more than one row with the same key, so every
     * key keeps at least one row. For example, with three "contact" rows, removing one leaves two.
     * It returns true when a row was removed.
     */
    private boolean removeRow(NativeFormRowModel targetModel) {
        boolean result = false;
        for (int i = 0; i < formGroups.size(); i++) {
            NativeFormGroupModel rowGroup = formGroups.get(i);
            List<NativeFormRowModel> rowModels = rowGroup.getRows();
            if (rowModels.contains(targetModel)) {
                int keyCount = 0;
                for (int j = 0; j < rowModels.size(); j++) {
                    NativeFormRowModel itemModel = rowModels.get(j);
                    if (targetModel.getRowKey().equals(itemModel.getRowKey())) {
                        keyCount++;
                    }
                }

                // The count includes the target itself, so more than one means another row with
                // the same key remains.
                if (keyCount > 1) {
                    result = true;
                    removeRowView(targetModel);
                    rowModels.remove(targetModel);
                    // Renumbers the rows that followed the removed row, which have each moved up
                    // by one.
                    for (int j = 0; j < rowModels.size(); j++) {
                        rowModels.get(j).setPlaceInfo(
                                new RowPlaceInfo(i, j)
                        );

                    }
                } else {
                    result = false;

                    // The highlight is cleared and the warning is sent only when a form event
                    // listener is set.
                    if (formEventListener != null) {
                        targetModel.getLayoutProvider().setHighlighted(false);
                        formEventListener.onWarning("就剩一个了, 别删了");

                    }
                }

            }
        }
        return result;
    }

    //遍历所有的,返回追加数据model
    private ServerFromRowItem findServerRowItem(String customTag) {
        // Returns the first server item, across all groups in order, whose tag equals the custom
        // tag. It returns null when none matches or when serverViewModel is null.
        if (serverViewModel != null) {
            List<ServerFormGroup> formGroups = serverViewModel.getFormGroups();
            for (int i = 0; i < formGroups.size(); i++) {
                ServerFormGroup formGroup = formGroups.get(i);
                for (int j = 0; j < formGroup.getRowItems().size(); j++) {
                    if (formGroup.getRowItems().get(j).getTag().equals(customTag)) {
                        return formGroup.getRowItems().get(j);
                    }
                }
            }
        }

        return null;
    }

    //根据key,找出对应的NativeFormRowModel
    private List<NativeFormRowModel> findRowModelsByKey(String key) {
        // Rows are added in group and row order, so the last element is the lowest row with this
        // key; the add-item listener appends after it.
        List<NativeFormRowModel> result = new ArrayList<>();
        if (this.formGroups != null && this.formGroups.size() > 0) {
            for (int i = 0; i < formGroups.size(); i++) {
                List<NativeFormRowModel> rows = formGroups.get(i).getRows();
                for (int j = 0; j < rows.size(); j++) {
                    NativeFormRowModel rowModel = rows.get(j);
                    if (rowModel.getRowKey().equals(key)) {
                        result.add(rows.get(j));
                    }
                }
            }
        }
        return result;
    }

    /**
     * CHANGE_REFRESH rows get a value listener that takes a display snapshot of the whole form and
     * reports the save JSON upward. Rows with clear keys get a listener that clears rows in this
     * and other forms.
     */
    private void registerRowListeners(NativeFormRowModel rowModel) {
        if (rowModel.getEventListenerType() == NativeFormRowModel.EventListenerType.CHANGE_REFRESH) {
            rowModel.setValueChangeListener(new NativeFormRowModel.RowValueChangeListener() {
                @Override
                public void onRowValueChanged() {
                    // The snapshot is wrapped under formName; unwrapSingleEntry removes that
                    // wrapper before storing it in refreshedData.
                    SerializableCacheFormData cacheData = getCacheFormData();
                    String cacheJson = cacheData.getFormJson();
                    JSONObject rowData;
                    try {
                        rowData = new JSONObject(cacheJson);
                        refreshedData = unwrapSingleEntry(rowData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (formEventListener != null) {
                        // Reports the save-value JSON from getFormJson, not the display snapshot
                        // taken above.
                        formEventListener.onFormDataChanged(currentIndex, getFormJson());
                    }
                }
            });
        }

        if (rowModel.getClearKeys() != null && rowModel.getClearKeys().size() > 0) {
            rowModel.setClearListener(new NativeFormRowModel.ClearAppointRowValueListener() {
                @Override
                public void onRowValueCleared(List<String> keys) {
                    clearAppointRowValues(keys);
                }
            });
        }
    }

    /**
     * Indexes are not range-checked, so a stale place info throws IndexOutOfBoundsException. Only
     * a null formGroups is turned into FormModelNullException.
     */
    private NativeFormRowModel getRowModel(RowPlaceInfo rp) throws FormModelNullException {
        if (formGroups == null) {//入口数据空,
            throw new FormModelNullException("表单视图数据不能为空, 请重新加载");
        }

        return formGroups.get(rp.getGroupIndex()).getRows().get(rp.getRowIndex());
    }

    /**
     * Finds the view tagged with lastRow, then inflates the new row into the same parent at the
     * next child index and at the next rowViews position. The parent must be a LinearLayout.
     */
    private void insertRowView(NativeFormRowModel lastRow, NativeFormRowModel appendRow) {
        if (rowViews != null && rowViews.size() > 0) {
            for (int i = 0; i < rowViews.size(); i++) {
                View currentView = rowViews.get(i);
                if (currentView.getTag() != null && currentView.getTag().equals(lastRow)) {
                    ViewGroup parent = (ViewGroup) currentView.getParent();
                    int index = parent.indexOfChild(currentView);
                    LinearLayout parentContainer = (LinearLayout) currentView.getParent();
                    // createRowView inflates without attaching, so the view is placed here at the
                    // chosen index.
                    View newRowView = createRowView(appendRow, parentContainer);
                    parentContainer.addView(newRowView, index + 1);//index+1插入相同类型旁
                    rowViews.add(
                            i + 1, newRowView
                    );
                }

            }
        }
    }

    /**
     * Detaches each view tagged with the given row model from its LinearLayout parent and drops it
     * from rowViews.
     */
    private void removeRowView(NativeFormRowModel rowItem) {
        if (rowViews != null && rowViews.size() > 0) {
            for (int i = 0; i < rowViews.size(); i++) {
                View currentView = rowViews.get(i);
                if (currentView.getTag() != null && currentView.getTag().equals(rowItem)) {
                    LinearLayout parentContainer = (LinearLayout) currentView.getParent();
                    parentContainer.removeView(currentView);
                    rowViews.remove(currentView);
                }

            }
        }
    }

    /**
     * The provider chooses the layout resource from the style. The view is tagged with its model
     * so that insertRowView and removeRowView can find it by model. The result watcher writes
     * values the provider produces back into the model as save and display rows.
     */
    private View createRowView(final NativeFormRowModel rowModel, ViewGroup container) {
        final RowLayoutProvider layoutProvider = rowModel.getLayoutProvider();
        int resId = layoutProvider.applyStyle(rowModel.getStyle());
        View view = LayoutInflater.from(container.getContext()).inflate(resId, container, false);
        view.setTag(rowModel);
        RowResultWatcher rowResultWatcher = new RowResultWatcher() {
            @Override
            public void onRowResultChanged(List<Map<String, Object>> rows, List<Map<String, Object>> displays) {
                rowModel.setRows(rows, displays);
            }
        };
        layoutProvider.setResultWatcher(rowResultWatcher);
        layoutProvider.attachView(view);
        layoutProvider.bindModel(rowModel);
        layoutProvider.setPlaceInfo(rowModel.getPlaceInfo());
        layoutProvider.setEditable3(rowModel.isVisible());
        // Starts unhighlighted; linkAllRows turns highlighting on for adjacent rows that share a
        // key.
        layoutProvider.setHighlighted(false);
        return view;
    }

    /**
     * Adds a NoNullValidator for required rows and a ConstraintValidator when the row has a
     * non-empty name. A null model gets an empty list.
     */
    private List<RowValidator> buildRowValidators(NativeFormRowModel rowModel) {
        List<RowValidator> seeds = new ArrayList<>();
        if (rowModel != null && rowModel.isRequired()) {
            seeds.add(new NoNullValidator());
        }
        if (rowModel != null && !TextUtils.isEmpty(rowModel.getName())) {
            seeds.add(new ConstraintValidator());
        }
        return seeds;
    }

    /**
     * 收集表单所有数据
     *
     * @return
     */
    public String getFormJson() {
        // Returns the collected save data as text; getFormData is declared as Object, so its
        // result is cast back to JSONObject here.
        return toJsonString((JSONObject) getFormData());
    }

    /**
     * The returned text is obj.toString(), which for a JSONObject is its JSON form; a null obj
     * throws NullPointerException.
     */
    public static String toJsonString(Object obj) {
        Gson gson = new Gson();
        gson.toJson(obj);
        return obj.toString();
    }

    /**
     * 遍历,收集表单所有数据
     *
     * @return JSONObject 格式的表单数据
     */
    public JSONObject collectFormJson(List<NativeFormGroupModel> formGroups) {
        // Maps each row key to that row's save JSON. When a key repeats, a new array joins the
        // stored records and the new row's records, with an empty object in place of either side
        // that has none. For example, rows with key A holding [{x:1}] and [] give A: [{x:1},{}]. A
        // JSON or cast failure on a row is printed and that row is skipped.
        JSONObject formJson = new JSONObject();
        for (NativeFormGroupModel groupData : formGroups) {
            List<NativeFormRowModel> rows = groupData.getRows();
            for (int i = 0; i < rows.size(); i++) {
                NativeFormRowModel rowModel = rows.get(i);
                try {
                    if (formJson.has(rowModel.getRowKey())) {
                        JSONArray multiRecords = (JSONArray) formJson.get(rowModel.getRowKey());
                        JSONArray signRecords = (JSONArray) rows.get(i).getSaveJson();
                        JSONArray mergedRecords = new JSONArray();

                        if (multiRecords.length() > 0) {//将 行key相同的data 放入到 mergedRecords
                            for (int j = 0; j < multiRecords.length(); j++) {
                                mergedRecords.put((JSONObject) multiRecords.get(j));
                            }
                        } else {
                            // Keeps one slot per row, so an empty row still takes up a position in
                            // the merged array.
                            mergedRecords.put(new JSONObject());//放入null json备用
                        }

                        if (signRecords.length() > 0) {
                            for (int j = 0; j < signRecords.length(); j++) {
                                mergedRecords.put((JSONObject) signRecords.get(j));
                            }
                        } else {
                            mergedRecords.put(new JSONObject());//放入null json备用
                        }
                        formJson.put(rowModel.getRowKey(), mergedRecords);
                    } else {
                        formJson.put(rowModel.getRowKey(), rows.get(i).getSaveJson());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }
            }
        }
        // The result is wrapped as {formName: {rowKey: records}}.
        JSONObject output = new JSONObject();
        try {
            output.put(formName, formJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return output;
    }


    public Object getFormData() {
        return collectFormJson(formGroups);
    }

    public SerializableCacheFormData getCacheFormData() {
        return buildCacheFormData(formGroups);
    }

    /**
     * Uses the same merge as collectFormJson but reads each row's display JSON. When formGroups is
     * null or empty, the stored text is "{}", with no formName wrapper.
     */
    public SerializableCacheFormData buildCacheFormData(List<NativeFormGroupModel> formGroups) {
        JSONObject output = new JSONObject();
        JSONObject formJson = new JSONObject();
        SerializableCacheFormData cacheFormData = new SerializableCacheFormData();
        if (formGroups != null && formGroups.size() > 0) {
            for (NativeFormGroupModel groupData : formGroups) {
                List<NativeFormRowModel> rows = groupData.getRows();
                for (int i = 0; i < rows.size(); i++) {
                    NativeFormRowModel rowModel = rows.get(i);
                    try {
                        if (formJson.has(rowModel.getRowKey())) {
                            JSONArray multiRecords = (JSONArray) formJson.get(rowModel.getRowKey());
                            JSONArray signRecords = (JSONArray) rows.get(i).getDisplayJson();
                            JSONArray mergedRecords = new JSONArray();

                            if (multiRecords.length() > 0) {//将 行key相同的data 放入到 mergedRecords
                                for (int j = 0; j < multiRecords.length(); j++) {
                                    mergedRecords.put((JSONObject) multiRecords.get(j));
                                }
                            } else {
                                mergedRecords.put(new JSONObject());//放入null json备用
                            }

                            if (signRecords.length() > 0) {
                                for (int j = 0; j < signRecords.length(); j++) {
                                    mergedRecords.put((JSONObject) signRecords.get(j));
                                }
                            } else {
                                mergedRecords.put(new JSONObject());//放入null json备用
                            }
                            formJson.put(rowModel.getRowKey(), mergedRecords);
                        } else {
                            formJson.put(rowModel.getRowKey(), rows.get(i).getDisplayJson());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (ClassCastException e) {
                        e.printStackTrace();
                    }
                }
            }
            try {
                output.put(formName, formJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        cacheFormData.setFormJson(output.toString());
        return cacheFormData;
    }

    /**
     * Clears the save and display rows of each row whose form name, group name and row key equal
     * the appoint model's form id, row id and item tag. A null model is ignored.
     */
    public void clearAppointedRows(AppointModel appointModel) {
        if(appointModel==null){
            return;
        }
        if (formGroups != null) {
            for (NativeFormGroupModel groupData : formGroups) {
                List<NativeFormRowModel> rows = groupData.getRows();
                for (int j = 0; j < rows.size(); j++) {
                    NativeFormRowModel rowModel = rows.get(j);
                    if (formName.equals(appointModel.getFormId())
                            && groupData.getName().equals(appointModel.getRowId())
                            && rowModel.getRowKey().equals(appointModel.getItemTag())) {
                        rowModel.setRows(null, null);
                    }

                }
            }
        }

    }

    /**
     * Only non-empty keys containing "route:" act. Each one is parsed into an appoint model,
     * dispatched through FormManagerRepository, and then cleared from this form's suggest rows.
     */
    private void clearAppointRowValues(List<String> keys) {
        if (keys != null && keys.size() > 0) {
            for (int i = 0; i < keys.size(); i++) {
                String item = keys.get(i);
                if (!TextUtils.isEmpty(item)) {
                    if (item.contains("route:")) {
                        AppointModel appointModel = FormManagerRepository.parseAppointModel(item);
                        FormManagerRepository.dispatch(appointModel);
                        clearAppointInForms(appointModel);
                    }
                }
            }
        }
    }

    /**
     * For suggest rows that have save rows, reads the JSON text stored under "form" in the single
     * save row. It empties the target item there, stores the edited text as the only save row, and
     * makes the same edit to the row's cached data. Finally it clears the item from FormCache.
     */
    private void clearAppointInForms(AppointModel appointModel) {
        if(appointModel==null){
            return;
        }
        if (formGroups != null) {
            for (NativeFormGroupModel groupData : formGroups) {
                List<NativeFormRowModel> rows = groupData.getRows();
                for (int j = 0; j < rows.size(); j++) {
                    NativeFormRowModel rowModel = rows.get(j);
                    if (rowModel.hasSaveRows()) {
                        if (rowModel.isFormSuggest() || rowModel.isFormMultipleSuggest()) {
                            Map<String, Object> displayValue = rowModel.getSingleSaveRow();
                            // The "form" value must be a String; any other type throws
                            // ClassCastException, which is not caught here.
                            String displayJson = (String) displayValue.get("form");
                            if (!TextUtils.isEmpty(displayJson)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(displayJson);
                                    removeAppointFromJson(jsonObject, appointModel);
                                    List<Map<String, Object>> rows0 = new ArrayList<>();
                                    Map<String, Object> displayValue0 = new HashMap<>();
                                    displayValue0.put("form", jsonObject.toString());
                                    rows0.add(displayValue0);
                                    // The existing display rows are passed back unchanged, so only
                                    // the save side is replaced.
                                    List<Map<String, Object>> original = rowModel.getRowMap().get("DISPLAY");
                                    rowModel.setRows(rows0, original);

                                    SerializableCacheFormData cacheData = rowModel.getCacheData();
                                    String cacheJson = cacheData.getFormJson();
                                    JSONObject cacheJsonObj = new JSONObject(cacheJson);
                                    removeAppointFromJson(cacheJsonObj, appointModel);
                                    // The cache object is updated in place through setFormJson
                                    // rather than replaced.
                                    cacheData.setFormJson(cacheJsonObj.toString());

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }
        if (appointModel != null) {
            FormCache.clearItemCache(appointModel);
        }
    }

    /**
     * When this object has the form id as a key, the item tag under it is set to an empty array.
     * Otherwise it recurses into every nested object, and into every object in nested arrays. For
     * example, with form id f1 and tag t, {"a":[{"f1":{"t":[1]}}]} becomes
     * {"a":[{"f1":{"t":[]}}]}.
     */
    private void removeAppointFromJson(JSONObject formJson, AppointModel appointModel) {
        if (formJson != null && formJson.has(appointModel.getFormId())) {
            Iterator keys = formJson.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                if (key.equals(appointModel.getFormId())) {
                    try {
                        JSONObject jsonObject = (JSONObject) formJson.get(key);
                        if (jsonObject.has(appointModel.getItemTag())) {
                            // Keeps the key but with an empty array, so later has checks still
                            // find it.
                            jsonObject.put(appointModel.getItemTag(), new JSONArray());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            if(formJson!=null) {
                Iterator keys = formJson.keys();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    try {
                        Object value = formJson.get(key);
                        if (value instanceof JSONArray) {
                            JSONArray arr = (JSONArray) value;
                            for (int i = 0; i < arr.length(); i++) {
                                try {
                                    JSONObject jsonObject = (JSONObject) arr.get(i);
                                    removeAppointFromJson(jsonObject, appointModel);
                                } catch (ClassCastException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            if (value instanceof JSONObject) {
                                JSONObject jsonObject = (JSONObject) value;
                                removeAppointFromJson(jsonObject, appointModel);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * SelectReferenceModel is an inner class, so a throwaway NativeFormRowModel supplies the
     * enclosing instance for each option. A null or empty input gives null.
     */
    private List<NativeFormRowModel.SelectReferenceModel> toSelectReferenceModels(List<ServerFromRowItem.SelectReferenceValue> referenceValues) {
        List<NativeFormRowModel.SelectReferenceModel> result = new ArrayList<>();
        if (referenceValues != null && referenceValues.size() > 0) {
            for (ServerFromRowItem.SelectReferenceValue referenceValue : referenceValues) {
                NativeFormRowModel selectRowModel = new NativeFormRowModel();
                NativeFormRowModel.SelectReferenceModel selectReferenceModel = selectRowModel.new SelectReferenceModel(referenceValue.value, referenceValue.text);
                result.add(selectReferenceModel);
            }
        } else {
            return null;
        }
        return result;
    }

    /**
     * 按逗号切分配置字符串
     *
     * @param str %1,%2
     * @return { %1,%2 }
     */
    private List splitToList(String str) {
        // For example, "a,b" gives a fixed-size [a, b] from Arrays.asList, and "a" gives a
        // one-element ArrayList. Null or empty input gives an empty list. split drops trailing
        // empty parts, so "a,b," also gives [a, b].
        List result = new ArrayList();
        if (!TextUtils.isEmpty(str) && str.contains(separator)) {
            result = Arrays.asList(str.split(separator));
        } else if (!TextUtils.isEmpty(str) && !str.contains(separator)) {
            result.add(str);
        }
        return result;
    }

    /**
     * Builds one map from save-rule keys to default save values, paired by position, or an empty
     * list when either side is empty. The default list must have at least as many entries as the
     * rule, or get throws IndexOutOfBoundsException.
     */
    private List<Map<String, Object>> buildDisplayMap(String saveRule, String keyStr) {
        List saveList = splitToList(saveRule);
        List keyList = splitToList(keyStr);
        List<Map<String, Object>> result = new ArrayList<>();
        Map<String, Object> defaultRow = new HashMap<>();
        if (saveList.size() > 0 && keyList.size() > 0) {
            for (int i = 0; i < saveList.size(); i++) {
                defaultRow.put((String) saveList.get(i), keyList.get(i));
            }
            result.add(defaultRow);
        }
        return result;
    }

    /**
     * Same positional pairing as buildDisplayMap, applied to the show rule and its default show
     * values.
     */
    private List<Map<String, Object>> buildValueMap(String valueRule, String keyStr) {
        List valueList = splitToList(valueRule);
        List keyList = splitToList(keyStr);
        List<Map<String, Object>> result = new ArrayList<>();
        Map<String, Object> defaultRow = new HashMap<>();
        if (valueList.size() > 0 && keyList.size() > 0) {
            for (int i = 0; i < valueList.size(); i++) {
                defaultRow.put((String) valueList.get(i), keyList.get(i));
            }
            result.add(defaultRow);
        }
        return result;
    }

    public String getFormName() {
        return formName;
    }

    /**
     * An exact, case-insensitive "onchange=refresh()" gives CHANGE_REFRESH, and any string
     * containing "onclick=addItem" gives ADD_ITEM_ROW; anything else gives null. The switch then
     * matches only exact strings that the checks above have already mapped to the same value.
     */
    private NativeFormRowModel.EventListenerType parseEventType(String typeString) {
        NativeFormRowModel.EventListenerType result;
        if ("onchange=refresh()".equalsIgnoreCase(typeString)) {
            result = NativeFormRowModel.EventListenerType.CHANGE_REFRESH;
        } else if (typeString.contains("onclick=addItem")) {
            result = NativeFormRowModel.EventListenerType.ADD_ITEM_ROW;
        } else {
            result = null;
        }
        switch (typeString) {
            case "onchange=refresh()":
                result = NativeFormRowModel.EventListenerType.CHANGE_REFRESH;
                break;
            case "onclick=addItem":
                result = NativeFormRowModel.EventListenerType.ADD_ITEM_ROW;
                break;
        }
        return result;
    }

}

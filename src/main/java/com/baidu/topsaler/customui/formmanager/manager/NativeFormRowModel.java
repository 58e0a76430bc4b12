/*
 * Holds one form row's configuration (title, hints, flags, component type, keys) and its entered
 * values as two lists of maps: save rows and display rows. setRows takes new values, strips save
 * keys not in allowedKeys, stores both lists, binds this model into a valid layout provider, then
 * fires the clear listener and after it the value-change listener. Readers get save rows through
 * FormJavaTool.deepCopy, or as JSON arrays where a "form" entry replaces the whole object.
 * Validators and the layout provider must be Serializable or their setters throw
 * ClassTypeErrorException before storing anything.
 */
package com.baidu.topsaler.customui.formmanager.manager;

import com.baidu.topsaler.customui.formmanager.manager.exception.ClassTypeErrorException;
import com.baidu.topsaler.customui.formmanager.utils.FormJavaTool;
import com.baidu.topsaler.customui.formmanager.view.RowLayoutProvider;
import com.baidu.topsaler.customui.formmanager.view.SuggestViewStructure;
import com.baidu.topsaler.customui.formmanager.view.style.LayoutProviderStyle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建表单的行结构，一行渲染为一个CellView
 * 一个RowModel渲染为一个空间
 */
public class NativeFormRowModel implements Serializable {

    /**********************************配置区-开始**********************************************/

    private String name;//行标题
    private String tip;//行标题提示信息
    private String hint;//行内提示信息
    private boolean required;//是否必填
    private boolean enabled;//是否可用
    private boolean visible;//是否可见
    private String rowKey;//行的业务id
    private String customTag;//行的图标
    private String groupId;//分组渲染id，相同groupId一组，依次排列且前缀和tag相同，可定制[1],[2]等前后缀
    private String label;//表单标签显示数据
    /**
     * Decides every isXxx predicate below except isFormSuggest and isFormMultipleSuggest, which
     * read suggestView instead.
     */
    private ComponentType componentType;
    private EventListenerType eventListenerType;//该行点击回调绑定的事件类型
    private LayoutProviderStyle style;//对于特殊样式行,可定义样式
    private List<SelectReferenceModel> selectReferences;//定制参照行对应的json原始index数组
    private List<RowValidator> validators; // 行校验器
    private List<String> extraKeys; //sava 定制增加一部分需要保存的设置
    private List<String> allowedKeys;//sava 需要保留的原始行属性
    /**
     * Called only from setRows, after the layout provider is bound, with the current clearKeys
     * list, which may be null.
     */
    private ClearAppointRowValueListener clearListener; //回调清除指定数据的事件
    private List<String> clearKeys; //回调需要清除的数据key
    private RowValueChangeListener valueChangeListener;//回调某个行的内容发生变化

    /**********************************配置区-结束**********************************************/


    /**********************************接口区-开始**********************************************/

    //接口(配置接口，录入接口，保存接口)
    private float weight;//为联动的cell保留信息,按照比例分配
    private int sortIndex;//接口请求传递的行index
    private RowLayoutProvider layoutProvider;//协议控件包装
    /**
     * Row i here is matched by position with display text i in getDisplayJson.
     */
    private List<Map<String,Object>> saveRows = new ArrayList<Map<String, Object>>();//行数据对象，整体保存json格式，格式为rows:["{}","{}","{}"]
    private List<Map<String,Object>> displayRows = new ArrayList<Map<String, Object>>();//行数据对象，key是coderows对象，value是displayRows对象
    /**********************************接口区-结束**********************************************/


    /**********************************自建展示区-开始******************************************/

    private String mRequestUrl;//下拉框模式数据接口url


    private String sourceName;//1-3接口联想模式代码key
    private String listKey;//自定义数据-下拉框list键
    private String titleKey;//自定义数据-下拉框值标题键
    private String valueKey;//自定义数据-下拉框标识符键
    private String mPrefix;//前缀


    /**********************************自建展示区-结束******************************************/

    private SuggestViewStructure suggestView; //1-3级联想框数据接口
    /**
     * Its formJson string is parsed by getDisplayJson whenever a save row holds a "form" key.
     */
    private SerializableCacheFormData cacheData;//外部录入的原始数据
    //保存和显示数据
    private RowPlaceInfo placeInfo;//表单行位置信息
    //业务回调数据
    private FormParseManager.FormBusinessProductListener businessProductListener;//控件类型PRODUCT时业务方的商品信息回调
    private FormParseManager.FormUiToastListener toastListener;//表单提示回调


    public void setClearListener(ClearAppointRowValueListener clearListener) {
        this.clearListener = clearListener;
    }

    public List<String> getClearKeys() {
        return clearKeys;
    }

    public void setClearKeys(List<String> clearKeys) {
        this.clearKeys = clearKeys;
    }

    public void setAllowedKeys(List<String> allowedKeys) {
        this.allowedKeys = allowedKeys;
    }

    public void setExtraKeys(List<String> extraKeys) {
        this.extraKeys = extraKeys;
    }

    /**
     * Checks every item before assigning, so on the first non-Serializable validator the old list
     * stays in place; a null or empty list is stored without checks.
     */
    public void setValidators(List<RowValidator> validators) throws ClassTypeErrorException {
        if (validators != null && validators.size() > 0) {
            for (RowValidator item : validators) {
                if (!(item instanceof Serializable)) {
                    throw new ClassTypeErrorException("请实现Serializable接口, 用于对象copy");
                }
            }
        }
        this.validators = validators;
    }

    public SerializableCacheFormData getCacheData() {
        return cacheData;
    }

    /**
     * Returns the field itself when it has entries, but a new empty list when it is null or empty,
     * so callers never get null and changes to that empty list are not kept.
     */
    public List<String> getExtraKeys() {
        if (extraKeys != null && extraKeys.size() > 0) {
            return extraKeys;
        }
        return new ArrayList<String>();
    }

    public List<String> getAllowedKeys() {
        if (allowedKeys != null && allowedKeys.size() > 0) {
            return allowedKeys;
        }
        return new ArrayList<String>();
    }

    /**
     * Builds one text per display map by joining its non-null values with ", " in map iteration
     * order; e.g. {a:"x", b:"y"} gives "x, y, " (length 6), trimmed to "x, y," and cut to the
     * first 4 chars, "x, y".
     */
    public List<String> getDisplayRowTexts(){
        List<String> result = new ArrayList<String>();
        if (displayRows != null && displayRows.size() > 0){
            for (int i=0;i<displayRows.size();i++){
                Map<String,Object> rowItem = displayRows.get(i);
                StringBuilder temRowTxt = new StringBuilder();
                for (Map.Entry<String,Object> entry : rowItem.entrySet()){
                    Object value = entry.getValue();
                    if (value != null) {
                        temRowTxt.append(value.toString()).append(", ");
                    }
                }
                // A map whose values are all null adds no text, so the result can hold fewer
                // entries than displayRows.
                if (temRowTxt.toString().endsWith(", ")) {
                    result.add(temRowTxt.toString().trim().substring(0, temRowTxt.length() - 2));
                }
            }
        }
        return result;
    }

    /**
     * Edits the caller's save maps in place: keys missing from allowedKeys are removed through the
     * iterator. Null or empty lists become new empty lists, so both fields are never null
     * afterwards.
     */
    public void setRows(List<Map<String, Object>> saveRows, List<Map<String, Object>> displayRows) {
        if (saveRows != null && saveRows.size() > 0){
            for (int i=0;i<saveRows.size();i++){
                Map<String,Object> map = saveRows.get(i);
                Iterator<Map.Entry<String, Object>> iterator = map.entrySet().iterator();
                while (iterator.hasNext()){
                    Map.Entry<String, Object> item = iterator.next();
                    String objKey = item.getKey();
                    // With allowedKeys empty or null every key is kept; with allowedKeys ["id"],
                    // {id:1, name:"a"} becomes {id:1}.
                    if (allowedKeys != null && allowedKeys.size() > 0 && !allowedKeys.contains(objKey)){
                        iterator.remove();
                    }
                    Object value = item.getValue();
                    // The exception is thrown and caught at once, so a non-Serializable value is
                    // only logged and stays in the map.
                    if (!(value instanceof  Serializable)) {
                        try {
                            throw new ClassTypeErrorException("map value的值请实现Serializable接口, 用于对象copy");
                        } catch (ClassTypeErrorException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            this.saveRows = saveRows;
        } else {
            this.saveRows = new ArrayList<Map<String, Object>>();
        }
        if (displayRows != null && displayRows.size() > 0){
            this.displayRows = displayRows;
        } else {
            this.displayRows = new ArrayList<Map<String, Object>>();
        }
        // When the provider is null or reports invalid, the values are stored but nothing is bound
        // and neither listener fires.
        if (layoutProvider != null && layoutProvider.isValid()) {
            layoutProvider.bindModel(this);
            if (clearListener != null){//循环依赖加载数据需要在layoutprovider bind之后
                clearListener.onRowValueCleared(getClearKeys());
            }
            if (valueChangeListener != null) {
                valueChangeListener.onRowValueChanged();
            }
        }
    }

    /**
     * Only a row list of exactly one map yields data; zero or several rows give a new empty map.
     */
    public Map<String,Object> getSingleSaveRow() {
        Map<String,Object> result =new HashMap<String, Object>();
        if (saveRows != null && saveRows.size() == 1){
            return FormJavaTool.deepCopy(saveRows.get(0));
        }
        return result;
    }

    /**
     * True when at least one save row is stored.
     */
    public boolean hasSaveRows() {
        return !(saveRows == null || saveRows.size() <= 0);
    }

    /**
     * An empty or null list gives a new empty list rather than going through deepCopy.
     */
    public List<Map<String,Object>> getSaveRows() {
        List<Map<String,Object>> result =new ArrayList<Map<String, Object>>();
        if (saveRows != null && saveRows.size() > 0){
            return FormJavaTool.deepCopy(saveRows);
        }
        return result;
    }

    /**
     * 1-3级联想数据接口
     */
    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    /**
     * 定制组件-业务商品信息回调接口
     */
    public FormParseManager.FormBusinessProductListener getBusinessProductListener() {
        return businessProductListener;
    }

    public void setBusinessProductListener(FormParseManager.FormBusinessProductListener businessProductListener) {
        this.businessProductListener = businessProductListener;
    }

    /**
     * 表单提示回调接口
     */
    public FormParseManager.FormUiToastListener getToastListener() {
        return toastListener;
    }

    public void setToastListener(FormParseManager.FormUiToastListener toastListener) {
        this.toastListener = toastListener;
    }

    /**
     * 选择框回传引用组件index数组，下标和值一致
     */
    public List<SelectReferenceModel> getSelectReferences() {
        return selectReferences;
    }

    protected void setSelectReferences(List<SelectReferenceModel> selectReferences) {
        this.selectReferences = selectReferences;
    }

    public String getLabel() {
        return label;
    }

    protected void setLabel(String label) {
        this.label = label;
    }

    protected void setWeight(float weight) {
        this.weight = weight;
    }

    public String getRowKey() {
        return rowKey;
    }

    protected void setRowKey(String rowKey) {
        this.rowKey = rowKey;
    }

    protected void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public RowLayoutProvider getLayoutProvider() {
        return layoutProvider;
    }

    /**
     * A null provider also fails the instanceof test, so null is rejected with the exception.
     */
    protected void setLayoutProvider(RowLayoutProvider layoutProvider) throws ClassTypeErrorException {
        if (!(layoutProvider instanceof Serializable)) {
            throw new ClassTypeErrorException("请实现Serializable接口, 用于对象copy");
        }
        this.layoutProvider = layoutProvider;
    }

    public ComponentType getComponentType() {
        return componentType;
    }

    protected void setComponentType(ComponentType componentType) {
        this.componentType = componentType;
    }

    public EventListenerType getEventListenerType() {
        return eventListenerType;
    }

    protected void setEventListenerType(EventListenerType eventListenerType) {
        this.eventListenerType = eventListenerType;
    }

    public String getName() {
        return name;
    }

    protected void setName(String name) {
        this.name = name;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getHint() {
        return hint;
    }

    protected void setHint(String hint) {
        this.hint = hint;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    protected void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isRequired() {
        return required;
    }

    protected void setRequired(boolean required) {
        this.required = required;
    }

    public SuggestViewStructure getSuggestView() {
        return suggestView;
    }

    protected void setSuggestView(SuggestViewStructure suggestView) {
        this.suggestView = suggestView;
    }

    protected void setRequestUrl(String mRequestUrl) {
        this.mRequestUrl = mRequestUrl;
    }

    protected void setListKey(String listKey) {
        this.listKey = listKey;
    }

    protected void setValueKey(String valueKey) {
        this.valueKey = valueKey;
    }

    protected void setTitleKey(String titleKey) {
        this.titleKey = titleKey;
    }

    public boolean isSuggest() {
        return componentType == ComponentType.SUGGEST;
    }

    public boolean isSelect() {
        return componentType == ComponentType.SELECT;
    }

    public boolean isSelectUnfold() {
        return componentType == ComponentType.SELECT_UNFOLD;
    }

    public boolean isRadioExpand() {
        return componentType == ComponentType.RADIO_EXPAND;
    }

    public boolean isSuggestMultilabel() {
        return componentType == ComponentType.SUGGEST_MULTILABEL;
    }

    public boolean isNextButton() {
        return componentType == ComponentType.NEXT_BUTTON;
    }

    public boolean isCommitButton() {
        return componentType == ComponentType.COMMIT_BUTTON;
    }

    /**
     * False whenever suggestView is unset, whatever the component type.
     */
    public boolean isFormSuggest() {
        return (getSuggestView() != null && getSuggestView().getSuggestType1To3() == FormLayoutMap.SuggestType1To3.FORM);
    }

    public boolean isFormMultipleSuggest() {
        return (getSuggestView() != null && getSuggestView().getSuggestType1To3() == FormLayoutMap.SuggestType1To3.FORM_MULTIPLE);
    }

    public boolean isAddItem() {
        return componentType == ComponentType.ADD_ITEM;
    }

    public boolean isProduct() {
        return componentType == ComponentType.PRODUCT;
    }

    public boolean isProductType() {
        return componentType == ComponentType.PRODUCT_TYPE;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getPrefix() {
        return mPrefix;
    }

    public void setPrefix(String prefix) {
        this.mPrefix = prefix;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
    
    public RowPlaceInfo getPlaceInfo() {
        return placeInfo;
    }

    /**
     * A provider set after this call does not receive the place info unless this method runs
     * again.
     */
    public void setPlaceInfo(RowPlaceInfo placeInfo) {
        this.placeInfo = placeInfo;
        if (getLayoutProvider() != null){
            getLayoutProvider().setPlaceInfo(placeInfo);
        }
    }

    public String getCustomTag() {
        return customTag;
    }

    public void setCustomTag(String customTag) {
        this.customTag = customTag;
    }

    public void setValueChangeListener(RowValueChangeListener valueChangeListener) {
        this.valueChangeListener = valueChangeListener;
    }

    public LayoutProviderStyle getStyle() {
        return style;
    }

    public void setStyle(LayoutProviderStyle style) {
        this.style = style;
    }

    /**
     * Returns the stored lists themselves, not copies, so callers that edit them change this row.
     */
    protected Map<String, List<Map<String, Object>>> getRowMap() {
        Map<String, List<Map<String, Object>>> map = new HashMap<String, List<Map<String, Object>>>();
        map.put("SAVE", saveRows);
        map.put("DISPLAY", displayRows);
        return map;
    }

    /**
     * Turns each save map into a JSONObject; a "form" key replaces the object built so far with
     * its own value, so keys met before it in iteration are dropped and keys met after it are
     * added to the new object.
     */
    public Object getSaveJson(){
        JSONArray jsonArray = new JSONArray();
        if (saveRows != null && saveRows.size() > 0){
            for (int i=0;i<saveRows.size();i++){
                Map<String,Object> rowItem = saveRows.get(i);
                JSONObject item = new JSONObject();
                for (Map.Entry<String,Object> next : rowItem.entrySet()) {
                    String key = next.getKey();
                    Object value = next.getValue();
                    if ("form".equals(key)){
                        try {
                            //如果已经是JsonObject, 会转换异常;如果是String,做唯一处理一次;
                            if (value instanceof String) {
                                // A String is parsed as JSON; a parse failure or a value that is
                                // neither String nor JSONObject is logged and the current object
                                // is kept.
                                item = new JSONObject(value.toString());
                            } else {
                                // The stored JSONObject itself becomes the item, so later puts for
                                // this row write into the value held in saveRows.
                                item = (JSONObject) value;
                            }
                        } catch (ClassCastException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            item.put(key,value);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                jsonArray.put(item);
            }
        }
        return jsonArray;
    }

    /**
     * Walks saveRows, not displayRows, and attaches to row i the display text at position i as a
     * one-element "showValue" array. A "form" key swaps in the parsed cache form JSON with
     * showValue added.
     */
    public Object getDisplayJson(){
        JSONArray jsonArray = new JSONArray();
        if (saveRows != null && saveRows.size() > 0) {

            for (int i=0;i<saveRows.size();i++){
                Map<String,Object> rowItem = saveRows.get(i);
                JSONObject item = new JSONObject();
                for (Map.Entry<String,Object> next : rowItem.entrySet()){
                    String key = next.getKey();
                    Object value = next.getValue();
                    if ("form".equals(key)){
                        try {
                            // Without cache data only this "form" entry is skipped; the row's
                            // other keys are still copied.
                            if (cacheData == null){
                                continue;
                            }
                            item = new JSONObject(cacheData.getFormJson());
                            item.put("showValue", toShowValueArray(getDisplayRowTexts(), i));
                        } catch (ClassCastException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            item.put(key,value);
                            // Rewritten for each key of the row, so the last put wins; the display
                            // texts are rebuilt for every entry.
                            item.put("showValue", toShowValueArray(getDisplayRowTexts(), i));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                jsonArray.put(item);
            }
        }
        return jsonArray;
    }

    /**
     * Gives [texts[index]] when the index exists, otherwise an empty array; e.g. two texts and
     * index 2 give [].
     */
    private JSONArray toShowValueArray(List<String> texts, int index) {
        JSONArray jsonArray = new JSONArray();
        if (texts != null && texts.size() > index) {
            jsonArray.put(texts.get(index));
        }
        return jsonArray;
    }

    /**********************************相关枚举区-开始******************************************/

    public enum ComponentType implements Serializable {//支持单选Radio，多选CheckBox，文本输入EditText，下拉框Select, 开关Toggle, 联想Suggest

        INPUT, SELECT, DATE, DATETIME_MINUTE, TEXT_AREA, RADIO, CHECKBOX, SUGGEST, SWITCH, LABEL,
        ADD_ITEM, RADIO_EXPAND, SELECT_UNFOLD, PRODUCT, PRODUCT_TYPE, SUGGEST_MULTILABEL, NEXT_BUTTON,
        COMMIT_BUTTON, TOGGLE

    }

    /**
     * 行绑定的事件类型
     */
    public enum EventListenerType implements Serializable{
        CHANGE_REFRESH, ADD_ITEM_ROW
    }

    /*************************************类及接口定义*********************************************/

    public class SelectReferenceModel implements Serializable {

        public int refIndex;
        public String refText;

        /**
         * As a non-static inner class it needs an enclosing row to construct, and serializing one
         * also serializes that row.
         */
        public SelectReferenceModel(int index, String text) {
            this.refIndex = index;
            this.refText = text;
        }
    }

    /**
     * Fired by setRows after binding and after the clear listener, with no arguments.
     */
    public static interface RowValueChangeListener {

        public void onRowValueChanged();
    }

    public static interface ClearAppointRowValueListener {

        public void onRowValueCleared(List<String> appointRowKeys);
    }
}

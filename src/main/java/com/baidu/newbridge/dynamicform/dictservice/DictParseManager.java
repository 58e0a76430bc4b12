/*
 * Turns stored codes into display names using dictionaries keyed by dictType. The constructor
 * wraps the received map in a DictList. buildDisplayText looks up the DictModel for the type and
 * then takes one of two paths. For a plain dictionary it searches the tree for one code. For a
 * cascading dictionary it splits an underscore-joined code, resolves each part and joins the names
 * with underscores. findDictName is the depth-first search that both paths share.
 */
package com.baidu.newbridge.dynamicform.dictservice;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 字典解析管理
 */
public class DictParseManager {

    private DictList dictList;

    public DictParseManager(LinkedHashMap<String, DictList.DictModel> dictInfoMap) {

        DictList dictList = new DictList();

        dictList.setDictList(dictInfoMap);

        this.dictList = dictList;
    }

    /**
     * 依据类型和code值, 构造出对应的(汉字)展示值
     */
    public String buildDisplayText(String dictType, String code) {

        StringBuilder builder = new StringBuilder();

        if (dictList != null) {

            DictList.DictModel dictModel = dictList.getValue(dictType);

            // The content is null when the type has no dictionary, and every later helper treats
            // null content as "nothing found".
            List<DictList.DictContentModel> dictContents = dictModel != null ? dictModel.getContent() : null;

            // For a non-cascading dictionary the code is looked up directly; a missing code gives
            // an empty string.
            if (dictModel != null && !dictModel.isCasCade()) {

                String str = findDictName(code, dictContents);
                builder.append(str);

            } else if (dictModel != null && dictModel.isCasCade()) {

                // A cascading code without "_" produces an empty result, even if that single code
                // exists. The code must be non-null here, because contains is called on it
                // directly.
                if (code.contains("_")) {

                    String str = findCascadeNames(code, dictContents);
                    builder.append(str);

                }
            }
        }
        // Returns an empty string rather than null when the type or code is unknown.
        return builder.toString();
    }

    /**
     * 依据dictType获取dictModel
     */
    public DictList.DictModel getDictModel(String dictType) {

        if (dictList != null)

            return dictList.getValue(dictType);

        return null;
    }

    /**
     * 通过递归，查找dictName
     *
     * @param code          : code值
     * @param dictContents: 字典列表
     */
    private String findDictName(String code, List<DictList.DictContentModel> dictContents) {

        StringBuilder dictNameSb = new StringBuilder();

        if (!TextUtils.isEmpty(code) && dictContents != null && dictContents.size() > 0) {

            for (DictList.DictContentModel model : dictContents) {

                // Ids are compared case-insensitively. A node is checked before its children, and
                // the first match in list order wins.
                if (model != null && code.equalsIgnoreCase(model.getDictId())) {

                    dictNameSb.append(model.getDictName());
                    break;
                } else if (model != null && model.getChildren() != null) {

                    // Depth-first search of the children. For example, with tree [A{id 1, children
                    // [B{id 2}]}] and code "2", A fails, the search recurses into A's children,
                    // and B's name is returned.
                    String str = findDictName(code, model.getChildren());

                    if (!TextUtils.isEmpty(str)) {

                        dictNameSb.append(str);
                        break;
                    }
                }
            }
        }

        return dictNameSb.toString();
    }

    /**
     * code String, 取得一个或多个级联code，填充到数组中<br/>
     * 在依据这些码取得相应级联name，用"_"拼接后，返回
     */
    private String findCascadeNames(String code, List<DictList.DictContentModel> dictContents) {

        StringBuilder dictName = new StringBuilder();

        if (!TextUtils.isEmpty(code) && dictContents != null && dictContents.size() > 0) {

            // For example, "1_2" becomes ["1","2"]. Each part is searched against the whole tree,
            // not only under the node the previous part matched.
            String[] arr = code.split("_");

            String name = joinDictNames(arr, dictContents);

            if (!TextUtils.isEmpty(name))

                dictName.append(name);

        }

        return dictName.toString();
    }

    /**
     * 依据一组或多组code, 在字典中检索，以"_"分隔用StringBuilder拼接
     */
    private String joinDictNames(String[] codeArr, List<DictList.DictContentModel> dictContents) {

        StringBuilder dictNameSb = new StringBuilder();

        if (codeArr != null && codeArr.length > 0 && dictContents != null && dictContents.size() > 0) {

            for (int i = 0; i < codeArr.length; i++) {

                String name = findDictName(codeArr[i], dictContents);

                if (!TextUtils.isEmpty(name)) {

                    dictNameSb.append(name);

                    // A separator is appended only after a name that was found and is not at the
                    // last index. For example, found names N1 and N2 for ["1","2"] give "N1_N2".
                    if (i < codeArr.length - 1) {
                        dictNameSb.append("_");
                    }
                }
            }
        }

        return dictNameSb.toString();
    }

    /**
     * Subclassing TypeToken captures DictList as a type Gson can use for deserialization.
     */
    static class DictListTypeToken extends TypeToken<DictList> {
    }
}

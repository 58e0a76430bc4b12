package com.baidu.newbridge.dynamicform.view;

import java.util.List;

/**
 * 行项目控件view向表单任务回传更新事件
 */
public interface DynamicRowResultWatcher {

    /**
     * values、text改变时触发
     * @param values 新input值，实际value，如：备案编号
     * @param text 新input值的对应前端展示text，如：备案编号-其他（为空时即没有录入,-符左边就是value，右边就是text）
     * @param validations 表单行校验结果
     */
    void onResultsChanged(List<Object> values, List<String> text, List<Boolean> validations);

    /**
     * 填表完成后更新表单控件
     * @param values 新input值，实际value，如：备案编号
     * @param text 新input值的对应前端展示text，如：备案编号-其他（为空时即没有录入,-符左边就是value，右边就是text）
     */
    void onResultsUpdated(List<Object> values, List<String> text);
}

/*
 * Checked exception that forwards its message to Exception and stores nothing else.
 */
package com.baidu.topsaler.customui.formmanager.manager.exception;

public class FormModelNullException extends Exception {
    /**
     * 传递参数异常,表单模型对象为空
     * @param message
     */
    public FormModelNullException(String message){
        super(message);
    }
}

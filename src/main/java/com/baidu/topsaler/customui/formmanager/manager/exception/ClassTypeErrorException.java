/*
 * Checked exception that only passes its message up to Exception; FormJavaTool.deepCopy creates it
 * for input that is not Serializable.
 */
package com.baidu.topsaler.customui.formmanager.manager.exception;

public class ClassTypeErrorException extends Exception {

    public ClassTypeErrorException(String message){
        super(message);
    }
}

/*
 * Pairs a step with the data to hand it inside a handler Message.
 */
package com.baidu.crm.library;

public class ProcedureAndData {
    public Procedure procedure;
    public Object object;
}

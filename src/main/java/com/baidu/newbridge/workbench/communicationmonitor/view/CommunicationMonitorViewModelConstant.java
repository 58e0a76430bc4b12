/*
 * Declares an empty class with no fields or methods.
 */
package com.baidu.newbridge.workbench.communicationmonitor.view;

public class CommunicationMonitorViewModelConstant {

}

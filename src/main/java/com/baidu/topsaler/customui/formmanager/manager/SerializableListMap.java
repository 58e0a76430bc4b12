package com.baidu.topsaler.customui.formmanager.manager;

import java.io.Serializable;

/**
 * FormModel列表可序列化
 */
public class SerializableListMap implements Serializable{
}

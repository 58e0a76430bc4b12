/*
 * Plain holder whose public fields pair a storage strategy class and a key strategy class with an
 * already created storage instance.
 */
package com.baidu.newbridge.utils.data.model;

import com.baidu.newbridge.utils.data.save.BaseSaveType;
import com.baidu.newbridge.utils.data.save.SaveKey;

public class SaveDataModel {
    public Class<? extends BaseSaveType> saveType;
    public Class<? extends SaveKey> keyType;
    public BaseSaveType saveInstance;
}

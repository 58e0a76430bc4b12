/*
 * Strategy interface that maps the class being stored to its storage key.
 */
package com.baidu.newbridge.utils.data.save;

public interface SaveKey {
    /**
     * 根据保存的类生成存储Key，返回空时使用默认Key
     */
    String buildKey(Class saveClass);
}

/*
 * Deep-copies an object by serializing it to an in-memory byte array and deserializing a fresh
 * graph from those bytes.
 */
package com.baidu.newbridge.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class CloneUtils {

    /**
     * PS：使用该深拷贝的类记得继承Serializable
     */
    public static Object deepCopy(Object obj) {                 // 深度拷贝功能实现，如果子类中有不能序列化的类，就需要在内部类中声明该类也是可以序列化的
        ByteArrayOutputStream byteOut = null;
        ObjectOutputStream out = null;
        try {
            byteOut = new ByteArrayOutputStream();
            out = new ObjectOutputStream(byteOut);
            
            out.writeObject(obj);
            ByteArrayInputStream inputStream = new ByteArrayInputStream(byteOut.toByteArray());
            ObjectInputStream oin = new ObjectInputStream(inputStream);
            
            return oin.readObject();
        } catch (ClassNotFoundException | IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

}

/*
 * Makes a deep copy of an object by serializing it into an in-memory byte array with Java
 * serialization and reading it back as a new object graph.
 */
package com.baidu.newbridge.dynamicform.utils;

import com.baidu.topsaler.customui.formmanager.manager.exception.ClassTypeErrorException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class DynamicJavaTool {

    public static <T> T deepCopy(T src) {
        T dst = null;
        // A non-Serializable source only gets a printed stack trace here and execution goes on.
        // writeObject then throws NotSerializableException, the IOException handler prints it, and
        // null is returned. A null source also takes this branch; it serializes as null, so null
        // comes back.
        if (!(src instanceof Serializable)) {
            try {
                throw new ClassTypeErrorException("请实现Serializable接口, 用于对象copy");
            } catch (ClassTypeErrorException e) {
                e.printStackTrace();
            }
        }
        try {
            // 写入流
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(out);
            oos.writeObject(src);
            // 读取流
            ByteArrayInputStream bin = new ByteArrayInputStream(out.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bin);
            //返回值
            dst = (T) ois.readObject();
            oos.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Stays null if either stream step failed, so callers must check the result.
        return dst;
    }


}

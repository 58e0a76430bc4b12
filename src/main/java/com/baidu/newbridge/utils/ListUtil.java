/*
 * deepCopy copies a list by writing it to an in-memory object stream and reading it back, so the
 * list and each element must be serializable or an IOException is thrown; the cast back to List<T>
 * is unchecked.
 */
package com.baidu.newbridge.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public class ListUtil {

    @SuppressWarnings({"unchecked"})
    public static <T> List<T> deepCopy(List<T> list) throws IOException, ClassNotFoundException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream out;
        out = new ObjectOutputStream(bos);
        out.writeObject(list);
        ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
        ObjectInputStream inObject;
        inObject = new ObjectInputStream(bis);
        Object copy = inObject.readObject();
        inObject.close();
        bis.close();
        out.close();
        bos.close();
        return (List<T>) copy;

    }

    public static boolean isEmpty(List<?> list) {
        // null and an empty list are both reported as empty.
        if (list == null) {
            return true;
        } else if (list.size() == 0) {
            return true;
        } else{
            return false;
        }
    }


}

/*
 * Static helpers for form handling: reading decimal-written binary digits, testing single bits,
 * cutting text between two markers, and cloning objects through Java serialization. Each method
 * stands alone and keeps no state.
 */
package com.baidu.topsaler.customui.formmanager.utils;

import com.baidu.topsaler.customui.formmanager.manager.exception.ClassTypeErrorException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class FormJavaTool {

    /**
     * Reads the decimal digits of the argument as a binary number, with the lowest digit weighted
     * 2^0: 1011 gives 1 + 2 + 0 + 8 = 11. Digits other than 0 or 1 are still multiplied in, so 12
     * gives 2*1 + 1*2 = 4.
     */
    public static int binaryDigitsToInt(long digits) {
        int ret = 0;
        for (int i = 0; digits != 0; i++) {
            ret += (digits % 10 * Math.pow(2, i));
            digits /= 10;
        }
        return ret;
    }


    /**
     * Returns the text after the first open and before the last close: ("a[b]c", "[", "]") gives
     * indices 1 and 3, then "[b", then "b". It returns "" when either marker is missing, and the
     * last close must not sit before the end of the first open, or substring throws.
     */
    public static String substringBetween(String string, String open, String close) {
        int openIndex = string.indexOf(open);
        int closeIndex = string.lastIndexOf(close);
        if (openIndex < 0)
            return "";
        if (closeIndex < 0)
            return "";
        String result = string.substring(openIndex, closeIndex);
        return result.substring(open.length());
    }

    public static String substringFrom(String string, int index) {
        return string.substring(index);
    }

    /**
     * deep copy by object serializable
     */
    @SuppressWarnings("unchecked")
    public static <T extends Object> T deepCopy(T srcObj) {
        // For a non-Serializable argument this only prints a stack trace and continues;
        // writeObject then throws NotSerializableException, which is caught below, so the method
        // returns null.
        if (!(srcObj instanceof Serializable)) {
            try {
                throw new ClassTypeErrorException("\u8bf7\u5b9e\u73b0Serializable\u63a5\u53e3, \u7528\u4e8e\u5bf9\u8c61copy");
            } catch (ClassTypeErrorException e) {
                e.printStackTrace();
            }
        }
        T destObj = null;
        // Writes the whole object graph to a byte array and reads it back, giving new copies of
        // every reachable object; any IO or class-loading error is printed and null is returned.
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(srcObj);
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
            ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
            destObj = (T) objectInputStream.readObject();
            objectOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return destObj;
    }

    /**
     * Returns bit n as 0 or 1: getBit(6, 1) masks with 2, gets 2 and shifts it to 1. For n = 31
     * with a negative input, the arithmetic shift spreads the sign bit and yields -1.
     */
    public static int getBit(int decimalism, int n) {
        int in = (1 << n);
        int res = decimalism & in;
        return (res >> n);
    }

}

/*
 * Validates the argument payloads of remote actions. checkArgs turns either an Object[] or a
 * single bare value into an array of the expected length and checks elements against expected
 * classes in order. Any mismatch throws IllegalArgumentException after a debug log on the array
 * path. The varargs overload only converts the type list and delegates.
 */
package com.baidu.hybrid.servicebridge.service.statistics;

import com.baidu.tuan.core.util.Log;

import java.util.Arrays;
import java.util.Iterator;

/**
 * Service相关常量对象
 *
 */
class Constants {
    /**
     * 校验参数个数及类型
     * @param args 原值
     * @param nums 个数
     * @param tag 标志
     * @param types 类型
     * @throws java.lang.IllegalArgumentException
     * @return Object[] 返回nums个对象
     */
    static Object[] checkArgs(Object args, int nums, String tag, Class... types) throws IllegalArgumentException {
        // Null types reaches the Iterable overload as null. That overload returns an array payload
        // unchecked but rejects a single bare value.
        return checkArgs(args,nums,tag,types != null ? Arrays.asList(types) : null);
    }

    static Object[] checkArgs( Object args, int nums, String tag, Iterable<Class> types) throws IllegalArgumentException {
        // A non-positive count returns null without inspecting args.
        if (nums <= 0) {
            return null;
        }

        Object[] nv;

        int current = 0;

        // The array path is taken whenever more than one value is expected or args is already an
        // array. For example, ("home", 1) goes to the else branch, while ({"a","b"}, 2) stays
        // here.
        if(nums != 1 || Object[].class.isInstance(args)) {

            if (args == null || !Object[].class.isInstance(args)) {
                Log.d("MultiProcessMajorStatisticsService", tag + " invalid class type " + args);
                throw new IllegalArgumentException("Argument unMatch!");
            }
            nv = (Object[]) args;
            // The length must match exactly: a three-element array with nums 2 is rejected.
            if (nv.length != nums) {
                Log.d("MultiProcessMajorStatisticsService", tag + " invalid class type " + nv);
                throw new IllegalArgumentException("Argument unMatch!");
            }

            if (types == null) return nv;

            Iterator<Class> it = types.iterator();
            if (it == null) return  nv;


            // Types are checked position by position. A shorter type list leaves the trailing
            // elements unchecked, and a longer one throws at the bounds check. A null type skips
            // its position, but a null element against a non-null type fails because
            // isInstance(null) is false.
            while(it.hasNext()) {
                if (current >= nv.length) {
                    throw new IllegalArgumentException("Argument unMatch!");
                }
                Class type = it.next();

                if (type != null && !type.isInstance(nv[current])) {
                    throw new IllegalArgumentException("Argument unMatch! Want " + type + ", but current is " + (nv[current] != null ? nv[current].getClass() : null));
                }
                ++current;
            }
        }else {//nums=1 && args.getClass != Object[].class

                // A bare single value must have a first type to check against. For example,
                // ("home", 1, String.class) yields {"home"}, while ("home", 1, Integer.class)
                // throws.
                if(types == null){
                throw new IllegalArgumentException("Not specify class type!");
                }
                Iterator<Class> it = types.iterator();
                if(it != null && it.hasNext( )){
                    Class type = it.next();
                    if(type != null) {
                        if (type.isInstance(args)) {
                            nv = new Object[1];
                            nv[0] = args;
                        } else {
                            throw new IllegalArgumentException("Argument unMatch!");
                        }
                    }else{
                        throw new IllegalArgumentException("Not specify class type!");
                    }

                }else {
                    throw new IllegalArgumentException("Argument unMatch!");
                }

        }
        return nv;
    }
}

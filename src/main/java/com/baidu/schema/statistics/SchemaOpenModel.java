/*
 * Keeps four public int counters in one lazily created, process-wide instance. getInstance creates
 * it under the class lock, so concurrent first calls share one object; callers then read and
 * change the counters directly.
 */
package com.baidu.schema.statistics;

public class SchemaOpenModel {

    private static SchemaOpenModel instance;
    public int redirectOpenCount;
    public int updateOpenCount;
    public int directOpenCount;
    public int openCount;

    private SchemaOpenModel() {

    }

    public static SchemaOpenModel getInstance() {
        synchronized (SchemaOpenModel.class) {
            if (instance == null) {
                instance = new SchemaOpenModel();
            }
            return instance;
        }
    }

}

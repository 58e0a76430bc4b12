package com.baidu.newbridge.scrumdomain.call.floatcall;

/**
 * <pre>
 * desc: 数据管理接口类
 * </pre>
 */
public interface LinkmanDataManagerContact {


    /**
     * 文件操作接口
     */
    interface FileManagerContact {
    }


    /**
     * 数据库操作接口
     */
    interface DbManagerContact {
    }

}

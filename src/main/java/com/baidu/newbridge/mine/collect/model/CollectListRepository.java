/*
 * A lazily created singleton that, on its first getInstance call, binds the shared CollectListData
 * instance and hands it out through getCollectListData.
 */
package com.baidu.newbridge.mine.collect.model;

/**
 * 收藏列表界面的数据仓库实现
 */
public class CollectListRepository implements CollectListSource {

    private static CollectListRepository INSTANCE = null;

    /**
     * Although static, this is assigned only inside getInstance, so it stays null until the first
     * getInstance call.
     */
    private static CollectListDataInterface sCollectListDataInterface;

    private CollectListRepository() {

    }

    public static CollectListRepository getInstance(){
        if(INSTANCE == null) {
            INSTANCE = new CollectListRepository();
            sCollectListDataInterface = CollectListData.getInstance();
        }
        return INSTANCE;
    }

    @Override
    public CollectListDataInterface getCollectListData() {
        return sCollectListDataInterface;
    }

}

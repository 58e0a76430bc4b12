/*
 * Singleton entry point that hands out the shared ArticleShareListData instance. getInstance must
 * be called before getDataInterface returns anything other than null.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.common.articleshare.model;

public class ArticleShareListRepository implements ArticleShareListSource {

    private static ArticleShareListRepository instance;
    private static ArticleShareListDataInterface dataInterface;

    private ArticleShareListRepository() {

    }

    public static ArticleShareListRepository getInstance() {
        if (instance == null) {
            instance = new ArticleShareListRepository();
            // The data interface is assigned only together with the first creation of the
            // repository.
            dataInterface = ArticleShareListData.getInstance();
        }
        return instance;
    }

    public ArticleShareListDataInterface getDataInterface() {
        return dataInterface;
    }
}

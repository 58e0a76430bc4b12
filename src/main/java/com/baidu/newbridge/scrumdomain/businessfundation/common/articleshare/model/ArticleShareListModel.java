/*
 * Gson-mapped page of shared articles. It holds the current page number, the total item count and
 * the items of this page. The nested ContentModel describes one article along with its collection
 * and pin state. The collection and top ids it holds are what ArticleShareListData sends back when
 * cancelling a collection or changing the pin. Setters let a screen update an item in place after
 * such a request succeeds.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.common.articleshare.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ArticleShareListModel implements Serializable {


    /**
     * Type filter codes; ArticleShareListData forwards a type value to the API without checking it
     * against these.
     */
    public static int LIST_FILTER_TYPE_ALL = -1;//全部类型
    public static int LIST_FILTER_TYPE_ARTICLE = 1;//文章
    public static int LIST_FILTER_TYPE_NEWS = 0;//资讯

    public static int LIST_FILTER_RANGE_ALL = -1;//全部时间
    public static int LIST_FILTER_RANGE_7_DAYS = 0;//7天
    public static int LIST_FILTER_RANGE_30_DAYS = 1;//30天
    public static int LIST_FILTER_RANGE_180_DAYS = 2;//180天

    /**
     * Values of topStatus; they match the 1/0 flag that setTop sends.
     */
    public static int TOP_STATUS = 1;//置顶
    public static int UNTOP_STATUS = 0;//未置顶

    public static int UNKNOWN_STATUS = 2;
    public static int HAS_NEXT_PAGE = 1;//有下一页

    @SerializedName("currentPage")
    private int currentPage;
    /**
     * Count of items across all pages, not just this page; ArticleShareListResult derives the page
     * count from it.
     */
    @SerializedName("totalNum")
    private int totalNum;
    @SerializedName("list")
    private List<ContentModel> list;


    public int getTotalSize() {
        return totalNum;
    }

    public int getCurPage() {
        return currentPage;
    }

    public List<ContentModel> getDataList() {
        return list;
    }

    public class ContentModel implements Serializable {

        @SerializedName("materialId")
        private long materialId;
        @SerializedName("title")
        private String title;
        @SerializedName("clickUrl")
        private String clickUrl;
        @SerializedName("updateTime")
        private String updateTime;
        @SerializedName("collectionStatus")
        private int collectionStatus;
        @SerializedName("topStatus")
        private int topStatus;
        /**
         * Ids held by the server for this item's collection and pin; they are needed to cancel a
         * collection and are sent with every pin change.
         */
        @SerializedName("collectionId")
        private long collectionId;
        @SerializedName("topId")
        private long topId;
        /**
         * The first entry becomes the cover image when the item is collected.
         */
        @SerializedName("picUrls")
        private List<String> picUrls;

        public long getMaterialId() {
            return materialId;
        }


        public String getTitle() {
            return title;
        }

        public List<String> getPicUrls() {
            return picUrls;
        }

        public String getClickUrl() {
            return clickUrl;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public int getCollectionStatus() {
            return collectionStatus;
        }

        public int getTopStatus() {
            return topStatus;
        }

        /**
         * Mutate the item in place, so a list holding it shows the new state without a reload.
         */
        public void setCollectionStatus(int collectionStatus) {
            this.collectionStatus = collectionStatus;
        }

        public void setTopStatus(int topStatus) {
            this.topStatus = topStatus;
        }

        public long getCollectionId() {
            return collectionId;
        }

        public long getTopId() {
            return topId;
        }

        public void setCollectionId(long collectionId) {
            this.collectionId = collectionId;
        }

        public void setTopId(long topId) {
            this.topId = topId;
        }
    }

}

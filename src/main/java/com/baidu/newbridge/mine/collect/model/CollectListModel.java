/*
 * A Gson-mapped page of the collect list: the ContentModel entries plus totalSize, curPage and an
 * int hasNextPage flag. The static ints give the filter type, date range and top status codes as
 * plain numbers. ContentModel pairs each server field with a local isCollected flag that the
 * response does not have to carry. Both classes are Serializable.
 */
package com.baidu.newbridge.mine.collect.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 文章收藏、收藏列表的内容
 */
public class CollectListModel implements Serializable {
    public static int LIST_FILTER_TYPE_ARTICLE = 1;// 搜索文章
    public static int LIST_FILTER_TYPE_NEWS = 0;// 搜索快讯
    public static int LIST_FILTER_TYPE_ALL = -1;// 搜索全部

    public static int LIST_FILTER_RANGE_TODAY = 0;// 搜索今天
    public static int LIST_FILTER_RANGE_7_DAYS = 1;// 搜索最近7天
    public static int LIST_FILTER_RANGE_30_DAYS = 2;// 搜索最近30天
    public static int LIST_FILTER_RANGE_ALL = -1;// 搜索所有

    /**
     * ContentModel.isTop compares topStatus with TOP_STATUS, and CollectListData.topCollect sends
     * the literals 1 and 0, which match these two values.
     */
    public static int TOP_STATUS = 1;// 置顶状态
    public static int UNTOP_STATUS = 0;// 取消置顶状态

    public static int HAS_NEXT_PAGE = 1;

    @SerializedName("dataList")
    private List<ContentModel> dataList;
    @SerializedName("totalSize")
    private int totalSize;// 总数量
    @SerializedName("curPage")
    private int curPage;// 当前页数
    @SerializedName("hasNextPage")
    private int hasNextPage;

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public int getCurPage() {
        return curPage;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    /**
     * The flag is an int from JSON. A value of 1 (HAS_NEXT_PAGE) yields true, while 0, 2 or a
     * missing field (which defaults to 0) yields false.
     */
    public boolean hasNextPage() {
        return hasNextPage == HAS_NEXT_PAGE;
    }

    public List<ContentModel> getDataList() {
        return dataList;
    }

    public void setDataList(List<ContentModel> dataList) {
        this.dataList = dataList;
    }

    /**
     * Static nested class, so instances do not hold an enclosing CollectListModel, and
     * serializing one does not serialize an outer object.
     */
    public static class ContentModel implements Serializable {
        @SerializedName("id")
        private long id;
        @SerializedName("articleTitle")
        private String articleTitle;
        @SerializedName("imgLink")
        private String imgLink;
        @SerializedName("articleLink")
        private String articleLink;
        @SerializedName("articleDesc")
        private String articleDesc;
        @SerializedName("addTime")
        private String addTime;
        @SerializedName("articleType")
        private int articleType;
        @SerializedName("materialId")
        private String materialId;
        @SerializedName("topStatus")
        private int topStatus;

        private boolean isCollected = true;// 是否收藏了该文章

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getArticleTitle() {
            return articleTitle;
        }

        public void setArticleTitle(String articleTitle) {
            this.articleTitle = articleTitle;
        }

        public String getImgLink() {
            return imgLink;
        }

        public void setImgLink(String imgLink) {
            this.imgLink = imgLink;
        }

        public String getArticleLink() {
            return articleLink;
        }

        public void setArticleLink(String articleLink) {
            this.articleLink = articleLink;
        }

        public String getArticleDesc() {
            return articleDesc;
        }

        public void setArticleDesc(String articleDesc) {
            this.articleDesc = articleDesc;
        }

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public int getArticleType() {
            return articleType;
        }

        public void setArticleType(int articleType) {
            this.articleType = articleType;
        }

        public String getMaterialId() {
            return materialId;
        }

        /**
         * True only when topStatus is 1; a value of 0, which is also the default for an absent
         * field, means not topped.
         */
        public boolean isTop() {
            return topStatus == TOP_STATUS;
        }

        public int getTopStatus() {
            return topStatus;
        }

        public void setTopStatus(int topStatus) {
            this.topStatus = topStatus;
        }

        public boolean isCollected() {
            return isCollected;
        }

        public void setCollected(boolean collected) {
            isCollected = collected;
        }

    }
}

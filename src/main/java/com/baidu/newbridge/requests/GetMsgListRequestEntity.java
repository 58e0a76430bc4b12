/*
 * Holds the filters for the message list and count requests. Both serialize it with Gson into
 * reqParam, so its field names become the JSON keys.
 */
package com.baidu.newbridge.requests;

public class GetMsgListRequestEntity {
	private int[] siteIds;

	/**
	 * Boxed and initialized to -1, with no accessor here, so it is serialized as -1.
	 */
	private Integer operateType = -1;

	private int dispose;

	private TimeSaveEntity timeSave;

	private PageInforEntity pageInfo;

	public int[] getSiteIds() {
		return siteIds;
	}

	public void setSiteIds(int[] siteIds) {
		this.siteIds = siteIds;
	}

	/**
	 * Widens the stored int to long on return.
	 */
	public long getDispose() {
		return dispose;
	}

	public void setDispose(int dispose) {
		this.dispose = dispose;
	}

	public TimeSaveEntity getTimeSave() {
		return timeSave;
	}

	public void setTimeSave(TimeSaveEntity timeSave) {
		this.timeSave = timeSave;
	}

	public PageInforEntity getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInforEntity pageInfo) {
		this.pageInfo = pageInfo;
	}

}

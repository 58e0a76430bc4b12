package com.baidu.newbridge.entity;

public class GetStaticsResponseEntity {
	/**
	 * This inner class is not static, so creating one needs an outer instance. Its fields mirror
	 * the outer ones.
	 */
	public class GetStaticsFirstResponseEntity {
		/**展现量*/
		public String pvCount;
		/**访客数*/
		public String uvCount;
		/**咨询量*/
		public String chatCount;
		/**预约量*/
		public String bookCount;
		/**地区分布*/
		public AreaDetailEntity[] areaDetail;
		/**关键词*/
		public KeyWordEntity[] keyWordDetail;
	}

	/**展现量*/
	public String pvCount;
	/**访客数*/
	public String uvCount;
	/**咨询量*/
	public String chatCount;
	/**预约量*/
	public String bookCount;
	/**地区分布*/
	public AreaDetailEntity[] areaDetail;
	/**关键词*/
	public KeyWordEntity[] keyWordDetail;
}

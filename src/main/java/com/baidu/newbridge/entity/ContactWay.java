/*
 * Builds lists of typed contact entries, each a byte type code plus a string value, from either a
 * cached potential-customer record or a visitor contact info object. The enum fixes the type
 * codes, and each factory adds entries grouped by kind in a fixed order, leaving out kinds that
 * are absent.
 */
package com.baidu.newbridge.entity;

import android.text.TextUtils;

import com.baidu.blink.entity.BlkVisitorContactInfo;
import com.baidu.newbridge.utils.JudgmentUtil;
import com.baidu.newbridge.utils.KeepAttr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContactWay implements KeepAttr, Serializable {

	private static final long serialVersionUID = -4972700084495277074L;


	/**
	 * The byte of each constant is the code the factories store in contactWayType.
	 */
	public enum ContactWayEnum{

		MOBILEPHONE((byte) 1), //手机
		EMAIL((byte) 2),    //邮箱
		WECHAT((byte) 3),      //微信
		QQ((byte) 4),        //qq
		TELEPHONE((byte)5),//固话
		WEIBO((byte) 6),//微博
		NAME((byte) 12);//姓名

		private byte type;

		ContactWayEnum(byte type) {
			this.type = type;
		}

		public byte getType() {
			return type;
		}
	}

	private byte contactWayType;
	
	private String contacWayValue;

	/**
	 * Widens the stored byte to int; the setter takes a byte, so codes from
	 * ContactWayEnum.getType() fit with no cast.
	 */
	public int getContactWayType() {
		return contactWayType;
	}

	public void setContactWayType(byte contactWayType) {
		this.contactWayType = contactWayType;
	}

	public String getContacWayValue() {
		return contacWayValue;
	}

	public void setContacWayValue(String contacWayValue) {
		this.contacWayValue = contacWayValue;
	}


	/**
	 * Same as the two-argument form with no preferred number, so only the cache's phone order
	 * decides which numbers go in.
	 */
	public static List<ContactWay> createContactWayList(PotCustCache.Cache cache) {
		return createContactWayList(cache, null);
	}

	/**
	 * 手机号只取前3条
	 * @param cache
	 * @return
	 */
	public static List<ContactWay> createContactWayList(PotCustCache.Cache cache, String lastTel) {
		// A null cache gives null rather than an empty list.
		if (cache == null) {
			return null;
		}
		List<ContactWay> list = null;
		try {
			list = new ArrayList<ContactWay>();
			// When phoneSet is empty, lastTel is ignored as well and no phone entry is added.
			if(!cache.phoneSet.isEmpty()){
				ArrayList<String> phoneNums = new ArrayList<>();
				if (!TextUtils.isEmpty(lastTel)) {
					phoneNums.add(lastTel);
				}
				// lastTel goes first, then cache numbers fill up to three, skipping duplicates.
				// Example: lastTel A, cache order B, A, C, D gives A, B, C.
				for (String tempMobile : cache.getLatestPhoneRealOrder()) {
					if (phoneNums.size() >= 3) {
						break;
					}
					if (!phoneNums.contains(tempMobile)) {
						phoneNums.add(tempMobile);
					}
				}
				for(String phone : phoneNums){
					// Empty numbers are dropped only here, after the cap of three, so an empty one
					// still uses a slot and the list can hold fewer than three phones.
					if(JudgmentUtil.isNotEmpty(phone)){
						ContactWay info = new ContactWay();
						info.setContactWayType(ContactWayEnum.MOBILEPHONE.getType());
						info.setContacWayValue(phone);
						list.add(info);
					}
				}
			}
			// After the phones come QQ, WeChat, landline, email and name, each added once only
			// when not empty.
			if(JudgmentUtil.isNotEmpty(cache.qq)){
				ContactWay info = new ContactWay();
				info.setContactWayType(ContactWayEnum.QQ.getType());
				info.setContacWayValue(cache.qq);
				list.add(info);
			}
			if(JudgmentUtil.isNotEmpty(cache.wechat)){
				ContactWay info = new ContactWay();
				info.setContactWayType(ContactWayEnum.WECHAT.getType());
				info.setContacWayValue(cache.wechat);
				list.add(info);
			}
			if(JudgmentUtil.isNotEmpty(cache.landline)){
				ContactWay info = new ContactWay();
				info.setContactWayType(ContactWayEnum.TELEPHONE.getType());
				info.setContacWayValue(cache.landline);
				list.add(info);
			}
			/**
			 * email为空不需要加入到list中
			 */
			if (JudgmentUtil.isNotEmpty(cache.email)) {
				ContactWay info = new ContactWay();
				info.setContactWayType(ContactWayEnum.EMAIL.getType());
				info.setContacWayValue(cache.email);
				list.add(info);
			}
			if(JudgmentUtil.isNotEmpty(cache.name)){
				ContactWay info = new ContactWay();
				info.setContactWayType(ContactWayEnum.NAME.getType());
				info.setContacWayValue(cache.name);
				list.add(info);
			}
		} catch(Exception e) {
			// The exception is printed and the entries built so far are returned, so a failure
			// gives a partial list.
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Adds every element of each list in QQ, phone, WeChat, landline, email order, with no cap, no
	 * duplicate removal and no empty-value check. A null contactInfo throws inside the try, so an
	 * empty list comes back.
	 */
	public static List<ContactWay> createContactWayList(BlkVisitorContactInfo contactInfo) {
		List<ContactWay> list = new ArrayList<ContactWay>();

		try {
			if(contactInfo.qq != null && !contactInfo.qq.isEmpty()){
				for (String qqValue : contactInfo.qq) {
					ContactWay info = new ContactWay();
					info.setContactWayType(ContactWayEnum.QQ.getType());
					info.setContacWayValue(qqValue);	
					list.add(info);
				}
			}
			if(contactInfo.phone != null && !contactInfo.phone.isEmpty()){
				for (String phoneValue : contactInfo.phone) {
					ContactWay info = new ContactWay();
					info.setContactWayType(ContactWayEnum.MOBILEPHONE.getType());
					info.setContacWayValue(phoneValue);	
					list.add(info);
				}
			}
			if(contactInfo.wechat != null && !contactInfo.wechat.isEmpty()){
				for (String wechatValue : contactInfo.wechat) {
					ContactWay info = new ContactWay();
					info.setContactWayType(ContactWayEnum.WECHAT.getType());
					info.setContacWayValue(wechatValue);
					list.add(info);
				}
			}
			if(contactInfo.landline != null && !contactInfo.landline.isEmpty()){
				for (String platformValue : contactInfo.landline) {
					ContactWay info = new ContactWay();
					info.setContactWayType(ContactWayEnum.TELEPHONE.getType());
					info.setContacWayValue(platformValue);			
					list.add(info);
				}
			}
			
			if(contactInfo.email != null && !contactInfo.email.isEmpty()){
				for (String emailValue : contactInfo.email) {
					ContactWay info = new ContactWay();
					info.setContactWayType(ContactWayEnum.EMAIL.getType());
					info.setContacWayValue(emailValue);			
					list.add(info);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return list;
	}
}

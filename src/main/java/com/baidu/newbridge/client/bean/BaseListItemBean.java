/*
 * Serializable base row for message lists, holding a visitor address, a save-time string and text
 * content, which subclasses extend with their own fields. Both display methods parse timeSave with
 * the pattern yyyy-MM-dd HH:mm:ss into milliseconds and hand the result to TimeUtils, so timeSave
 * must follow that pattern or they throw ParseException.
 */
package com.baidu.newbridge.client.bean;

import com.baidu.newbridge.utils.TimeUtils;

import java.io.Serializable;
import java.text.ParseException;

public  class BaseListItemBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = 8570069597940677942L;
    //消息记录具有的基本属性
    public String visitorAddress ;
    public String timeSave;
    public String content ;

    public BaseListItemBean(String strVistorAdder, String strTimeSave, String strContent) {
        visitorAddress = strVistorAdder;
        timeSave = strTimeSave;
        content = strContent;
    }

    public String getVisitorAddress() {
        return visitorAddress;
    }

    public void setVisitorAddress(String visitorAddress) {
        this.visitorAddress = visitorAddress;
    }

    public String getTimeSave() {
        return timeSave;
    }

    public void setTimeSave(String timeSave) {
        this.timeSave = timeSave;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns 今天 or 昨天 when TimeUtils classifies the time that way, otherwise the
     * TimeUtils.formatDateTime text; the today check runs before the yesterday check.
     */
    public String getHeaderDisplayDate()throws ParseException {
        long time = TimeUtils.transferStringDateToLong("yyyy-MM-dd HH:mm:ss", timeSave);
        String strDate = null;
        if(TimeUtils.isToday(time)){
            strDate =  "今天";
        }else if(TimeUtils.isYesterday(time)){
            strDate =  "昨天";
        }else{
            strDate = TimeUtils.formatDateTime(time);
        }
        return strDate;
    }



    public String getDisplayDate()throws ParseException {
        long time = TimeUtils.transferStringDateToLong("yyyy-MM-dd HH:mm:ss", timeSave);

        return TimeUtils.formatDateDisplay(time);
    }



}

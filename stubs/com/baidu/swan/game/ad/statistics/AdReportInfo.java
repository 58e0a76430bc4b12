// Plain stand-in for the mini-app engine's AdReportInfo (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.game.ad.statistics;

public class AdReportInfo {
    public String adId;
    public String downX;
    public String downY;
    public String height;
    public String requestHeight;
    public String requestWidth;
    public String status;
    public String upX;
    public String upY;
    public String width;

    public AdReportInfo() {
    }
}

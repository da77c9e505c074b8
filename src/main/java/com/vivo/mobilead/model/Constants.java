package com.vivo.mobilead.model;

/**
 * Description: <广告SDK公共常量><br>
 */
public class Constants {

    /**
     * 上报的广告事件类型
     */
    public interface AdEventType {
        int SHOW = 2;
        int CLICK = 3;
    }
}

/*
 * Shared enums for the event types reported for an ad and for the ways a click can be triggered.
 */
package com.vivo.mobilead.model;

/**
 * Description: <广告SDK公共常量><br>
 */
public class Constants {

    /**
     * 上报的广告事件类型
     */
    public enum AdEventType {
        LOADED, SHOW, CLICK, STARTPLAY, PLAYEND
    }

    /**
     * 点击的触发方式
     */
    public enum TriggerAction {
        CLICK(1), SLIDE(2), SHAKE(3), WIPE(4);

        private final int type;

        TriggerAction(int type) {
            this.type = type;
        }

        /**
         * Returns the numeric code of the trigger, so SHAKE gives 3.
         */
        public int getType() {
            return type;
        }
    }
}

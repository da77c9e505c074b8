/*
 * Plain holder with public fields and no constructor; callers fill and read the fields directly.
 */
package com.vivo.ad.model;

/**
 * Description: <聚合广告位中一个媒体源的配置：广告位ID、优先级（越小越先）、同优先级下的展示权重><br>
 */
public class PositionUnit {
    public String posId;
    public int sourceType;
    public int priority;
    public float showFactor;
}

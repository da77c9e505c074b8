package com.vivo.mobilead.model;

/**
 * Description: <一次点击的分析数据：点击落在的区域><br>
 */
public class Analysis {
    /** 点击区域：1 banner，3 结束页卡片，7 视频，8 整个区域 */
    public int area;
}

/*
 * Constants used in parsing: boxed Integer codes for media sources, and 1/0 codes for the request
 * status of one source.
 */
package com.vivo.mobilead.parser;

/**
 * Description: <解析用的公共字段：广告来源与请求状态><br>
 */
public class ParserField {

    /**
     * 广告媒体源
     */
    public interface MediaSource {
        Integer VIVO = 1;
        Integer TT = 2;
        Integer GDT = 3;
        Integer KS = 4;
    }

    /**
     * 一个媒体源的请求结果
     */
    public interface RequestStatus {
        int SUCCESS = 1;
        int FAILED = 0;
    }
}

/*
 * Has no fields of its own. The fixed serialVersionUID keeps its serialized form stable from one
 * build to the next.
 */
package com.vivo.mobilead.model;

import java.io.Serializable;

/**
 * Description: <接入方给出的返回信息，随广告参数交给点击与落地页（可随Intent传递）><br>
 */
public class BackUrlInfo implements Serializable {

    private static final long serialVersionUID = 1L;
}

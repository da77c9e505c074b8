package com.vivo.mobilead.model;

/**
 * Description: <接入方提供的位置><br>
 */
public class VLocation {
}

/*
 * Receives the outcome of a DeviceID OAID lookup: the identifier, or the exception.
 */
package com.vivo.mobilead.id.third;

/**
 * Description: <OAID获取结果回调><br>
 */
public interface IGetter {

    void onOAIDGetComplete(String oaid);

    void onOAIDGetError(Exception exception);
}

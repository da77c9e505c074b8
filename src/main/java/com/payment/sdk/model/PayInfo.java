/*
 * Immutable pair of integer codes describing one payment method: its type and its attribute, both
 * fixed at construction.
 */
package com.payment.sdk.model;

/**
 * Description: <支付方式信息：渠道与支付标识><br>
 */
public class PayInfo {

    private final int payType;
    private final int payAttribute;

    public PayInfo(int payType, int payAttribute) {
        this.payType = payType;
        this.payAttribute = payAttribute;
    }

    public int getPayType() {
        return payType;
    }

    public int getPayAttribute() {
        return payAttribute;
    }
}

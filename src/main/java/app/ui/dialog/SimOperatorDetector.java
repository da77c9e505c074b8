/*
 * Turns the SIM's carrier into a code of 1, 2 or 3, or 0 when nothing matches. It first checks the
 * operator code against three groups of prefixes. It falls back to the serial number's prefix only
 * when the operator code is null.
 */
package app.ui.dialog;

import android.content.Context;
import android.telephony.TelephonyManager;

import app.text.crypto.StringDecoder;
import app.text.crypto.StringDecryptor;

/**
 * SIM卡运营商探测工具
 * 根据SIM卡返回运营商类型
 */

public class SimOperatorDetector {

    /**
     * 根据SIM卡运营商代码获取SIM卡运营商类型
     * @return 识别出的运营商类型 1、2、3，无法识别时返回0
     */
    public static int detect(Context context) {
        // The TelephonyManager is looked up by a decoded service-name string.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecryptor.decryptString(new byte[]{}, 0xf9));
        String simOperator = telephonyManager.getSimOperator();
        if (simOperator != null) {
            // The groups are tried in order and the first match wins. A non-null operator code
            // that matches no prefix returns 0 without trying the serial number.
            if (simOperator.startsWith(StringDecryptor.decryptString(new byte[]{}, 0x12)) || simOperator.startsWith(StringDecryptor.decryptString(new byte[]{}, 0x50)) || simOperator.startsWith(StringDecryptor.decryptString(new byte[]{}, 0x23))) {
                return 1;
            } else if (simOperator.startsWith(StringDecryptor.decryptString(new byte[]{}, 0x4f)) || simOperator.startsWith(StringDecoder.decryptString(new byte[]{}, 0x6e)) || simOperator.startsWith(StringDecryptor.decryptString(new byte[]{}, 0x54))) {
                return 2;
            } else if (simOperator.startsWith(StringDecoder.decryptString(new byte[]{}, 0x91)) || simOperator.startsWith(StringDecryptor.decryptString(new byte[]{}, 0x38)) || simOperator.startsWith(StringDecoder.decryptString(new byte[]{}, 0x05))) {
                return 3;
            }
        }
        /**
         * 运营商信息为空时，通过SIM卡序列号前缀识别
         */
        else {
            String sim = telephonyManager.getSimSerialNumber();
            // The trimmed serial must be longer than six characters, so a serial of exactly six is
            // rejected. For example, " 12345678 " trims to eight characters, and "123456" is
            // compared.
            if (sim != null && sim.trim().length() > 6) {
                sim = sim.trim().substring(0, 6);
                if (sim.equals(StringDecryptor.decryptString(new byte[]{}, 0x9c))) {
                    return 1;
                } else if (sim.equals(StringDecryptor.decryptString(new byte[]{}, 0x5c))) {
                    return 2;
                } else if (sim.equals(StringDecryptor.decryptString(new byte[]{}, 0xd4))) {
                    return 3;
                }
            }
        }
        return 0;
    }
}

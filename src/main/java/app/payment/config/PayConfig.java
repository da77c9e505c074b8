/*
 * Holds the parameters and result of one payment as public fields with defaults, and converts them
 * to and from a string map. The HashMap constructor walks each entry and compares its key against
 * a fixed list of decoded key names. A matching key goes to its setter, with numeric text parsed
 * first. Keys that match none of the names go into params. toMap goes the other way: it writes
 * each typed field under its own decoded key and then copies in the params entries. applyPayInfo
 * takes the channel and attribute from a PayInfo, and setErrorCode can also overwrite message.
 */
package app.payment.config;

import app.common.util.strings.codec.ByteStringDecoder;
import app.common.util.strings.codec.StringDecoder;

import com.payment.sdk.model.PayInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * <p>Describe：支付参数封装
 */

public class PayConfig {

    /**
     * 版本号
     */
    public int apiVersion = 1;


    /**
     * 支付渠道
     */
    //支付类型
    public int payType = 0;


    /**
     * 支付标识
     */
    public int payAttribute = -1;

    /**
     * 支付标题
     */
    public String title = "";


    /**
     * 支付模式
     */
    public int mode = 0;

    /**
     * 支付后台地址
     */
    public String baseUrl = "";

    /**
     * 订单号
     */
    public String orderNo = "";

    /**
     * 错误码
     */
    public int errorCode = -4;
    /**
     * 回调地址
     */
    public String returnUrl = "";

    /**
     * 错误信息
     */
    public String message = "";


    /**
     * Defaults to empty; setExtra turns null into empty as well.
     */
    public String extra = "";

    /**
     * Leaves every field at its declared default: apiVersion 1, payAttribute -1, errorCode -4,
     * discount 1, numbers 0 and strings empty.
     */
    public PayConfig() {
    }

    //总金额
    public int amount = 0;

    //商品单笔金额
    public float price = 0;

    /**
     * Default 1; this class stores any value given and does no range check.
     */
    public float discount = 1;

    //商品名称
    public String subject = "";

    //商品详情内容
    public String body = "";

    /**
     * HashMap传参解析
     */
    public PayConfig(HashMap<String, String> hashMap) {
        // HashMap iteration order is not defined, so when both an error code and a message are
        // present, either one may be applied last and decide the final message.
        Set<Map.Entry<String, String>> entrySet = hashMap.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Skipping null keys and values keeps null out of the equals calls, the parsers and
            // the setters.
            if (key == null || value == null) continue;
            if (key.equals(StringDecoder.decode(new byte[]{}, 170))) {
                // Integer.parseInt throws NumberFormatException on text such as "1.0" or "". The
                // exception escapes the constructor, so one bad numeric value stops the whole
                // parse.
                setApiVersion(Integer.parseInt(value));
            } else if (key.equals(StringDecoder.decode(new byte[]{}, 120))) {
                setTitle(value);
            } else if (key.equals(StringDecoder.decode(new byte[]{}, 184))) {
                setPayType(Integer.parseInt(value));
            } else if (key.equals(StringDecoder.decode(new byte[]{}, 147))) {
                setOrderNo(value);
            } else if (key.equals(StringDecoder.decode(new byte[]{}, 176))) {
                setAmount(Integer.parseInt(value));
            } else if (key.equals(ByteStringDecoder.decode(new byte[]{}, 53))) {
                // Float.parseFloat accepts "9.9" or "10" and throws on empty or non-numeric text.
                setPrice(Float.parseFloat(value));
            } else if (key.equals(StringDecoder.decode(new byte[]{}, 45))) {
                setBaseUrl(value);
            } else if (key.equals(StringDecoder.decode(new byte[]{}, 104))) {
                setBody(value);
            } else if (key.equals(ByteStringDecoder.decode(new byte[]{}, 58))) {
                setReturnUrl(value);
            } else if (key.equals(StringDecoder.decode(new byte[]{}, 209))) {
                setMessage(value);
            } else if (key.equals(ByteStringDecoder.decode(new byte[]{}, 244))) {
                // setErrorCode also rewrites message when the code is -1, -2 or -3.
                setErrorCode(Integer.parseInt(value));
            } else if (key.equals(StringDecoder.decode(new byte[]{}, 45))) {
                setSubject(value);
            } else if (key.equals(StringDecoder.decode(new byte[]{}, 158))) {
                setDiscount(Float.parseFloat(value));
            } else if (key.equals(StringDecoder.decode(new byte[]{}, 238))) {
                setExtra(value);
            } else if (key.equals(ByteStringDecoder.decode(new byte[]{}, 135))) {
                setMode(Integer.parseInt(value));
            } else {
                // Keys that match none of the names are kept verbatim, so toMap writes them out
                // again.
                putParam(key, value);
            }
        }
    }



    /**
     * Writes the typed fields first and the params entries after them. A params key equal to a
     * field key therefore replaces that field's value. Numbers go through String.valueOf: amount
     * 100 gives "100" and price 9.5f gives "9.5". A null title gives "null". orderNo, returnUrl,
     * extra, subject and body are put as they are and may be null.
     */
    public static HashMap<String, String> toMap(PayConfig payConfig) {
        HashMap<String, String> map = new HashMap<String, String>() {{
            put(StringDecoder.decode(new byte[]{}, 191), String.valueOf(payConfig.getApiVersion()));
            put(ByteStringDecoder.decode(new byte[]{}, 182), String.valueOf(payConfig.getPayType()));
            put(ByteStringDecoder.decode(new byte[]{}, 167),
                    String.valueOf(payConfig.getPayAttribute()));
            put(StringDecoder.decode(new byte[]{}, 31), String.valueOf(payConfig.getTitle()));
            put(StringDecoder.decode(new byte[]{}, 192), String.valueOf(payConfig.getMode()));
            put(StringDecoder.decode(new byte[]{}, 1), String.valueOf(payConfig.getBaseUrl()));
            put(ByteStringDecoder.decode(new byte[]{}, 254), payConfig.getOrderNo());
            put(ByteStringDecoder.decode(new byte[]{}, 49), String.valueOf(payConfig.getErrorCode()));
            put(StringDecoder.decode(new byte[]{}, 149), payConfig.getReturnUrl());
            put(StringDecoder.decode(new byte[]{}, 89), String.valueOf(payConfig.getMessage()));
            put(ByteStringDecoder.decode(new byte[]{}, 111), payConfig.getExtra());
            put(StringDecoder.decode(new byte[]{}, 240), String.valueOf(payConfig.getAmount()));
            put(StringDecoder.decode(new byte[]{}, 107), String.valueOf(payConfig.getPrice()));
            put(StringDecoder.decode(new byte[]{}, 3), String.valueOf(payConfig.getDiscount()));
            put(StringDecoder.decode(new byte[]{}, 196), payConfig.getSubject());
            put(ByteStringDecoder.decode(new byte[]{}, 82), payConfig.getBody());
        }};
        Set<Map.Entry<String, String>> entrySet = payConfig.getParams().entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Params entries with a null or empty key, or a null value, are left out of the
            // result.
            if (key == null || key.equals("")) {
                continue;
            }
            if (value == null) {
                continue;
            }
            map.put(key, value);
        }
        return map;
    }



    public void setMode(int mode) {
        this.mode = mode;
    }


    public void setBody(String body) {
        this.body = body;
    }


    /**
     * Null becomes empty, so getMessage never returns null after this call.
     */
    public void setMessage(String message) {
        this.message = message == null ? "" : message;
    }


    public HashMap<String, String> getParams() {
        return params;
    }


    /**
     * Holds the extra pairs that no field takes. getParams returns this same map, so changes made
     * through it appear in toMap.
     */
    public HashMap<String, String> params = new HashMap<>();

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }



    public String getExtra() {
        return extra;
    }

    public void putParam(String key, String value) {
        params.put(key, value);
    }



    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * Copies only payType and payAttribute and leaves every other field as it was.
     */
    public void applyPayInfo(PayInfo payUtil) {
        this.payType = payUtil.getPayType();
        this.payAttribute = payUtil.getPayAttribute();
    }


    public int getMode() {
        return mode;
    }


    public String getBody() {
        return body;
    }

    public float getDiscount() {
        return discount;
    }


    public int getApiVersion() {
        return apiVersion;
    }

    /**
     * Codes -1, -2 and -3 replace message with a fixed decoded text; any other code leaves message
     * alone. For example, setErrorCode(-2) and then setMessage("x") leaves "x". The reverse order
     * leaves the -2 text.
     */
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;

        switch (errorCode) {
            case -1:
                message = StringDecoder.decode(new byte[]{}, 219);
                break;
            case -2:
                message = StringDecoder.decode(new byte[]{}, 29);
                break;
            case -3:
                message = StringDecoder.decode(new byte[]{}, 59);
                break;
            default:
                break;
        }
    }

    /**
     * Null becomes empty.
     */
    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl == null ? "" : returnUrl;
    }

    public int getPayAttribute() {
        return payAttribute;
    }



    public float getPrice() {
        return price;
    }


    public String getOrderNo() {
        return orderNo;
    }


    public String getReturnUrl() {
        return returnUrl;
    }

    public String getTitle() {
        return title;
    }


    public void setExtra(String extra) {
        this.extra = extra == null ? "" : extra;
    }


    public int getPayType() {
        return payType;
    }


    /**
     * Unlike returnUrl, extra and message, a null here is stored as it is.
     */
    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setApiVersion(int apiVersion) {
        this.apiVersion = apiVersion;
    }


    public String getSubject() {
        return subject;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getMessage() {
        return message;
    }

    /**
     * A null is stored as it is, and toMap then writes it as the text "null".
     */
    public void setTitle(String title) {
        this.title = title;
    }


    public int getErrorCode() {
        return errorCode;
    }

}

/*
 * Looks up the device MAC address as a string, with getMac choosing a strategy by Android API
 * level. Below 23 it reads the WifiManager connection info. At 23 it calls getMacAddress, which
 * runs a shell command and, if that yields nothing, reads a file. From 24 it tries getMacAddress,
 * then the hardware address of one named network interface, then a command filtered through
 * callCmd. Most failures are logged and come back as an empty string or null instead of an
 * exception, and no state is shared between calls.
 */
package com.vivo.mobilead.util;

import encrypt.encrypt.encrypt.strings.strings.StringDecoder;
import encrypt.encrypt.encrypt.strings.strings.ByteStringDecoder;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class MacUtil {

    private final static String TAG = "MacUtil";

    /**
     *  android 6.0 以下，通过WifiInfo获取Mac
     * @param context 上下文
     * @return mac 地址，失败返回""
     */

    private static String getLocalMacAddressFromWifiInfo(Context context) {


        try {
            WifiManager wm = (WifiManager) context.getApplicationContext()
                    .getSystemService(StringDecoder.decode(new byte[]{}, 13));
            if (wm != null) {
                WifiInfo wifiInfo = wm.getConnectionInfo();
                if (wifiInfo != null) {
                    return wifiInfo.getMacAddress();
                }
            }
        } catch (Exception e) {
            VOpenLog.w(TAG, e.getMessage() + "");
        }
        // Empty string, not null, when the manager or its connection info is missing or any
        // exception was caught.
        return "";
    }


    /**
     * @description 通过busybox命令获取mac地址
     */
    private static String getLocalMacAddressFromBusybox(){
        String result = "";
        String mac = "";
        // callCmd returns the first output line containing the filter, or null when the stream
        // ends without a match, which sends this method down the null branch below.
        result = callCmd(ByteStringDecoder.decode(new byte[]{}, 89),StringDecoder.decode(new byte[]{}, 147));

        /* 字符串解析 */
        if (result ==null)
            return StringDecoder.decode(new byte[]{}, 34);
        /* 结果含有指定字符时，截取其后面的字符串 */
        if (result.length() > 0 && result.contains(StringDecoder.decode(new byte[]{}, 233))) {
            // The cut starts 6 characters after where the second marker string begins and drops
            // the last character of the line; if that marker is absent, indexOf gives -1 and the
            // cut starts at index 5.
            mac = result.substring(result.indexOf(StringDecoder.decode(new byte[]{}, 114)) + 6, result.length() - 1);
            return mac;
        }
        return result;
    }

    /**
     * @description 根据系统版本获取mac地址
     */
    public  static String getMac(Context context) {
        String mac=null;
        // Exactly one branch runs for any API level, so mac is always assigned a branch result.
        if(Build.VERSION.SDK_INT<23){//6.0以下
            VADLog.e(ByteStringDecoder.decode(new byte[]{}, 183), StringDecoder.decode(new byte[]{}, 124));
            mac= getLocalMacAddressFromWifiInfo(context);
        }else if(Build.VERSION.SDK_INT<24&&Build.VERSION.SDK_INT>=23){//6.0-7.0
            VADLog.e(StringDecoder.decode(new byte[]{}, 23), ByteStringDecoder.decode(new byte[]{}, 224));
            mac = getMacAddress(context);
        }else if(Build.VERSION.SDK_INT>=24){//7.0及以上
                VADLog.e(ByteStringDecoder.decode(new byte[]{}, 129), StringDecoder.decode(new byte[]{}, 50));
                // Each test calls the lookup and the assignment calls it again, so a successful
                // lookup runs twice, including its shell command.
                if (!TextUtils.isEmpty(getMacAddress(context))) {
                    VADLog.e(ByteStringDecoder.decode(new byte[]{}, 201), ByteStringDecoder.decode(new byte[]{}, 14));
                    mac = getMacAddress(context);
                }else if(!TextUtils.isEmpty(getNewMac())){
                    VADLog.e(ByteStringDecoder.decode(new byte[]{}, 214), StringDecoder.decode(new byte[]{}, 70));
                    mac = getNewMac();
                }
            //如果上面都没有，则通过busybox获取 mac
                else {
                    // Reached only when both getMacAddress and getNewMac gave an empty or null
                    // value.
                    VADLog.e(StringDecoder.decode(new byte[]{}, 223), StringDecoder.decode(new byte[]{}, 206));
                    mac = getLocalMacAddressFromBusybox();
                }
        }
        return mac;
    }

    /**
     * 执行命令，返回第一行含有filter的输出；未找到时返回null，出错时返回已读取的内容
     */
    private static String callCmd(String cmd, String filter) {
        String result = "";
        String line = "";
        InputStreamReader is = null;
        BufferedReader br = null;
        try {
            Process process = Runtime.getRuntime().exec(cmd);
            is = new InputStreamReader(process.getInputStream());
            br = new BufferedReader(is);

            // Reading stops at the first line containing the filter or at end of stream, and lines
            // before it are concatenated into result.
            while ((line = br.readLine()) != null && !line.contains(filter)) {
                result = result + line;
            }

            // This overwrites the concatenation with the matching line, or with null when no line
            // matched, so the concatenated text is returned only if an exception interrupts
            // reading.
            result = line;
        } catch (Exception ex) {
            VADLog.d(TAG, StringDecoder.decode(new byte[]{}, 178) + ex);
        } finally {
            StreamUtility.closeQuietly(br);
            StreamUtility.closeQuietly(is);
        }

        return result;
    }


    /**
     * @description 通过网络接口获取mac地址
     */
    private static String getNewMac(){
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Only an interface whose name equals the decoded string, ignoring case, is used,
                // and the first such interface decides the result.
                if (!nif.getName().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 48)))
                    continue;
                byte[] macBytes = nif.getHardwareAddress();
                // A null hardware address ends the search with null and does not look at later
                // interfaces.
                if (macBytes == null) {
                    return null;
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    res1.append(String.format(ByteStringDecoder.decode(new byte[]{}, 37), b));
                }

                if (res1.length() > 0) {
                    // Drops the final character, the one appended after the last byte's formatted
                    // piece, so a 6-byte address gives 6 pieces minus one trailing character.
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception ex) {
            VADLog.e(TAG, ByteStringDecoder.decode(new byte[]{}, 110) + ex);
        }
        return null;
    }

    /**
     *
     * @description 6.0以下先通过WifiInfo获取，再通过执行命令获取，最后读取文件获取
     */
    private static String getMacAddress(Context context) {
        //6.0以下先通过WifiInfo获取
        if (Build.VERSION.SDK_INT < 23) {
            // Below API 23 a nonempty WifiInfo address is returned before any command runs.
            String mac0 = getMacAddress0(context);
            if (!TextUtils.isEmpty(mac0)) return mac0;
        }
        String strMacAddr = "";
        InputStreamReader inputreader = null;
        LineNumberReader lineReader = null;

        try {
            Process process = Runtime.getRuntime().exec(ByteStringDecoder.decode(new byte[]{}, 53));
            inputreader = new InputStreamReader(process.getInputStream());
            lineReader = new LineNumberReader(inputreader);

            String line;
            // line starts as "" so the body runs once before the first read, then strMacAddr ends
            // up holding the last line read, trimmed, which may be empty if that line was blank.
            for (line = ""; line != null; line = lineReader.readLine()) {
                if (line != null) {
                    strMacAddr = line.trim();
                }
            }
        } catch (Exception ex) {
            VADLog.e(TAG, ByteStringDecoder.decode(new byte[]{}, 108) + ex.toString());
        } finally {
            StreamUtility.closeQuietly(inputreader);
            StreamUtility.closeQuietly(lineReader);
        }

        if(TextUtils.isEmpty(strMacAddr)) {
            try {
                // The file text is uppercased and cut to 17 characters, the length of a six-byte
                // address written as hex pairs with colons. If the read failed, loadFileAsString
                // gives "" and substring throws, which is caught here and leaves the empty
                // strMacAddr as the result.
                return loadFileAsString(StringDecoder.decode(new byte[]{}, 67)).toUpperCase().substring(0, 17);
            } catch (Exception ex) {
                VADLog.e(TAG, StringDecoder.decode(new byte[]{}, 151) + ex.toString());
            }
        }

        return strMacAddr;
    }

    /**
     * 有权限时通过WifiInfo获取mac地址
     * @param context 上下文
     * @return mac 地址
     */
    private static String getMacAddress0(Context context) {
        try {
            // The WifiManager is queried only when the permission check passes; otherwise the
            // result is the empty string.
            if(isAccessWifiStateAuthorized(context)) {
                WifiManager wifiManager = (WifiManager)context.getApplicationContext().getSystemService(ByteStringDecoder.decode(new byte[]{}, 161));
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if(wifiInfo != null) {
                    return wifiInfo.getMacAddress();
                }
            }
        } catch (Exception ex) {
            VADLog.e(TAG, ByteStringDecoder.decode(new byte[]{}, 80) + ex.getMessage());
        }

        return "";
    }



    private static boolean isAccessWifiStateAuthorized(Context context) {
        // 0 is PackageManager.PERMISSION_GRANTED, so any other result counts as not granted.
        if (context.checkCallingOrSelfPermission(ByteStringDecoder.decode(new byte[]{}, 247)) == 0) {
            VADLog.e(new StringBuilder().append(TAG).append(StringDecoder.decode(new byte[]{}, 98)).toString(), ByteStringDecoder.decode(new byte[]{}, 131));
            return true;
        }
        return false;
    }
    /**
     * An Exception while opening or reading is logged, the reader closed, and "" returned; any
     * other Throwable is closed over and rethrown; on success the reader is closed and the content
     * returned.
     */
    private static String loadFileAsString(String pFilePath) throws Exception {
        FileReader fr = null;

        String content;
        try {
            fr = new FileReader(pFilePath);
            content = loadReaderAsString(fr);
        } catch (Exception ex) {
            VADLog.e(TAG, ByteStringDecoder.decode(new byte[]{}, 108) + ex.getMessage());
            if(fr != null) {
                try {
                    fr.close();
                } catch (Exception closeEx) {
                    VADLog.e(TAG, ByteStringDecoder.decode(new byte[]{}, 57) + closeEx.getMessage());
                }
            }
            return "";
        } catch (Throwable t) {
            if(fr != null) {
                try {
                    fr.close();
                } catch (Exception closeEx) {
                    VADLog.e(TAG, StringDecoder.decode(new byte[]{}, 193) + closeEx.getMessage());
                }
            }
            throw t;
        }

        try {
            fr.close();
        } catch (Exception closeEx) {
            VADLog.e(TAG, ByteStringDecoder.decode(new byte[]{}, 207) + closeEx.getMessage());
        }
        return content;
    }
    private static String loadReaderAsString(Reader reader) throws Exception {
        StringBuilder result = new StringBuilder();
        char[] tmp = new char[4096];

        int l;
        // Reads up to 4096 characters at a time until read returns -1 at end of stream; a read of
        // 0 appends nothing and the loop continues.
        for(l = reader.read(tmp); l >= 0; l = reader.read(tmp)) {
            result.append(tmp, 0, l);
        }

        return result.toString();
    }


}

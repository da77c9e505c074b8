/*
 * Derives a device identifier by hashing hardware and system values into a name-based UUID, keeps
 * it in a process-wide singleton, and stores it through Prefs together with a label of its source.
 * getDeviceId reads the stored value and, while the app is in the foreground, calls fetchDeviceId
 * with a fallback id once more than 1500 ms have passed since the first empty read. fetchDeviceId
 * keeps a stored valid id, hashes a supplied valid id, or falls back to resolveDeviceId, which
 * tries sources in a fixed order. getEncodedId returns the source label Base64-encoded.
 */
package app.device.identity;

import android.os.Build;
import android.text.TextUtils;

import app.core.base.common.lifecycle.ActivityHolder;
import app.text.crypto.StringDecoder;
import app.text.crypto.StringDecryptor;

import com.deviceinfo.AppUtil;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.core.base.event.util.Base64Util;
import app.core.base.event.util.Logger;
import app.core.base.event.util.Prefs;

public class DeviceIdentity {
    /**
     * Overwritten from Prefs on every getDeviceId and fetchDeviceId call.
     */
    public String deviceId;
    /**
     * The raw input plus a suffix marking which branch produced the id; getEncodedId encodes this
     * value.
     */
    public String deviceSource;

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    public static DeviceIdentity instance;

    public static DeviceIdentity getInstance() {
        if (instance == null) {
            instance = new DeviceIdentity();
        }
        return instance;
    }

    /**
     * Any positive value lets fetchDeviceId go on even when its argument is empty; getDeviceId
     * increments it before each forced fetch.
     */
    public int retryCount;
    /**
     * Set only on the first empty foreground read; for example, with 10000 stored, a read at 11000
     * does nothing (1000 ≤ 1500), while a read at 11600 (1600 > 1500) fetches.
     */
    public long lastAttemptTime;


    // Tries each identifier source in turn until a valid id is derived, then persists it.
    public final void resolveDeviceId() {
        // Below API 26 the build serial plus the Android id is tried first; nameUUIDFromBytes is
        // deterministic, so the same input always yields the same id.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            String deviceSerial = AppUtil.getBuildSerial() + AppUtil.getAndroidId();
            if (!TextUtils.isEmpty(deviceSerial)) {
                deviceSource = AppUtil.getAndroidId()+StringDecoder.decode(new byte[]{}, 245);
                deviceId = UUID.nameUUIDFromBytes(deviceSerial.getBytes()).toString();
            }
            String logMessage = StringDecoder.decode(new byte[]{}, 7) + deviceSerial;
            Logger.log(StringDecryptor.decryptString(new byte[]{}, 43), logMessage);
        }
        // Each later block runs only while the current id fails isValidId, so the first source
        // giving a valid id wins and any invalid id is overwritten by the next source.
        if (!isValidId(deviceId)) {
            String deviceSerial = AppUtil.getImei();
            if (!TextUtils.isEmpty(deviceSerial)) {
                deviceSource = deviceSerial+StringDecoder.decode(new byte[]{}, 194);
                deviceId = UUID.nameUUIDFromBytes(deviceSerial.getBytes()).toString();
            }
            String logMessage = StringDecoder.decode(new byte[]{}, 15) + deviceSerial;
            Logger.log(StringDecoder.decode(new byte[]{}, 188), logMessage);
        }

        if (!isValidId(deviceId)) {
            String deviceSerial = AppUtil.getMacAddress();
            if (!TextUtils.isEmpty(deviceSerial)) {
                deviceSource = deviceSerial+StringDecryptor.decryptString(new byte[]{}, 127);
                deviceId = UUID.nameUUIDFromBytes(deviceSerial.getBytes()).toString();
            }
            String logMessage = StringDecryptor.decryptString(new byte[]{}, 186) + deviceSerial;
            Logger.log(StringDecoder.decode(new byte[]{}, 201), logMessage);
        }

        if (!isValidId(deviceId)) {
            String deviceBrand = AppUtil.getBrand();
            if (!TextUtils.isEmpty(deviceBrand)) {
                // The brand is compared in lower case against two decoded names; other brands skip
                // this source.
                if (deviceBrand.toLowerCase().equals(StringDecoder.decode(new byte[]{}, 138)) || deviceBrand.toLowerCase().equals(StringDecryptor.decryptString(new byte[]{}, 122))) {
                    String deviceSerial = AppUtil.getSystemProperty("") + AppUtil.getAndroidId();
                    if (!TextUtils.isEmpty(deviceSerial)) {
                        deviceSource = AppUtil.getAndroidId()+StringDecoder.decode(new byte[]{}, 42);
                        deviceId = UUID.nameUUIDFromBytes(deviceSerial.getBytes()).toString();
                    }
                    String logMessage = StringDecryptor.decryptString(new byte[]{}, 23) + deviceSerial;
                    Logger.log(StringDecoder.decode(new byte[]{}, 234), logMessage);
                }
            }
        }
    
        if (!isValidId(deviceId)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String deviceSerial = AppUtil.getSerialNumber();
                if (!TextUtils.isEmpty(deviceSerial)) {
                    // On API 26 and above the serial is used only when it is non-empty and differs
                    // from a decrypted placeholder, and the boot id is appended to it.
                    if (!deviceSerial.equals(StringDecryptor.decryptString(new byte[]{}, 155))) {
                        deviceSerial = AppUtil.getSerialNumber() + AppUtil.getBootId();
                        if (!TextUtils.isEmpty(deviceSerial)) {
                            deviceSource = AppUtil.getBootId()+StringDecryptor.decryptString(new byte[]{}, 141);
                            deviceId = UUID.nameUUIDFromBytes(deviceSerial.getBytes()).toString();
                        }
                        String logMessage = StringDecoder.decode(new byte[]{}, 208) + deviceSerial;
                        Logger.log(StringDecryptor.decryptString(new byte[]{}, 11), logMessage);
                    }
                }
            }
        }
        if (!isValidId(deviceId)) {
            String deviceSerial =  AppUtil.getWifiMac() + AppUtil.getAndroidId();
            if (!TextUtils.isEmpty(deviceSerial)) {
                deviceSource = AppUtil.getAndroidId()+StringDecoder.decode(new byte[]{}, 20);
                deviceId = UUID.nameUUIDFromBytes(deviceSerial.getBytes()).toString();
            }
            String logMessage = StringDecoder.decode(new byte[]{}, 245) + deviceSerial;
            Logger.log(StringDecoder.decode(new byte[]{}, 52), logMessage);
        }
        if (!isValidId(deviceId)) {
            // When every source fails, a fixed decrypted value becomes the id.
            Logger.log(StringDecoder.decode(new byte[]{}, 37), StringDecoder.decode(new byte[]{}, 53));
            deviceId = StringDecryptor.decryptString(new byte[]{},219);
        }
        
        // Nothing is persisted when the id equals this decoded value; otherwise both the id and
        // its source are written.
        if(deviceId.equals(StringDecoder.decode(new byte[]{}, 138))){
            return;
        }
        
        Prefs.getMMKV().putString(StringDecryptor.decryptString(new byte[]{}, 164), deviceId);
        Prefs.getMMKV().putString(StringDecryptor.decryptString(new byte[]{}, 225), deviceSource);
    }
    
    public void loadDeviceId(String deviceId) {
        // Passes force as false, so resolveDeviceId runs only while ActivityHolder holds an
        // activity.
        fetchDeviceId(deviceId, false);
    }
    
    public void fetchDeviceId(String deviceId, boolean force) {
        this.deviceId = Prefs.getString(StringDecryptor.decryptString(new byte[]{}, 143),"");
        if (isValidId(this.deviceId)) {
            return;
        }
        // A first call with an empty argument only increments retryCount; later calls, or calls
        // with an argument, hash a valid argument into a UUID and store it, or otherwise resolve
        // from hardware sources.
        if (retryCount > 0 || !TextUtils.isEmpty(deviceId)) {
            Logger.log(StringDecoder.decode(new byte[]{}, 104), StringDecryptor.decryptString(new byte[]{}, 1) + deviceId);
            if (isValidId(deviceId)) {
                deviceSource = StringDecoder.decode(new byte[]{}, 228);
                this.deviceId = UUID.nameUUIDFromBytes(deviceId.getBytes()).toString();
                Prefs.getMMKV().putString(StringDecryptor.decryptString(new byte[]{}, 124), this.deviceId);
                Prefs.getMMKV().putString(StringDecryptor.decryptString(new byte[]{}, 232), deviceSource);
            }else{
                if (ActivityHolder.getInstance().getActivity() != null || force) {
                    resolveDeviceId();
                }
            }
            return;
        }
        retryCount++;
    }
    
    
    public boolean isValidId(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }
        // matches() needs the whole string to match, and a match means the id is rejected.
        Pattern pattern = Pattern.compile(StringDecryptor.decryptString(new byte[]{}, 34));
        Matcher matcher = pattern.matcher(deviceId);
        return !matcher.matches();
    }
    
    public String getDeviceId() {
        deviceId = Prefs.getString(StringDecoder.decode(new byte[]{}, 237),"");
        // The retry path runs only when nothing is stored and the app is in the foreground.
        if (TextUtils.isEmpty(deviceId)&&ActivityHolder.getInstance().isForeground()) {
            long start = lastAttemptTime;
            long end = System.currentTimeMillis();
            if (start == 0) {
                lastAttemptTime = end;
            }else if (end - lastAttemptTime > 1500) {
                retryCount++;
                // With force true, resolveDeviceId may run without an activity; the field it sets
                // is what this call returns.
                fetchDeviceId(AppUtil.getFallbackId(), true);
            }
        }
        return deviceId;
    }

    public String getEncodedId() {
        if(TextUtils.isEmpty(deviceSource)){
            // Falls back first to the stored source and then to a fixed decrypted default, so the
            // value encoded is never empty.
            deviceSource = Prefs.getMMKV().getString(StringDecryptor.decryptString(new byte[]{}, 192),"");
            if(TextUtils.isEmpty(deviceSource)){
                deviceSource = StringDecryptor.decryptString(new byte[]{}, 157);
            }
        }
        String base64 = Base64Util.encode(deviceSource.getBytes());
        Logger.log(StringDecryptor.decryptString(new byte[]{}, 119), StringDecoder.decode(new byte[]{}, 242) + base64);
        return base64;
    }
   
}

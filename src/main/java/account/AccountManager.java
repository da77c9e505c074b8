/*
 * Singleton that links the vendor union SDK to the app: it passes the privacy agreement on to the
 * SDK once, forwards vendor account events to listeners, and holds one-shot subscribers waiting
 * for an open id. The openId field and the callbacks list are shared by addCallback and
 * dispatchOpenId. Each subscriber gets the id at most once. If the id is null or empty, it is
 * replaced by a value read from preferences.
 */
package account;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.concurrent.CopyOnWriteArrayList;

import app.text.crypto.StringDecoder;
import app.text.crypto.StringDecryptor;
import sdk.core.base.event.api.callback.listener.AccountListener;
import sdk.core.base.event.api.callback.listener.OpenIdCallback;
import app.sdk.core.base.util.AdHandler;
import app.sdk.core.base.util.Logger;
import app.sdk.core.base.util.Prefs;
import app.sdk.core.holder.activity.ActivityHolder;

public class AccountManager {

    /**
     * Created lazily by getInstance. Later calls return the same object, so all state below is
     * shared by every caller.
     */
    public static AccountManager instance;
    public AccountListener listener;
    /**
     * Set only after ActivityHolder reports agreement and the SDK is told. Once it is true,
     * initSdk just logs and returns.
     */
    public boolean privacyAgreed;
    public String openId;
    /**
     * A copy-on-write list, so dispatchOpenId can remove entries while it iterates over them.
     */
    public CopyOnWriteArrayList<OpenIdCallback> callbacks = new CopyOnWriteArrayList<>();

    /**
     * Returns its argument unchanged.
     */
    public static UserInfo saveUserInfo(UserInfo info) {
        return info;
    }

    public static AccountManager getInstance() {
        if (instance == null) {
            synchronized (AccountManager.class) {
                instance = new AccountManager();
            }
        }
        return instance;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void initSdk(Context context) {
        if (privacyAgreed) {
            Logger.info(StringDecoder.decryptString(new byte[]{}, 0x16), StringDecoder.decryptString(new byte[]{}, 0xcb));
            return;
        }
        // If agreement is still false, the flag stays false, so a later call to initSdk checks
        // again and can still notify the SDK.
        boolean hasAgreed = ActivityHolder.getInstance().isPrivacyAgreed();
        String msg = StringDecoder.decryptString(new byte[]{}, 0x30) + hasAgreed;
        Logger.info(StringDecryptor.decryptString(new byte[]{}, 0x49), msg);
        if (hasAgreed) {
            Logger.info(StringDecoder.decryptString(new byte[]{}, 0x4b), StringDecryptor.decryptString(new byte[]{}, 0x21));
            privacyAgreed = true;
            VivoUnionSDK.onPrivacyAgreed(context);
        }
    }

    /**
     * Duplicates are found with contains, which uses equals. If the stored boolean flag is true,
     * the current openId is sent at once. Otherwise the send waits 2000 ms and then reads whatever
     * openId holds at that point.
     */
    public void addCallback(OpenIdCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
        boolean success = Prefs.getBoolean(StringDecryptor.decryptString(new byte[]{}, 0xd1), false);
        if (success) {
            dispatchOpenId(openId);
        } else {
            AdHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dispatchOpenId(getOpenId(AccountManager.this));
                }
            }, 2000L);
        }
    }


    /**
     * Each vendor event goes first to the listener passed in here and then to the listener field.
     * Either one is skipped when it is null.
     */
    public void login(Activity activity, AccountListener listener) {
        Logger.info(StringDecoder.decryptString(new byte[]{}, 0x36), StringDecryptor.decryptString(new byte[]{}, 0x32));
        VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String name, String openId, String authToken) {
                String msg = StringDecryptor.decryptString(new byte[]{}, 0xc) + openId;
                Logger.info(StringDecryptor.decryptString(new byte[]{}, 0x1d), msg);
                UserInfo info = new UserInfo();
                info.setOpenId(openId);
                info.setToken(authToken);
                // The vendor's name argument is stored as the user id.
                info.setId(name);
                saveUserInfo(info);
                if (listener != null) {
                    listener.onVivoAccountLogin(name, openId, authToken);
                }
                if (getListener(AccountManager.this) != null) {
                    getListener(AccountManager.this).onVivoAccountLogin(name, openId, authToken);
                }
            }

            @Override
            public void onVivoAccountLoginCancel() {
                Logger.error(StringDecoder.decryptString(new byte[]{}, 0x1f), StringDecoder.decryptString(new byte[]{}, 0x2e));
                if (listener != null) {
                    listener.onVivoAccountLoginCancel();
                }
                if (getListener(AccountManager.this) != null) {
                    getListener(AccountManager.this).onVivoAccountLoginCancel();
                }
            }

            @Override
            public void onVivoAccountLogout(int code) {
                String msg = StringDecoder.decryptString(new byte[]{}, 0xd1) + code;
                Logger.error(StringDecryptor.decryptString(new byte[]{}, 0xa7), msg);
                if (listener != null) {
                    listener.onVivoAccountLogout(code);
                }
                if (getListener(AccountManager.this) != null) {
                    getListener(AccountManager.this).onVivoAccountLogout(code);
                }
            }
        });
    }

    public static AccountListener getListener(AccountManager manager) {
        return manager.listener;
    }

    public static String getOpenId(AccountManager manager) {
        return manager.openId;
    }

    /**
     * Stores the argument and then falls back to a preference string that defaults to "". For
     * example, dispatchOpenId(null) with nothing stored sends "" to each callback. Every entry is
     * removed after use, so a subscriber has to call addCallback again to hear about a later id.
     */
    public void dispatchOpenId(String openId) {
        this.openId = openId;
        if (openId == null || openId.isEmpty()) {
            this.openId = Prefs.getString(StringDecryptor.decryptString(new byte[]{}, 0xc8), "");
        }
        if (callbacks == null) {
            return;
        }
        for (OpenIdCallback callback : callbacks) {
            // Null entries are removed without being called.
            if (callback != null) {
                callback.onResult(this.openId);
            }
            // Removing the entry is allowed here because the copy-on-write iterator walks a
            // snapshot of the list.
            callbacks.remove(callback);
        }
    }

}

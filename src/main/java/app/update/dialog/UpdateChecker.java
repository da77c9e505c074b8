/*
 * Waits for one update result from a specific SDK and placement, then after a delay from remote
 * config either shows a centred confirmation dialog or runs a channel-specific step. checkUpdate
 * registers a listener on ActivityHolder. The first matching result sets busy and schedules
 * onCheckResult, which continues only when a read property equals an expected string and
 * AppUtils.readFlag is off. From there it calls handleChannel or showDialog. The singleton's
 * fields carry state between these calls: busy, shown, the current dialog and sizeCache, which
 * keeps each dialog class's width from growing.
 */
package app.update.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;

import com.appinfo.AppUtil;
import com.channelentry.ChannelEntryActivity;
import com.channelguide.ChannelGuideActivity;
import com.channelprompt.ChannelPromptActivity;
import com.ex.smmfg.vivo.R;
import com.props.PropertyReader;
import com.tracking.EventTracker;

import java.util.HashMap;
import java.util.Map;

import app.util.AppUtils;
import app.dialog.ConfirmDialog;
import sdk.core.base.event.MessageDispatcher;
import sdk.core.base.event.common.AdHandler;
import sdk.core.base.event.common.Logger;
import sdk.core.base.event.common.PrefStore;
import sdk.core.base.event.common.Prefs2;
import sdk.core.base.event.ui.DensityUtil;
import sdk.core.base.event.ui.ToastUtil;
import app.remoteconfig2.ConfigManager;
import sdk.core.base.host.state.ActivityHolder;
import sdk.core.base.host.state.Placement;
import sdk.core.base.host.state.SdkHolder;
import app.text.crypto.StringDecoder;
import app.text.crypto.StringDecryptor;

public class UpdateChecker {
    /**
     * Single shared instance, so busy, shown, dialog and sizeCache are the same for every caller
     * of getInstance.
     */
    public static UpdateChecker instance = new UpdateChecker();
    /**
     * Set by showDialog to the dialog it creates; getLayoutParams returns null until this is
     * assigned.
     */
    public ConfirmDialog dialog;
    /**
     * Becomes true when the first matching update result schedules onCheckResult; while it stays
     * true, later matching results are skipped.
     */
    public boolean busy;
    /**
     * Lets handleChannel's dispatch run at most once per instance; it is set before any branch,
     * including branches that return early.
     */
    public boolean shown = false;
    /**
     * Width in pixels chosen for each dialog class name; computeWidth lets a cached nonzero entry
     * shrink but never grow.
     */
    public Map<String, Integer> sizeCache = new HashMap();

    /**
     * Preference read once a second by the polling thread in startPolling.
     */
    public static String prefKey = StringDecryptor.decryptString(new byte[0], 136);

    static {
        // Runs once when the class loads; the returned value is not kept.
        StringDecoder.decode(new byte[0], 199);
    }

    public static UpdateChecker getInstance() {
        return instance;
    }

    // Delay before the check, read from remote config; 20000 when missing or not a number.
    public final int readConfigTimeout() {
        // Any parse failure falls back to the default, but any parsable number is returned
        // unchanged, including zero or a negative value.
        String str = ConfigManager.getInstance().getString(StringDecryptor.decryptString(new byte[0], 173));
        if (TextUtils.isEmpty(str)) {
            return 20000;
        }
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            return 20000;
        }
    }


    /**
     * Needs a current activity, otherwise nothing starts; the polling thread then runs until the
     * saved preference reads true.
     */
    public final void startPolling() {
        // Captured once here, so the toast later uses this activity even if another one has come
        // to the front.
        Activity current = ActivityHolder.getInstance().getCurrentActivity();
        if (current == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Waits until the saved flag is set; shows the tip only if both flags are still off.
                while (true) {
                    boolean saved = PrefStore.getBoolean(prefKey, false);
                    // Recomputed on every pass, so a flag that changes during the wait is seen on
                    // the next check.
                    boolean allowed = !AppUtils.readFlag() && !AppUtils.readSecondFlag();
                    Logger.verbose(StringDecryptor.decryptString(new byte[0], 159), StringDecryptor.decryptString(new byte[0], 86) + saved + StringDecryptor.decryptString(new byte[0], 121) + allowed);

                    if (saved && allowed) {
                        // The record, tracking event and toast are handed to MessageDispatcher
                        // instead of running on this polling thread; the loop breaks right after
                        // posting, so they are posted once.
                        MessageDispatcher.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                Logger.verbose(StringDecoder.decode(new byte[0], 53), StringDecoder.decode(new byte[0], 38));
                                Prefs2.putBoolean(StringDecoder.decode(new byte[0], 79), StringDecryptor.decryptString(new byte[0], 119), true);
                                EventTracker.track(StringDecoder.decode(new byte[0], 191));
                                ToastUtil.show(current, current.getResources().getString(R.string.polling_finished_tip));
                            }
                        });
                        break;
                    }
                    // Saved but blocked by a flag: the loop ends without the tip. If the saved
                    // preference never turns true, the loop keeps going.
                    if (saved && !allowed) {
                        break;
                    }
                    // Pauses for about a second between checks.
                    AppUtils.sleepQuietly(1000);
                }
            }
        }).start();
    }


    /**
     * Registers the result listener only when the stored stop flag is false; isBitPlayOpen is
     * captured and passed through to onCheckResult after the delay.
     */
    public void checkUpdate(final boolean isBitPlayOpen) {
        Logger.debug(StringDecoder.decode(new byte[0], 9), StringDecoder.decode(new byte[0], 160));
        boolean stopFlag = Prefs2.getBoolean(StringDecoder.decode(new byte[0], 252), StringDecryptor.decryptString(new byte[0], 38), false);
        Logger.info(StringDecryptor.decryptString(new byte[0], 231), StringDecryptor.decryptString(new byte[0], 18) + stopFlag);
        if (stopFlag) {
            return;
        }
        ActivityHolder.getInstance().setListener(new ActivityHolder.Listener() {

            @Override
            public void onUpdateResult(SdkHolder sdk, Placement placement) {
                // Only the UPDATE_SDK and UPDATE_SLOT pair reacts; results for any other SDK or
                // placement are ignored.
                if (sdk != null && sdk == SdkHolder.UPDATE_SDK && placement != null && placement == Placement.UPDATE_SLOT) {
                    if (!isBusy()) {
                        Logger.info(StringDecoder.decode(new byte[0], 135), StringDecoder.decode(new byte[0], 58) + sdk + StringDecryptor.decryptString(new byte[0], 200) + placement);

                        // Set before scheduling, so a second matching result that arrives during
                        // the delay does not queue another check.
                        setBusy(true);
                        // Read again for each scheduled check; for example, a missing config value
                        // gives 20000.
                        int timeOut = getTimeout();


                        AdHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onCheckResult(isBitPlayOpen);
                            }
                        }, timeOut);

                    }
                }
            }
        });
    }

    /**
     * onCheckResult calls this only when SDK_INT is at least JELLY_BEAN_MR1, the level at which
     * Activity.isDestroyed is available.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void showDialog() {
        Activity activity = ActivityHolder.getInstance().getCurrentActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        dialog = new ConfirmDialog(activity, R.style.update_dialog);
        // Shown before the layout is set, because applyWidth changes the width only for a dialog
        // that is already showing.
        dialog.show();
        EventTracker.track(StringDecryptor.decryptString(new byte[0], 81));
        // Sets the width to 0.8 of the shorter screen side and the height to WRAP_CONTENT; the
        // lines below add centre gravity.
        WindowManager.LayoutParams layoutParams = getLayoutParams();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

    }

    /**
     * Decides what a scheduled check does: nothing, the channel step or the dialog.
     */
    public void onCheckResult(boolean isBitPlayOpen) {

        String updateUrl = PropertyReader.get(StringDecryptor.decryptString(new byte[0], 25));
        boolean flag = AppUtils.readFlag();
        // The isEmpty test covers a null property before equals; only an exact match counts.
        boolean result = !TextUtils.isEmpty(updateUrl) && updateUrl.equals(StringDecoder.decode(new byte[0], 191));


        Logger.info(StringDecryptor.decryptString(new byte[0], 145), StringDecryptor.decryptString(new byte[0], 186) + flag + StringDecryptor.decryptString(new byte[0], 28) + result + StringDecoder.decode(new byte[0], 132) + isBitPlayOpen);

        // If readFlag is on, or the property does not match, neither the channel step nor the
        // dialog runs.
        if (!flag && result) {
            // When isBitPlayOpen is false and SDK_INT is below JELLY_BEAN_MR1, nothing is shown.
            if (isBitPlayOpen) {
                handleChannel();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                showDialog();
            }
        }
    }


    public final int computeWidth(String dialogName, float widthPercent) {
        Activity topActivity = ActivityHolder.getInstance().getCurrentActivity();
        int screenW = topActivity.getResources().getDisplayMetrics().widthPixels;
        int screenH = topActivity.getResources().getDisplayMetrics().heightPixels;
        // The shorter side is used, so the result is the same in either orientation; for 1080 by
        // 2340 at 0.8, base is 1080 and target is 864.
        int base = screenH > screenW ? screenW : screenH;
        int target = (int) (base * widthPercent);
        int cap = DensityUtil.dpToPx(topActivity, 750.0F);
        // Over the 750dp cap, the cap is scaled by the fraction again instead of used as is. At
        // density 3 the cap is 2250, so a target of 2400 becomes 1800.
        if (target > cap) {
            target = (int) (cap * widthPercent);
        }
        Integer stored = sizeCache.get(dialogName);
        // Zero counts as no entry. With 864 stored and a new target of 1200, it returns 864 and
        // keeps 864.
        if (stored != null && stored != 0) {
            int chosen = Math.min(stored, target);
            sizeCache.put(dialogName, chosen);
            return chosen;
        }
        sizeCache.put(dialogName, target);
        return target;
    }

    /**
     * Returns null until showDialog has created a dialog.
     */
    public WindowManager.LayoutParams getLayoutParams() {

        if (dialog == null) {
            return null;
        }
        WindowManager.LayoutParams layoutParams = applyWidth(dialog, 0.8f);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
        return layoutParams;
    }

    public final WindowManager.LayoutParams applyWidth(Dialog dialog, float widthPercent) {
        // A dialog that is not showing gets its current attributes back with the width unchanged.
        if (dialog == null || !dialog.isShowing()) {
            return dialog != null ? dialog.getWindow().getAttributes() : null;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return null;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The class name is the cache key, so every dialog of one class shares a single width
        // entry.
        layoutParams.width = computeWidth(dialog.getClass().getName(), widthPercent);
        window.setAttributes(layoutParams);
        return layoutParams;
    }


    /**
     * Runs once per instance and picks a page, polling or nothing based on the app's channel.
     */
    public void handleChannel() {
        // getChannel's result is lowercased before the empty check, so it must not be null here.
        String marketName = AppUtil.getChannel().toLowerCase();
        Activity curActivity = ActivityHolder.getInstance().getCurrentActivity();
        Logger.debug(StringDecoder.decode(new byte[0], 127), StringDecoder.decode(new byte[0], 112) + marketName + StringDecoder.decode(new byte[0], 126) + curActivity + StringDecryptor.decryptString(new byte[0], 83) + shown);
        if (TextUtils.isEmpty(marketName) || curActivity == null || shown) {
            return;
        }
        // Set before branching, so a channel that stops on secondFlag still blocks later calls.
        shown = true;
        boolean secondFlag = AppUtils.readSecondFlag();
        Logger.debug(StringDecryptor.decryptString(new byte[0], 118), StringDecoder.decode(new byte[0], 197) + secondFlag);

        // Each channel group opens its own page or starts polling.
        if (marketName.equals(StringDecoder.decode(new byte[0], 210))) {
            // Returning here also skips the preference write at the end of the method.
            if (secondFlag) {
                return;
            }
            EventTracker.track(StringDecryptor.decryptString(new byte[0], 32));
            Intent intent = new Intent(curActivity, ChannelEntryActivity.class);
            curActivity.startActivity(intent);
        } else if (marketName.equals(StringDecoder.decode(new byte[0], 247))
                || marketName.equals(StringDecoder.decode(new byte[0], 128))
                || marketName.equals(StringDecoder.decode(new byte[0], 145))) {
            if (secondFlag) {
                return;
            }
            EventTracker.track(StringDecoder.decode(new byte[0], 84));
            Intent intent2 = new Intent(curActivity, ChannelGuideActivity.class);
            curActivity.startActivity(intent2);
        } else if (marketName.equals(StringDecoder.decode(new byte[0], 206))
                || marketName.equals(StringDecryptor.decryptString(new byte[0], 150))
                || marketName.equals(StringDecoder.decode(new byte[0], 52))) {
            // No secondFlag check on this branch; the polling thread checks both flags itself.
            startPolling();
        } else if (marketName.equals(StringDecryptor.decryptString(new byte[0], 219))
                || marketName.equals(StringDecryptor.decryptString(new byte[0], 49))
                || marketName.equals(StringDecoder.decode(new byte[0], 93))) {
            if (secondFlag) {
                return;
            }
            EventTracker.track(StringDecryptor.decryptString(new byte[0], 133));
            Intent intent3 = new Intent(curActivity, ChannelPromptActivity.class);
            curActivity.startActivity(intent3);
        }
        // Written after a page launch, after polling starts, or when the channel matches no group;
        // skipped when a secondFlag check returns early.
        Prefs2.putBoolean(StringDecoder.decode(new byte[0], 82), StringDecryptor.decryptString(new byte[0], 18), true);
    }

    private boolean isBusy(){
        return this.busy;
    }


    /**
     * Reads the config again on each call, so each check uses the current remote value.
     */
    private int getTimeout(){
        return this.readConfigTimeout();
    }


    /**
     * Returns the value it stores; the caller in checkUpdate ignores it.
     */
    private boolean setBusy(boolean val){
        this.busy = val;
        return val;
    }


}

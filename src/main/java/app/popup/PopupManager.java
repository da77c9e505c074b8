/*
 * Shows a chain of popup dialogs, one at a time, over the current top activity, driven by a JSON
 * config. parseConfig fills the shared items map and pendingIds list, then copies the ids into
 * sortedIds, largest first. showNext takes the head of that order and picks the item whose
 * position equals it, removing it from both structures. Depending on the item's type and counters
 * kept in Prefs2, it then either schedules showDialog one second later or moves straight on to the
 * next entry. The dialog's button either finishes the app's tasks and exits the process, or calls
 * showNext again.
 */
package app.popup;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ex.smmfg.vivo.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.sdk.base.event.EventReporter;
import app.core.sdk.base.event.api.EventHandler;
import app.core.sdk.base.util.AdHandler;
import app.core.sdk.base.util.Logger;
import app.core.sdk.base.util.Prefs2;
import app.core.sdk.base.util.UiThread;
import app.core.sdk.platform.activity.ActivityHolder;
import app.remoteconfig2.ConfigManager;
import app.text.crypto.StringDecoder;
import app.text.crypto.StringDecryptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the popup state on one shared instance, so every step of the chain reads and writes the
 * same fields.
 */
public class PopupManager {

    /**
     * Created lazily by getInstance on first use and reused afterwards.
     */
    public static PopupManager instance;

    public static String tag = StringDecryptor.decryptString(new byte[]{}, 113);

    /**
     * Replaced by each showDialog call and dismissed at the start of showNext.
     */
    public Dialog dialog;
    /**
     * Keyed by a string read from each entry; showNext removes every item it picks, so
     * isConfigValid returns false once all items are consumed.
     */
    public HashMap<String, PopupItem> items = new HashMap<>();
    /**
     * Set at the end of the first parseConfig call whatever its outcome, so any later config
     * passed in is ignored.
     */
    public boolean parsed;
    /**
     * Read by the runnables posted in showNext when they run, not when they are posted.
     */
    public PopupItem currentItem;
    /**
     * Holds numeric ids in config order after parsing; showNext rebuilds it from sortedIds and
     * drops its head each time.
     */
    public List<Integer> pendingIds = new ArrayList<>();
    public Object[] rawIds;
    /**
     * The same ids sorted descending; it shrinks by one entry on each showNext call.
     */
    public Integer[] sortedIds;

    /**
     * Bound to the inflated layout in showDialog and overwritten by each new dialog.
     */
    public TextView titleView, messageView;
    public Button actionButton;

    /**
     * Creates the instance on the first call and returns the same object afterwards.
     */
    public static PopupManager getInstance() {
        if (instance == null) {
            instance = new PopupManager();
        }
        return instance;
    }

    public static String getTag() {
        return tag;
    }

    /**
     * Parses the popup entries of the config once and sorts their ids in descending order.
     */
    public final void parseConfig(String config) {
        if (!parsed) {

            // A null or empty config skips parsing, but parsed is still set below, so a later
            // non-empty config is never read.
            if (!TextUtils.isEmpty(config)) {
                try {
                    // Malformed JSON goes to the catch block, leaving items and sortedIds
                    // unchanged.
                    JSONObject jo = new JSONObject(config);

                    // only parse when the config contains the expected marker
                    if (jo.toString().contains(StringDecryptor.decryptString(new byte[]{66, 71, 115, 77, 90, 81, 116, 70, 75, 108, 52, 51, 86, 68, 69, 61, 10}, 104))) {

                        // optJSONObject and optJSONArray return null when their key is absent,
                        // instead of throwing.
                        JSONArray arr = jo.optJSONObject(StringDecoder.decode(new byte[]{}, 143)).optJSONArray(StringDecryptor.decryptString(new byte[]{}, 70));

                        Logger.d(tag, StringDecryptor.decryptString(new byte[]{}, 222) + arr.length());

                        // Each array entry produces one PopupItem.
                        for (int i = 0; i < arr.length(); i++) {
                            PopupItem item = new PopupItem();

                            JSONObject jo_item = arr.optJSONObject(i);

                            // optString returns the given default whenever the key is absent.
                            item.setId(jo_item.optString(StringDecoder.decode(new byte[]{}, 183), StringDecryptor.decryptString(new byte[]{}, 73)));

                            item.setTitle(jo_item.optString(StringDecryptor.decryptString(new byte[]{}, 38), ""));
                            item.setMessage(jo_item.optString(StringDecryptor.decryptString(new byte[]{}, 198), StringDecoder.decode(new byte[]{}, 71)));

                            // Integer.parseInt throws NumberFormatException on non-numeric text,
                            // which the JSONException handler does not catch, so it leaves
                            // parseConfig with parsed still false.
                            item.setPosition(Integer.parseInt(jo_item.optString(StringDecryptor.decryptString(new byte[]{}, 248), StringDecoder.decode(new byte[]{}, 93))));

                            // The type decides the branch in showNext: 1001 shows once ever, 1002
                            // once per day, and 1003 up to the stored count.
                            int type = Integer.parseInt(jo_item.optString(StringDecoder.decode(new byte[]{}, 10), StringDecryptor.decryptString(new byte[]{}, 114)));
                            item.setType(type);

                            // delay option only for type = 1003
                            if (type == 1003) {
                                item.setDelay(Integer.parseInt(jo_item.optString(StringDecoder.decode(new byte[]{}, 43), StringDecryptor.decryptString(new byte[]{}, 182))));
                            }
                            // This limit is only consulted for type 1003 items.
                            item.setCount(Integer.parseInt(jo_item.optString(StringDecryptor.decryptString(new byte[]{}, 43), StringDecryptor.decryptString(new byte[]{}, 50))));

                            // A repeated key replaces the earlier item in the map, while that
                            // entry's id is still appended to pendingIds.
                            items.put(jo_item.optString(StringDecoder.decode(new byte[]{}, 195), StringDecoder.decode(new byte[]{}, 123)), item);

                            // These ids are later matched against item positions in showNext.
                            pendingIds.add(Integer.parseInt(jo_item.optString(StringDecryptor.decryptString(new byte[]{}, 254), StringDecryptor.decryptString(new byte[]{}, 64))));
                        }

                        // toArray yields an Object[] whose elements are the boxed Integers added
                        // above.
                        rawIds = pendingIds.toArray();

                        // The copy is sorted in place below; rawIds keeps the config order.
                        sortedIds = toIntegerArray(rawIds);

                        Logger.d(tag, StringDecoder.decode(new byte[]{}, 232) + rawIds.length + StringDecoder.decode(new byte[]{}, 67) + sortedIds.length);

                        // sort descending
                        for (int i = 0; i < sortedIds.length; i++) {
                            for (int j = i + 1; j < sortedIds.length; j++) {
                                if (sortedIds[i] < sortedIds[j]) {
                                    // Unboxes into an int and reboxes on assignment.
                                    int temp = sortedIds[i];
                                    sortedIds[i] = sortedIds[j];
                                    sortedIds[j] = temp;
                                }
                            }
                        }
                    }

                } catch (JSONException e) {
                    // Parse errors are only printed; parsed is still set below.
                    e.printStackTrace();
                }
            }
            parsed = true;
        }
    }

    /**
     * Shows the popup dialog for the given item; its button either exits the app or shows the next popup.
     */
    public void showDialog(PopupItem popupItem, String config) {
        // Nothing is shown when no activity is on top.
        Activity activity = ActivityHolder.getInstance().getTopActivity();
        // Activity.isDestroyed needs API 17, so older devices never show the dialog.
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {

                // The reported event carries the item id together with a fixed second value.
                HashMap<String, String> map = new HashMap<>();
                map.put(StringDecryptor.decryptString(new byte[]{}, 142), popupItem.getId());
                map.put(StringDecoder.decode(new byte[]{}, 10), StringDecoder.decode(new byte[]{}, 137));

                reportEvent(activity, map);
                // Refreshes the remote config on each show; getMode below then chooses the layout.
                ConfigManager.getConfig().fetch(activity);
                dialog = new Dialog(activity, R.style.cg);
                // With both flags off, neither back nor outside touches close the dialog; only the
                // button does.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);

                RelativeLayout dialogContentView;
                // Mode 0 picks one layout, and any other mode value picks the other.
                if (ConfigManager.getConfig().getMode() == 0) {
                    dialogContentView = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.gzi, null);
                }
                else {
                    dialogContentView = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.v05, null);
                }

                titleView = (TextView) dialogContentView.findViewById(R.id.bi3);
                messageView = (TextView) dialogContentView.findViewById(R.id.vre);
                actionButton = (Button) dialogContentView.findViewById(R.id.zdn);

                titleView.setText(popupItem.getTitle());
                messageView.setText(popupItem.getMessage());
                titleView.setMovementMethod(ScrollingMovementMethod.getInstance());

                // Button text is set only for types 1 and 2; any other value keeps the layout's
                // text, and the click only cancels.
                if (popupItem.getButtonType() == 1) actionButton.setText(R.string.p45);
                else if (popupItem.getButtonType() == 2) actionButton.setText(R.string.blp);

                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // popupItem and config are the values captured from this showDialog call.
                        if (popupItem.getButtonType() == 1) {
                            // close the app
                            finishAndExit();
                        } else if (popupItem.getButtonType() == 2) {
                            // show next dialog
                            showNext(config);
                        }
                        // System.exit in finishAndExit does not return, so this line runs only
                        // when the button type is not 1.
                        dialog.cancel();
                    }
                });

                dialog.setContentView(dialogContentView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Replaces the container's layout params so its height wraps its content and it
                // sits centred in the dialog.
                LinearLayout linearLayout = (LinearLayout) dialogContentView.findViewById(R.id.ll_container);
                RelativeLayout.LayoutParams linearLayoutLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                linearLayoutLp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                linearLayoutLp.addRule(RelativeLayout.CENTER_IN_PARENT);
                linearLayout.setLayoutParams(linearLayoutLp);
                // Shown on whatever thread calls showDialog; showNext reaches it through
                // AdHandler.postDelayed.
                dialog.show();
            }
        }
    }


    /**
     * Finishes all app tasks and the top activity, then exits the process.
     */
    public final void finishAndExit() {
        Activity activity = ActivityHolder.getInstance().getTopActivity();

        // The returned service is cast to ActivityManager to reach the app's task list.
        ActivityManager am = (ActivityManager) activity.getSystemService(StringDecryptor.decryptString(new byte[]{}, 229));

        // getAppTasks needs API 21; older devices skip straight to finishing the top activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.AppTask> tasks = am.getAppTasks();
            if (tasks != null) {
                for (ActivityManager.AppTask task : tasks) {
                    Logger.d(tag, StringDecryptor.decryptString(new byte[]{}, 140) + task.getTaskInfo());
                    // Finishes each task's activities and removes the task from the recents list.
                    task.finishAndRemoveTask();
                }
            }
        }

        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
        // Terminates the process with status 0, so nothing after this call runs.
        System.exit(0);
    }

    /**
     * Returns whether the config contains the expected marker and popup items are left.
     */
    public boolean isConfigValid(String content){

        // A null or empty string logs a warning and returns false.
        if (!TextUtils.isEmpty(content)) {

            try {
                JSONObject object = new JSONObject(content);

                // The marker is looked for in the re-serialized JSON text.
                if (object.toString().contains(StringDecryptor.decryptString(new byte[]{}, 9))) {

                    // True only while at least one parsed item has not yet been consumed by
                    // showNext.
                    return !items.isEmpty();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Also reached on malformed JSON or a missing marker.
            return false;
        }
        Logger.w(tag, StringDecryptor.decryptString(new byte[]{}, 91));
        return false;
    }

    /**
     * cast Object[] to Integer[]
     */
    public Integer[] toIntegerArray(Object[] objects) {

        // Each element must be an Integer, or the cast throws ClassCastException; null elements
        // pass through unchanged.
        Integer[] array = new Integer[objects.length];
        for (int i = 0; i < objects.length; i++) {
            array[i] = (Integer)objects[i];
        }
        return array;
    }

    /**
     * show next popup dialog
     */
    public void showNext(final String config){
        // Close current dialog
        if (dialog != null) {
            // Closes the previous dialog before the next one is chosen.
            dialog.dismiss();
        }

        // Parses only on the first call; after that it only returns.
        parseConfig(config);

        if (isConfigValid(config)) {
            if (sortedIds.length > 0) {
                // Copies the sorted ids into a new list so that its head can be removed.
                pendingIds = new ArrayList<>(Arrays.asList(sortedIds));

                for (Map.Entry<String, PopupItem> entry : items.entrySet()) {
                    // Picks the item whose position equals the largest remaining id; if several
                    // match, the last one in map iteration order wins. For sortedIds [5, 3, 2],
                    // the item with position 5 is chosen.
                    if (entry.getValue().getPosition() == pendingIds.get(0)) {
                        currentItem = entry.getValue();
                    }
                }

                Logger.d(tag, StringDecryptor.decryptString(new byte[]{}, 82) + pendingIds);

                // Continuing the example, pendingIds becomes [3, 2].
                pendingIds.remove(0);
                items.remove(currentItem.getId());

                // sortedIds becomes [3, 2], so the next call picks position 3.
                sortedIds = toIntegerArray(pendingIds.toArray());

                Logger.d(tag, StringDecryptor.decryptString(new byte[]{}, 190) + sortedIds);

                if (currentItem != null) {

                    Logger.d(tag, StringDecryptor.decryptString(new byte[]{}, 99) + currentItem.getId() + StringDecoder.decode(new byte[]{}, 251) + currentItem.getType());

                    // The type decision runs on the UI thread, and each branch reads currentItem
                    // when it runs.
                    UiThread.post(new Runnable() {

                        @Override
                        public void run() {

                            // Any other type shows nothing and does not continue the chain.
                            switch (currentItem.getType()) {
                                case 1001:
                                    // Type 1001 uses a per-item flag stored under this class's
                                    // tag, so the item appears once in total.
                                    if (!Prefs2.getBoolean(getTag(), StringDecryptor.decryptString(new byte[]{}, 165) + currentItem.getId(), false)) {
                                        // mark as shown
                                        Prefs2.putBoolean(getTag(), StringDecoder.decode(new byte[]{}, 169) + currentItem.getId(), true);
                                        // Waits 1000 ms before the dialog is built.
                                        AdHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                showDialog(currentItem, config);
                                            }
                                        }, 1000);
                                    } else {
                                        // already shown, go on with the next popup
                                        showNext(config);
                                    }
                                    break;
                                case 1002:

                                    // -1 means the item has never been shown.
                                    int date = Prefs2.getInt(getTag(), StringDecryptor.decryptString(new byte[]{}, 222) + currentItem.getId(), -1);
                                    // Only the day of the year is compared, so a day stored in one
                                    // year also matches the same day number in the next year.
                                    int currentDate = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                                    if (date != -1 && date == currentDate) {
                                        // already shown today, go on with the next popup
                                        showNext(config);
                                    } else {
                                        // save the day of showing
                                        Prefs2.putInt(getTag(), StringDecoder.decode(new byte[]{}, 220) + currentItem.getId(), currentDate);
                                        Logger.d(getTag(), StringDecryptor.decryptString(new byte[]{}, 32) + Prefs2.getInt(getTag(), StringDecoder.decode(new byte[]{}, 123), 0));
                                        AdHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                showDialog(currentItem, config);
                                            }
                                        }, 1000);
                                    }

                                    break;
                                case 1003:

                                    // get show count
                                    int count 	= Prefs2.getInt(getTag(), StringDecoder.decode(new byte[]{}, 72) + currentItem.getId(), 0);
                                    // With a count of 3, the item shows while the stored value is
                                    // 0, 1 or 2; after the third show the value is 3 and the item
                                    // is skipped.
                                    if (count < currentItem.getCount()) {

                                        // save count
                                        Prefs2.putInt(getTag(), StringDecoder.decode(new byte[]{}, 20) + currentItem.getId(), ++count);

                                        Logger.d(getTag(), StringDecryptor.decryptString(new byte[]{}, 100) + Prefs2.getInt(getTag(), StringDecryptor.decryptString(new byte[]{}, 210) + currentItem.getId(), 0));

                                        AdHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                showDialog(currentItem, config);
                                            }
                                        }, 1000);

                                    } else {
                                        // shown often enough, go on with the next popup
                                        showNext(config);
                                    }

                                    break;
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Sends the event under a fixed name, and does nothing while no handler is registered in
     * EventReporter.
     */
    public static void reportEvent(Context context, HashMap<String, String> params) {
        EventHandler reporter = EventReporter.handler;
        if (reporter != null) {
            reporter.report(context,  StringDecoder.decode(new byte[]{}, 150), params);
        }
    }
}

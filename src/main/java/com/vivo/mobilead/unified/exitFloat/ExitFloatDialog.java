/*
 * Shows a list of ad items in a dialog over an activity and reports their exposure and clicks. The
 * constructor builds a transparent, title-less dialog holding an ExitFloatView. render must then
 * store the items, listener and ready time, set that view as content and wire its exit, back,
 * item-click and exposure callbacks. On exposure, getMsgAndReportThird walks the grid's children
 * alongside the item list, sending a show report for each one and building a JSON array that goes
 * into one combined show report. Clicks register an app-store callback for the item, and dismiss
 * hands every stored item to PartAppStoreNofityHandler.part2Global.
 */
package com.vivo.mobilead.unified.exitFloat;

import stringcodec.core.runtime.text.decode.StringDecoder;
import stringcodec.core.runtime.text.decode.ByteStringDecoder;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.GridView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.Video;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.AppStoreBroadcast;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.exitfloat.ExitFloatView;
import com.vivo.mobilead.util.JsonUtil;
import com.vivo.mobilead.util.JumpUtil;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.appstore.AppStoreNotifyCallback;
import com.vivo.mobilead.util.appstore.AppStoreNotifyData;
import com.vivo.mobilead.util.appstore.PartAppStoreNofityHandler;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 退出插屏的弹窗
 */
public class ExitFloatDialog extends Dialog {

    /**
     * Created once in the constructor and reused by every render call, which fills it with items
     * and replaces its listeners.
     */
    private ExitFloatView mExitFloatView;
    /**
     * Activity the dialog belongs to; the exit button and the back key finish it, and both click
     * handling and app-store jumps run against it.
     */
    private Activity mActivity;
    private UnifiedVivoExitAdListener mAdListener;
    /**
     * Items from the latest render; the exposure report and the click lookup index into it by
     * position, and dismiss passes each item to part2Global.
     */
    private List<ADItemData> mAdItemDatas;
    /**
     * Value passed to render and forwarded unchanged as the last argument of the show report.
     */
    private long mReadyTime;

    public ExitFloatDialog(@NonNull Activity activity) {
        super(activity);
        this.mActivity = activity;
        // Touching outside cancels the dialog, and cancel goes through dismiss, so the part2Global
        // loop runs on that path too.
        setCanceledOnTouchOutside(true);
        Window window = this.getWindow();
        setOwnerActivity(activity);
        if (window != null) {

            // A zero color is fully transparent, so only the content view's own drawing is
            // visible.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        setFeatureDrawableAlpha(0, 0);
        // This comes before any setContentView, which only happens later in render; Android throws
        // if a window feature is requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        mExitFloatView = new ExitFloatView(activity);


    }

    /**
     * 获取view的屏幕坐标大小
     *
     * @param view 需要的View对象
     * @return 返回View的屏幕Rect
     */
    private Rect getBounds(View view) {

        // getLocationOnScreen writes x then y into the two-element array; the view's width and
        // height are added to them, e.g. a 200x150 view at (40, 600) gives the rect (40, 600, 240,
        // 750).
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        int x = location[0];
        int y = location[1];

        return new Rect(x, y, x + view.getWidth(), y + view.getHeight());
    }


    /**
     * 第三方曝光上报
     *
     * @param gridView 封装view的gridView
     */
    private String getMsgAndReportThird(final GridView gridView, List<ADItemData> adItemDataList) {

        int left, top, right, bottom;

        // Stays empty when the list is null or empty, and in that case no per-item show reports
        // are sent either.
        String dataJson = "";
        if (adItemDataList != null && !adItemDataList.isEmpty()) {
            int childCount = gridView.getChildCount();
            JSONArray jsonArray = new JSONArray();

            for (int i = 0; i < childCount; i++) {
                // Only indexes that exist both as grid children and as list items are handled, so
                // 6 children and 4 items give 4 reports.
                if (i < adItemDataList.size()) {
                    ADItemData adItemData = adItemDataList.get(i);
                    View childAt = gridView.getChildAt(i);

                    JSONObject obj = new JSONObject();

                    // Each key is added only when its value is non-empty.
                    if (!TextUtils.isEmpty(adItemData.getToken())) {
                        JsonUtil.put(obj,
                                StringDecoder.decode(new byte[]{}, 68),
                                adItemData.getToken());
                    }
                    if (!TextUtils.isEmpty(adItemData.getAdId())) {
                        JsonUtil.put(obj,
                                StringDecoder.decode(new byte[]{}, 247),
                                adItemData.getAdId());
                    }
                    if (!TextUtils.isEmpty(adItemData.getDspId() + "")) {
                        JsonUtil.put(obj,
                                StringDecoder.decode(new byte[]{}, 214),
                                adItemData.getDspId() + "");
                    }

                    // The video id takes precedence: when an item has both material and video, the
                    // video id overwrites the material uuid.
                    String adMaterialId = "";
                    AdMaterial adMaterial = adItemData.getAdMaterial();
                    Video video = adItemData.getVideo();
                    if (adMaterial != null) {
                        adMaterialId = adMaterial.getUuid();
                    }
                    if (video != null) {
                        adMaterialId = video.getVideoId();
                    }
                    if (!TextUtils.isEmpty(adMaterialId)) {
                        JsonUtil.put(obj,
                                StringDecoder.decode(new byte[]{}, 162),
                                adMaterialId);
                    }

                    // Reset for every item so that an index without a child view reports a zero
                    // rectangle instead of the previous item's bounds.
                    left = top = right = bottom = 0;

                    // Screen bounds are read and added to the JSON only when the grid has a view
                    // at this index.
                    if (childAt != null) {
                        Rect bounds = getBounds(childAt);
                        left = bounds.left;
                        top = bounds.top;
                        right = bounds.right;
                        bottom = bounds.bottom;

                        JsonUtil.put(obj,
                                ByteStringDecoder.decode(new byte[]{}, 109),
                                left + "");
                        JsonUtil.put(obj,
                                StringDecoder.decode(new byte[]{}, 184),
                                top + "");
                        JsonUtil.put(obj,
                                StringDecoder.decode(new byte[]{}, 142),
                                right + "");
                        JsonUtil.put(obj,
                                StringDecoder.decode(new byte[]{}, 102),
                                bottom + "");
                    }

                    // One show event per item, carrying the view's screen rectangle; the four -999
                    // values sit in the slots the click report fills with touch points.
                    ReportUtil.reportAdThirdPartyEvent(
                            adItemData,
                            Constants.AdEventType.SHOW,
                            -999, -999,
                            -999, -999,
                            left, top, right, bottom, "", null);

                    // Empty objects are left out, so the array can be shorter than the number of
                    // reported items.
                    if (obj.length() > 0) {
                        jsonArray.put(obj);
                    }
                }
            }
            // Any exception while serializing leaves dataJson as the empty string.
            try {

                dataJson = jsonArray.toString();
            } catch (Exception e) {
                //ignore
            }
        }

        return dataJson;

    }


    @Override
    public void dismiss() {

        // The normal dismiss runs first, then every rendered item goes to part2Global; an
        // exception from either step is swallowed, and if super.dismiss throws the loop does not
        // run.
        try {
            super.dismiss();
            if (mAdItemDatas != null && mAdItemDatas.size() > 0) {
                for (ADItemData item : mAdItemDatas) {
                    PartAppStoreNofityHandler.part2Global(item);
                }
            }
        } catch (Exception e) {
            //ignore
        }


    }


    /**
     * Sets the content view and every callback, so the dialog has no content until this runs;
     * readyTime is only used by the show report.
     */
    public void render(final List<ADItemData> adItemDatas, UnifiedVivoExitAdListener
            adListener, long readyTime) {


        mAdListener = adListener;

        mAdItemDatas = adItemDatas;


        mReadyTime = readyTime;

        mExitFloatView.render(adItemDatas);

        setContentView(mExitFloatView);

        // Exit closes the dialog and then finishes the activity; both steps are skipped once the
        // activity is already finishing.
        mExitFloatView.setOnExitClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mActivity != null && !mActivity.isFinishing()) {
                    ExitFloatDialog.this.dismiss();
                    mActivity.finish();
                }
            }
        });


        // Back only closes the dialog and leaves the activity running.
        mExitFloatView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity != null && !mActivity.isFinishing()) {
                    ExitFloatDialog.this.dismiss();
                }
            }
        });

        mExitFloatView.setOnADWidgetItemClickListener(new OnADWidgetItemClickListener() {
            @Override
            public void onClick(View view, final Analysis analysis) {

                // Returns early when the list or the analysis is missing or the position exceeds
                // the list size.
                if (adItemDatas == null || analysis == null || adItemDatas.size() < analysis.position) {
                    return;
                }

                final ADItemData adItemData = mAdItemDatas.get(analysis.position);

                if (adItemData == null) {
                    return;
                }

                // Registered before the click is handled, so later app-store notifications for
                // this item reach handlerJump with this activity.
                PartAppStoreNofityHandler.register(adItemData, new ExtraAppStoreNotifyCallback(adItemData));

                //处理点击事件
                analysis
                        .setAutoDownload(false)
                        .setAdType(ByteStringDecoder.decode(new byte[]{}, 79))
                        .setInterfaceVersion(0)
                        .setRenderType(4);


                // The jump result is stored on the analysis before the same object is passed to
                // reportAdClick.
                analysis.setClickResponse(JumpUtil.dealClick(mActivity, adItemData, analysis));

                ReportUtil.reportAdClick(adItemData, analysis);

                // Third-party click report with raw and view-relative touch points, and -999 in
                // the four slots that the show report fills with the view's rectangle.
                ReportUtil.reportAdThirdPartyEvent(
                        adItemData,
                        Constants.AdEventType.CLICK,
                        analysis.rawX,
                        analysis.rawY,
                        analysis.x,
                        analysis.y,
                        -999, -999,
                        -999, -999, "", analysis.triggerAction);

                // Posted to the UI thread; the listener receives a 1-based position, e.g. the
                // first grid item gives 1.
                MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (mAdListener != null) {
                            mAdListener.onAdClick(analysis.position + 1);
                        }
                    }
                });


            }
        });
        mExitFloatView.setExposureListener(new ExitFloatView.ExposureListener() {
            @Override
            public void onExposure(GridView view) {

                //第三方曝光上报,多个View
                String thirdPartyReport = getMsgAndReportThird(view, mAdItemDatas);

                // The JSON from the per-item pass goes first and mReadyTime from render last; the
                // values in between are fixed.
                ReportUtil.reportAdShow(
                        thirdPartyReport, StringDecoder.decode(new byte[]{}, 14),
                        0,
                        ParserField.MediaSource.VIVO.intValue(),
                        4,
                        43,
                        mReadyTime);

                MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (mAdListener != null) {
                            mAdListener.onAdShow();
                        }
                    }
                });

                // Called once for every exposure callback, after the show listener has been
                // posted.
                AppStoreBroadcast.send();
            }
        });


        // The first press of back finishes the activity; returning false still lets the dialog
        // handle the key itself, which by default cancels it.
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && mActivity != null) {
                    mActivity.finish();
                }
                return false;
            }
        });
    }

    @Override
    public void show() {
        // Any exception from super.show is swallowed, so a failed show leaves the dialog hidden
        // and the caller is not told.
        try {
            super.show();
        } catch (Exception e) {

        }
    }

    /**
     * Binds app-store notifications to one ad item, so handlerJump gets that item together with
     * the dialog's activity.
     */
    public class ExtraAppStoreNotifyCallback implements AppStoreNotifyCallback {

        private ADItemData adItemData;

        public ExtraAppStoreNotifyCallback(ADItemData adItemData) {
            this.adItemData = adItemData;
        }

        @Override
        public void onAppStoreNotifyData(AppStoreNotifyData data) {
            PartAppStoreNofityHandler.handlerJump(data, adItemData, mActivity);
        }
    }


}

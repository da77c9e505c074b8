/*
 * Renders an animated active button for a dynamic ad template and turns touches or shakes on it
 * into click, slide or shake callbacks. Template attributes arrive first through the setAttribute,
 * setPXAttribute and setRPAttribute overloads and fill the fields. onParseValueFinished then
 * builds an ActiveButton with its TriggerThreshold, schedules a one-time background download of
 * the button's asset if it is not cached, and creates a ShakeManager for shake types.
 * setAnimationRes must come after that, because it reads mActiveButton and mShakeManager; it loads
 * the local asset and installs the touch handling, and for slide types it also installs a
 * DynamicSlideManager on a second view. The shake listener and slide manager receive
 * mInteractionListener as it is at that moment, so setInteractionListener has to be called first.
 */
package com.vivo.mobilead.unified.base.dynamic.view;

import strings.runtime.support.codec.text.StringCipher;
import strings.runtime.support.codec.text.StringDecoder;

import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.ActiveButton;
import com.vivo.ad.model.AreaSize;
import com.vivo.ad.model.TriggerThreshold;
import com.vivo.ad.view.CustomLottieAnimationView;
import com.vivo.ad.view.ShakeListenerImpl;
import com.vivo.ad.view.ShakeManager;
import com.vivo.advv.TextUtils;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.mobilead.lottie.TextDelegate;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.net.ActiveButtonStyleRequest;
import com.vivo.mobilead.net.AdHttpExecutor;
import com.vivo.mobilead.net.DataLoadError;
import com.vivo.mobilead.unified.base.dynamic.DynamicInteractionListener;
import com.vivo.mobilead.unified.base.dynamic.DynamicSlideManager;
import com.vivo.mobilead.unified.base.dynamic.util.DynamicStyleUtil;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;

public class NAnim extends NativeViewBase {

    public static final String TAG = null;
    /**
     * Serves as this element's native view (__mNative), so the framework measures and draws it
     * directly.
     */
    private CustomLottieAnimationView mAnimationView;
    /**
     * Stays -1 until the template supplies a type; every type check goes through ActiveButton
     * helpers or compares this value.
     */
    private int mAnimType = -1;

    private ActiveButton mActiveButton;
    private ShakeManager mShakeManager;
    /**
     * Defaults used whenever the template leaves a key unset; onParseValueFinished copies all of
     * these into the TriggerThreshold.
     */
    private long mAngleSamplingInterval = 500;
    private long mSpeedSamplingInterval = 500;

    private float mSpeedThreshold = 10;
    private float mAngleThreshold = 15;
    private float mDistance = 10;
    private float mAngleBack = 5;
    private float mSpeedBack = 5;

    /**
     * Only a literal string value is stored here; it is used both to look up the cached asset path
     * and as the download URL.
     */
    private String mUrl;
    /**
     * Ensures the download task is scheduled at most once per instance, even if parsing finishes
     * more than once.
     */
    private boolean mDownloaded;
    private DynamicInteractionListener mInteractionListener;
    private ADItemData mADItemData;
    /**
     * Null unless setAnimationRes ran with a slide type and a non-null second view; every reader
     * checks for null first.
     */
    private DynamicSlideManager mSlideManager;

    /**
     * Region in which a short tap counts as a click; when null, any tap inside the view is
     * accepted.
     */
    private AreaSize mClickZone;

    /**
     * Attribute ids resolved once in the constructor and compared against the key in every
     * attribute setter.
     */
    private int mAnimTypeId;
    private int mUrlId;
    private int mAngleSamplingIntervalId;
    private int mSpeedSamplingIntervalId;
    private int mSpeedThresholdId;
    private int mAngleThresholdId;
    private int mDistanceId;
    private int mClickZoneId;
    private int mAngleBackId;
    private int mSpeedBackId;

    public NAnim(VafContext context, ViewCache cache) {
        super(context, cache);
        mAnimationView = new CustomLottieAnimationView(context.forViewConstruction());
        __mNative = mAnimationView;
        StringLoader loader = context.getStringLoader();
        // Each key string is mapped by the context's string loader to the integer id that the
        // attribute setters later receive.
        mAnimTypeId = loader.getStringId(StringCipher.decode(new byte[]{},
                159), false);
        mUrlId = loader.getStringId(StringCipher.decode(new byte[]{},
                61), false);
        mAngleSamplingIntervalId = loader.getStringId(StringDecoder.decode(new byte[]{},
                181), false);
        mSpeedSamplingIntervalId = loader.getStringId(StringCipher.decode(new byte[]{},
                209), false);
        mSpeedThresholdId = loader.getStringId(StringCipher.decode(new byte[]{},
                27), false);
        mAngleThresholdId = loader.getStringId(StringCipher.decode(new byte[]{},
                89), false);
        mDistanceId = loader.getStringId(StringCipher.decode(new byte[]{},
                219), false);
        mClickZoneId = loader.getStringId(StringCipher.decode(new byte[]{},
                186), false);
        mAngleBackId = loader.getStringId(StringCipher.decode(new byte[]{},
                173), false);
        mSpeedBackId = loader.getStringId(StringCipher.decode(new byte[]{},
                105), false);
    }

    /**
     * Parsing and unit handling are delegated to DynamicStyleUtil, using this element's context.
     */
    private AreaSize toAreaZone(String str) {
        return DynamicStyleUtil.toAreaSize(mContext, str);
    }

    private int getAnimType() {
        return mAnimType;
    }

    /**
     * Consulted by the touch handler before a short tap is reported as a click.
     */
    public boolean allowClick() {
        return ActiveButton.allowClick(mAnimType);
    }

    /**
     * Reports 0 when no ShakeManager exists, that is for non-shake types or before
     * onParseValueFinished; the cast drops any fraction.
     */
    public int getMaxAngle() {
        if (mShakeManager != null) {
            return (int) mShakeManager.getMaxAngle();
        }
        return 0;
    }

    /**
     * Reports 0 until a slide manager exists; otherwise it is the largest slide distance recorded
     * for the current gesture.
     */
    public double getMaxSlideDistance() {
        if (mSlideManager != null) {
            return mSlideManager.getCurrentMaxSlideDistance();
        }
        return 0f;
    }

    public int getMaxSpeed() {
        if (mShakeManager != null) {
            return (int) mShakeManager.getMaxSpeed();
        }
        return 0;
    }

    public String getUrl() {
        return mUrl;
    }

    public boolean isHandType() {
        return ActiveButton.isHandType(mAnimType);
    }

    public boolean isShakeType() {
        return ActiveButton.isShakeType(mAnimType);
    }

    public boolean isSlideType() {
        return ActiveButton.isSlideType(mAnimType);
    }

    /**
     * Builds the button model from the parsed fields; it uses the inherited mScaleFactor rather
     * than the parameter after the super call.
     */
    @Override
    public void onParseValueFinished(float scaleFactor) {
        super.onParseValueFinished(scaleFactor);
        final ActiveButton activeButton = new ActiveButton();
        activeButton.setType(mAnimType);
        activeButton.setUrl(mUrl);
        if (mClickZone != null) {
            // The click zone is scaled by mScaleFactor so that its converted coordinates share the
            // units of the view's measured size and touch positions.
            mClickZone.setModules(mScaleFactor);
            activeButton.setClickArea(mClickZone);
        }

        TriggerThreshold triggerThreshold = new TriggerThreshold();
        // The modulus lets the threshold produce converted values, such as getConvertedSpeed used
        // for the shake manager below.
        triggerThreshold.setModulus(mScaleFactor);
        triggerThreshold.setAngle(mAngleThreshold);
        triggerThreshold.setAngleSamplingInterval(mAngleSamplingInterval);
        triggerThreshold.setSpeed(mSpeedThreshold);
        triggerThreshold.setSpeedSamplingInterval(mSpeedSamplingInterval);
        triggerThreshold.setDistance(mDistance);
        triggerThreshold.setAngleBack(mAngleBack);
        triggerThreshold.setSpeedBack(mSpeedBack);
        activeButton.setTriggerThreshold(triggerThreshold);
        // Stored before the task is scheduled, because the worker reads the field when it runs
        // instead of capturing the local.
        mActiveButton = activeButton;
        if (!mDownloaded) {
            mDownloaded = true;
            WorkerThread.runOnWorkerThread(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    // Reads the current button at run time and does nothing if none is set.
                    ActiveButton button = mActiveButton;
                    if (button == null) {
                        return;
                    }
                    String url = button.getUrl();
                    if (button != null && !TextUtils.isEmpty(url)) {
                        // The network request is made only when the material cache reports this
                        // URL as not yet downloaded; a DataLoadError is swallowed, so a failed
                        // download only leaves the asset uncached.
                        boolean downloaded =
                                MaterialHelper.from().isActionButtonDownload(url);
                        if (!downloaded) {
                            ActiveButtonStyleRequest request = new ActiveButtonStyleRequest(
                                    url, null);
                            AdHttpExecutor downloader = new AdHttpExecutor(request);
                            try {
                                downloader.doRequest();
                            } catch (DataLoadError e) {}
                        }
                    }
                }
            });
        }
        // The view gets the type so it can adapt its playback and display to it.
        mAnimationView.setType(activeButton.getType());
        // Only shake types get a ShakeManager; speed uses the converted value from the threshold,
        // while angle and the back thresholds are passed as they are.
        if (isShakeType()) {
            mShakeManager = new ShakeManager(mContext.forViewConstruction());
            mShakeManager.setAngleSamplingInterval(
                    triggerThreshold.getAngleSamplingInterval());
            mShakeManager.setSpeedSamplingInterval(
                    triggerThreshold.getSpeedSamplingInterval());
            mShakeManager.setSpeedThreshold(triggerThreshold.getConvertedSpeed());
            mShakeManager.setAngleThreshold(triggerThreshold.getAngle());
            mShakeManager.setBackAngleThreshold(triggerThreshold.getAngleBack());
            mShakeManager.setBackSpeedThreshold(triggerThreshold.getSpeedBack());
            // Handing the manager to the view lets it drive the manager, for example around pause
            // and resume.
            mAnimationView.setShakeManager(mShakeManager);
        }
    }

    /**
     * Pause, release and resume pass straight through to the animation view.
     */
    public void pauseAnimation() {
        mAnimationView.pauseAnimation();
    }

    public void release() {
        mAnimationView.release();
    }

    public void resumeAnimation() {
        mAnimationView.resumeAnimation();
    }

    /**
     * Wires the loaded asset and all interaction for this button; ad is the second view that acts
     * as the slide surface for slide types. Any exception sets the visibility of both views to 2.
     */
    public void setAnimationRes(final ADItemData adItemData, final com.vivo.advv.vaf.virtualview.core.ViewBase ad) {

        try {
            // Stored before the null check, so passing null clears any earlier item and then
            // returns without changing anything else.
            mADItemData = adItemData;
            if (adItemData == null) {
                return;
            }
            // Resolves where the material cache keeps the asset for mUrl; the view loads from that
            // path, with the URL passed alongside.
            String path = MaterialHelper.from()
                    .getActiveButtonPath(mContext.forViewConstruction(), mUrl);
            mAnimationView.setAnimationFromLocal(path, mUrl);
            // Type 7 plays once; all other types, and the case with no button, loop.
            if (mActiveButton != null && mActiveButton.getType() == 7) {
                mAnimationView.loop(false);
            } else {
                mAnimationView.loop(true);
            }

            // The shake listener gets the interaction listener as it is now, so a listener set
            // later does not reach it.
            if (mShakeManager != null) {
                mShakeManager.setOnShakeListener(new ShakeListenerImpl(
                        mContext.forViewConstruction(), mShakeManager,
                        mAnimationView,
                        null,
                        NAnim.this, mInteractionListener, false));
            }
            // A text delegate with caching enabled is attached so text layers in the animation can
            // be managed through it.
            TextDelegate textDelegate = new TextDelegate(mAnimationView);
            mAnimationView.setTextDelegate(textDelegate);
            textDelegate.setCacheText(true);
            // oriX and oriY live in the anonymous listener, so the start point of a gesture
            // survives from DOWN to UP.
            mAnimationView.setOnTouchListener(new View.OnTouchListener() {
                float oriX, oriY;
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Type 5, and type 3 on ads whose type is not 2, return false here, so the
                    // listener leaves those events unconsumed.
                    if (getAnimType() == 5) {
                        return false;
                    }
                    if (getAnimType() == 3 &&
                            adItemData.getAdType() != 2) {
                        return false;
                    }
                    // A new gesture clears the slide manager's old points and records the start
                    // point, so distances are measured from this press.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        oriX = event.getRawX();
                        oriY = event.getRawY();
                        if (mSlideManager != null) {
                            mSlideManager.clearCoordinateArray();
                            mSlideManager.addCoordinateArray(new Pair<>(oriX, oriY));
                        }

                    }
                    // On release the end point is recorded before the distance check. For example,
                    // down at (100,100) and up at (120,115) gives sqrt(400+225)=25, which takes
                    // the slide path, while up at (110,110) gives about 14.1, which takes the
                    // click path.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        float downX = event.getRawX();
                        float downY = event.getRawY();
                        if (mSlideManager != null) {
                            mSlideManager.addCoordinateArray(new Pair<>(downX, downY));
                        }
                        // Moves longer than 24px count as a slide, shorter ones as a click
                        if (Math.sqrt(Math.pow(Math.abs(downX - oriX), 2) +
                                Math.pow(Math.abs(downY - oriY), 2)) > 24) {
                            // A long move on a non-slide type is consumed with no callback.
                            if (!isSlideType()) {
                                return true;
                            }
                            if (mSlideManager != null) {
                                double slideDistance =
                                        mSlideManager.getCurrentMaxSlideDistance();
                                boolean canSlide =
                                        mSlideManager.isSlideDistanceReached(slideDistance);
                                // The slide is reported only if the slide manager confirms the
                                // distance threshold was reached; otherwise the event falls
                                // through to the final return with no callback.
                                if (canSlide) {
                                    // Types 1 and 2 report direction 1; every other slide type
                                    // reports -1.
                                    int direction =
                                            (getAnimType() == 1 || getAnimType() == 2)
                                                    ? 1 : -1;
                                    if (mInteractionListener != null) {
                                        mInteractionListener.onSlide(NAnim.this,
                                                isAutoDL(),
                                                DynamicStyleUtil.getClickArea(NAnim.this),
                                                direction,
                                                slideDistance,
                                                (int) event.getRawX(),
                                                (int) event.getRawY(),
                                                (int) event.getX(),
                                                (int) event.getY());
                                    }
                                    return true;
                                }
                            }
                        } else {
                            // Short taps are dropped when the type does not allow clicks.
                            if (!allowClick()) {
                                return true;
                            }
                            // The tap must lie inside both the zone and the measured size, in
                            // view-local coordinates. For example, with a zone at posY 10 and
                            // height 40, a tap at y=60 fails the check and is consumed with no
                            // click.
                            if (mClickZone != null) {
                                float clickX = event.getX();
                                float clickY = event.getY();
                                if (!(clickY >= mClickZone.getConvertedPosY()
                                        && clickY <= NAnim.this.getComMeasuredHeight()
                                        && clickY <= (mClickZone.getConvertedPosY() +
                                        mClickZone.getConvertedHeight())
                                        && clickX >= mClickZone.getConvertedPosX()
                                        && clickX <= NAnim.this.getComMeasuredWidth()
                                        && clickX  <= (mClickZone.getConvertedPosX() +
                                        mClickZone.getConvertedWidth()))) {
                                    return true;
                                }
                            }
                            // The click callback gets both the raw screen coordinates and the
                            // view-local coordinates.
                            if (mInteractionListener != null) {
                                mInteractionListener.onClick(NAnim.this, isAutoDL(),
                                        DynamicStyleUtil.getClickArea(NAnim.this),
                                        (int) event.getRawX(), (int) event.getRawY(),
                                        (int) event.getX(), (int) event.getY());
                            }
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        // Move points are appended so the slide manager can track the largest
                        // distance of the gesture.
                        float selectX = event.getRawX();
                        float selectY = event.getRawY();
                        if (mSlideManager != null) {
                            mSlideManager.addCoordinateArray(new Pair<>(selectX, selectY));
                        }
                    }
                    // Every event that reaches this line is consumed.
                    return true;
                }
            });
            // A slide type needs the second view: the manager becomes that view's touch listener
            // and gets the same type, click area and auto-download flag. If ad is null, this
            // view's visibility is set to 2 instead.
            if (isSlideType()) {
                if (ad != null) {
                    View realView = ad.getNativeView();
                    DynamicSlideManager manager = new DynamicSlideManager(this, realView,
                            adItemData);
                    manager.setAutoDownload(isAutoDL());
                    manager.setClickArea(DynamicStyleUtil.getClickArea(this));
                    manager.setType(mAnimType);
                    if (mActiveButton != null) {
                        TriggerThreshold threshold = mActiveButton.getTriggerThreshold();
                        if (threshold != null) {
                            // The distance threshold is scaled by mScaleFactor; a distance of 10
                            // at scale 2 gives 20.
                            manager.setDistanceThreshold(threshold.getDistance() * mScaleFactor);
                        }
                    }
                    if (realView != null) {
                        realView.setOnTouchListener(manager);
                    }
                    manager.setInteractionListener(mInteractionListener);
                    // Stored last, so the touch handler above only sees the manager once it is
                    // fully configured.
                    mSlideManager = manager;
                } else {
                    setVisibility(2);
                }
            }
            // For non-slide types the second view serves no purpose and is set to visibility 2.
            if (!isSlideType() && ad != null) {
                ad.setVisibility(2);
            }
            // Flags the ad item once setup has completed without an exception.
            adItemData.setNewActiveButton(true);
        } catch (Exception e) {
            if (ad != null) {
                ad.setVisibility(2);
            }
            setVisibility(2);
        }
    }

    /**
     * Handles only keys the base class did not claim. Expression values (Utils.isEL) are
     * registered with the view cache for later binding; the last argument is 0 for the int- and
     * long-backed keys, 1 for the float-backed keys and 2 for the URL.
     */
    @Override
    public boolean setAttribute(int key, String value) {
        boolean flag = super.setAttribute(key, value);
        if (!flag) {
            if (key == mAnimTypeId) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, mAnimTypeId, value,
                            0);
                }
                flag = true;
            } else if (key == mUrlId) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, mUrlId, value,
                            2);
                } else {
                    // A literal URL is stored at once; for the other keys a literal string is
                    // reported as handled but is not recorded here.
                    mUrl = value;
                }
                flag = true;
            } else if (key == mAngleSamplingIntervalId) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, mAngleSamplingIntervalId,
                            value, 0);
                }
                flag = true;
            } else if (key == mSpeedSamplingIntervalId) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, mSpeedSamplingIntervalId,
                            value, 0);
                }
                flag = true;
            } else if (key == mSpeedThresholdId) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, mSpeedThresholdId, value,
                            1);
                }
                flag = true;
            } else if (key == mAngleThresholdId) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, mAngleThresholdId, value,
                            1);
                }
                flag = true;
            } else if (key == mClickZoneId) {
                // The click zone is parsed right away from the raw string, whether or not it is an
                // expression.
                mClickZone = toAreaZone(value);
            } else if (key == mAngleBackId) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, mAngleBackId, value,
                            1);
                }
                flag = true;
            } else if (key == mSpeedBackId) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, mSpeedBackId, value,
                            1);
                }
                flag = true;
            }
        }
        return flag;
    }

    public void setInteractionListener(DynamicInteractionListener listener) {
        mInteractionListener = listener;
    }

    /**
     * Pixel values apply only to the slide distance and are stored without conversion.
     */
    @Override
    public boolean setPXAttribute(int key, int value) {
        boolean flag = super.setPXAttribute(key, value);
        if (!flag) {
            if (key == mDistanceId) {
                mDistance = value;
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Values in rp units for the distance are converted to pixels with rp2px; the float overload
     * below does the same.
     */
    @Override
    public boolean setRPAttribute(int key, int value) {
        boolean flag = super.setRPAttribute(key, value);
        if (!flag) {
            if (key == mDistanceId) {
                mDistance = rp2px(value);
                flag = true;
            }
        }
        return flag;
    }

    @Override
    public boolean setRPAttribute(int key, float value) {
        boolean flag = super.setRPAttribute(key, value);
        if (!flag) {
            if (key == mDistanceId) {
                mDistance = rp2px(value);
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Integer values set the type and the two sampling intervals; the intervals are widened into
     * long fields.
     */
    @Override
    public boolean setAttribute(int key, int value) {
        boolean flag = super.setAttribute(key, value);
        if (!flag) {
            if (key == mAnimTypeId) {
                mAnimType = value;
                flag = true;
            } else if (key == mAngleSamplingIntervalId) {
                mAngleSamplingInterval = value;
                flag = true;
            } else if (key == mSpeedSamplingIntervalId) {
                mSpeedSamplingInterval = value;
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Float values set the thresholds as given, except the distance, which is treated as dp and
     * converted with Utils.dp2px.
     */
    @Override
    public boolean setAttribute(int key, float value) {
        boolean flag = super.setAttribute(key, value);
        if (!flag) {
            if (key == mSpeedThresholdId) {
                mSpeedThreshold = value;
                flag = true;
            } else if (key == mAngleThresholdId) {
                mAngleThreshold = value;
                flag = true;
            } else if (key == mDistanceId) {
                mDistance = Utils.dp2px(value);
                flag = true;
            } else if (key == mSpeedBackId) {
                mSpeedBack = value;
                flag = true;
            } else if (key == mAngleBackId) {
                mAngleBack = value;
                flag = true;
            }
        }

        return flag;
    }


    /**
     * Factory the virtual-view framework calls to create a new NAnim for each use of this element
     * in a template.
     */
    public static class Builder implements IBuilder {
        public static final int VIEW_ID = 8006;

        @Override
        public ViewBase build(VafContext context, ViewCache cache) {
            return new NAnim(context, cache);
        }

    }

}

/*
 * Builds and manages a full-screen web overlay for a reward video screen: a white backdrop, a
 * RewardWebView, an ad tag at the top left and a rounded close button at the top right, all
 * created once in the constructor. show attaches these views to a RelativeLayout passed in by the
 * caller, back to front, and skips any view already attached. hide detaches them again. The
 * remaining methods forward lifecycle calls (pause, resume, destroy) and settings (data, source,
 * callback, tag, close click) to the held views. setData and setRewardWebViewCallback call the web
 * view without a null check and rely on the constructor having built it.
 */
package com.vivo.mobilead.unified.base.view.reward.web;

import obfuscation.obfuscation.obfuscation.decoder.decoder.StringDecoder;
import obfuscation.obfuscation.obfuscation.decoder.decoder.ByteStringDecoder;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.view.ADTagView;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.util.DensityUtils;

public class RewardWebManager {

    private Context mContext;
    private View mWebBackground;
    private RewardWebView mRewardWebView;
    private TextView mCloseView;
    private ADTagView mADTagView;
    /**
     * Label for the close button. It is read only in initView, so assigning it after construction
     * would not change the text shown.
     */
    private String mCloseStr = ByteStringDecoder.decode(new byte[]{}, 174);

    public RewardWebManager(Context context) {
        this.mContext = context;
        initView(context);
    }

    /**
     * Creates all four views with RelativeLayout params but attaches none of them; show does that.
     * Sizes go through DensityUtils so dp values scale with screen density, for example the close
     * button is 54.67 by 25.33 dp.
     */
    private void initView(Context context) {
        // 白色背景
        RelativeLayout.LayoutParams windowLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mWebBackground = new View(context);
        mWebBackground.setBackgroundColor(Color.WHITE);
        mWebBackground.setLayoutParams(windowLP);

        // 网页内容区域
        RelativeLayout.LayoutParams webLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mRewardWebView = new RewardWebView(context);
        mRewardWebView.setLayoutParams(webLP);

        // 全局关闭按钮
        mCloseView = new TextView(context);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(Color.parseColor(ByteStringDecoder.decode(new byte[]{}, 163)));
        drawable.setStroke(1, Color.parseColor(ByteStringDecoder.decode(new byte[]{}, 184)));
        drawable.setCornerRadius((float) DensityUtils.dp2px(context, 12.67f));
        mCloseView.setText(mCloseStr);
        mCloseView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mCloseView.setGravity(Gravity.CENTER);
        mCloseView.setTextColor(Color.parseColor(ByteStringDecoder.decode(new byte[]{}, 100)));
        mCloseView.setBackground(drawable);
        int closeW = DensityUtils.dp2px(context, 54.67f);
        int closeH = DensityUtils.dp2px(context, 25.33f);
        RelativeLayout.LayoutParams closeMentLp = new RelativeLayout.LayoutParams(closeW, closeH);
        closeMentLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeMentLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Orientation is read once here: the right margin is 20 dp in portrait and 24.66 dp
        // otherwise, and it keeps the value chosen at construction even if the screen rotates
        // later.
        if (DensityUtils.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
            closeMentLp.rightMargin = DensityUtils.dp2px(context, 20f);
        } else {
            closeMentLp.rightMargin = DensityUtils.dp2px(context, 24.66f);
        }
        closeMentLp.topMargin = DensityUtils.dip2px(context, 19.33f);
        mCloseView.setLayoutParams(closeMentLp);

        // ad 标签
        mADTagView = new ADTagView(context);
        GradientDrawable tagDrawable = new GradientDrawable();
        tagDrawable.setShape(GradientDrawable.RECTANGLE);
        tagDrawable.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 137)));
        tagDrawable.setStroke(1, Color.parseColor(StringDecoder.decode(new byte[]{}, 17)));
        tagDrawable.setCornerRadius(DensityUtils.dp2px(context, 3f));
        mADTagView.setTagBackground(tagDrawable);
        mADTagView.setTextStyle(10, Color.WHITE);
        RelativeLayout.LayoutParams tagLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tagLP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        tagLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        tagLP.leftMargin = DensityUtils.dip2px(context, 20f);
        tagLP.topMargin = DensityUtils.dip2px(context, 25f);
        mADTagView.setLayoutParams(tagLP);
    }

    /**
     * Releases only the web view. It detaches nothing from any layout; hide does that.
     */
    public void destroy() {
        if (mRewardWebView != null) {
            mRewardWebView.destroy();
        }
    }

    /**
     * Removing a view that is not a child of the layout does nothing, so hide can be called
     * repeatedly or before show.
     */
    public void hide(RelativeLayout rewardVideoLayout) {
        if (rewardVideoLayout == null) {
            return;
        }
        rewardVideoLayout.removeView(mWebBackground);
        rewardVideoLayout.removeView(mRewardWebView);
        rewardVideoLayout.removeView(mADTagView);
        rewardVideoLayout.removeView(mCloseView);
    }

    /**
     * True only while the web view is a child of the given layout, that is after show has attached
     * it and before hide removes it. A null layout counts as not shown.
     */
    public boolean isShowOfSmartH5(RelativeLayout rewardVideoLayout) {
        boolean result = false;
        if (rewardVideoLayout == null) {
            return false;
        }
        if (mRewardWebView != null && rewardVideoLayout.indexOfChild(mRewardWebView) >= 0) {
            result = true;
        }
        return result;
    }

    public void pause() {
        if (mRewardWebView != null) {
            mRewardWebView.pause();
        }
    }

    public void resume() {
        if (mRewardWebView != null) {
            mRewardWebView.resume();
        }
    }

    /**
     * Looks up the icon bitmap by URL through MaterialHelper and passes it, with the tag and
     * confirm texts, to the tag view.
     */
    public void setAdTag(String iconUrl, String tag, String confirm) {
        if (mADTagView != null) {
            mADTagView.setNewTagData(MaterialHelper.from().getBitmap(iconUrl), tag, confirm, false);
        }
    }

    public void setCloseClick(View.OnClickListener onClickListener) {
        if (mCloseView != null) {
            mCloseView.setOnClickListener(onClickListener);
        }
    }

    /**
     * The smart H5 flag is set before the data is passed, so the web view already has the flag
     * when it receives the data. type and originType pass through unchanged.
     */
    public void setData(ADItemData data, String url, BackUrlInfo backUrlInfo, int type, int originType) {
        mRewardWebView.setSmartH5(true);
        mRewardWebView.setData(data, url, backUrlInfo, type, originType);
    }

    public void setFrom(int from) {
        if (mRewardWebView != null) {
            mRewardWebView.setFrom(from);
        }
    }

    public void setRewardWebViewCallback(RewardWebViewCallback callback) {
        mRewardWebView.setWebCallback(callback);
    }

    /**
     * Views are added back to front, so the white background lies under the page and the tag and
     * close button draw above it. Each indexOfChild check stops a repeated call from adding the
     * same view twice, which addView rejects for a view that already has a parent.
     */
    public void show(RelativeLayout rewardVideoLayout, boolean closeBtnShow) {
        if (rewardVideoLayout == null) {
            return;
        }
        if (rewardVideoLayout.indexOfChild(mWebBackground) < 0) {
            rewardVideoLayout.addView(mWebBackground);
        }
        if (rewardVideoLayout.indexOfChild(mRewardWebView) < 0) {
            rewardVideoLayout.addView(mRewardWebView);
            // Runs only when the web view is newly attached, after construction or after hide.
            // This makes setPreloadFlag(0) and notifyPageDisplay fire once per display, not on
            // every show call.
            mRewardWebView.setPreloadFlag(0);
            mRewardWebView.notifyPageDisplay();
        }
        if (rewardVideoLayout.indexOfChild(mADTagView) < 0) {
            rewardVideoLayout.addView(mADTagView);
        }
        // closeBtnShow is applied on every call, so a later show with false removes a close button
        // that an earlier call added.
        if (closeBtnShow) {
            if (rewardVideoLayout.indexOfChild(mCloseView) < 0) {
                rewardVideoLayout.addView(mCloseView);
            }
        } else {
            if (rewardVideoLayout.indexOfChild(mCloseView) >= 0) {
                rewardVideoLayout.removeView(mCloseView);
            }
        }

    }
}

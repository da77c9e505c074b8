/*
 * A horizontal strip that holds a reward text, a thin divider and a close text, and switches their
 * visibility through a set of show methods. Each constructor chains into initView, which builds
 * the three children and adds them in the order reward, divider, close. The divider and the close
 * text start gone. Clicks on the close text go to whatever listener setCloseListener last stored.
 * updateReward writes a countdown into the reward text and shows the divider once the close text
 * is also visible.
 */
package com.vivo.mobilead.unified.base.view.reward;

import strings.strings.strings.codec.codec.StringDecoder;
import strings.strings.strings.codec.codec.ByteStringDecoder;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ViewUtils;

public class RewardClose extends LinearLayout {
    private static final String AD_TAG_BG_COLOR = null;

    private TextView tvClose;
    private TextView tvReward;
    private View dividerView;

    /**
     * Receives clicks forwarded from the close text. While it is null, those clicks are dropped.
     */
    private OnClickListener onClickListener;

    public RewardClose(Context context) {
        this(context,null);
    }

    public RewardClose(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RewardClose(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs right after super, so all three children exist before any public method is called.
        // setCloseEnable and setTextColor use them without null checks.
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.parseColor(ByteStringDecoder.decode(new byte[]{}, 205)));
        setGravity(Gravity.CENTER_VERTICAL);

        tvReward = new TextView(context);
        tvReward.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tvReward.setTextColor(Color.WHITE);
        tvReward.setIncludeFontPadding(false);

        dividerView = new View(context);
        // The divider is 1dp wide and 12dp tall with 8dp margins on each side, so when shown it
        // takes 17dp of row width.
        LayoutParams dividerParams = new LayoutParams(DensityUtils.dip2px(context,1f), DensityUtils.dip2px(context,12f));
        dividerParams.leftMargin = DensityUtils.dip2px(context,8f);
        dividerParams.rightMargin = DensityUtils.dip2px(context,8f);
        dividerView.setBackgroundColor(Color.parseColor(ByteStringDecoder.decode(new byte[]{}, 147)));
        dividerView.setVisibility(View.GONE);

        tvClose = new TextView(context);
        tvClose.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tvClose.setTextColor(Color.WHITE);
        // The wrapper reads the field at click time, so a listener set later through
        // setCloseListener takes effect without rebinding the view.
        tvClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                }
            }
        });

        tvClose.setId(ViewUtils.generateViewId());
        tvClose.setText(StringDecoder.decode(new byte[]{}, 45));
        tvClose.setVisibility(View.GONE);

        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rightParams.rightMargin = DensityUtils.dip2px(context,23f);
        rightParams.topMargin = DensityUtils.dip2px(context,27f);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        // The order of the add calls fixes the left-to-right order in this horizontal row: reward,
        // then divider, then close.
        addView(tvReward);
        addView(dividerView,dividerParams);
        addView(tvClose);
    }

    public boolean isCloseShown() {
        return tvClose != null && tvClose.getVisibility() == VISIBLE;
    }

    /**
     * Acts only when the visibility actually changes. Switching to VISIBLE also restores clickable
     * and enabled, undoing an earlier setCloseEnable(false). Passing the current visibility leaves
     * the clickable state as it is.
     */
    public void setClose(int visibility) {
        if (tvClose == null) {
            return;
        }

        if (tvClose.getVisibility() != visibility) {
            tvClose.setVisibility(visibility);

            if (visibility == VISIBLE) {
                tvClose.setClickable(true);
                tvClose.setEnabled(true);
            }
        }
    }

    public void setCloseEnable(boolean isOn) {
        tvClose.setClickable(isOn);
    }

    public void setCloseListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * A single color from ColorUtil is shared by both texts and by the divider background.
     */
    public void setTextColor(String textColor) {
        int color = ColorUtil.parseColor(textColor);
        tvReward.setTextColor(color);
        tvClose.setTextColor(color);
        dividerView.setBackgroundColor(color);
    }

    /**
     * Close-only state: reward and divider go, close shows. Each view is checked first, so views
     * already in the target state are not set again.
     */
    public void showClose() {
        if (tvReward != null && tvReward.getVisibility() != GONE) {
            tvReward.setVisibility(GONE);
        }
        if (dividerView != null && dividerView.getVisibility() != GONE) {
            dividerView.setVisibility(GONE);
        }
        if (tvClose != null && tvClose.getVisibility() != VISIBLE) {
            tvClose.setVisibility(VISIBLE);
        }
    }

    /**
     * Reward is left untouched here. The divider is shown only when reward is already visible, so
     * a close text standing alone gets no divider.
     */
    public void showJustClose() {
        if (tvClose != null && tvClose.getVisibility() != VISIBLE) {
            tvClose.setVisibility(VISIBLE);
        }
        if (tvReward != null && tvReward.getVisibility() == VISIBLE
                && dividerView != null && dividerView.getVisibility() != VISIBLE) {
            dividerView.setVisibility(VISIBLE);
        }
    }

    /**
     * Reward-only state: the divider and the close text are both gone.
     */
    public void showReward() {
        if (tvReward != null && tvReward.getVisibility() != VISIBLE) {
            tvReward.setVisibility(VISIBLE);
        }
        if (dividerView != null && dividerView.getVisibility() != GONE) {
            dividerView.setVisibility(GONE);
        }
        if (tvClose != null && tvClose.getVisibility() != GONE) {
            tvClose.setVisibility(GONE);
        }
    }

    /**
     * All three are shown, with the divider between reward and close.
     */
    public void showRewardAndClose() {
        if (tvReward != null && tvReward.getVisibility() != VISIBLE) {
            tvReward.setVisibility(VISIBLE);
        }
        if (dividerView != null && dividerView.getVisibility() != VISIBLE) {
            dividerView.setVisibility(VISIBLE);
        }
        if (tvClose != null && tvClose.getVisibility() != VISIBLE) {
            tvClose.setVisibility(VISIBLE);
        }
    }

    /**
     * Either value below zero leaves the view unchanged. The text is a decoded prefix, the
     * remaining count duration - showTime, and a decoded suffix. For example, duration 30 and
     * showTime 12 puts 18 between them.
     */
    public void updateReward(int duration, int showTime) {
        if (duration < 0 || showTime < 0) {
            return;
        }
        if (tvReward != null) {
            if (tvReward.getVisibility() != VISIBLE) {
                tvReward.setVisibility(VISIBLE);
            }
            tvReward.setText(ByteStringDecoder.decode(new byte[]{}, 147) + (duration - showTime) +
                    ByteStringDecoder.decode(new byte[]{}, 47));
        }
        // The divider appears only once close is visible. This method never hides the divider.
        if (tvClose.getVisibility() == VISIBLE) {
            if (dividerView.getVisibility() != VISIBLE) {
                dividerView.setVisibility(VISIBLE);
            }
        }
    }
}

/*
 * Lays out a wider version of the ad-disclosure row on one horizontal line: app name, version,
 * size, developer and a PrivacyAndPermission child, with a thin separator bar between each pair.
 * The constructor creates all children once through initView and setBottomPrivacy. Each text
 * view's width is capped in ems so that all five items can share the line. setAdItemData later
 * passes the ad to the privacy child and then, depending on FiveElementCheckUtil, either fills the
 * four text views from the ad's NormalAppInfo or hides the whole row.
 */
package com.vivo.ad.view;

import stringcodec.core.decoder.text.impl.StringDecoder;
import stringcodec.core.decoder.text.impl.ByteStringDecoder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.FiveElementCheckUtil;
import com.vivo.mobilead.util.ViewUtils;

public class AdSixElementPrivacyView1 extends LinearLayout {

    private TextView mTvName;
    private TextView mTvVersion;
    private TextView tvDeveloper;

    private TextView mTvSize;

    public AdSixElementPrivacyView1(Context context) {
        this(context, null);
    }

    public AdSixElementPrivacyView1(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdSixElementPrivacyView1(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // No padding is set here, so this row sits directly against the surrounding views.
        this.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        this.setGravity(Gravity.CENTER_VERTICAL);

        initView();
    }

    private void initView() {
        this.setOrientation(LinearLayout.HORIZONTAL);
        mPrivacyAndPermission = new PrivacyAndPermission(getContext());
        setBottomPrivacy(getContext());
    }


    /**
     * Children are added strictly in display order, with a separator between each pair of items,
     * so inserting or removing an item also means moving its separator.
     */
    private void setBottomPrivacy(Context context) {

        mTvName = new TextView(context);
        mTvName.setTextColor(ColorUtil.parseColor(ByteStringDecoder.decode(new byte[]{}, 21)));
        mTvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        // A 2 em cap with single line and end ellipsis limits a long app name to about two em
        // widths followed by an ellipsis.
        mTvName.setMaxEms(2);
        mTvName.setSingleLine();
        mTvName.setEllipsize(TextUtils.TruncateAt.END);
        addView(mTvName);

        View middleView1 = new View(context);
        // Each separator in this row is the same 1dp by 8dp bar with 4dp margins on either side,
        // centred vertically; only the decoded colour differs between instances.
        LayoutParams layoutParams1 = new LayoutParams(DensityUtils.dip2px(context, 1), DensityUtils.dip2px(context, 8));
        layoutParams1.leftMargin = DensityUtils.dip2px(context, 4);
        layoutParams1.rightMargin = DensityUtils.dip2px(context, 4);
        layoutParams1.gravity = Gravity.CENTER_VERTICAL;
        middleView1.setBackgroundColor(Color.parseColor(ByteStringDecoder.decode(new byte[]{}, 150)));
        addView(middleView1, layoutParams1);

        mTvVersion = new TextView(context);
        mTvVersion.setTextColor(ColorUtil.parseColor(ByteStringDecoder.decode(new byte[]{}, 194)));
        mTvVersion.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        // The version label is capped at 2 ems and kept to one line, but no ellipsize is set on
        // it, so text past the cap is cut off at the edge.
        mTvVersion.setMaxEms(2);
        mTvVersion.setSingleLine();
        addView(mTvVersion);


        //separator2
        View middleView2 = new View(context);
        LayoutParams layoutParams2 = new LayoutParams(DensityUtils.dip2px(context, 1), DensityUtils.dip2px(context, 8));
        layoutParams2.leftMargin = DensityUtils.dip2px(context, 4);
        layoutParams2.rightMargin = DensityUtils.dip2px(context, 4);
        layoutParams2.gravity = Gravity.CENTER_VERTICAL;
        middleView2.setBackgroundColor(Color.parseColor(ByteStringDecoder.decode(new byte[]{}, 174)));
        addView(middleView2, layoutParams2);


        mTvSize = new TextView(context);
        mTvSize.setTextColor(ColorUtil.parseColor(StringDecoder.decode(new byte[]{}, 149)));
        mTvSize.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        // Size gets a wider 5 em cap, which fits the number plus the suffix appended in
        // setAdItemData.
        mTvSize.setMaxEms(5);
        mTvSize.setSingleLine();


        addView(mTvSize);


        //separator3
        View middleView3 = new View(context);
        LayoutParams layoutParams11 = new LayoutParams(DensityUtils.dip2px(context, 1), DensityUtils.dip2px(context, 8));
        layoutParams11.leftMargin = DensityUtils.dip2px(context, 4);
        layoutParams11.rightMargin = DensityUtils.dip2px(context, 4);
        layoutParams11.gravity = Gravity.CENTER_VERTICAL;
        middleView3.setBackgroundColor(Color.parseColor(ByteStringDecoder.decode(new byte[]{}, 25)));
        addView(middleView3, layoutParams11);


        // A weight of 1 lets the developer label absorb leftover width, while the 3 em cap and end
        // ellipsis set below limit how wide it can grow.
        LayoutParams layoutParams21 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
        tvDeveloper = new TextView(getContext());
        tvDeveloper.setTextColor(ColorUtil.parseColor(StringDecoder.decode(new byte[]{}, 183)));
        tvDeveloper.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvDeveloper.setEllipsize(TextUtils.TruncateAt.END);
        tvDeveloper.setSingleLine();

        tvDeveloper.setMaxEms(3);
        tvDeveloper.setSingleLine();
        tvDeveloper.setEllipsize(TextUtils.TruncateAt.END);
        tvDeveloper.setLayoutParams(layoutParams21);


        addView(tvDeveloper);


        View middleView4 = new View(context);
        LayoutParams layoutParams112 = new LayoutParams(DensityUtils.dip2px(context, 1), DensityUtils.dip2px(context, 8));
        layoutParams112.leftMargin = DensityUtils.dip2px(context, 4);
        layoutParams112.rightMargin = DensityUtils.dip2px(context, 4);
        layoutParams112.gravity = Gravity.CENTER_VERTICAL;
        middleView4.setBackgroundColor(Color.parseColor(ByteStringDecoder.decode(new byte[]{}, 138)));
        addView(middleView4, layoutParams112);

        // The instance created here replaces the field and is the one added to the row, so
        // setAdItemData updates the view that is actually shown.
        mPrivacyAndPermission = new PrivacyAndPermission(getContext());
        // The privacy child gets a decoded colour and text size 9 to match the other labels.
        mPrivacyAndPermission.updatePrivacy(Color.parseColor(ByteStringDecoder.decode(new byte[]{}, 31)), 9);
        mPrivacyAndPermission.setId(ViewUtils.generateViewId());

        addView(mPrivacyAndPermission);

    }


    public PrivacyAndPermission mPrivacyAndPermission;
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec,heightMeasureSpec);

    }


    /**
     * The ad goes to the privacy child first, whatever the outcome of the check below.
     */
    public void setAdItemData(ADItemData info , String posId) {
        mPrivacyAndPermission.setAdItemData(info,posId);
        if (FiveElementCheckUtil.shouldShowElement(info)) {
            NormalAppInfo normalAppInfo = info.getNormalAppInfo();
            setVisibility(VISIBLE);

            // Uses the same size rule as the shorter row: divide by 1024, truncate, and raise to 1
            // when the result is 0 or less. For example, 10240 gives 10 and 1000 gives 1.
            int size = (int) (normalAppInfo.getSize()/ 1024);
            if(size <= 0){
                size = 1;
            }

            mTvSize.setText(size + ByteStringDecoder.decode(new byte[]{}, 55));
            tvDeveloper.setText(normalAppInfo.getDeveloper());

            // Name and version are the two fields this row fills beyond size and developer; both
            // labels were created with caps, so long values are shortened or cut off.
            mTvName.setText(normalAppInfo.getName());
            // The version text is a decoded prefix followed directly by the app's version name.
            mTvVersion.setText(ByteStringDecoder.decode(new byte[]{}, 86) + normalAppInfo.getVersionName());
        }else {
            // GONE makes the row take no layout space when the check fails; previously set text is
            // kept until the next passing call replaces it.
            setVisibility(GONE);
        }
    }

}

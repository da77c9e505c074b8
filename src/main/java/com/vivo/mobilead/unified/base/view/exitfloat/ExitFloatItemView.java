/*
 * Builds one vertically stacked, horizontally centred tile for an exit float: an icon, a one-line
 * title and an install button, sized by the screen orientation read at construction. render fills
 * these from an ad item, either loading the icon through the image loader or taking a cached
 * bitmap. Clicks on the whole tile, the icon or the button all go to the single listener set by
 * setOnADWidgetItemClickListener, each tagged with this tile's position. onTouchEvent keeps the
 * last touch-up coordinates, which the tile-level click then reports.
 */
package com.vivo.mobilead.unified.base.view.exitfloat;

import stringcodec.runtime.core.text.decoder.ByteStringDecoder;
import stringcodec.runtime.core.text.decoder.StringDecoder;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.area.AdGifView;
import com.vivo.mobilead.unified.base.view.area.BtnADButton;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;

public class ExitFloatItemView extends LinearLayout implements S8View {
    /**
     * Index given by the position constructor and stamped on every reported click; stays 0 when
     * the tile is built through the other constructors.
     */
    private int mPosition;
    /**
     * Read only while the children are built, so icon size and button margin do not follow a later
     * rotation.
     */
    private boolean isPortrait;
    private AdGifView mIvIcon;
    private TextView mTvTitle;
    private BtnADButton mBtnInstall;
    /**
     * View-relative and screen coordinates of the most recent ACTION_UP; all zero until the first
     * touch-up.
     */
    private float mX, mY, mRawX, mRawY;
    /**
     * While null, clicks from the tile, icon and button are dropped.
     */
    private OnADWidgetItemClickListener mItemClickListener;
    private String presetText = StringDecoder.decode(new byte[]{}, 223);
    private String spareText = ByteStringDecoder.decode(new byte[]{}, 110);
    private String reserveText = ByteStringDecoder.decode(new byte[]{}, 231);

    public ExitFloatItemView(Context context, int position) {
        this(context, null);
        // Assigned after initView has run, which is fine because the click handlers read mPosition
        // only when a click happens.
        mPosition = position;
    }

    public ExitFloatItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExitFloatItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        initView(context);
    }

    private void initView(final Context context) {
        isPortrait = DensityUtils.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    Analysis analysis = new Analysis();
                    // If building the detailed analysis throws, the empty Analysis created above
                    // is still sent, so the listener never gets null from a tile click.
                    try {
                        analysis = Analysis.defaultInit((int) mRawX, (int) mRawY, (int) mX, (int) mY, false, Constants.TriggerAction.CLICK).setPosition(mPosition).setStoreParam(NativeManager.from().handlerJump(v)).setArea(NativeManager.from().getArea(v));
                    } catch (Throwable ignored) {
                    }
                    mItemClickListener.onClick(v, analysis);
                }
            }
        });

        mIvIcon = new AdGifView(context, DensityUtils.dip2px(context, 13));
        mIvIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        int iconWidth, iconHeight;
        // The icon is square: 58.3 dp per side in portrait, 48.6 dp in landscape.
        if (isPortrait) {
            iconWidth = DensityUtils.dip2px(context, 58.3f);
            iconHeight = DensityUtils.dip2px(context, 58.3f);
        } else {
            iconWidth = DensityUtils.dip2px(context, 48.6f);
            iconHeight = DensityUtils.dip2px(context, 48.6f);
        }
        LinearLayout.LayoutParams ivParams = new LayoutParams(iconWidth, iconHeight);
        mIvIcon.setOnADWidgetClickListener(new OnADWidgetItemClickListener() {
            @Override
            public void onClick(View v, Analysis analysis) {
                if (mItemClickListener != null) {
                    // Overwrites whatever position the icon reported with this tile's index.
                    analysis.setPosition(mPosition);
                    mItemClickListener.onClick(v, analysis);
                }
            }
        });

        mTvTitle = new TextView(context);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        // Title is limited to 5 ems on one line; longer names end in an ellipsis.
        mTvTitle.setMaxEms(5);
        mTvTitle.setMaxLines(1);
        mTvTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTvTitle.setTextColor(Color.parseColor(ByteStringDecoder.decode(new byte[]{}, 101)));
        LinearLayout.LayoutParams tvParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        tvParams.topMargin = DensityUtils.dip2px(context, 6);

        mBtnInstall = new BtnADButton(context);
        mBtnInstall.setBackground(DynamicUtil.getDynamicDrawable(context, 12, ByteStringDecoder.decode(new byte[]{}, 114)));
        mBtnInstall.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mBtnInstall.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 80)));
        mBtnInstall.setGravity(Gravity.CENTER);
        mBtnInstall.setIncludeFontPadding(false);
        // Button is a fixed 67 x 24 dp, with an 8 dp top margin in portrait and 6 dp in landscape.
        LinearLayout.LayoutParams btnParams = new LayoutParams(DensityUtils.dip2px(context, 67),
                DensityUtils.dip2px(context, 24));
        if (isPortrait) {
            btnParams.topMargin = DensityUtils.dip2px(context, 8);
        } else {
            btnParams.topMargin = DensityUtils.dip2px(context, 6);
        }
        mBtnInstall.setOnADWidgetClickListener(new OnADWidgetItemClickListener() {
            @Override
            public void onClick(View v, Analysis analysis) {
                // Unlike the tile click, a button click with no analysis is not forwarded.
                if (mItemClickListener != null && analysis != null) {
                    analysis.setPosition(mPosition);
                    mItemClickListener.onClick(v, analysis);
                }
            }
        });

        // Adding order sets the top-to-bottom order: icon, title, then button.
        addView(mIvIcon, ivParams);
        addView(mTvTitle, tvParams);
        addView(mBtnInstall, btnParams);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Coordinates are saved before super handles the event, so the click that super triggers
        // on touch-up reads this event's values.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mX = event.getX();
            mY = event.getY();
            mRawX = event.getRawX();
            mRawY = event.getRawY();
        }
        return super.onTouchEvent(event);
    }

    public void render(ADItemData adItemData) {
        // A null item leaves the icon, title and button showing whatever they had before.
        if (adItemData == null) {
            return;
        }
        String imageUrl = AdItemDataUtil.getIconUrl(adItemData);
        String title = AdItemDataUtil.getIconName(adItemData);
        String btn = AdItemDataUtil.getInstallText(getContext(), adItemData);
        // Icons whose url has this suffix are loaded through the image loader and decoded
        boolean loadRemote = !TextUtils.isEmpty(imageUrl) && imageUrl.endsWith(StringDecoder.decode(new byte[]{}, 166));
        if (loadRemote) {
            // Both callbacks post their work to this view's queue so the icon is changed on the UI
            // thread.
            VivoImageloader.get().loadImage(imageUrl, new SimpleImageLoadLoadListener() {

                @Override
                public void onFail(VivoAdError error) {
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            // On a failed load a bitmap from the bundled assets is shown instead.
                            mIvIcon.setImageBitmap(AssetsTool.getBitmap(getContext(), ByteStringDecoder.decode(new byte[]{}, 130)));
                        }
                    });
                }

                @Override
                public void onSuccess(String url, final byte[] gifData, final File gifFile) {
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            // On success the downloaded bytes and file are handed to the gif view
                            // to decode and display.
                            mIvIcon.decode(gifData, gifFile);
                        }
                    });
                }
            });
        } else {
            // Other icons, including an empty url, come from the material cache; a missing bitmap
            // falls back to an asset image.
            Bitmap bitmap = MaterialHelper.from().getBitmap(imageUrl);
            if (bitmap == null) {
                mIvIcon.setImageBitmap(AssetsTool.getBitmap(getContext(), StringDecoder.decode(new byte[]{}, 252)));
            } else {
                mIvIcon.setImageBitmap(bitmap);
            }
        }
        // Title and button text are set at once, before a remote icon may have arrived.
        mTvTitle.setText(title);
        mBtnInstall.setText(btn);
    }

    /**
     * Replaces any earlier listener; passing null turns off click reporting.
     */
    public void setOnADWidgetItemClickListener(OnADWidgetItemClickListener l) {
        mItemClickListener = l;
    }
}

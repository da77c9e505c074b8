/*
 * A popup ad view that builds its own view tree in initViews and then sizes and places itself in
 * updateLayout. The template type picks the tree: either a white frame built in code, or an
 * inflated layout with a card, buttons and slider views. updateLayout combines the screen size,
 * the screen mode, the lower-cased sub-style and four numeric params from adConfig to set the
 * layout params of this view, the card and the content container. It writes the clamped geometry
 * back into adConfig. initViews must run before updateLayout, addContentView or showBitmap,
 * because those methods dereference rootLayout, contentView and cardLayout. pageType is set in
 * initViews, may be overwritten by updateLayout, and is then read again by onClick.
 */
package app.ui.dialog;

import adsdk.core.base.runtime.config.AdSettings;
import adsdk.core.base.runtime.context.AppContextHolder;
import adsdk.core.base.util.common.Logger;
import adsdk.core.base.util.common.ScreenSize;
import adsdk.core.base.util.common.ScreenUtils;
import adsdk.core.base.util.display.ActivityUtils;
import adsdk.core.base.util.display.DisplayUtils;
import adsdk.core.ui.app.SdkRuntime;
import adsdk.core.ui.render.ViewUtils;
import adsdk.core.ui.view.LoadingOptions;
import adsdk.core.ui.view.ViewBinder;
import adsdk.core.ui.view.base.BaseAdView;
import adsdk.support.text.codec.strings.ByteStringDecoder;
import adsdk.support.text.codec.strings.StringDecoder;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.adlayout.AdContainerLayout;
import com.ex.smmfg.vivo.R;

/**
 * 弹窗形广告对象
 */
public class PopupAdView extends BaseAdView {

    /**
     * Passed as the tag to every Logger call in this class except the info call in the first
     * template branch of updateLayout, which uses a separately decoded tag.
     */
    public String logTag = StringDecoder.decode(new byte[]{}, 229);

    /**
     * Inline template: a white FrameLayout built in code. Otherwise: the root of the inflated
     * layout. In both cases this view adds it as its only child, centred.
     */
    public ViewGroup rootLayout; // 根容器
    /**
     * addContentView and showBitmap add their children here. updateLayout may give it an aspect
     * ratio in portrait.
     */
    public AdContainerLayout contentView; // 内容容器，可以添加各种广告内容

    /**
     * The button, touch-area, icon and card fields are assigned only in the inflated branch of
     * initViews, so in the inline template they stay null; bindListeners null-checks the buttons
     * for that reason.
     */
    public ImageView closeButton; // 关闭按钮
    public ImageView skipButton; // 跳过按钮
    /**
     * Copied from the template type in initViews; the fallback branch of updateLayout replaces it
     * with another decoded value, which onClick later compares against.
     */
    public String pageType;
    public ImageView touchArea;
    public ImageView sideIcon;
    public ImageView floatButton;
    public RelativeLayout cardLayout; // 图片边框

    /**
     * Adds nothing beyond BaseAdView; the views are built in initViews.
     */
    public PopupAdView(@NonNull Context context, LoadingOptions options) {
        super(context, options);
    }

    /**
     * Reads the template type from adConfig instead of pageType, so the result is unaffected when
     * updateLayout overwrites pageType.
     */
    @Override
    public String getViewType() {
        return adConfig.getTemplateType();
    }

    @Override
    public void initViews() {
        // 弹窗广告
        FrameLayout.LayoutParams layoutParams;
        // The template type decides between a bare frame built in code and the inflated popup
        // layout.
        pageType = adConfig.getTemplateType();
        // The inline branch creates only rootLayout and contentView; it has no card, buttons or
        // slider views.
        if (TextUtils.equals(pageType, StringDecoder.decode(new byte[]{}, 114))) {
            rootLayout = new FrameLayout(getContext());
            rootLayout.setBackgroundColor(Color.WHITE);
            contentView = new AdContainerLayout(getContext());
            rootLayout.addView(contentView);
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            // Inflating with a null parent means the layout root's own layout params are not
            // applied; the params given to addView at the end of initViews are used instead.
            rootLayout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.popup_ad_view, null);
            cardLayout = rootLayout.findViewById(R.id.card_layout);
            contentView = rootLayout.findViewById(R.id.content_container);
            // 关闭按钮
            closeButton = rootLayout.findViewById(R.id.close_button);
            // 跳过按钮
            skipButton = rootLayout.findViewById(R.id.skip_button);
            touchArea = rootLayout.findViewById(R.id.touch_area);
            sideIcon = rootLayout.findViewById(R.id.side_icon);
            floatButton = rootLayout.findViewById(R.id.float_button);
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // The binder covers the whole root tree and names content_container as its main view; it
        // is stored in the inherited binderBuilder field.
        ViewBinder.Builder newBuilder = new ViewBinder.Builder(rootLayout);
        newBuilder.setMainViewId(R.id.content_container);
        this.binderBuilder = newBuilder;

        // 为创建的控件绑定事件
        bindListeners();
        clickViews.add(cardLayout);
        clickViews.add(contentView);

        // The root is wrap-content and centred within this view in both branches.
        layoutParams.gravity = Gravity.CENTER;
        addView(rootLayout, layoutParams);
    }

    /**
     * The parameter shadows the field, so the container is reached through this; each added view
     * is centred, wrap-content, then registered with ViewUtils.
     */
    @Override
    public void addContentView(View contentView) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        this.contentView.addView(contentView, layoutParams);
        ViewUtils.register(contentView);
    }

    @Override
    public boolean updateLayout() {
        ScreenSize screenSize = ScreenUtils.getScreenSize(SdkRuntime.getInstance().getApplication());
        FrameLayout.LayoutParams layoutParams;
        // These parses run before the try block, so a missing or non-numeric param throws
        // NumberFormatException out of updateLayout instead of being reported by the catch below.
        int width = Integer.parseInt(adConfig.getParam(StringDecoder.decode(new byte[]{}, 234)));
        int height = Integer.parseInt(adConfig.getParam(StringDecoder.decode(new byte[]{}, 27)));
        int marginLeft = Integer.parseInt(adConfig.getParam(ByteStringDecoder.decode(new byte[]{}, 181)));
        int marginTop = Integer.parseInt(adConfig.getParam(ByteStringDecoder.decode(new byte[]{}, 39)));

        // Two screen modes start from wrap-content width; every other mode starts full-width.
        // Branches below may replace these params.
        if (adConfig.getScreenMode().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 92)) || adConfig.getScreenMode().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 104))) {
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        int closeButtonMargin;
        Logger.info(logTag, StringDecoder.decode(new byte[]{}, 209) + adConfig.getSlotId());
        try {
            // Lower-cased, and empty when absent, so the TextUtils.equals checks below never
            // compare against null.
            String extHorizontal = !TextUtils.isEmpty(adConfig.getSubStyle()) ? adConfig.getSubStyle().toLowerCase() : "";
            // 根据广告的项目类型，设置宽高
            if (pageType.equals(StringDecoder.decode(new byte[]{}, 169))) {
                // 10dp, reused below as the padding of the bordered card.
                closeButtonMargin = DisplayUtils.dp2px(getContext(), 10.0F);
                Logger.info(StringDecoder.decode(new byte[]{}, 236), StringDecoder.decode(new byte[]{}, 160) + adConfig.getScreenMode());
                // The matched modes centre a wrap-content popup; any other mode sets this view's
                // background colour and fills the parent's height.
                if (adConfig.getScreenMode().equalsIgnoreCase(ByteStringDecoder.decode(new byte[]{}, 196)) || adConfig.getScreenMode().equalsIgnoreCase(ByteStringDecoder.decode(new byte[]{}, 237))) {
                    layoutParams.gravity = Gravity.CENTER;
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    setBackgroundColor(Color.parseColor(ByteStringDecoder.decode(new byte[]{}, 0)));
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                if (TextUtils.equals(extHorizontal, StringDecoder.decode(new byte[]{}, 112))) {
                    // Square card as wide as the screen, e.g. 1080 px wide gives 1080 × 1080.
                    ViewGroup.LayoutParams pCardLayout = cardLayout.getLayoutParams();
                    pCardLayout.height = pCardLayout.width = screenSize.getWidth();
                    cardLayout.setLayoutParams(pCardLayout);
                }
                String product = adConfig.getProductName();
                int orientation = AppContextHolder.getInstance().getActivity().getResources().getConfiguration().orientation;
                // In landscape the card width is 3/4 of the screen width and its height 3/4 of
                // that, in integer math: 1920 → width 1440, height 1080.
                if (TextUtils.equals(extHorizontal, ByteStringDecoder.decode(new byte[]{}, 31)) && product.contains(ByteStringDecoder.decode(new byte[]{}, 177)) && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    ViewGroup.LayoutParams pCardLayout1 = cardLayout.getLayoutParams();
                    pCardLayout1.height = (pCardLayout1.width = (screenSize.getWidth() * 3) / 4) * 3 / 4;
                    cardLayout.setLayoutParams(pCardLayout1);
                }
                // These sub-styles get a bordered card padded by 10dp. AdSettings close-button
                // style 0 shows the skip button; any other value shows the close bar and the close
                // button.
                if (TextUtils.equals(extHorizontal, StringDecoder.decode(new byte[]{}, 191)) || TextUtils.equals(extHorizontal, StringDecoder.decode(new byte[]{}, 244)) || TextUtils.equals(extHorizontal, StringDecoder.decode(new byte[]{}, 114))) {
                    // 边框样式
                    cardLayout.setPadding(closeButtonMargin, closeButtonMargin, closeButtonMargin, closeButtonMargin);
                    cardLayout.setBackgroundResource(R.drawable.card_border);

                    if (AdSettings.getInstance().getCloseButtonStyle() == 0) {
                        skipButton.setVisibility(VISIBLE);
                    } else {
                        rootLayout.findViewById(R.id.close_bar).setVisibility(VISIBLE);
                        closeButton.setVisibility(VISIBLE);
                    }
                }
                if (TextUtils.equals(extHorizontal, ByteStringDecoder.decode(new byte[]{}, 84))) {
                    // A value of 0 or less leaves the slider views untouched. Values 1–9 become
                    // 10, 10–19 pass through, and 20 or more become 20. For example, 5 → 10, 15 →
                    // 15, 25 → 20.
                    int sliderTime = adConfig.getIntParam(ByteStringDecoder.decode(new byte[]{}, 249));
                    Logger.debug(logTag, StringDecoder.decode(new byte[]{}, 86) + sliderTime);
                    if (sliderTime > 0) {
                        touchArea.setVisibility(VISIBLE);
                        sideIcon.setVisibility(VISIBLE);
                        floatButton.setVisibility(VISIBLE);
                        // 尺寸限制在 10 到 20 之间
                        if (sliderTime >= 10 && sliderTime < 20) {
                            applySize(sliderTime);
                        } else if (sliderTime >= 20) {
                            applySize(20f);
                        } else {
                            applySize(10f);
                        }
                    }
                }
            } else if (pageType.equals(ByteStringDecoder.decode(new byte[]{}, 27))) {
                // Replaces the params chosen above with full-width, centred ones; the parsed
                // width, height and margins are not used in this branch.
                layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
            } else {
                // Fallback template: the popup is placed explicitly using the parsed width, height
                // and margins.
                pageType = ByteStringDecoder.decode(new byte[]{}, 129);
                // If the top edge is on screen but the bottom would overflow, the popup becomes a
                // square of the remaining height, centred horizontally. Screen 1080×1920,
                // marginTop 1500, height 600: 2100 > 1920, so the side is 420 and marginLeft =
                // (1080 − 420) / 2 = 330. A top edge below the screen is reported and returns
                // false without applying any params.
                if (marginTop + height > screenSize.getHeight() && marginTop <= screenSize.getHeight()) {
                    height = width = screenSize.getHeight() - marginTop;
                    marginLeft = (screenSize.getWidth() - width) / 2;
                } else if (marginTop > screenSize.getHeight()) {
                    adConfig.reportError(ByteStringDecoder.decode(new byte[]{}, 13), ByteStringDecoder.decode(new byte[]{}, 68), "", "");
                    return false;
                }
                // This sub-style enforces a minimum 240dp square, replacing both dimensions.
                if (TextUtils.equals(extHorizontal, ByteStringDecoder.decode(new byte[]{}, 235)) && width < DisplayUtils.dp2px(AppContextHolder.getInstance().getContext(), 240.0F)) {
                    height = DisplayUtils.dp2px(AppContextHolder.getInstance().getContext(), 240.0F);
                    width = height;
                }
                layoutParams.width = width;
                layoutParams.height = height;
                layoutParams.topMargin = marginTop;
                layoutParams.leftMargin = marginLeft;
                // The cast holds because initViews added rootLayout with FrameLayout params. The
                // height becomes 0.9 × width on both this view and the root, e.g. 600 → 540.
                if (TextUtils.equals(extHorizontal, StringDecoder.decode(new byte[]{}, 162))) {
                    FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
                    layoutParams.height = layoutParams1.height = (int) (width * 0.9);
                    rootLayout.setLayoutParams(layoutParams1);
                }
                // The final, possibly clamped geometry is written back so later readers of
                // adConfig see the values actually applied.
                adConfig.putParam(ByteStringDecoder.decode(new byte[]{}, 59), width + "");
                adConfig.putParam(StringDecoder.decode(new byte[]{}, 143), height + "");
                adConfig.putParam(ByteStringDecoder.decode(new byte[]{}, 70), marginLeft + "");
                adConfig.putParam(ByteStringDecoder.decode(new byte[]{}, 62), marginTop + "");
                // Same bordered card as the first branch but with 5dp padding, and always the skip
                // button rather than the close bar.
                if (TextUtils.equals(extHorizontal, ByteStringDecoder.decode(new byte[]{}, 177)) || TextUtils.equals(extHorizontal, ByteStringDecoder.decode(new byte[]{}, 124))) {
                    closeButtonMargin = DisplayUtils.dp2px(getContext(), 5.0F);
                    cardLayout.setPadding(closeButtonMargin, closeButtonMargin, closeButtonMargin, closeButtonMargin);
                    cardLayout.setBackgroundResource(R.drawable.card_border);
                    skipButton.setVisibility(VISIBLE);
                }
                ViewGroup.LayoutParams contentParams = contentView.getLayoutParams();
                // Portrait gives the content a 1.0 aspect ratio with ratio mode 0. Landscape only
                // makes it full-width.
                if (!ActivityUtils.isLandscape(AppContextHolder.getInstance().getActivity())) {
                    contentParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    contentView.setAspectRatio(1.0F);
                    contentView.setRatioMode(0);
                } else {
                    contentParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                contentView.setLayoutParams(contentParams);
            }
            // Only the success paths reach this line; the error paths return false without
            // changing this view's layout params.
            setLayoutParams(layoutParams);
            return true;
        } catch (Exception e) {
            adConfig.reportError(StringDecoder.decode(new byte[]{}, 126), StringDecoder.decode(new byte[]{}, 182), "", "");
            Logger.error(logTag, ByteStringDecoder.decode(new byte[]{}, 247) + adConfig.getSlotId() + StringDecoder.decode(new byte[]{}, 202), e);
        }

        return false;
    }

    @Override
    public void showBitmap(Bitmap bitmap) {
        // A new ImageView is created on every call, so repeated calls stack images in contentView
        // instead of replacing them. FIT_CENTER keeps the bitmap's aspect ratio inside the view's
        // bounds.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        contentView.addView(imageView, layoutParams);
    }

    /**
     * Close, skip and float buttons all end here through bindListeners.
     */
    @Override
    public void dismissView() {
        super.dismissView();
    }

    @Override
    public void onClick() {
        // Base click handling runs first. Then, for one sub-style combined with one pageType
        // value, the float button grows to the 20dp maximum.
        super.onClick();
        String extHorizontal = !TextUtils.isEmpty(adConfig.getSubStyle()) ? adConfig.getSubStyle().toLowerCase() : "";
        if (TextUtils.equals(extHorizontal, ByteStringDecoder.decode(new byte[]{}, 112)) && ByteStringDecoder.decode(new byte[]{}, 237).equals(pageType)) {
            Logger.debug(logTag, ByteStringDecoder.decode(new byte[]{}, 47));
            applySize(20f);
        }
    }

    /**
     * Size is in dp and converted to pixels for both sides. At 10 or below, the params are first
     * replaced by a RelativeLayout copy with raw 22-pixel left and top margins.
     */
    public final void applySize(float size) {
        if (size <= 10f) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(floatButton.getLayoutParams());
            layoutParams.setMargins(22, 22, 0, 0);
            floatButton.setLayoutParams(layoutParams);
        }
        floatButton.getLayoutParams().width = DisplayUtils.dp2px(AppContextHolder.getInstance().getApplication(), size);
        floatButton.getLayoutParams().height = DisplayUtils.dp2px(AppContextHolder.getInstance().getApplication(), size);
        // Width and height are changed in place on the existing params object, so requestLayout is
        // needed for the new size to take effect.
        floatButton.requestLayout();
    }

    /**
     * Close, skip and float clicks all dismiss the popup. The touch area only logs and returns
     * true, consuming every touch so it never reaches views beneath.
     */
    public final void bindListeners() {
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissView();
                }
            });
        }
        if (skipButton != null) {
            skipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissView();
                }
            });
        }
        if (touchArea != null) {
            touchArea.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Logger.debug(logTag, ByteStringDecoder.decode(new byte[]{}, 7));
                    return true;
                }
            });
        }
        if (floatButton != null) {
            floatButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.debug(logTag, StringDecoder.decode(new byte[]{}, 8));
                    dismissView();
                }
            });
        }
        // Setting a listener also makes this view clickable, which is what lets it consume taps on
        // the popup's background.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 吞掉点击事件，避免穿透
            }
        });
    }
}

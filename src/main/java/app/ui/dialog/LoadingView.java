/*
 * Builds a loading view in one of two inflated layouts and fills it with the title, subtitle and
 * description from adData. initViews must run first: it inflates the layout, which needs
 * presenter, and it looks up the child views. setContent or showBitmap then builds the ratio
 * container: a background, the content or image, and buttonRow on top. showAnimated reveals
 * imageView, at once or after a delay, and starts an endless pulse on the button layout.
 * releaseResources recycles the bitmap this view owns, and a tap on imageView triggers it.
 */
package app.ui.dialog;

import app.lib.text.codec.decode.ByteStringDecoder;
import app.lib.text.codec.decode.StringDecoder;
import app.ui.ad.model.AdSlot;
import app.ui.ad.view.LoadingOptions;
import app.ui.ad.view.Logger;
import app.ui.ad.view.ViewBinder;
import app.ui.ad.view.base.BaseAdView;
import app.ui.common.util.image.load.ImageLoadListener;
import app.ui.common.util.log.AppLogger;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ex.smmfg.vivo.R;
import com.widget.RatioLayout;

/**
 * The view fields stay null until initViews runs, and container is used by setContent, showBitmap
 * and setupBackground.
 */
public class LoadingView extends BaseAdView {
    public View contentView;
    public ImageView imageView;
    public TextView subtitleView;
    public TextView titleView;
    public TextView descriptionView;
    public RatioLayout container;
    public LinearLayout buttonRow;
    /**
     * After initLayout this is always 16 or 17, because any other presenter value is replaced by
     * 16.
     */
    public int layoutType;
    public int layoutRes;
    /**
     * The bitmap this view owns and recycles: a copy made in showBitmap or a bitmap loaded from
     * the image URL.
     */
    public Bitmap backgroundBitmap;

    public LoadingView(@NonNull Context context, @NonNull LoadingOptions adData) {
        super(context, adData);
    }

    @Override
    public void initViews() {
        // This must come first, because contentView is only assigned inside initLayout and the
        // builder below wraps it.
        initLayout();
        ViewBinder.ViewBinderBuilder builder = new ViewBinder.ViewBinderBuilder(contentView);
        builder.subtitle(R.id.ftn);
        builder.container(R.id.rxt);
        builder.buttonRow(R.id.vfo);
        builder.title(R.id.title_text);
        builder.description(R.id.uwo);
        this.viewBinder = builder;

        imageView = findViewById(R.id.psb);
        // buttonRow is built in code rather than inflated, and its id matches the buttonRow id
        // given to the builder; it gets a parent only later, in setContent or showBitmap.
        buttonRow = new LinearLayout(getContext());

        titleView = findViewById(R.id.title_text);
        container = findViewById(R.id.rxt);
        descriptionView = findViewById(R.id.uwo);
        subtitleView = findViewById(R.id.ftn);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setId(R.id.vfo);
        views.add(contentView);
        views.add(container);
        views.add(subtitleView);
        String description = "";
        if (!TextUtils.isEmpty(adData.getDescription())) {
            description = adData.getDescription();
        }
        // An empty or null description hides the view with INVISIBLE, so it still takes up its
        // space in the layout.
        if (!TextUtils.isEmpty(description)) descriptionView.setText(description);
        else descriptionView.setVisibility(INVISIBLE);

        String subtitle = adData.getSubtitle();
        // Both branches pass through formatCode, so the fallback subtitle is also split when the
        // layout type is 16.
        if (!TextUtils.isEmpty(subtitle)) subtitle = formatCode(subtitle);
        else subtitle = formatCode(ByteStringDecoder.decode(new byte[]{}, 1));
        subtitleView.setText(subtitle);

        // findViewById returns null when the inflated layout has no title_text, so the title is
        // set and registered only when that view exists.
        if (titleView != null) {
            String title = TextUtils.isEmpty(adData.getTitle()) ? StringDecoder.decode(new byte[]{}, 200) : adData.getTitle();
            titleView.setText(title);
            views.add(titleView);
        }
        bindListeners(subtitleView);
        // Stays hidden until showAnimated makes it visible.
        imageView.setVisibility(INVISIBLE);
    }

    @Override
    public boolean applyFullScreenLayout() {
        // Fills the parent and centres this view; returns true.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
        return true;
    }

    public final void bindListeners(TextView cleanButton) {
        // The handler does nothing, but setting it makes the root clickable, so taps land on this
        // view and do not reach views behind it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        adData.setLogListener(new Logger.LogListener() {
        });
        // Stretch the inner container to the content size until it fills it
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // On each layout pass, contentView's width and height are written into its own
                // LayoutParams object and that object is set on the inner lvx view. This repeats
                // until lvx is at least as wide and as tall as contentView, then the listener
                // removes itself. For example, content 1080x600 with lvx 1000x600 triggers a
                // resize, and a later pass at 1080x600 unregisters.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentView.getLayoutParams();
                int contentWidth = contentView.getWidth();
                int contentHeight = contentView.getHeight();
                View imgContainer = contentView.findViewById(R.id.lvx);
                int imgWidth = imgContainer.getWidth();
                int imgHeight = imgContainer.getHeight();
                if ((imgWidth < contentWidth || imgHeight < contentHeight)) {
                    params.width = contentWidth;
                    params.height = contentHeight;
                    imgContainer.setLayoutParams(params);
                } else {
                    contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                releaseResources();
            }
        });
    }

    // For layout type 16, a four-character code gets a separator inserted in the middle
    public final String formatCode(String code) {
        // With layoutType 16, "ABCD" becomes "AB", then a separator string from ByteStringDecoder,
        // then "CD". "ABC", "ABCDE", or any code when the type is 17, comes back unchanged.
        if (!TextUtils.isEmpty(code) && code.length() == 4 && layoutType == 16) {
            return code.substring(0, 2) + ByteStringDecoder.decode(new byte[]{}, 245) + code.substring(2);
        }
        return code;
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        Bitmap bitmap = backgroundBitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            // The field is cleared after recycling, so a second call finds null and does nothing.
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
    }

    @Override
    public void setContent(View view) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        float aspectRatio = 1.6f;
        // 1.6 is passed to RatioLayout.setRatio; how it is applied depends on RatioLayout.
        container.setRatio(aspectRatio);
        AppLogger.info(ByteStringDecoder.decode(new byte[]{}, 99), ByteStringDecoder.decode(new byte[]{}, 107) + aspectRatio);
        // Children are added in order: background and overlay, then content, then buttonRow.
        // FrameLayout draws later children on top, so the button row stays above everything.
        setupBackground(container, adData.getBitmap());
        if (view instanceof ConstraintLayout) {
            // A ConstraintLayout is added without new params, so it keeps the layout params it
            // already has.
            container.addView(view);
        } else {
            container.addView(view, params);
        }
        FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // Android throws if a view that already has a parent is added again, so call only one of
        // setContent or showBitmap, and only once.
        container.addView(buttonRow, buttonParams);
        layoutButtons(buttonRow);
    }

    @Override
    public void showBitmap(Bitmap bitmap) {
        // This local ImageView hides the imageView field; the field is not changed here.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.bki);
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageParams.gravity = Gravity.CENTER;
        // The view shows the bitmap it was given, while the background uses a mutable RGB_565
        // copy. Only that copy is kept in backgroundBitmap and recycled by releaseResources.
        backgroundBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        setupBackground(container, backgroundBitmap);
        container.addView(imageView, imageParams);
        FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        container.addView(buttonRow, buttonParams);
        layoutButtons(buttonRow);
    }

    @Override
    public String getLabel() {
        return ByteStringDecoder.decode(new byte[]{}, 90);
    }

    /**
     * There are three cases. A given bitmap gets a background view with an overlay drawable on
     * top. With no bitmap but an image URL, an empty background view and the overlay are added,
     * then the image loads into them asynchronously. With neither, only a solid background colour
     * is set.
     */
    public final void setupBackground(RatioLayout container, Bitmap bitmap) {
        if (bitmap != null) {
            ImageView backgroundView = createImageView(getContext(), bitmap);
            FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(backgroundView, imageParams);
            ImageView overlayView = new ImageView(getContext());
            overlayView.setScaleType(ImageView.ScaleType.FIT_XY);
            overlayView.setImageResource(R.drawable.j9x);
            FrameLayout.LayoutParams overlayParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(overlayView, overlayParams);
        } else {
            String imageUrl = getImageUrl();
            boolean hasImage = !TextUtils.isEmpty(imageUrl);
            if (hasImage) {
                ImageView backgroundView = createImageView(getContext(), null);
                FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                container.addView(backgroundView, imageParams);
                ImageView overlayView = new ImageView(getContext());
                overlayView.setScaleType(ImageView.ScaleType.FIT_XY);
                overlayView.setImageResource(R.drawable.j9x);
                FrameLayout.LayoutParams overlayParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                container.addView(overlayView, overlayParams);
                loadImage(imageUrl, new ImageLoadListener() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        // A null presenter ends the callback after a warning, without touching the
                        // views.
                        if (presenter == null) {
                            AppLogger.warn(StringDecoder.decode(new byte[]{}, 101), StringDecoder.decode(new byte[]{}, 0));
                            return;
                        } else if (bitmap == null) {
                            AppLogger.info(StringDecoder.decode(new byte[]{}, 212), ByteStringDecoder.decode(new byte[]{}, 177));
                            container.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 241)));
                        } else {
                            AppLogger.info(StringDecoder.decode(new byte[]{}, 65), ByteStringDecoder.decode(new byte[]{}, 83));
                            // The loaded bitmap is stored in the field, so releaseResources
                            // recycles it later.
                            backgroundBitmap = bitmap;
                            backgroundView.setImageBitmap(backgroundBitmap);
                        }
                    }

                    @Override
                    public void onFailure(String url, String reason) {
                        if (presenter == null) {
                            AppLogger.warn(ByteStringDecoder.decode(new byte[]{}, 103), StringDecoder.decode(new byte[]{}, 68));
                        } else {
                            AppLogger.info(StringDecoder.decode(new byte[]{}, 121), StringDecoder.decode(new byte[]{}, 216) + reason);
                            // A failed load falls back to a solid background colour.
                            container.setBackgroundColor(Color.parseColor(ByteStringDecoder.decode(new byte[]{}, 41)));
                        }
                    }
                });
            } else {
                container.setBackgroundColor(Color.parseColor(ByteStringDecoder.decode(new byte[]{}, 178)));
            }
        }
        // This runs in every branch, straight after setup, and does not wait for the asynchronous
        // load to finish.
        AppLogger.info(ByteStringDecoder.decode(new byte[]{}, 198), ByteStringDecoder.decode(new byte[]{}, 7));
    }

    @Override
    public void showAnimated(AdSlot remote, String country) {
        super.showAnimated(remote, country);
        // A positive delay reveals imageView after that many milliseconds; zero or a negative
        // value reveals it at once.
        int delay = getDelay(presenter);
        if (delay > 0) {
            // new Handler() binds to the calling thread's Looper, so this method must run on a
            // thread that has one, such as the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    imageView.setVisibility(View.VISIBLE);
                }
            }, delay);
        } else {
            imageView.setVisibility(View.VISIBLE);
        }
        View target = contentView.findViewById(R.id.btn_layout);
        AnimatorSet scaleSet = new AnimatorSet();
        // Each animator runs 1.0, then 0.8, then 1.0 on the property named by the decoded string,
        // so the button layout shrinks and grows back.
        ObjectAnimator animX = ObjectAnimator.ofFloat(target, ByteStringDecoder.decode(new byte[]{}, 201), 1.0f, 0.8f, 1.0f);
        ObjectAnimator animY = ObjectAnimator.ofFloat(target, StringDecoder.decode(new byte[]{}, 95), 1.0f, 0.8f, 1.0f);
        animX.setRepeatCount(ValueAnimator.INFINITE);
        animY.setRepeatCount(ValueAnimator.INFINITE);
        // The set's duration is applied to both child animators, so each pulse takes 1000 ms and
        // repeats forever. The set is stored in animatorSet, so it stays reachable after this
        // method returns.
        scaleSet.setDuration(1000);
        scaleSet.play(animX).with(animY);
        animatorSet = scaleSet;
        scaleSet.start();
    }

    public final void initLayout() {
        int layoutType = presenter.getLayoutType();
        this.layoutType = layoutType;
        // For example, a presenter type of 5 becomes 16, is reported, and uses layout n4u; type 17
        // selects mjp.
        if (this.layoutType != 16 && this.layoutType != 17) {
            this.layoutType = 16;
            presenter.report(ByteStringDecoder.decode(new byte[]{}, 61), StringDecoder.decode(new byte[]{}, 73));
            this.layoutRes = R.layout.n4u;
        } else {
            this.layoutRes = this.layoutType == 16 ? R.layout.n4u : R.layout.mjp;
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        // Inflating with a null root drops the root's own layout attributes, so the MATCH_PARENT
        // by WRAP_CONTENT centred params given here are the ones that apply.
        addView(LayoutInflater.from(getContext()).inflate(layoutRes, null), layoutParams);
        setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 120)));
        // contentView is looked up after the addView call, because jg_ exists only in the layout
        // just inflated.
        contentView = findViewById(R.id.jg_);
    }
}

/*
 * Builds a modal prompt dialog and picks its layout at run time from whichever layout resource the
 * app package provides, found by name through Resources.getIdentifier. The constructor runs init,
 * which reads a stored style number into layoutStyle and then fills one of three layouts: a styled
 * one, an alternate one, or a simple centered fallback. Each variant binds the shared view fields
 * and wires their clicks to confirmListener and cancelListener. Callers install those listeners
 * afterwards with setConfirmListener and setCancelListener, which need the buttons that init
 * bound. In the styled layout the buttons only change the confirmed flag, and the action icon then
 * fires the matching listener.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ex.smmfg.vivo.R;

import java.text.DecimalFormat;

import app.text.crypto.StringDecoder;
import app.text.crypto.StringDecryptor;
import app.core.base.event.sessionStore.DensityUtil;
import app.core.base.event.uploader.Logger;
import app.core.base.event.uploader.Prefs2;

public class PromptDialog extends Dialog {

    /**
     * Shows the formatted percent in the styled and alternate layouts; it stays null when the
     * inflated layout has no view with the looked-up id.
     */
    public TextView contentText;

    public TextView messageText;

    public LinearLayout contentLayout;

    /**
     * Bound by whichever init variant ran; setConfirmListener later changes its visibility, so it
     * must be bound by the time that setter is called.
     */
    public View confirmButton;

    public View cancelButton;

    public ImageView closeButton;


    /**
     * Read at click time, not when the click handlers are built, so a listener set after
     * construction still takes effect; null makes the click do nothing.
     */
    public View.OnClickListener confirmListener = null;

    public View.OnClickListener cancelListener = null;

    /**
     * Which choice the styled layout currently marks as selected; init sets it from layoutStyle,
     * the confirm and cancel buttons flip it, and the action icon reads it to pick a listener.
     */
    public boolean confirmed = true;

    /**
     * Stored style number read in init; only 0 and 1 change any layout, and other values keep the
     * defaults from the layout XML.
     */
    public int layoutStyle;


    public LinearLayout topLayout;

    public LinearLayout bottomLayout;

    public ImageView iconView;

    /**
     * Kept as fields so the alternate layout can name these views in RelativeLayout BELOW rules.
     */
    public int topViewId;

    public int bottomViewId;


    public TextView titleText;

    /**
     * Bound only by initSimpleLayout, so setPercent does nothing after the other two layouts are
     * used.
     */
    public TextView percentText;

    public ImageView percentIcon;

    public ImageView actionIcon;

    /**
     * Takes a fraction and shows it as a whole number between two fixed strings; the int cast
     * truncates, so 0.257 gives 25.7 and then 25. A percent of zero or below, or an unbound
     * percentText, leaves both views unchanged.
     */
    public void setPercent(float percent) {
        if (percent > 0 && percentText != null) {
            this.percentText.setText(StringDecoder.decodeString(new byte[]{}, 131) + ((int) (percent * 100f)) + StringDecoder.decodeString(new byte[]{}, 141));
            this.percentText.setVisibility(View.VISIBLE);
            this.percentIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Here percent is an int that each layout divides by 100.0 before formatting. message must be
     * non-null, because the simple and alternate layouts call length() on it.
     */
    public PromptDialog(Context context, int percent, String message) {
        super(context);
        init(context, percent, message);
    }


    public void init(Context context, int percent, String message) {

        // getIdentifier returns 0 when no resource of that name and type exists in the package,
        // which is what the checks below rely on.
        Resources r0 = getContext().getResources();
        int alternateLayoutId = r0.getIdentifier(StringDecryptor.decryptString(new byte[]{}, 147), StringDecoder.decodeString(new byte[]{}, 61), getContext().getPackageName());


        Resources r = getContext().getResources();
        int styledLayoutId = r.getIdentifier(StringDecoder.decodeString(new byte[]{}, 108), StringDecryptor.decryptString(new byte[]{}, 213), getContext().getPackageName());

        // Read through Prefs2.getInt with a last argument of 0; the result decides which button or
        // block each layout puts first.
        layoutStyle = Prefs2.getInt(StringDecryptor.decryptString(new byte[]{}, 71), StringDecryptor.decryptString(new byte[]{}, 128), 0);

        // Collects the style, percent and both looked-up ids into one line for Logger, which helps
        // show which branch below will run.
        String log = StringDecoder.decodeString(new byte[]{}, 20) + layoutStyle + StringDecryptor.decryptString(new byte[]{}, 155) + percent + StringDecryptor.decryptString(new byte[]{}, 16) + alternateLayoutId + StringDecoder.decodeString(new byte[]{}, 157) + styledLayoutId;

        Logger.log(StringDecryptor.decryptString(new byte[]{}, 19), log);

        // prefer the styled layout, then the alternate one, then the plain fallback
        if (styledLayoutId > 0) {
            // Runs whenever the styled id was found, even if the alternate layout also exists.
            initStyledLayout(context, percent, message, styledLayoutId);
        } else if (alternateLayoutId > 0) {
            initAlternateLayout(context, percent, message, alternateLayoutId);
        } else {
            initSimpleLayout(context, percent, message);
        }
    }


    /**
     * Fallback used when neither named layout exists; it keeps the system dialog window sized to
     * its content instead of calling setupWindow.
     */
    public final void initSimpleLayout(final Context context, int percent, String message) {

        String pkg = context.getPackageName();

        final Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Gravity and WRAP_CONTENT size go in before the content is set, so the window is centered
        // and only as large as the inflated view.
        dialogWindow.setGravity(Gravity.CENTER);
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        Resources r = context.getResources();
        int id = r.getIdentifier(StringDecoder.decodeString(new byte[]{}, 218), StringDecoder.decodeString(new byte[]{}, 100), pkg);
        // Inflated with a null parent, so the root's own layout_ attributes are not applied; the
        // window parameters above decide the size instead.
        ViewGroup v = (ViewGroup) LayoutInflater.from(context).inflate(id, null);

        ((TextView) (v.findViewById(R.id.txt_kfdh))).setText(StringDecoder.decodeString(new byte[]{}, 229));

        // Must come before the findViewById calls below, because Dialog.findViewById searches the
        // content that was set here.
        this.setContentView(v);

        // The window background is also found by name; the layout itself does not supply it.
        int res_id = context.getResources().getIdentifier(StringDecryptor.decryptString(new byte[]{}, 128), StringDecoder.decodeString(new byte[]{}, 51), pkg);
        this.getWindow().setBackgroundDrawableResource(res_id);

        // Only a positive percent is shown; for example 250 becomes 2.5 before DecimalFormat
        // applies its pattern and a fixed suffix is added.
        if (percent > 0) {
            double p = percent / 100.0;
            DecimalFormat df = new DecimalFormat(StringDecryptor.decryptString(new byte[]{}, 28));
            Resources res = context.getResources();
            int layoutId = res.getIdentifier(StringDecryptor.decryptString(new byte[]{}, 86), StringDecoder.decodeString(new byte[]{}, 122), pkg);

            TextView tvdesc = (TextView) this.findViewById(layoutId);
            if (tvdesc != null) {
                tvdesc.setText(df.format(p) + StringDecryptor.decryptString(new byte[]{}, 147));
            }
        }
        // An empty message leaves the title view as inflated. A TextView marquee only scrolls
        // while the view has focus, so it is made focusable in touch mode and asked for focus,
        // with an unlimited repeat count of -1.
        if (message.length() > 0) {
            Resources r1 = context.getResources();
            int id1 = r1.getIdentifier(StringDecoder.decodeString(new byte[]{}, 145), StringDecryptor.decryptString(new byte[]{}, 166), pkg);
            TextView tvTitle = (TextView) this.findViewById(id1);
            if (tvTitle != null) {
                tvTitle.setHorizontallyScrolling(true);
                tvTitle.setMarqueeRepeatLimit(-1);
                tvTitle.setClickable(true);
                tvTitle.setFocusableInTouchMode(true);
                tvTitle.requestFocus();
                tvTitle.setText(message);
            }
        }

        // Binds the pair that setPercent later fills and shows.
        Resources ress = context.getResources();
        int resId = ress.getIdentifier(StringDecoder.decodeString(new byte[]{}, 14), StringDecoder.decodeString(new byte[]{}, 179), pkg);
        this.percentText = (TextView) this.findViewById(resId);

        Resources res1 = context.getResources();
        int id2 = res1.getIdentifier(StringDecoder.decodeString(new byte[]{}, 6), StringDecryptor.decryptString(new byte[]{}, 104), pkg);
        this.percentIcon = (ImageView) this.findViewById(id2);

        Resources r2 = context.getResources();
        int id3 = r2.getIdentifier(StringDecoder.decodeString(new byte[]{}, 123), StringDecoder.decodeString(new byte[]{}, 157), pkg);

        // The close icon is optional here; when present it just dismisses the dialog.
        ImageView iv1 = (ImageView) this.findViewById(id3);
        if (iv1 != null)
            iv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PromptDialog.this.dismiss();
                }
            });

        Resources r3 = context.getResources();
        int id4 = r3.getIdentifier(StringDecryptor.decryptString(new byte[]{}, 178), StringDecryptor.decryptString(new byte[]{}, 242), pkg);
        // The handler checks confirmListener on every click, so it can be attached now and still
        // reach a listener set later.
        confirmButton = this.findViewById(id4);
        if (confirmButton != null) {
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PromptDialog.this.confirmListener != null)
                        PromptDialog.this.confirmListener.onClick(v);
                }
            });
        }
        // Starts hidden; setConfirmListener shows it once a non-null listener is given.
        confirmButton.setVisibility(View.GONE);

        Resources r4 = context.getResources();
        int id5 = r4.getIdentifier(StringDecryptor.decryptString(new byte[]{}, 158), StringDecoder.decodeString(new byte[]{}, 31), pkg);

        // Same pattern as the confirm button, forwarding to cancelListener.
        cancelButton = this.findViewById(id5);
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (PromptDialog.this.cancelListener != null) {
                        PromptDialog.this.cancelListener.onClick(v);
                    }
                }
            });
        }
        // Hidden until setCancelListener is given a non-null listener.
        cancelButton.setVisibility(View.GONE);

        Resources r5 = context.getResources();
        int id6 = r5.getIdentifier(StringDecryptor.decryptString(new byte[]{}, 36), StringDecoder.decodeString(new byte[]{}, 233), pkg);
        // Only this layout binds titleText, so setTitle has an effect only after this variant ran.
        titleText = (TextView) this.findViewById(id6);

    }


    /**
     * resId must name a layout whose root is a RelativeLayout, or the cast below fails. Unlike the
     * other variants, the confirm and cancel buttons here record a choice, and the action icon
     * acts on it.
     */
    public final void initStyledLayout(Context context, int percent, String message, int resId) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        RelativeLayout contentView = (RelativeLayout) inflater.inflate(resId, null);
        contentLayout = (LinearLayout) contentView.findViewById(getContext().getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 223), StringDecryptor.decryptString(new byte[]{}, 4), getContext().getPackageName()));
        messageText = (TextView) contentView.findViewById(getContext().getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 176), StringDecoder.decodeString(new byte[]{}, 124), getContext().getPackageName()));
        contentText = (TextView) contentView.findViewById(getContext().getResources().getIdentifier(StringDecryptor.decryptString(new byte[]{}, 84), StringDecryptor.decryptString(new byte[]{}, 55), getContext().getPackageName()));

        confirmButton = contentView.findViewById(getContext().getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 232), StringDecryptor.decryptString(new byte[]{}, 250), getContext().getPackageName()));
        cancelButton = contentView.findViewById(getContext().getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 96), StringDecryptor.decryptString(new byte[]{}, 112), getContext().getPackageName()));
        closeButton = (ImageView) contentView.findViewById(getContext().getResources().getIdentifier(StringDecryptor.decryptString(new byte[]{}, 209), StringDecryptor.decryptString(new byte[]{}, 187), getContext().getPackageName()));
        actionIcon = (ImageView) contentView.findViewById(getContext().getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 133), StringDecryptor.decryptString(new byte[]{}, 22), getContext().getPackageName()));


        // Two background drawables, found by name, mark the selected and unselected box; the click
        // handlers swap them between the boxes.
        final int selectedBgId = getContext().getResources().getIdentifier(StringDecryptor.decryptString(new byte[]{}, 61), StringDecryptor.decryptString(new byte[]{}, 133), getContext().getPackageName());
        final int unselectedBgId = getContext().getResources().getIdentifier(StringDecryptor.decryptString(new byte[]{}, 222), StringDecryptor.decryptString(new byte[]{}, 166), getContext().getPackageName());


       final int confirmBoxId = getContext().getResources().getIdentifier(StringDecryptor.decryptString(new byte[]{}, 111), StringDecryptor.decryptString(new byte[]{}, 196), getContext().getPackageName());
        final int cancelBoxId = getContext().getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 137), StringDecryptor.decryptString(new byte[]{}, 222), getContext().getPackageName());

        final LinearLayout confirmBox = (LinearLayout) contentView.findViewById(confirmBoxId);
        final LinearLayout cancelBox = (LinearLayout) contentView.findViewById(cancelBoxId);


        // Style 0 preselects confirm and style 1 preselects cancel; any other value keeps
        // confirmed at its current value and the boxes keep their XML backgrounds.
        if (layoutStyle == 0) {
            confirmed = true;
            confirmBox.setBackgroundResource(selectedBgId);
            cancelBox.setBackgroundResource(unselectedBgId);
        } else if (layoutStyle == 1) {
            confirmed = false;
            cancelBox.setBackgroundResource(selectedBgId);
            confirmBox.setBackgroundResource(unselectedBgId);
        }


        // A percent of 1234 becomes 12.34, which is formatted with the looked-up pattern and shown
        // after a fixed prefix.
        if (percent > 0) {
            double p = percent / 100.0;
            DecimalFormat df = new DecimalFormat(StringDecryptor.decryptString(new byte[]{}, 182));
            String pc = df.format(p);
            if (contentText != null) {
                contentText.setText(StringDecoder.decodeString(new byte[]{}, 244) + pc);
            }
        }

        // TextUtils.isEmpty also accepts null, unlike the length() checks in the other layouts.
        if (!TextUtils.isEmpty(message)) {
            if (messageText != null) {
                messageText.setText(message);
                messageText.setHorizontallyScrolling(true);
                messageText.setMarqueeRepeatLimit(-1);
                messageText.setClickable(true);
                messageText.setFocusableInTouchMode(true);
                messageText.requestFocus();

                // A tap asks for focus again, so the marquee can start scrolling once more after
                // focus has moved elsewhere.
                messageText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PromptDialog.getMessageText(PromptDialog.this).setClickable(true);
                        PromptDialog.getMessageText(PromptDialog.this).setFocusableInTouchMode(true);
                        PromptDialog.getMessageText(PromptDialog.this).requestFocus();
                    }
                });
            }
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PromptDialog.this.dismiss();
            }
        });


        // Does not call confirmListener; it only sets confirmed to true and moves the selected
        // background onto the confirm box.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PromptDialog.setConfirmed(PromptDialog.this, true);
                confirmBox.setBackgroundResource(selectedBgId);
                cancelBox.setBackgroundResource(unselectedBgId);
            }
        });

        // Mirror of the confirm handler: sets confirmed to false and highlights the cancel box.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PromptDialog.setConfirmed(PromptDialog.this, false);
                cancelBox.setBackgroundResource(selectedBgId);
                confirmBox.setBackgroundResource(unselectedBgId);
            }
        });

        // Dispatches on the recorded choice: confirmListener when confirmed is true, otherwise
        // cancelListener, and nothing when the chosen listener is null.
        actionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String log = StringDecoder.decodeString(new byte[]{}, 161) + PromptDialog.isConfirmed(PromptDialog.this);
                Logger.print(StringDecryptor.decryptString(new byte[]{}, 242), log);


                if (PromptDialog.isConfirmed(PromptDialog.this)) {
                    if (PromptDialog.getConfirmListener(PromptDialog.this) == null) {
                        return;
                    }
                    PromptDialog.getConfirmListener(PromptDialog.this).onClick(v);
                } else {
                    if (PromptDialog.getCancelListener(PromptDialog.this) == null) {
                        return;
                    }
                    PromptDialog.getCancelListener(PromptDialog.this).onClick(v);
                }
            }
        });

        // Reads the default display's pixel size to tell landscape from portrait below.
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        // Here itemH and maxH are only part of the log line that follows.
        int itemH = DensityUtil.dpToPx(getContext(), 60);
        int maxH = DensityUtil.dpToPx(getContext(), 350);


        String log2 = StringDecoder.decodeString(new byte[]{}, 160) + maxH + StringDecryptor.decryptString(new byte[]{}, 111) + screenHeight + StringDecoder.decodeString(new byte[]{}, 73) + screenWidth + StringDecryptor.decryptString(new byte[]{}, 8) + itemH;
        Logger.print(StringDecryptor.decryptString(new byte[]{}, 30), log2);


        // Landscape means the display is wider than it is tall; portrait keeps the content
        // layout's XML sizing.
        if (screenWidth > screenHeight) {
            Resources res = getContext().getResources();
            int titleid = res.getIdentifier(StringDecryptor.decryptString(new byte[]{}, 45), StringDecryptor.decryptString(new byte[]{}, 73), getContext().getPackageName());
            TextView tvTitle = (TextView) contentView.findViewById(titleid);

            Resources res2 = getContext().getResources();
            int descid = res2.getIdentifier(StringDecoder.decodeString(new byte[]{}, 179), StringDecryptor.decryptString(new byte[]{}, 195), getContext().getPackageName());
            TextView tvDesc = (TextView) contentView.findViewById(descid);

            if (tvTitle != null) {
                if (tvDesc != null) {

                    // setTextSize with a single float uses sp units, so both texts become 12sp,
                    // but only when both views exist.
                    tvTitle.setTextSize(12);
                    tvDesc.setTextSize(12);

                    String log1 = StringDecryptor.decryptString(new byte[]{}, 177);
                    Logger.print(StringDecryptor.decryptString(new byte[]{}, 91), log1);
                }
            }


            // finalH is 70 percent of the screen height, raised to minH when smaller; with a
            // height of 1080 px that is 756, and a minH of 840 px would lift it to 840.
            int minH = DensityUtil.dpToPx(getContext(), 280);

            int finalH = (int) (screenHeight * 0.7);

            finalH = finalH < minH ? minH : finalH;

            int width = DensityUtil.dpToPx(getContext(), 320);

            String log3 = StringDecoder.decodeString(new byte[]{}, 231) + width + StringDecoder.decodeString(new byte[]{}, 6) + finalH;
            Logger.print(StringDecoder.decodeString(new byte[]{}, 133), log3);

            // Content is given a fixed 320dp width, wraps its height and is centered in the root
            // RelativeLayout.
            RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
            contentLayout.setLayoutParams(lp1);
        }

        // Android requires window features to be requested before any content is set, so this call
        // must stay ahead of setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // MATCH_PARENT on both axes lets the root RelativeLayout fill the window that setupWindow
        // makes full screen.
        this.setContentView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // Runs after the content is set, so the window flags and layout apply to the finished
        // dialog.
        setupWindow();

    }

    // full screen, dimmed behind, transparent background
    public final void setupWindow() {
        // Guards against a dialog without a window, where none of the settings below can be
        // applied.
        Window win = getWindow();
        if (win != null) {
            win.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Clears the decor view's padding so the match-parent content reaches the window
            // edges.
            win.getDecorView().setPadding(0, 0, 0, 0);
            // ColorDrawable(0) is fully transparent, so only the layout's own backgrounds are
            // drawn over the dimmed screen.
            win.setBackgroundDrawable(new ColorDrawable(0));
            win.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            // Takes effect together with FLAG_DIM_BEHIND added above; 0.5 dims whatever is behind
            // the dialog by half.
            win.setDimAmount(0.5f);
        }
    }

    /**
     * Like initStyledLayout, the root must be a RelativeLayout, but here the confirm and cancel
     * buttons call their listeners directly.
     */
    public final void initAlternateLayout(Context context, int percent, String message, int resId) {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        RelativeLayout contentView = (RelativeLayout) inflater.inflate(resId, null);

        int contentLayoutId = getContext().getResources().getIdentifier(StringDecryptor.decryptString(new byte[]{}, 91), StringDecryptor.decryptString(new byte[]{}, 172), getContext().getPackageName());
        int iconViewId = getContext().getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 240), StringDecryptor.decryptString(new byte[]{}, 83), getContext().getPackageName());


        contentLayout = (LinearLayout) contentView.findViewById(contentLayoutId);

        iconView = (ImageView) contentView.findViewById(iconViewId);


        messageText = (TextView) contentView.findViewById(getContext().getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 221), StringDecryptor.decryptString(new byte[]{}, 152), getContext().getPackageName()));

        contentText = (TextView) contentView.findViewById(getContext().getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 109), StringDecoder.decodeString(new byte[]{}, 100), getContext().getPackageName()));

        confirmButton = contentView.findViewById(getContext().getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 199), StringDecryptor.decryptString(new byte[]{}, 46), getContext().getPackageName()));

        cancelButton = contentView.findViewById(getContext().getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 28), StringDecryptor.decryptString(new byte[]{}, 184), getContext().getPackageName()));

        closeButton = (ImageView) contentView.findViewById(getContext().getResources().getIdentifier(StringDecryptor.decryptString(new byte[]{}, 50), StringDecoder.decodeString(new byte[]{}, 151), getContext().getPackageName()));


        // The top and bottom block ids are saved in fields because the layout rules below refer to
        // them.
        topViewId = getContext().getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 134), StringDecryptor.decryptString(new byte[]{}, 30), getContext().getPackageName());
        bottomViewId = getContext().getResources().getIdentifier(StringDecryptor.decryptString(new byte[]{}, 199), StringDecoder.decodeString(new byte[]{}, 72), getContext().getPackageName());

        topLayout = (LinearLayout) contentView.findViewById(topViewId);
        bottomLayout = (LinearLayout) contentView.findViewById(bottomViewId);

        // Style 0 puts the bottom block under the top block with a 10dp gap; style 1 puts the top
        // block under the bottom block, swapping their order on screen. Only the block that moves
        // gets new params.
        if (layoutStyle == 0) {

            RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp1.addRule(RelativeLayout.BELOW, topViewId);
            int margin = DensityUtil.dpToPx(context, 10);
            lp1.topMargin = margin;

            bottomLayout.setLayoutParams(lp1);


        } else if (layoutStyle == 1) {
            RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp2.addRule(RelativeLayout.BELOW, bottomViewId);
            int margin = DensityUtil.dpToPx(context, 10);
            lp2.topMargin = margin;

            topLayout.setLayoutParams(lp2);
        }


        // Same division as the other layouts, 75 giving 0.75 before formatting, but here the fixed
        // text goes after the number.
        if (percent > 0) {
            double p = percent / 100.0;
            DecimalFormat df = new DecimalFormat(StringDecryptor.decryptString(new byte[]{}, 37));
            String pc = df.format(p);
            if (contentText != null) {

                pc += StringDecoder.decodeString(new byte[]{}, 12);
                contentText.setText(pc);
            }
        }

        // Same marquee and focus setup as the styled layout, skipped for an empty message.
        if (message.length() > 0) {
            if (messageText != null) {
                messageText.setText(message);
                messageText.setHorizontallyScrolling(true);
                messageText.setMarqueeRepeatLimit(-1);
                messageText.setClickable(true);
                messageText.setFocusableInTouchMode(true);
                messageText.requestFocus();

                messageText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PromptDialog.getMessageText(PromptDialog.this).setClickable(true);
                        PromptDialog.getMessageText(PromptDialog.this).setFocusableInTouchMode(true);
                        PromptDialog.getMessageText(PromptDialog.this).requestFocus();
                    }
                });
            }
        }


        // As in the other layouts, the close button is dereferenced without a null check, so the
        // layout must contain it.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PromptDialog.this.dismiss();
            }
        });
        // Forwards straight to confirmListener, unlike the styled layout, where this button only
        // records the choice.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PromptDialog.this.confirmListener != null) {
                    PromptDialog.this.confirmListener.onClick(v);
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PromptDialog.this.cancelListener != null) {
                    PromptDialog.this.cancelListener.onClick(v);
                }
            }
        });

        DisplayMetrics dm = new DisplayMetrics();
        this.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        //得到宽度
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;


        // itemH is the icon strip height and maxH the height cap; both are used by the landscape
        // and portrait sizing below.
        int itemH = DensityUtil.dpToPx(getContext(), 60);
        int maxH = DensityUtil.dpToPx(getContext(), 350);

        String log2 = StringDecryptor.decryptString(new byte[]{}, 84) + maxH + StringDecoder.decodeString(new byte[]{}, 207) + screenWidth + StringDecoder.decodeString(new byte[]{}, 108) + screenHeight;
        Logger.log(StringDecoder.decodeString(new byte[]{}, 94), log2);


        // In landscape the box is sized from the screen height. With maxH 700 px and itemH 120 px
        // on a 720 px-high screen, finalH is 700 and boxSize is 580.
        if (screenWidth > screenHeight) {

            int finalH = screenHeight < maxH ? screenHeight : maxH;

            int boxSize = finalH - itemH;

            // The box is boxSize wide and 10dp shorter than that; its negative bottom margin of
            // one itemH is combined with centering in the parent.
            RelativeLayout.LayoutParams lp0 = new RelativeLayout.LayoutParams(boxSize, boxSize - DensityUtil.dpToPx(getContext(), 10));
            lp0.bottomMargin = itemH * (-1);
            lp0.addRule(RelativeLayout.CENTER_IN_PARENT);
            contentLayout.setLayoutParams(lp0);

            String log = StringDecryptor.decryptString(new byte[]{}, 8) + finalH;
            Logger.log(StringDecoder.decodeString(new byte[]{}, 198), log);

            String log4 = StringDecoder.decodeString(new byte[]{}, 215) + itemH;
            Logger.log(StringDecoder.decodeString(new byte[]{}, 55), log4);

            // The icon strip is finalH minus 70dp on each side; with 70dp as 140 px and finalH 700
            // that is 420 px wide and itemH tall, sitting above the content box.
            int paddingLR = DensityUtil.dpToPx(getContext(), 70);

            RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(finalH - paddingLR * 2, itemH);

            // A negative bottom margin of 34dp pulls the icon strip down over the top edge of the
            // content box.
            lp2.bottomMargin = DensityUtil.dpToPx(getContext(), -34);
            lp2.topMargin = DensityUtil.dpToPx(getContext(), 10);
            lp2.addRule(RelativeLayout.ABOVE, contentLayoutId);
            lp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
            iconView.setLayoutParams(lp2);


            // The close button becomes a 40dp square to the right of the icon strip, offset 10dp
            // left and 18dp down.
            int iconSize = DensityUtil.dpToPx(getContext(), 40);
            RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(iconSize, iconSize);
            lp3.addRule(RelativeLayout.RIGHT_OF, iconViewId);
            lp3.leftMargin = DensityUtil.dpToPx(getContext(), 10);
            lp3.topMargin = DensityUtil.dpToPx(getContext(), 18);
            closeButton.setLayoutParams(lp3);

        } else {


            // In portrait the box spans the width minus 30dp margins on each side and has a fixed
            // height of maxH.
            int paddingLR = DensityUtil.dpToPx(getContext(), 30);

            RelativeLayout.LayoutParams lp0 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, maxH);
            lp0.rightMargin = paddingLR;
            lp0.leftMargin = paddingLR;
            lp0.addRule(RelativeLayout.CENTER_IN_PARENT);
            contentLayout.setLayoutParams(lp0);


            // The icon strip is reused with wider 70dp side margins and overlaps the box by 22dp.
            paddingLR = DensityUtil.dpToPx(getContext(), 70);
            RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, itemH);
            lp2.rightMargin = paddingLR;
            lp2.leftMargin = paddingLR;
            lp2.bottomMargin = DensityUtil.dpToPx(getContext(), -22);
            lp2.addRule(RelativeLayout.ABOVE, contentLayoutId);
            lp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
            iconView.setLayoutParams(lp2);
        }


        // Same order as in the styled layout: request no title, set the content, then adjust the
        // window.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setupWindow();

    }

    /**
     * Shows the button only while a listener is set, so passing null both hides it and removes the
     * handler. In the styled layout this button only records the choice, and the listener runs
     * when the action icon is tapped.
     */
    public void setConfirmListener(View.OnClickListener listener) {
        confirmButton.setVisibility(listener == null ? View.GONE : View.VISIBLE);
        this.confirmListener = listener;
    }

    /**
     * Same visibility rule as setConfirmListener, applied to the cancel button and cancelListener.
     */
    public void setCancelListener(View.OnClickListener listener) {
        cancelButton.setVisibility(listener == null ? View.GONE : View.VISIBLE);
        this.cancelListener = listener;
    }

    /**
     * Static accessor that the click handlers use to read the listener at click time.
     */
    public static View.OnClickListener getConfirmListener(PromptDialog dialog) {
        return dialog.confirmListener;
    }

    public static View.OnClickListener getCancelListener(PromptDialog dialog) {
        return dialog.cancelListener;
    }


    /**
     * Sets text only when titleText was bound, which only the simple layout does, and only for a
     * non-empty title; an empty title keeps the current text. Dialog's own setTitle is not called.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (title.length() > 0) {
            if (titleText != null) {
                titleText.setText(title);
            }
        }
    }

    /**
     * Used by the message click handlers to reach messageText again when asking for focus.
     */
    public static TextView getMessageText(PromptDialog dialog) {
        return dialog.messageText;
    }

    /**
     * Read by the action icon to choose between the confirm and cancel listener.
     */
    public static boolean isConfirmed(PromptDialog dialog) {
        return dialog.confirmed;
    }

    /**
     * Returns the value it stores, so a caller can set the flag and use it in the same expression.
     */
    public static boolean setConfirmed(PromptDialog dialog, boolean confirmed) {
        dialog.confirmed = confirmed;
        return confirmed;
    }


}

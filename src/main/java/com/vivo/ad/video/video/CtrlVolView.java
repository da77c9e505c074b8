/*
 * An image view that shows a bitmap loaded from the app's assets on a transparent background and
 * takes input focus whenever it is touched. Every touch requests focus and then returns false, so
 * the view's usual touch handling still runs.
 */
package com.vivo.ad.video.video;

import stringguard.core.internal.codec.decoder.ByteStringDecoder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.vivo.mobilead.util.AssetsTool;

public class CtrlVolView extends ImageView implements View.OnTouchListener {
    private Context mContext;

    public CtrlVolView(Context context) {
        this(context, null);
        this.mContext = context;
    }

    public CtrlVolView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CtrlVolView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setBackgroundColor(0);
        setImageBitmap(AssetsTool.getBitmap(getContext(), ByteStringDecoder.decode(new byte[0], 45)));
        setOnTouchListener(this);
        // Focusable in touch mode is needed, because without it requestFocus in onTouch fails
        // while the device is in touch mode.
        setFocusableInTouchMode(true);
        setFocusable(true);
    }

    public boolean onTouch(View v, MotionEvent event) {
        requestFocus();
        return false;
    }
}

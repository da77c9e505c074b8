/*
 * Text native ad that adds a white-on-dark-gray strip along the bottom edge, holding the title and
 * an optional description, over the default full-size image.
 */
package app.sdk.ads.nativead.banner;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import app.sdk.ads.nativead.NativeAdMaterial;

/**
 * Description: <原生文字广告：标题和描述压在底部><br>
 */
public class NativeTextView extends NativeDefaultView {

    public NativeTextView(Context context, NativeAdMaterial model) {
        super(context, model);
    }

    @Override
    public void initViews() {
        // Super runs first so the view is already in the container and wrapped before the text
        // child is added.
        super.initViews();
        TextView textView = new TextView(getContext());
        String description = adModel.getDescription();
        // A null or empty description shows only the title; otherwise the two go on separate
        // lines, e.g. "Sale" then "Up to 50%".
        textView.setText(TextUtils.isEmpty(description) ? adModel.getTitle() : adModel.getTitle() + "\n" + description);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(Color.DKGRAY);
        // Images added later go in at index 0, so this strip stays drawn above them.
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }
}

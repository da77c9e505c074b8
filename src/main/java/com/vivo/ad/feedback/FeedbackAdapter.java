/*
 * Supplies rows for a ListView of ADFeedback items and draws each row in code, with no layout
 * resources. The two public show methods replace the list and set a mode flag. getItemViewType
 * reads that flag and each item's children and description to pick one of three row builders.
 * getView runs the chosen builder and hides the divider on the last row. Each builder creates its
 * views only when it gets no recycled view and keeps them in a ViewHolder tag; on reuse it only
 * rebinds text, so a recycled row must come from the same type.
 */
package com.vivo.ad.feedback;

import encrypted.strings.runtime.decoder.impl.StringDecoder;
import encrypted.strings.runtime.decoder.impl.ByteStringDecoder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADFeedback;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ViewUtils;

import java.util.ArrayList;

public class FeedbackAdapter extends BaseAdapter {
    /**
     * Backing list. It is never reassigned, only cleared and refilled by the two show methods, so
     * getCount and getItem always read the current page.
     */
    private ArrayList<ADFeedback> feedbacks = new ArrayList<>();
    /**
     * Set to true by showMinorFeedback and to false by showMajorFeedback. When true it makes every
     * row type 1 and tightens the title padding in buildTitle.
     */
    private boolean isShowMinor = false;
    private Context context;

    public FeedbackAdapter(Context context) {
        this.context = context;
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return this.feedbacks.size();
    }

    @Override // android.widget.Adapter
    public ADFeedback getItem(int position) {
        return this.feedbacks.get(position);
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across a data change.
        return position;
    }

    /**
     * Builds or rebinds a title-only row, used for types 0 and 1. Its holder leaves desc null, so
     * shared code must touch only title and divider for these rows.
     */
    private View buildTitle(int position, View convertView) {
        ViewHolder tag;
        if (convertView == null) {
            LinearLayout layout = new LinearLayout(this.context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(DensityUtils.dp2px(this.context, 20.33f), 0, DensityUtils.dp2px(this.context, 20.33f), 0);
            TextView title = new TextView(this.context);
            // The text color comes from a decoded string constant passed to Color.parseColor,
            // which throws if that string is not a valid color.
            title.setTextColor(Color.parseColor(ByteStringDecoder.decode(new byte[0], 208)));
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
            title.setSingleLine();
            title.setGravity(Gravity.LEFT);
            title.setEllipsize(TextUtils.TruncateAt.END);
            layout.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ImageView divider = new ImageView(this.context);
            divider.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[0], 185)));
            layout.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(this.context, 0.5f)));
            tag = new ViewHolder();
            tag.title = title;
            tag.divider = divider;
            convertView = layout;
            convertView.setTag(tag);
        } else {
            tag = (ViewHolder) convertView.getTag();
        }
        ADFeedback feedback = getItem(position);
        tag.title.setText(feedback.getName());
        // Padding is applied on every bind, not only on creation, because a recycled row may have
        // been built while the other mode was active. Minor rows get 14.33 dp top and bottom;
        // other rows get 19.33 dp top and 20.33 dp bottom.
        if (this.isShowMinor) {
            tag.title.setPadding(0, DensityUtils.dp2px(this.context, 14.33f), 0, DensityUtils.dp2px(this.context, 14.33f));
        } else {
            tag.title.setPadding(0, DensityUtils.dp2px(this.context, 19.33f), 0, DensityUtils.dp2px(this.context, 20.33f));
        }
        return convertView;
    }

    /**
     * Builds or rebinds a type 3 row for an item with children. Title and description are stacked
     * on the left, and a 7.67 by 13.27 dp arrow icon sits on the right.
     */
    private View buildGroup(int position, View convertView) {
        ViewHolder tag;
        if (convertView == null) {
            RelativeLayout layout = new RelativeLayout(this.context);
            layout.setPadding(DensityUtils.dp2px(this.context, 20.33f), 0, DensityUtils.dp2px(this.context, 20.33f), 0);
            ImageView arrow = new ImageView(this.context);
            // A generated id lets the title, description and divider rules refer to the arrow.
            arrow.setId(ViewUtils.generateViewId());
            arrow.setImageDrawable(AssetsTool.getDrawable(this.context, StringDecoder.decode(new byte[0], 170)));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtils.dp2px(this.context, 7.67f), DensityUtils.dp2px(this.context, 13.27f));
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // These margins, not the text, set where the divider goes. The divider is laid out
            // below the arrow plus its bottom margin, so it starts about 25.67 + 13.27 + 29.73 =
            // 68.67 dp down.
            params.topMargin = DensityUtils.dp2px(this.context, 25.67f);
            params.bottomMargin = DensityUtils.dp2px(this.context, 29.73f);
            params.leftMargin = DensityUtils.dp2px(this.context, 20.53f);
            layout.addView(arrow, params);
            TextView title = new TextView(this.context);
            title.setId(ViewUtils.generateViewId());
            title.setTextColor(Color.parseColor(ByteStringDecoder.decode(new byte[0], 76)));
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setSingleLine();
            title.setPadding(0, DensityUtils.dp2px(this.context, 14.0f), 0, 0);
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            // Keeping the title left of the arrow stops long titles from running under the icon;
            // they end in an ellipsis instead.
            params2.addRule(RelativeLayout.LEFT_OF, arrow.getId());
            layout.addView(title, params2);
            TextView desc = new TextView(this.context);
            desc.setTextColor(Color.parseColor(ByteStringDecoder.decode(new byte[0], 182)));
            desc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.33f);
            desc.setSingleLine();
            desc.setEllipsize(TextUtils.TruncateAt.END);
            desc.setPadding(0, DensityUtils.dp2px(this.context, 2.33f), 0, DensityUtils.dp2px(this.context, 14.67f));
            RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params3.addRule(RelativeLayout.LEFT_OF, arrow.getId());
            params3.addRule(RelativeLayout.BELOW, title.getId());
            layout.addView(desc, params3);
            ImageView divider = new ImageView(this.context);
            divider.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[0], 216)));
            RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(this.context, 0.5f));
            params4.addRule(RelativeLayout.BELOW, arrow.getId());
            layout.addView(divider, params4);
            tag = new ViewHolder();
            tag.title = title;
            tag.desc = desc;
            tag.divider = divider;
            convertView = layout;
            convertView.setTag(tag);
        } else {
            tag = (ViewHolder) convertView.getTag();
        }
        ADFeedback feedback = getItem(position);
        tag.title.setText(feedback.getName());
        tag.desc.setText(feedback.getDesc());
        return convertView;
    }

    /**
     * Builds or rebinds a type 2 row for a childless item that has a description. It is a vertical
     * stack of title, description and divider, with tighter padding than the group row.
     */
    private View buildTitleAndDesc(int position, View convertView) {
        ViewHolder tag;
        if (convertView == null) {
            LinearLayout layout = new LinearLayout(this.context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(DensityUtils.dp2px(this.context, 20.33f), 0, DensityUtils.dp2px(this.context, 20.33f), 0);
            TextView title = new TextView(this.context);
            title.setTextColor(Color.parseColor(ByteStringDecoder.decode(new byte[0], 114)));
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setSingleLine();
            title.setPadding(0, DensityUtils.dp2px(this.context, 10.33f), 0, 0);
            layout.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView desc = new TextView(this.context);
            desc.setTextColor(Color.parseColor(StringDecoder.decode(new byte[0], 200)));
            desc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.33f);
            desc.setSingleLine();
            desc.setEllipsize(TextUtils.TruncateAt.END);
            desc.setPadding(0, DensityUtils.dp2px(this.context, 2.33f), 0, DensityUtils.dp2px(this.context, 9.33f));
            layout.addView(desc, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ImageView divider = new ImageView(this.context);
            divider.setBackgroundColor(Color.parseColor(ByteStringDecoder.decode(new byte[0], 75)));
            layout.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(this.context, 0.5f)));
            tag = new ViewHolder();
            tag.title = title;
            tag.desc = desc;
            tag.divider = divider;
            convertView = layout;
            convertView.setTag(tag);
        } else {
            tag = (ViewHolder) convertView.getTag();
        }
        ADFeedback feedback = getItem(position);
        tag.title.setText(feedback.getName());
        tag.desc.setText(feedback.getDesc());
        return convertView;
    }

    @Override // android.widget.Adapter
    public int getItemViewType(int position) {
        ADFeedback feed = getItem(position);
        if (this.isShowMinor) {
            return 1;
        }
        if (feed.getChildren() != null && feed.getChildren().size() > 0) {
            return 3;
        }
        if (!TextUtils.isEmpty(feed.getDesc())) {
            return 2;
        }
        return 0;
    }

    @Override // android.widget.Adapter
    public int getViewTypeCount() {
        // This count must cover every value getItemViewType returns, 0 through 3. The ListView
        // then recycles views only within a type, so the ViewHolder each builder reads back
        // matches its own layout.
        return 4;
    }

    @Override // android.widget.Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // Types 0 and 1 both fall through to buildTitle; only the padding differs.
        if (getItemViewType(position) == 3) {
            view = buildGroup(position, convertView);
        } else if (getItemViewType(position) == 2) {
            view = buildTitleAndDesc(position, convertView);
        } else {
            view = buildTitle(position, convertView);
        }
        // Every builder sets a divider in its holder, so this lookup works for all row types.
        ViewHolder tag = (ViewHolder) view.getTag();
        // The last row hides its divider
        if (position == getCount() - 1) {
            tag.divider.setVisibility(View.INVISIBLE);
        } else {
            // VISIBLE must be restored here, because a view that once served as the last row can
            // be recycled for an earlier one.
            tag.divider.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Holds the views a builder created. It is stored as the row's tag and read back on reuse;
     * desc stays null for rows from buildTitle.
     */
    public static class ViewHolder {
        public TextView desc;
        public ImageView divider;
        public TextView title;
    }

    /**
     * Null or empty input is ignored and leaves the current items and mode untouched. Otherwise it
     * replaces the items in major mode and tells the list to redraw.
     */
    public void showMajorFeedback(ArrayList<ADFeedback> feedBackList) {
        if (feedBackList != null && feedBackList.size() > 0) {
            this.isShowMinor = false;
            this.feedbacks.clear();
            this.feedbacks.addAll(feedBackList);
            notifyDataSetChanged();
        }
    }

    public boolean isShowMinor() {
        return this.isShowMinor;
    }

    /**
     * Works like showMajorFeedback but switches to minor mode, which turns every row into a
     * title-only row.
     */
    public void showMinorFeedback(ArrayList<ADFeedback> feedBackList) {
        if (feedBackList != null && feedBackList.size() > 0) {
            this.isShowMinor = true;
            this.feedbacks.clear();
            this.feedbacks.addAll(feedBackList);
            notifyDataSetChanged();
        }
    }
}

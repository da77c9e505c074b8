package com.vivo.advv.vaf.virtualview.core;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.text.TextUtils;
import android.view.View;

import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the virtual-view library's virtual view: a node of a view tree with a name, visibility
 * (0 invisible, 1 visible, 2 gone), gravity, border radii, background, click action and the attributes a template
 * sets on it. Attribute ids are the hash codes of their names. What a view shows is its native view's (if any).
 */
public abstract class ViewBase {

    public interface IBuilder {
        ViewBase build(VafContext context, ViewCache cache);
    }

    private static final int NAME = "name".hashCode();
    private static final int ACTION = "action".hashCode();
    private static final int ACTION_PARAM = "actionParam".hashCode();
    private static final int VISIBILITY = "visibility".hashCode();
    private static final int GRAVITY = "gravity".hashCode();
    private static final int AUTO_DL = "autoDL".hashCode();
    private static final int CLICKABLE = "clickable".hashCode();
    private static final int CLICK2 = "click2".hashCode();
    private static final int RADIUS = "borderRadius".hashCode();
    private static final int RADIUS_TL = "borderTopLeftRadius".hashCode();
    private static final int RADIUS_TR = "borderTopRightRadius".hashCode();
    private static final int RADIUS_BL = "borderBottomLeftRadius".hashCode();
    private static final int RADIUS_BR = "borderBottomRightRadius".hashCode();

    protected VafContext mContext;
    protected ViewCache mViewCache;
    protected float mScaleFactor = 1.0f;
    protected int mGravity;
    protected int mVisibility = 1;
    protected int mBorderTopLeftRadius;
    protected int mBorderTopRightRadius;
    protected int mBorderBottomLeftRadius;
    protected int mBorderBottomRightRadius;
    protected String mName;
    protected String mAction;
    protected String mActionParam;
    protected boolean mAutoDL;
    protected boolean mClickable;
    protected boolean mClick2;
    protected ViewBase mParent;
    protected final List<ViewBase> mSubViews = new ArrayList<>();

    public ViewBase(VafContext context, ViewCache viewCache) {
        mContext = context;
        mViewCache = viewCache;
    }

    public void addView(ViewBase child) {
        child.mParent = this;
        mSubViews.add(child);
    }

    public ViewBase findViewBaseByName(String name) {
        if (name == null) {
            return null;
        }
        if (name.equals(mName)) {
            return this;
        }
        for (ViewBase child : mSubViews) {
            ViewBase found = child.findViewBaseByName(name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public View getNativeView() {
        return null;
    }

    public int getComMeasuredWidth() {
        View view = getNativeView();
        return view == null ? 0 : view.getMeasuredWidth();
    }

    public int getComMeasuredHeight() {
        View view = getNativeView();
        return view == null ? 0 : view.getMeasuredHeight();
    }

    public String getAction() {
        return mAction;
    }

    public String getActionParam() {
        return mActionParam;
    }

    public boolean isAutoDL() {
        return mAutoDL;
    }

    public boolean isClickable() {
        return mClickable;
    }

    public boolean isClick2() {
        return mClick2;
    }

    public boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    public int getVisibility() {
        return mVisibility;
    }

    public void setVisibility(int visibility) {
        mVisibility = visibility;
        applyVisibility();
    }

    /** The visibility the view ends up with: gone or invisible when an ancestor is. */
    public int decideFinalVisibility() {
        int visibility = mVisibility;
        for (ViewBase p = mParent; p != null && visibility == 1; p = p.mParent) {
            visibility = p.mVisibility;
        }
        return visibility;
    }

    protected void applyVisibility() {
        View view = getNativeView();
        if (view != null) {
            int v = decideFinalVisibility();
            view.setVisibility(v == 1 ? View.VISIBLE : v == 0 ? View.INVISIBLE : View.GONE);
        }
    }

    /** Background stretched from an image, on the native view. */
    public void setBackgroundImg(Bitmap bitmap) {
        View view = getNativeView();
        if (view != null) {
            view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
        }
    }

    /** Background painted with a paint (e.g. a tiled bitmap shader), on the native view. */
    public void setShaderPaint(Paint paint) {
        View view = getNativeView();
        if (view != null) {
            ShapeDrawable background = new ShapeDrawable(new RectShape());
            background.getPaint().set(paint);
            view.setBackground(background);
        }
    }

    public int rp2px(int value) {
        return Utils.rp2px(value);
    }

    public int rp2px(float value) {
        return Utils.rp2px(value);
    }

    public void onParseValueFinished(float scaleFactor) {
        mScaleFactor = scaleFactor;
        applyVisibility();
    }

    public void reset() {
        mVisibility = 1;
        applyVisibility();
    }

    /**
     * Only name, action and actionParam are taken here; the library's ViewBase also handles keys
     * such as background and padding, which return false in this stub.
     */
    public boolean setAttribute(int key, String value) {
        if (key == NAME) {
            mName = value;
        } else if (key == ACTION) {
            mAction = value;
        } else if (key == ACTION_PARAM) {
            mActionParam = value;
        } else {
            return false;
        }
        return true;
    }

    /**
     * Any int key not listed above is tried as a border radius in dp; other int attributes of the
     * library's ViewBase, such as padding, are not applied and give false.
     */
    public boolean setAttribute(int key, int value) {
        if (key == VISIBILITY) {
            mVisibility = value;
        } else if (key == GRAVITY) {
            mGravity = value;
        } else if (key == AUTO_DL) {
            mAutoDL = value > 0;
        } else if (key == CLICKABLE) {
            mClickable = value > 0;
        } else if (key == CLICK2) {
            mClick2 = value > 0;
        } else {
            return setRadius(key, Utils.dp2px(value));
        }
        return true;
    }

    public boolean setAttribute(int key, float value) {
        return setRadius(key, Utils.dp2px(value));
    }

    public boolean setPXAttribute(int key, int value) {
        return setRadius(key, value);
    }

    public boolean setRPAttribute(int key, int value) {
        return setRadius(key, rp2px(value));
    }

    public boolean setRPAttribute(int key, float value) {
        return setRadius(key, rp2px(value));
    }

    private boolean setRadius(int key, int px) {
        if (key == RADIUS) {
            mBorderTopLeftRadius = mBorderTopRightRadius = mBorderBottomLeftRadius = mBorderBottomRightRadius = px;
        } else if (key == RADIUS_TL) {
            mBorderTopLeftRadius = px;
        } else if (key == RADIUS_TR) {
            mBorderTopRightRadius = px;
        } else if (key == RADIUS_BL) {
            mBorderBottomLeftRadius = px;
        } else if (key == RADIUS_BR) {
            mBorderBottomRightRadius = px;
        } else {
            return false;
        }
        return true;
    }
}

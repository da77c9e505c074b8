/*
 * Only the inflation constructor exists, where AndroidX ConstraintLayout also has a Context-only
 * one; constraint attributes go unread.
 */
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

// Stand-in for AndroidX ConstraintLayout (an AAR): the app only tests views against this type; it lays its
// children out as a FrameLayout.
public class ConstraintLayout extends FrameLayout {

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

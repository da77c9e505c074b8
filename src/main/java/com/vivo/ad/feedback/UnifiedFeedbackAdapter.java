/*
 * List adapter for the paged feedback dialog. It sends page 0 to the parent's major-reason display
 * and any other page to its minor-reason display. It can lock every row once feedback has been
 * given.
 */
package com.vivo.ad.feedback;

import android.content.Context;

import com.vivo.ad.model.ADFeedback;

import java.util.ArrayList;

/**
 * Description: <分页反馈弹窗的列表：第0页为一级原因，更深的页为下一级原因；已反馈过时原因不能再选><br>
 */
public class UnifiedFeedbackAdapter extends FeedbackAdapter {
    private boolean isFeedback;

    public UnifiedFeedbackAdapter(Context context) {
        super(context);
    }

    /**
     * @param pageIndex 所在页，0为一级原因
     */
    public void showMajorFeedback(ArrayList<ADFeedback> feedBackList, int pageIndex) {
        // Only page 0 shows major reasons. Page 1, 2 and any later page all use the minor display.
        if (pageIndex == 0) {
            showMajorFeedback(feedBackList);
        } else {
            showMinorFeedback(feedBackList);
        }
    }

    public void setIsFeedBack(boolean isFeedback) {
        this.isFeedback = isFeedback;
        // Refreshes the list so that rows pick up the new enabled state.
        notifyDataSetChanged();
    }

    @Override
    public boolean isEnabled(int position) {
        // The position is ignored: after feedback every row is disabled, and before it every row
        // is enabled.
        return !isFeedback;
    }
}

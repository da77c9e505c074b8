/*
 * Builder that keeps a root view and an id, and looks up the main view under that root on each
 * getMainView call.
 */
package adsdk.core.ui.view;

import android.view.View;

/**
 * Description: <弹窗广告的主视图（按id）><br>
 */
public class ViewBinder {

    public static class Builder {

        private final View root;
        /**
         * Until setMainViewId is called this stays View.NO_ID, for which findViewById yields null,
         * and BaseAdView.show skips null click targets.
         */
        private int mainViewId = View.NO_ID;

        public Builder(View root) {
            this.root = root;
        }

        public Builder setMainViewId(int mainViewId) {
            this.mainViewId = mainViewId;
            return this;
        }

        public View getMainView() {
            return root.findViewById(mainViewId);
        }
    }
}

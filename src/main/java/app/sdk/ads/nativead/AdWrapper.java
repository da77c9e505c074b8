/*
 * Interface exposing a wrapped AdWrapperView; the nested AdWrapperView class is both the wrapper
 * and the view, and returns itself.
 */
package app.sdk.ads.nativead;

import android.view.View;

/**
 * Description: <持有广告布局包装的视图><br>
 */
public interface AdWrapper {

    app.ads.sdk.view.AdWrapperView getWrappedView();

    class AdWrapperView extends app.ads.sdk.view.AdWrapperView implements AdWrapper {

        public AdWrapperView(View view) {
            super(view);
        }

        @Override
        public app.ads.sdk.view.AdWrapperView getWrappedView() {
            return this;
        }
    }
}

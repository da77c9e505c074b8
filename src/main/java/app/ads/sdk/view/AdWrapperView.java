/*
 * Holds an ad layout's root view plus the ids of its material container and content layout; both
 * ids start as View.NO_ID.
 */
package app.ads.sdk.view;

import android.view.View;

/**
 * Description: <广告布局的包装：根视图及其中素材容器、内容布局的id，素材容器可点击><br>
 */
public class AdWrapperView {

    private final View view;
    private int containerId = View.NO_ID;
    private int layoutId = View.NO_ID;

    public AdWrapperView(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public View getContainer() {
        // Looks up the container by id under the root; while containerId is still NO_ID, this
        // returns null.
        return view.findViewById(containerId);
    }
}

/*
 * Collects view ids and later resolves them under a root view into the list that BaseAdView makes
 * clickable.
 */
package app.ui.ad.view;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: <模板广告中可点击的视图（按id）><br>
 */
public class ViewBinder {

    public static class ViewBinderBuilder {

        private final View root;
        private final List<Integer> ids = new ArrayList<>();

        public ViewBinderBuilder(View root) {
            this.root = root;
        }

        /**
         * All five role methods do the same thing and add the id to one shared list; the role name
         * does not change behavior.
         */
        public ViewBinderBuilder title(int id) { return add(id); }
        public ViewBinderBuilder subtitle(int id) { return add(id); }
        public ViewBinderBuilder description(int id) { return add(id); }
        public ViewBinderBuilder container(int id) { return add(id); }
        public ViewBinderBuilder buttonRow(int id) { return add(id); }

        private ViewBinderBuilder add(int id) {
            ids.add(id);
            return this;
        }

        /**
         * Lookups happen at call time, not when ids are added, so later-attached views are found;
         * ids missing from the tree are skipped, and a duplicated id yields the same view twice.
         */
        public List<View> getViews() {
            List<View> views = new ArrayList<>();
            for (int id : ids) {
                View view = root.findViewById(id);
                if (view != null) {
                    views.add(view);
                }
            }
            return views;
        }
    }
}

/*
 * Lets the real TabActivity and TabHost code switch tabs under Robolectric. The three empty
 * shadows add nothing of their own. TabActivities stands in for LocalActivityManager: TabHost asks
 * it to start a tab's activity and gets back the window to show, and the TabActivity forwards its
 * own resume, pause, stop and destroy through it to the tab in front. A tab's activity is kept by
 * id once created, so leaving a tab stops it and coming back restarts the same instance.
 */
package com.nordadex;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Robolectric's own TabActivity, TabHost and TabSpec shadows fake the tabs and start no tab
 * activity, and the framework's LocalActivityManager can't launch under it. These take their place
 * (robolectric.properties): the real TabActivity and TabHost run, and each tab's activity is
 * launched through Robolectric as a child of the TabActivity, its window shown in the tab.
 */
public class RealTabShadows {
    @Implements(TabActivity.class)
    public static class RealTabActivity extends ShadowActivityGroup {
    }

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Implements(LocalActivityManager.class)
    public static class TabActivities {
        /**
         * Holds one controller per tab id until dispatchDestroy. Insertion order means tabs are
         * destroyed in the order they were first opened.
         */
        private final Map<String, ActivityController<? extends Activity>> children = new LinkedHashMap<>();
        private Activity parent;
        /**
         * The tab shown last. It is null until the first startActivity, and it is the only child
         * the dispatch methods touch.
         */
        private ActivityController<? extends Activity> current;

        @Implementation
        protected void __constructor__(Activity parent, boolean singleMode) {
            this.parent = parent;
        }

        /**
         * The first move from tab A to tab B pauses and stops A, then creates, parents, starts and
         * resumes B. Going back to A stops B and restarts and resumes A. Asking again for the tab
         * already in front changes nothing and returns its window again.
         */
        @Implementation
        protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
            ActivityController<? extends Activity> child = children.get(id);
            if (current != null && current != child) {
                current.pause().stop();
            }
            if (child == null) {
                child = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class), intent);
                child.create();
                // These are set after create(), so the child sees the TabActivity as parent, and
                // its embedded id, only from onStart on.
                ReflectionHelpers.setField(child.get(), "mParent", parent);
                ReflectionHelpers.setField(child.get(), "mEmbeddedID", id);
                children.put(id, child);
                child.start().postCreate(null).resume();
            } else if (current != child) {
                child.restart().resume();
            }
            current = child;
            return child.get().getWindow();
        }

        @Implementation
        protected Activity getCurrentActivity() {
            return current == null ? null : current.get();
        }

        @Implementation
        protected Activity getActivity(String id) {
            ActivityController<? extends Activity> child = children.get(id);
            return child == null ? null : child.get();
        }

        /**
         * Nothing is created here because startActivity builds children when first asked; any
         * saved state is ignored.
         */
        @Implementation
        protected void dispatchCreate(Bundle state) {
        }

        @Implementation
        protected Bundle saveInstanceState() {
            return null;
        }

        @Implementation
        protected void dispatchResume() {
            // A tab that finished itself is not resumed again.
            if (current != null && !current.get().isFinishing()) {
                current.resume();
            }
        }

        @Implementation
        protected void dispatchPause(boolean finishing) {
            if (current != null) {
                current.pause();
            }
        }

        @Implementation
        protected void dispatchStop() {
            if (current != null) {
                current.stop();
            }
        }

        @Implementation
        protected void dispatchDestroy(boolean finishing) {
            for (ActivityController<? extends Activity> child : children.values()) {
                child.destroy();
            }
            children.clear();
        }
    }
}

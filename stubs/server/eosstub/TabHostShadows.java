// Host stand-in for Robolectric: its built-in TabHost shadow records tabs without showing their
// indicators or starting their activities, and the real LocalActivityManager needs a device's
// ActivityThread. These shadows let the real TabHost and TabActivity run, and start each tab's
// activity through Robolectric, its window's decor view shown in the tab content as on a device.
// Registered in src/test/resources/robolectric.properties.
package eosstub;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.widget.TabHost;
import android.view.Window;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

public class TabHostShadows {

    /** The real TabHost, indicators and content strategies included. */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Implements(ActivityGroup.class)
    public static class RealActivityGroup extends ShadowActivity {
    }

    @Implements(TabActivity.class)
    public static class RealTabActivity extends RealActivityGroup {
    }

    /** Starts, pauses and resumes the tab activities with Robolectric's ActivityController. */
    @Implements(LocalActivityManager.class)
    public static class RobolectricLocalActivityManager {
        private final Map<String, ActivityController<? extends Activity>> activities =
                new LinkedHashMap<String, ActivityController<? extends Activity>>();
        private String currentId;
        private boolean resumed;
        /** Tab activities stopped by dispatchStop; like the device's, they restart before resuming. */
        private final Set<String> stopped = new HashSet<String>();

        @Implementation
        protected Window startActivity(String id, Intent intent) {
            ActivityController<? extends Activity> current = activities.get(currentId);
            if (current != null && !id.equals(currentId) && resumed) {
                current.pause();
            }
            // An id that has already been started keeps its first activity, and the new intent is
            // ignored. The device's LocalActivityManager behaves differently: it delivers a
            // matching intent through onNewIntent, and it destroys and restarts the activity when
            // the intent differs.
            ActivityController<? extends Activity> controller = activities.get(id);
            if (controller == null) {
                controller = Robolectric.buildActivity(activityClass(intent), intent)
                        .create().start().postCreate(null);
                activities.put(id, controller);
                currentId = id;
                controller.resume();
            } else if (!id.equals(currentId)) {
                currentId = id;
                resume(id);
            }
            resumed = true;
            return controller.get().getWindow();
        }

        private void resume(String id) {
            if (stopped.remove(id)) {
                activities.get(id).restart();
            }
            activities.get(id).resume();
        }

        @SuppressWarnings("unchecked")
        private static Class<? extends Activity> activityClass(Intent intent) {
            try {
                return (Class<? extends Activity>) Class.forName(
                        intent.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                throw new IllegalArgumentException(e);
            }
        }

        @Implementation
        protected Activity getCurrentActivity() {
            return getActivity(currentId);
        }

        @Implementation
        protected String getCurrentId() {
            return currentId;
        }

        @Implementation
        protected Activity getActivity(String id) {
            ActivityController<? extends Activity> controller = id == null ? null
                    : activities.get(id);
            return controller == null ? null : controller.get();
        }

        @Implementation
        protected void dispatchResume() {
            ActivityController<? extends Activity> current = activities.get(currentId);
            if (current != null && !resumed) {
                resume(currentId);
            }
            resumed = true;
        }

        @Implementation
        protected void dispatchPause(boolean finishing) {
            ActivityController<? extends Activity> current = activities.get(currentId);
            if (current != null && resumed) {
                current.pause();
            }
            resumed = false;
        }

        @Implementation
        protected void dispatchStop() {
            for (Map.Entry<String, ActivityController<? extends Activity>> entry : activities.entrySet()) {
                if (stopped.add(entry.getKey())) {
                    entry.getValue().stop();
                }
            }
        }

        @Implementation
        protected void dispatchDestroy(boolean finishing) {
            for (ActivityController<? extends Activity> controller : activities.values()) {
                controller.destroy();
            }
            activities.clear();
        }
    }
}

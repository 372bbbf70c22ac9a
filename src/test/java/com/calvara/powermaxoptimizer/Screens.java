package com.calvara.powermaxoptimizer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Test helper: starts screens as the app does, lets their timed steps run, taps views by id name
 * and follows the activities they start.
 */
public final class Screens {

    private Screens() {
    }

    public static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // Set before every build so each screen reads the same RAM, storage and battery figures.
        device();
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Gives the host the figures of a phone: 4 GB of RAM with 1.5 GB free, a 32 GB data volume
     * with 8 GB free, and a battery at 60 % and 31.2 degrees, discharging.
     */
    public static void device() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4 GiB total.
        memory.totalMem = 4L << 30;
        // 3 × 2^29 bytes is 1.5 GiB available.
        memory.availMem = 3L << 29;
        // 256 MiB.
        memory.threshold = 1L << 28;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // 8,388,608 blocks, with 2,097,152 free and available. At the shadow's 4096-byte blocks
        // that is 32 GiB total and 8 GiB free.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 8 << 20, 2 << 20, 2 << 20);
        // Sticky, so a receiver registered later still gets this battery state; the temperature
        // 312 is in tenths, 31.2 degrees.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 60)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
    }

    /**
     * Makes starting an activity that no app has throw, as on a phone whose Settings app has only
     * the public mobile network page of the two that the mobile data buttons try.
     */
    public static void onlyMobileNetworkSettings() {
        Application app = RuntimeEnvironment.getApplication();
        // From here on, a start that resolves to no activity throws ActivityNotFoundException.
        shadowOf(app).checkActivities(true);
        ResolveInfo page = new ResolveInfo();
        page.activityInfo = new ActivityInfo();
        page.activityInfo.packageName = "com.android.phone";
        page.activityInfo.name = "com.android.phone.MobileNetworkSettings";
        // Only the roaming settings action resolves, to the phone app's page.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS), page);
    }

    /** This hour daysBack days ago, as the app stores its "already done" marks: "yyyy-MM-dd HH". */
    public static String hourStamp(int daysBack) {
        // The L makes the product a long: one day back is 86,400,000 ms.
        return DateFormat.format("yyyy-MM-dd HH", new Date(System.currentTimeMillis() - daysBack * 24 * 3600_000L)).toString();
    }

    /** Starts the activity that an intent names, or returns null when it names none of the app's. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws ClassNotFoundException {
        // Implicit intents, such as choosers or settings actions, give null.
        if (intent.getComponent() == null) {
            return null;
        }
        return start((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /**
     * Lets millis pass on both clocks: the main looper's (Handler delays) and the wall clock's
     * (java.util.Timer tasks and worker threads).
     */
    public static void settle(long millis) {
        // 100 ms steps move looper tasks and wall-clock threads forward together; settle(3000)
        // takes 30 steps and about 3 s of real time.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // Runs whatever became due in the last step, which is the only work done for millis 0.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intents of the activities started since the last call, oldest first. */
    public static List<Intent> started() {
        List<Intent> intents = new ArrayList<>();
        Intent intent;
        // Reading drains the queue, so a second call returns only later starts.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            intents.add(intent);
        }
        return intents;
    }

    /** The last activity intent started since the last call, or null. */
    public static Intent next() {
        List<Intent> intents = started();
        // Earlier intents of the same batch are discarded.
        return intents.isEmpty() ? null : intents.get(intents.size() - 1);
    }

    /**
     * Clicks the view with that id name, paging through a ViewPager when the view is on another
     * page. The clock first moves past the screens' one-second double-tap guard.
     */
    public static void tap(Activity activity, String idName) {
        // 1.1 s clears the one-second guard since the previous tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = activity.findViewById(id);
        ViewPager pager = find(activity.getWindow().getDecorView(), ViewPager.class);
        // Pages are tried from the first until the view turns up.
        for (int page = 0; view == null && pager != null && page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page, false);
            // Idling lets the pager create the page's fragment views before the lookup.
            shadowOf(Looper.getMainLooper()).idle();
            view = activity.findViewById(id);
        }
        if (view == null) {
            throw new IllegalArgumentException("no view " + idName + " on " + activity.getClass().getSimpleName());
        }
        view.performClick();
        // Runs what the click posted, so its starts are queued by the time this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the shown TextViews, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden or gone view leaves out its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    private static <V extends View> V find(View view, Class<V> type) {
        // Depth-first, so the first match found is the outermost one.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                V found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

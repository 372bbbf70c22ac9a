/*
 * Drives the battery screens under Robolectric: starts each activity, reads views by id name and
 * checks the intent each button or stage starts. Tests of the optimizer's timed stages advance the
 * main looper clock with stages, while its 2-second Timer runs on the wall clock, so awaitNext
 * polls with Screens.settle between tries. The hour stamp lives in the app's shared preferences,
 * which the tests both seed and read back. Device state such as Bluetooth, network and battery
 * extras is set through shadows before the screen under check is started.
 */
package com.calvara.powermaxoptimizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.calvara.powermaxoptimizer.BS.BSMain;
import com.calvara.powermaxoptimizer.BS.BSResult;
import com.calvara.powermaxoptimizer.BS.BsOptActi;
import com.calvara.powermaxoptimizer.Battery.BatteryActivity;
import com.calvara.powermaxoptimizer.FS.FSReport;
import com.calvara.powermaxoptimizer.after.AfterBS;
import com.calvara.powermaxoptimizer.after.AlreadyBS;
import com.calvara.powermaxoptimizer.smart.BatteryUsageSmartActiviry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

/** Battery saver: BSMain, BsOptActi, AfterBS, BSResult, BatteryActivity, low-battery notice. */
@RunWith(RobolectricTestRunner.class)
public class BatteryTest {

    /**
     * The same preferences file the screens read and write, opened from the test application.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.calvara.powermaxoptimizer", Context.MODE_PRIVATE);
    }

    private static String hourNow() {
        return Screens.hourStamp(0);
    }

    /**
     * Resolves the view id from its resource name at run time; an unknown name gives id 0, no
     * view, and an exception on the cast call.
     */
    private static String text(Activity a, String id) {
        return ((TextView) a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName())))
                .getText().toString();
    }

    /**
     * Returns one of the View visibility constants for comparison with VISIBLE or GONE.
     */
    private static int shown(Activity a, String id) {
        return a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName())).getVisibility();
    }

    /** Runs the optimizer's Handler stages (about 8.2 s, 10.2 s with the full-scan wait) on the looper clock. */
    private static void stages(long seconds) {
        // idleFor moves the paused looper clock forward and runs each Handler message due by then,
        // with no real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Waits for the optimizer's 2-second Timer (wall clock) to start the next screen. */
    private static Intent awaitNext() {
        // Calls Screens.next up to 41 times with Screens.settle(100) between tries, returning null
        // if nothing has started by then.
        Intent next = Screens.next();
        for (int i = 0; next == null && i < 40; i++) {
            Screens.settle(100);
            next = Screens.next();
        }
        return next;
    }

    private static String target(Intent intent) {
        // Explicit intents compare by class name, implicit ones by action; the display settings
        // button thus yields the Settings action string.
        return intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
    }

    private static void tapOpens(Activity a, String id, String expected) {
        // The id name is the assertion message, so a failure names the button that opened the
        // wrong screen.
        Screens.tap(a, id);
        assertEquals(id, expected, target(Screens.next()));
    }

    @Test
    public void bsMainShowsLevelTemperatureAndStatus() {
        BSMain main = Screens.start(BSMain.class);
        assertEquals("60 %", text(main, "text_battery_percentage_saver"));
        assertEquals("31 °C temperature", text(main, "txt_battery_temp_saver"));
        // 1.5 GB free of 4 GB with Bluetooth off is "Excellent"; Bluetooth on makes it "Fast Draining".
        assertEquals("Excellent", text(main, "txt_battery_status_saver"));
        // A fresh BSMain is started after each change, so its status text is built with the new
        // Bluetooth state.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        assertEquals("Fast Draining", text(Screens.start(BSMain.class), "txt_battery_status_saver"));
        // A device without Bluetooth has no adapter, which counts as off.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        assertEquals("Excellent", text(Screens.start(BSMain.class), "txt_battery_status_saver"));
    }

    /**
     * Without a saved stamp the button opens the optimizer; a stamp for the current hour opens
     * AlreadyBS instead.
     */
    @Test
    public void bsMainOptimizeOpensAlreadyBSOnlyWithinTheSavedHour() {
        BSMain main = Screens.start(BSMain.class);
        tapOpens(main, "btn_optimize_saver", BsOptActi.class.getName());
        prefs().edit().putString("BSAlreadEntry", hourNow()).commit();
        tapOpens(main, "btn_optimize_saver", AlreadyBS.class.getName());
        // The same hour yesterday is not within the hour.
        prefs().edit().putString("BSAlreadEntry", Screens.hourStamp(1)).commit();
        tapOpens(main, "btn_optimize_saver", BsOptActi.class.getName());
    }

    @Test
    public void bsMainShortcutsOpenSettingsUsageAndDetails() {
        BSMain main = Screens.start(BSMain.class);
        tapOpens(main, "btn_display_settings_ps", Settings.ACTION_DISPLAY_SETTINGS);
        tapOpens(main, "btn_btryusage_bs", Intent.ACTION_POWER_USAGE_SUMMARY);
        tapOpens(main, "btn_btrydetail_bs", BatteryActivity.class.getName());
        // A second tap within a second is dropped.
        main.findViewById(R.id.btn_btrydetail_bs).performClick();
        assertNull(Screens.next());
    }

    @Test
    public void bsOptKillsBackgroundSavesTheHourThenOpensAfterBS() {
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE);
        // A task and a service from two different packages, so the package killed last shows which
        // list was handled last.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName("com.example.game", "com.example.game.Main");
        ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
        service.service = new ComponentName("com.example.music", "com.example.music.Player");
        shadowOf(am).setTasks(Collections.singletonList(task));
        shadowOf(am).setServices(Collections.singletonList(service));

        // The kills happen as the screen starts, but the hour is saved only after the stages, so
        // the stamp is still empty here.
        BsOptActi opt = Screens.start(BsOptActi.class);
        // Services are killed after tasks, so the last package asked for is the service's.
        assertEquals("com.example.music", shadowOf(am).getBackgroundPackage());
        assertEquals("", prefs().getString("BSAlreadEntry", ""));
        // 9 s covers the 8.2 s of stages; the hop to AfterBS rides on the wall-clock Timer, hence
        // awaitNext.
        stages(9);
        assertEquals(hourNow(), prefs().getString("BSAlreadEntry", ""));
        Intent next = awaitNext();
        // The run opens AfterBS (not BSResult) with the battery extra.
        assertEquals(AfterBS.class.getName(), target(next));
        assertEquals("Battery", next.getStringExtra("BStoAfterCC"));
        assertTrue(opt.isFinishing());
    }

    /**
     * The JunkClean extra runs the optimizer as part of the full scan, whose stages take about
     * 10.2 s, so 11 s suffices; FSReport is read straight after the looper advance, with no
     * wall-clock wait.
     */
    @Test
    public void bsOptInTheFullScanGoesOnToFSReportWithoutSavingTheHour() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BsOptActi.class)
                .putExtra("JCtoBSopt", "JunkClean");
        BsOptActi opt = Screens.start(BsOptActi.class, intent);
        stages(11);
        assertEquals(FSReport.class.getName(), target(Screens.next()));
        assertTrue(opt.isFinishing());
        assertEquals("", prefs().getString("BSAlreadEntry", ""));
    }

    /**
     * Back 2 s into the run shows a dialog; the positive button keeps the run, so AfterBS still
     * opens after the remaining stages, and the negative one finishes the screen so nothing opens
     * even 12 s later.
     */
    @Test
    public void bsOptBackAsksContinueOrQuit() {
        BsOptActi kept = Screens.start(BsOptActi.class);
        stages(2);
        answerBack(kept, DialogInterface.BUTTON_POSITIVE);
        assertFalse(kept.isFinishing());
        stages(7);
        assertEquals(AfterBS.class.getName(), target(awaitNext()));

        BsOptActi quit = Screens.start(BsOptActi.class);
        stages(2);
        answerBack(quit, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(quit.isFinishing());
        stages(12);
        assertNull(Screens.next());
    }

    @Test
    public void bsOptQuitOrLeftInItsLastStagesOpensNothing() {
        // Quit during the full scan's final wait; FSReport does not open.
        Intent fullScan = new Intent(RuntimeEnvironment.getApplication(), BsOptActi.class)
                .putExtra("JCtoBSopt", "JunkClean");
        BsOptActi quit = Screens.start(BsOptActi.class, fullScan);
        // 9 s is past the 8.2 s stages but short of the 10.2 s end, so the quit falls in the final
        // wait.
        stages(9);
        answerBack(quit, DialogInterface.BUTTON_NEGATIVE);
        stages(3);
        assertNull(Screens.next());

        // The screen stops while AfterBS's timer is pending; AfterBS does not open.
        ActivityController<BsOptActi> left = Robolectric.buildActivity(BsOptActi.class).setup();
        // Built with a controller instead of Screens.start so the test can pause and stop the
        // screen itself.
        stages(9);
        left.pause().stop();
        // 2500 outlasts the 2-second Timer, so a start would have been recorded by now.
        Screens.settle(2500);
        assertNull(Screens.next());
    }

    /**
     * Idles the looper after the click so the button's work runs before the caller checks
     * isFinishing.
     */
    private static void answerBack(Activity activity, int which) {
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The Battery extra selects the battery texts, checked against the string resources; back
     * opens BSResult and finishes AfterBS.
     */
    @Test
    public void afterBSShowsBatteryTextsAndBackLeadsToBSResult() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AfterBS.class)
                .putExtra("BStoAfterCC", "Battery");
        AfterBS after = Screens.start(AfterBS.class, intent);
        assertEquals(after.getString(R.string.successfully_done), text(after, "tx_junk_afterbs"));
        assertEquals(after.getString(R.string.battery_more_improvements), text(after, "tx_more_afterbs"));
        tapOpens(after, "btn_back_afterbs", BSResult.class.getName());
        assertTrue(after.isFinishing());
    }

    /**
     * Wi-Fi connected with Bluetooth on shows those two rows and hides mobile data; a mobile
     * connection with Bluetooth off shows only the mobile data row.
     */
    @Test
    public void bsResultShowsOnRadiosWithShortcutsAndBackGoesHome() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BSResult result = Screens.start(BSResult.class);
        assertEquals(View.VISIBLE, shown(result, "layout_wifi_psr"));
        assertEquals(View.VISIBLE, shown(result, "layout_bluetooth_psr"));
        assertEquals(View.GONE, shown(result, "layout_mobiledata_psr"));

        tapOpens(result, "btn_wifi_set_psr", Settings.ACTION_WIFI_SETTINGS);
        tapOpens(result, "btn_bluetooth_set_psr", Settings.ACTION_BLUETOOTH_SETTINGS);
        // The mobile data button first targets a fixed Settings activity class by name.
        tapOpens(result, "btn_mobile_data_psr", "com.android.settings.Settings$DataUsageSummaryActivity");
        tapOpens(result, "btn_display_settings_bb_psr", Settings.ACTION_DISPLAY_SETTINGS);
        tapOpens(result, "btn_btryusage_bsr", Intent.ACTION_POWER_USAGE_SUMMARY);

        // Back arrives as a key event rather than onBackPressed and must open MainActivity with
        // CLEAR_TOP and finish the screen.
        result.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent home = Screens.next();
        assertEquals(MainActivity.class.getName(), target(home));
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(result.isFinishing());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        BSResult mobile = Screens.start(BSResult.class);
        assertEquals(View.GONE, shown(mobile, "layout_wifi_psr"));
        assertEquals(View.GONE, shown(mobile, "layout_bluetooth_psr"));
        assertEquals(View.VISIBLE, shown(mobile, "layout_mobiledata_psr"));
        // Without the fixed Settings class the public mobile network page opens.
        Screens.onlyMobileNetworkSettings();
        tapOpens(mobile, "btn_mobile_data_psr", Settings.ACTION_DATA_ROAMING_SETTINGS);

        // Without Bluetooth hardware the screen starts with the Bluetooth row hidden.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        assertEquals(View.GONE, shown(Screens.start(BSResult.class), "layout_bluetooth_psr"));
    }

    /**
     * The first check reads the default battery state; a new sticky ACTION_BATTERY_CHANGED then
     * updates the open screen once the looper idles.
     */
    @Test
    public void batteryActivityShowsTheBatteryDetails() {
        BatteryActivity details = Screens.start(BatteryActivity.class);
        assertTrue(Screens.texts(details.getWindow().getDecorView()).containsAll(List.of(
                "Level: 60 %", "Status: Discharging", "Temperature: 31 °C")));
        // Temperature is sent in tenths of a degree: 355 shows as 35 °C with the fraction dropped;
        // voltage 4200 shows unchanged in mV.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 85)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4200)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 355)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion"));
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = Screens.texts(details.getWindow().getDecorView());
        for (String t : new String[] {"Level: 85 %", "Status: " + details.getString(R.string.battery_status_charging),
                "Health: " + details.getString(R.string.battery_health_good),
                "Power source: " + details.getString(R.string.battery_plug_ac), "Voltage: 4200 mV",
                "Temperature: 35 °C", "Technology: Li-ion"}) {
            // The message lists every text found, so a failure shows what the screen held instead.
            assertTrue(t + " in " + texts, texts.contains(t));
        }
    }

    /**
     * ACTION_BATTERY_LOW must post notification id 1, cancelled on tap, whose tap starts
     * BsOptActi.
     */
    @Test
    public void lowBatteryPostsNotificationThatOpensTheOptimizer() {
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
        shadowOf(Looper.getMainLooper()).idle();
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(1);
        assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertTrue(shadowOf(n.contentIntent).isActivity());
        assertEquals(BsOptActi.class.getName(), target(shadowOf(n.contentIntent).getSavedIntent()));
    }

    /**
     * Both buttons of the smart usage screen: one opens the system usage summary, the other the
     * battery details screen.
     */
    @Test
    public void batteryUsageSmartOpensUsageSummaryAndDetails() {
        BatteryUsageSmartActiviry smart = Screens.start(BatteryUsageSmartActiviry.class);
        tapOpens(smart, "btn_battery_usage_smart", Intent.ACTION_POWER_USAGE_SUMMARY);
        tapOpens(smart, "btn_battery_from_smart", BatteryActivity.class.getName());
    }
}

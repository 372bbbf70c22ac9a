/*
 * Drives the boost screens under Robolectric: each activity is started through the Screens helper,
 * the main looper clock is moved with run or Screens.settle, and the test then reads which Intent
 * Screens.next hands back. Before each test a running task and a running service are set up, and
 * the package the shadow ActivityManager last saw killed tells whether a boost reached them.
 * Besides single screens, it follows the full-scan chain FSActivity, RBProActi, CDMain,
 * JunkCleanActivity by checking the extra each step puts on the next Intent. It also checks the
 * hour stamps the screens save in the app's shared preferences.
 */
package com.calvara.powermaxoptimizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.calvara.powermaxoptimizer.BS.BSMain;
import com.calvara.powermaxoptimizer.CD.CDMain;
import com.calvara.powermaxoptimizer.DT.DTMain;
import com.calvara.powermaxoptimizer.FS.FSActivity;
import com.calvara.powermaxoptimizer.FS.FSReport;
import com.calvara.powermaxoptimizer.RB.RBActivity;
import com.calvara.powermaxoptimizer.RB.RBProActi;
import com.calvara.powermaxoptimizer.Rbwidget.RBWidgetActivity;
import com.calvara.powermaxoptimizer.after.AfterCC;
import com.calvara.powermaxoptimizer.after.AfterCD;
import com.calvara.powermaxoptimizer.after.AfterFS;
import com.calvara.powermaxoptimizer.after.AfterRBPro;
import com.calvara.powermaxoptimizer.after.AfterRBi;
import com.calvara.powermaxoptimizer.after.AlreadyBS;
import com.calvara.powermaxoptimizer.after.Already_CC;
import com.calvara.powermaxoptimizer.ui.JunkCleanActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/** Cool-down, RAM boost, the full-scan chain and their result screens. */
@RunWith(RobolectricTestRunner.class)
public class BoostTest {

    /**
     * Shadow of the application's ActivityManager. Its getBackgroundPackage returns the last
     * package passed to killBackgroundProcesses, which the tests compare with the service's
     * package.
     */
    private ShadowActivityManager am;

    /**
     * Runs before each test so every screen sees one task from com.game and one service from
     * com.music. The boosts are then expected to leave com.music, the service's package, as the
     * last one killed.
     */
    @Before
    public void runningApps() {
        am = shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE));
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName("com.game", "com.game.Main");
        ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
        service.service = new ComponentName("com.music", "com.music.Player");
        am.setTasks(Collections.singletonList(task));
        am.setServices(Collections.singletonList(service));
    }

    /** Handler-only stretches run on the looper clock alone, costing no real time. */
    private static void run(long millis) {
        // idleFor advances the paused main looper's clock and runs every message that falls due on
        // the way, so a 5 s timer completes at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Clicks a view after the screens' 1 s double-tap guard has passed on the looper clock. */
    private static void press(Activity activity, String idName) {
        // 1100 ms clears the 1000 ms guard with a margin. The run(0) after the click executes
        // whatever the click posted, so its effects are visible to the next assertion.
        run(1100);
        // The view is looked up by its resource name, so callers pass strings such as btn_rb_quick
        // rather than R ids.
        activity.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName())).performClick();
        run(0);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Stamp for the current hour, compared with what the screens wrote under CDdatelabel and
     * cfdateFSR.
     */
    private static String hour() {
        return Screens.hourStamp(0);
    }

    /**
     * Reads from the preferences file named after the app's package; it gives null when the key
     * was never written.
     */
    private static String pref(String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.calvara.powermaxoptimizer", Context.MODE_PRIVATE).getString(key, null);
    }

    private static void assertOpens(Class<?> cls, Intent intent) {
        // Comparing class names lets a missing Intent fail with the expected name beside null
        // instead of throwing a NullPointerException.
        assertEquals(cls.getName(), intent == null ? null : intent.getComponent().getClassName());
    }

    private static void answerBackDialog(Activity activity, int button) {
        // The back press is expected to show an AlertDialog rather than leave the screen. The
        // latest dialog's button is clicked, and run(0) delivers the work the click posts.
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        run(0);
    }

    @Test
    public void coolDownKillsSavesTheHourAndOpensAfterCDAfterFiveSeconds() {
        Screens.start(CDMain.class);
        run(3000); // start() itself moves the looper clock about 1 s
        assertNull(Screens.next());
        run(1000);
        assertOpens(AfterCD.class, Screens.next());
        assertEquals("com.music", am.getBackgroundPackage());
        assertEquals(hour(), pref("CDdatelabel"));
    }

    @Test
    public void coolDownShowsTenthsOfADegreeDividedByTen() {
        // The sticky EXTRA_TEMPERATURE 312 is in tenths of a degree: 31 degrees.
        assertEquals(" 31 \u00B0C", text(Screens.start(CDMain.class), R.id.tx_tempe_cd));
    }

    @Test
    public void coolDownInTheFullScanOpensJunkCleanOnceStorageIsGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // With READ_EXTERNAL_STORAGE already granted no request is made. The RBtoDS extra marks
        // the full scan, and CDMain is expected to hand the same value on as DStoJC.
        Screens.start(CDMain.class, new Intent(RuntimeEnvironment.getApplication(), CDMain.class).putExtra("RBtoDS", "Sccess"));
        // 5100 ms alone is past the 5 s cool-down, whatever clock start() has already moved.
        run(5100);
        Intent next = Screens.next();
        assertOpens(JunkCleanActivity.class, next);
        assertEquals("Sccess", next.getStringExtra("DStoJC"));
    }

    @Test
    public void coolDownInTheFullScanAsksForStorageAndFollowsTheAnswer() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CDMain.class).putExtra("RBtoDS", "Sccess");
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE};
        // The same denied setup runs twice, answering the request once with granted and once with
        // denied. Both answers must finish CDMain, but only a grant opens JunkCleanActivity.
        for (int result : new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}) {
            CDMain cd = Screens.start(CDMain.class, intent);
            run(5100);
            assertEquals(perms[0], shadowOf(cd).getLastRequestedPermission().requestedPermissions[0]);
            // The request shows up as a started Intent with the platform's permission-request
            // action, so it is taken off the queue before the answer is delivered.
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", Screens.next().getAction());
            // Request code 123 is the one CDMain is expected to handle; the result array holds one
            // entry for the single permission in perms.
            cd.onRequestPermissionsResult(123, perms, new int[] {result});
            Intent next = Screens.next();
            if (result == PackageManager.PERMISSION_GRANTED) {
                assertOpens(JunkCleanActivity.class, next);
            } else {
                assertNull(next);
            }
            assertTrue(cd.isFinishing());
        }
    }

    @Test
    public void backDialogsContinueKeepsTheRunAndQuitEndsIt() {
        Activity cd = Screens.start(CDMain.class);
        answerBackDialog(cd, DialogInterface.BUTTON_POSITIVE);
        run(5100);
        assertOpens(AfterCD.class, Screens.next());
        cd = Screens.start(CDMain.class);
        answerBackDialog(cd, DialogInterface.BUTTON_NEGATIVE);
        run(5100);
        assertTrue(cd.isFinishing());
        assertNull(Screens.next());

        Activity rb = Screens.start(RBProActi.class);
        answerBackDialog(rb, DialogInterface.BUTTON_POSITIVE);
        run(7000);
        // The final step to AfterRBPro is waited for with Screens.settle, not with the looper
        // clock alone.
        Screens.settle(1200);
        assertOpens(AfterRBPro.class, Screens.next());
        rb = Screens.start(RBProActi.class);
        answerBackDialog(rb, DialogInterface.BUTTON_NEGATIVE);
        run(7000);
        assertTrue(rb.isFinishing());
        // The status text never moved past its first stage, showing that the staged run stopped
        // together with the screen.
        assertEquals("Obtaining running apps...", text(rb, R.id.tx_rb_pro));
    }

    @Test
    public void ramBoostShowsTheFiguresAndSendsTheShortcutOnce() {
        RBActivity rb = Screens.start(RBActivity.class);
        assertEquals("62 %", text(rb, R.id.tx_used_ramper_rb));
        assertEquals("1.66 GB Free RAM", text(rb, R.id.tx_free_rb));
        assertEquals("4.31 GB Total RAM", text(rb, R.id.txt_total_ram_rb));
        // A second launch must not send another shortcut. The filter counts INSTALL_SHORTCUT
        // broadcasts over both launches and expects exactly one.
        Screens.start(RBActivity.class);
        List<Intent> shortcuts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction()))
                .collect(Collectors.toList());
        assertEquals(1, shortcuts.size());
        // The shortcut's EXTRA_SHORTCUT_INTENT must target RBWidgetActivity.
        assertOpens(RBWidgetActivity.class, shortcuts.get(0).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT));
    }

    @Test
    public void quickBoostKillsAndOpensAfterRBiAfterThreeSeconds() {
        RBActivity rb = Screens.start(RBActivity.class);
        // press has already waited out the guard, so the kill and the label change are checked
        // right after the click, well before the 3 s delay ends.
        press(rb, "btn_rb_quick");
        assertEquals("com.music", am.getBackgroundPackage());
        assertEquals("Releasing RAM...", text(rb, R.id.tx_free_rb));
        // The power button is hidden while the quick boost runs.
        assertEquals(View.INVISIBLE, rb.findViewById(R.id.btn_rb_power_act).getVisibility());
        Screens.settle(3200);
        assertOpens(AfterRBi.class, Screens.next());

        // The screen stops within the 3 s; AfterRBi does not open.
        ActivityController<RBActivity> left = Robolectric.buildActivity(RBActivity.class).setup();
        press(left.get(), "btn_rb_quick");
        left.pause().stop();
        Screens.settle(3200);
        assertNull(Screens.next());
    }

    @Test
    public void powerBoostRunsTheBarThenOpensAfterRBi() {
        RBActivity rb = Screens.start(RBActivity.class);
        press(rb, "btn_rb_power_act");
        assertEquals("com.music", am.getBackgroundPackage());
        // run(5000) brings the bar to 100/100 on the looper clock. The switch to AfterRBi follows
        // within the next 1200 ms of settle.
        run(5000);
        assertEquals("100/100", text(rb, R.id.infoLabela));
        Screens.settle(1200);
        assertOpens(AfterRBi.class, Screens.next());
    }

    @Test
    public void stagedBoostKillsThenOpensAfterRBPro() {
        RBProActi rb = Screens.start(RBProActi.class);
        // One second in, the status has moved to the closing stage; by 7 s in all, the kill has
        // happened.
        run(1000);
        assertEquals("Closing apps and background services...", text(rb, R.id.tx_rb_pro));
        run(6000);
        assertEquals("com.music", am.getBackgroundPackage());
        Screens.settle(1200);
        assertOpens(AfterRBPro.class, Screens.next());
    }

    @Test
    public void fullScanGoesFromTheStagedBoostToCoolDown() {
        // fromfstoRB set to FS makes the staged boost the first step of the full scan, so it is
        // expected to lead to CDMain carrying RBtoDS.
        Screens.start(RBProActi.class, new Intent(RuntimeEnvironment.getApplication(), RBProActi.class).putExtra("fromfstoRB", "FS"));
        run(7000);
        Screens.settle(2200);
        Intent next = Screens.next();
        assertOpens(CDMain.class, next);
        assertEquals("Sccess", next.getStringExtra("RBtoDS"));
    }

    @Test
    public void resultScreensShowTheirTextsAndLeadBack() {
        // jnkString is the static field JunkCleanActivity fills after a clean. Setting it directly
        // gives AfterCC a known size to show.
        JunkCleanActivity.jnkString = "12 MB";
        // Each row holds the screen, the id name of its back button, the screen both the back
        // button and the back key lead to, a text view id and its expected text. A null text with
        // id 0 skips the text checks.
        Object[][] screens = {
            {AfterRBi.class, "btn_back_afterrbi", SDActivity.class, R.id.tx_junk_afterrbi, "1.60 GB RAM free now"},
            {AfterRBPro.class, "btn_back_afterrbpro", SDActivity.class, R.id.tx_junk_afterrbpro, "1.60 GB RAM free now"},
            {AfterCC.class, "btn_back_aftercc", MainActivity.class, R.id.tx_junk_aftercc, "12 MB junk cleaned"},
            {AfterCD.class, "btn_back_aftercd", MainActivity.class, 0, null},
            {AfterFS.class, "btn_back_afterfs", MainActivity.class, 0, null},
        };
        for (Object[] s : screens) {
            @SuppressWarnings("unchecked")
            Class<Activity> cls = (Class<Activity>) s[0];
            Activity after = Screens.start(cls);
            if (s[4] != null) {
                assertEquals(s[4], text(after, (Integer) s[3]));
                // Screens.texts gathers the texts under the decor view, so the hint may sit
                // anywhere in the layout.
                assertTrue(Screens.texts(after.getWindow().getDecorView()).contains("There is more you can do to speed up your phone."));
            }
            press(after, (String) s[1]);
            assertOpens((Class<?>) s[2], Screens.next());
            // The back button must finish the result screen so it does not stay under the screen
            // it opens.
            assertTrue(after.isFinishing());
            after = Screens.start(cls);
            // A fresh instance checks the hardware back key, which must open the same screen as
            // the back button.
            after.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertOpens((Class<?>) s[2], Screens.next());
        }
    }

    @Test
    public void fullScanRunsUnlessTheReportSavedThisHour() {
        Screens.start(FSActivity.class);
        // With no cfdateFSR saved yet, the scan starts at RBProActi and marks it with fromfstoRB
        // set to FS.
        Intent next = Screens.next();
        assertOpens(RBProActi.class, next);
        assertEquals("FS", next.getStringExtra("fromfstoRB"));

        // A report from the same hour yesterday does not skip the scan.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.calvara.powermaxoptimizer", Context.MODE_PRIVATE)
                .edit().putString("cfdateFSR", Screens.hourStamp(1)).commit();
        Screens.start(FSActivity.class);
        assertOpens(RBProActi.class, Screens.next());

        JunkCleanActivity.jnkString = "12 MB";
        // Opening FSReport saves cfdateFSR for this hour, which is what turns the next FSActivity
        // launch toward Already_CC.
        FSReport report = Screens.start(FSReport.class);
        assertEquals("1.60 GB RAM free now", text(report, R.id.tx_ram_fsr));
        assertEquals("12 MB junk cleaned", text(report, R.id.tx_jnk_fsr));
        assertEquals("Temperature: 31 \u00B0C", text(report, R.id.tx_tempi_fsr));
        assertEquals(hour(), pref("cfdateFSR"));
        Screens.start(FSActivity.class);
        assertOpens(Already_CC.class, Screens.next());
        // Without the fixed Settings class the public mobile network page opens.
        Screens.onlyMobileNetworkSettings();
        Screens.tap(report, "btn_mobiledata_fsr");
        assertEquals(Settings.ACTION_DATA_ROAMING_SETTINGS, Screens.next().getAction());
    }

    @Test
    public void alreadyDoneScreensShowTickAndButtonsWithNoAdAndRoute() {
        // Each row holds the screen, its id suffix, the screen its more button opens and the id
        // name of its tick layout.
        Object[][] screens = {
            {AlreadyBS.class, "alreadybs", FSActivity.class, "ly_tick_alreadyBs"},
            {Already_CC.class, "alreadycc", BSMain.class, "ly_tick_alreadycc"},
        };
        for (Object[] s : screens) {
            @SuppressWarnings("unchecked")
            Class<Activity> cls = (Class<Activity>) s[0];
            String suffix = (String) s[1];
            Activity done = Screens.start(cls);
            // run(0) lets posted work show the tick and the buttons before their visibility is
            // read.
            run(0);
            for (String id : new String[] {(String) s[3], "ly_btn_" + suffix}) {
                // The id is passed as the assert message, so a failure names the view that is not
                // visible.
                assertEquals(id, View.VISIBLE, done.findViewById(done.getResources().getIdentifier(id, "id", done.getPackageName())).getVisibility());
            }
            press(done, "btn_home_" + suffix);
            // Home finishes the screen and starts nothing. The route buttons are then pressed on
            // this same finishing instance, and each must still open its screen.
            assertTrue(done.isFinishing());
            assertNull(Screens.next());
            Object[][] routes = {{"more", s[2]}, {"pboost", RBActivity.class}, {"dt", DTMain.class}};
            for (Object[] r : routes) {
                press(done, "btn_" + r[0] + "_" + suffix);
                assertOpens((Class<?>) r[1], Screens.next());
            }
            // A new instance is needed for the big home button because the first one is already
            // finishing.
            done = Screens.start(cls);
            press(done, "btn_homebig_" + suffix);
            assertTrue(done.isFinishing());
        }
    }
}

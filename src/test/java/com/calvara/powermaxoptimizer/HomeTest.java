/*
 * Exercises MainActivity's view pager: the fragments its pages hold, the RAM, storage and battery
 * figures they show, the screens their buttons start, the cool-down shortcut and the share
 * chooser. Every test begins with the MainActivity built in startMain, using the phone figures
 * from Screens.device(). Buttons are tapped through Screens.tap, which pages through the pager
 * until it finds the id. assertOpens then requires each tap to start exactly the one activity
 * paired with it.
 */
package com.calvara.powermaxoptimizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvara.powermaxoptimizer.BS.BSMain;
import com.calvara.powermaxoptimizer.BS.BsOptActi;
import com.calvara.powermaxoptimizer.Battery.BatteryActivity;
import com.calvara.powermaxoptimizer.CC.CCjActivity;
import com.calvara.powermaxoptimizer.CD.CDMain;
import com.calvara.powermaxoptimizer.DT.DTMain;
import com.calvara.powermaxoptimizer.FS.FSActivity;
import com.calvara.powermaxoptimizer.RB.RBActivity;
import com.calvara.powermaxoptimizer.RB.RBProActi;
import com.calvara.powermaxoptimizer.after.AlreadyBS;
import com.calvara.powermaxoptimizer.appshare.AppShareMain;
import com.calvara.powermaxoptimizer.dinfo.DInfoActivity;
import com.calvara.powermaxoptimizer.easymode.fragmentEasymodeA;
import com.calvara.powermaxoptimizer.easymode.fragmentEasymodeB;
import com.calvara.powermaxoptimizer.easymode.fragmentEasymodeC;
import com.calvara.powermaxoptimizer.fragments.OneFragment;
import com.calvara.powermaxoptimizer.fragments.ThreeFragment;
import com.calvara.powermaxoptimizer.fragments.TwoFragment;
import com.calvara.powermaxoptimizer.smart.NetworkLimitSmartActivity;
import com.calvara.powermaxoptimizer.smart.SmartActivity;
import com.calvara.powermaxoptimizer.ui.ApMActivity;
import com.calvara.powermaxoptimizer.ui.JunkCleanActivity;
import com.calvara.powermaxoptimizer.wallpaperadviser.WallpaperAdviserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWifiManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** MainActivity's pager, home, tools, status and easy-mode pages (host SDK 35). */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Rebuilt before every test, so taps in one test never carry over into another.
     */
    private MainActivity main;

    @Before
    public void startMain() {
        main = Screens.start(MainActivity.class);
        // Empties the intents queued while the home screen started, so the first assertOpens sees
        // only what its own tap started.
        Screens.started();
    }

    @Test
    public void pagerShowsHomeToolsStatusAndEasyModePages() {
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager_main);
        assertEquals(0, pager.getCurrentItem());
        // Page 0, the home page, is created at startup.
        assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof OneFragment);
        Set<Class<?>> pages = new LinkedHashSet<>();
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            // Jumps without smooth scrolling; settle(0) then only idles the main looper, which
            // lets the new page's fragment be created.
            pager.setCurrentItem(page, false);
            Screens.settle(0);
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // The fragment manager also keeps neighbouring pages alive, so a fragment is met
                // several times; the LinkedHashSet drops the repeats and keeps first-seen order,
                // which the assertion expects to be page order.
                pages.add(f.getClass());
            }
        }
        assertEquals(Arrays.asList(OneFragment.class, TwoFragment.class, ThreeFragment.class,
                fragmentEasymodeA.class, fragmentEasymodeB.class, fragmentEasymodeC.class), new ArrayList<>(pages));
    }

    @Test
    public void homePageShowsRamAndStorage() {
        // 4 GiB RAM, 1.5 GiB free; 32 GiB storage, 8 GiB free (Screens.device()).
        assertEquals(" 4.31 GB", text("total_ram_text"));
        assertEquals(" 1.66 GB", text("free_ram_text"));
        assertEquals("62 %", text("used_ram_percentage"));
        // 32 GiB is 34,359,738,368 bytes, shown as 34.36 GB; the 8 GiB free is 8.59 GB, so 24 of
        // 32 GiB, 75 %, is used.
        assertEquals("Total storage: 34.36 GB", text("total_internal_memory"));
        assertEquals("Free: 8.59 GB", text("free_internal_space"));
        assertEquals("75 %", text("used_memory_percentage"));
        ProgressBar storage = (ProgressBar) main.findViewById(R.id.progressBar);
        // The bar counts in MiB: 32 GiB is 32768 MiB and the 24 GiB used is 24576.
        assertEquals(32768, storage.getMax());
        assertEquals(24576, storage.getProgress());
    }

    @Test
    public void homeButtonsOpenTheirScreens() {
        // SDK 35: the task manager button is hidden; cleaning goes to JunkCleanActivity.
        assertEquals(View.GONE, main.findViewById(R.id.btn_task_manager_sdone).getVisibility());
        assertOpens("btn_boost_ram_prog", RBProActi.class, "btn_rb_fragone", RBProActi.class,
                "btn_clear_cache_prog", JunkCleanActivity.class, "btn_ccclean_fragone", JunkCleanActivity.class,
                "btn_fs_fragone", FSActivity.class, "btn_cd_fragone", CDMain.class,
                "btn_battery_saver_sdone", BSMain.class, "btn_status_sdone", CCjActivity.class,
                "btn_device_testing_sdone", DTMain.class, "btn_apps_share_sdone", AppShareMain.class,
                "btn_battery_info_sdone", BatteryActivity.class, "btn_booster_sdone", RBActivity.class,
                "btn_device_info_sdone", DInfoActivity.class, "btn_uninstaller_sdone", ApMActivity.class);
    }

    @Test
    public void coolDownOpensAlreadyBSOnlyWithinTheSavedHour() {
        // hourStamp(0) stores the current hour, so the cool-down button goes to AlreadyBS instead
        // of CDmain.
        prefs().edit().putString("CDdatelabel", Screens.hourStamp(0)).commit();
        assertOpens("btn_cd_fragone", AlreadyBS.class);
        // The same hour yesterday is not within the hour.
        prefs().edit().putString("CDdatelabel", Screens.hourStamp(1)).commit();
        assertOpens("btn_cd_fragone", CDMain.class);
    }

    @Test
    public void toolsButtonsOpenTheirScreens() {
        // The tools page's task-manager button is expected to be gone, like the home page's.
        assertEquals(View.GONE, main.findViewById(R.id.btn_oprn_tk_acti).getVisibility());
        assertOpens("btn_battery_info", BatteryActivity.class, "btn_widgets_acti", WidgetsTellActivity.class,
                "btn_smart_acti", SmartActivity.class, "btn_wall_fragto", WallpaperAdviserActivity.class,
                "btn_dinfo_fragto", DInfoActivity.class, "btn_appm_fragto", ApMActivity.class,
                "btn_dt_fragto", DTMain.class, "btn_shareapi_fragto", AppShareMain.class,
                "btn_rbacti_fragto", RBActivity.class, "btn_bsopt_fragto", BsOptActi.class);
    }

    @Test
    public void statusPageShowsFiguresAndOpensItsScreens() {
        // The level is set before the status page is shown, and index 2 is the status page; the
        // jump creates its fragment before its texts are read.
        ShadowWifiManager.setSignalLevelInPercent(0.5f); // 2 of 0..4 bars
        ((ViewPager) main.findViewById(R.id.viewpager_main)).setCurrentItem(2, false);
        Screens.settle(0);
        // Storage follows from the 32 GiB volume with 8 GiB free: 34.36 GB total, 8.59 GB free,
        // 25.77 GB used.
        assertEquals("Total: 34.36 GB", text("txt_total_interalstorage_stmain"));
        assertEquals("Free: 8.59 GB", text("txt_free_internalstorage_stmain"));
        assertEquals("Used: 25.77 GB", text("txt_used_internalstorage_stmain"));
        assertEquals(" 4.31 GB Total", text("txt_total_ram_stmain"));
        assertEquals(" 2.70 GB Used", text("txt_used_stmain"));
        assertEquals(" 1.66 GB Free", text("txt_free_ram_stmain"));
        // Level 60 of scale 100 comes from the sticky battery broadcast; the temperature extra 312
        // is in tenths of a degree, 31.2, shown as 31.
        assertEquals("Level: 60 %", text("txt_battery_percent_stmain"));
        assertEquals("Temperature: 31 °C", text("txt_battery_temp_stmain"));
        assertEquals(60, ((ProgressBar) main.findViewById(R.id.probar_btry_stmain)).getProgress());
        assertEquals("Signal bars received: 2", text("txt_receiving_wifisig_status"));
        assertEquals("Signal bars missing: 3", text("txt_missing_wifisig_status"));
        assertOpens("btn_clean_cc_status", CCjActivity.class, "btn_clean_rb_status", RBActivity.class,
                "btn_opti_battery_status", BSMain.class, "btn_wifi_status", NetworkLimitSmartActivity.class);
    }

    @Test
    public void easyModeButtonsOpenTheirScreensAndShareSendsATextChooser() {
        assertOpens("btn_boost_em", RBActivity.class, "btn_clean_em", CCjActivity.class,
                "btn_smarty_em", SmartActivity.class, "btn_saver_em", BSMain.class,
                "btn_shareapps_em", AppShareMain.class, "btn_battery_em", BatteryActivity.class,
                "btn_uninstaller_em", ApMActivity.class, "btn_powerb_em", RBActivity.class);
        Screens.tap(main, "btn_share_em");
        List<Intent> started = Screens.started();
        // The share button must start only the chooser, which wraps the send intent.
        assertEquals(1, started.size());
        assertEquals(Intent.ACTION_CHOOSER, started.get(0).getAction());
        Intent send = started.get(0).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // Only the store-link prefix of the shared text is checked.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://play.google.com/store/apps/details?id="));
    }

    /** Easy-mode B's device-info button opens DInfoActivity, not DTMain. */
    @Test
    public void easyModeDeviceInfoOpensDInfoActivity() {
        assertOpens("btn_deviceinfo_em", DInfoActivity.class);
    }

    /** Taps each id in turn; each must start exactly the one activity paired with it. */
    private void assertOpens(Object... idThenClass) {
        for (int i = 0; i < idThenClass.length; i += 2) {
            String id = (String) idThenClass[i];
            Screens.tap(main, id);
            List<String> started = new ArrayList<>();
            for (Intent intent : Screens.started()) {
                // An intent without a component is recorded by its action, so an unexpected
                // implicit start shows up in the failure message.
                started.add(intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName());
            }
            // A singleton list requires exactly one start per tap: no start, or an extra one,
            // fails with the id as the message.
            assertEquals(id, Collections.singletonList(((Class<?>) idThenClass[i + 1]).getName()), started);
        }
    }

    private String text(String idName) {
        // Resolves the id by name at run time, so texts are read by id name in the same way taps
        // are.
        return ((TextView) main.findViewById(main.getResources().getIdentifier(idName, "id", main.getPackageName())))
                .getText().toString();
    }

    private SharedPreferences prefs() {
        // The private preferences file named after the package, where the test stores the
        // cool-down mark under CDdatelabel.
        return main.getSharedPreferences("com.calvara.powermaxoptimizer", Context.MODE_PRIVATE);
    }
}

/*
 * Covers the storage and memory cleaning screens and the app lists. It checks CCjActivity's
 * storage figures and permission gate, and JunkCleanActivity's scan, total and deletion of files
 * written to external storage. It also covers CCActivity's bar thread, the running-process list
 * with its clear button, and the installed-app manager and share list. Files come from write and
 * packages from install, both into Robolectric's sandbox. Each screen is started and its outcome
 * read through the Screens helper, and ListView rows are read back by asking the adapter for each
 * row view and collecting the texts inside it.
 */
package com.calvara.powermaxoptimizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvara.powermaxoptimizer.BS.BsOptActi;
import com.calvara.powermaxoptimizer.CC.CCActivity;
import com.calvara.powermaxoptimizer.CC.CCjActivity;
import com.calvara.powermaxoptimizer.after.AfterCC;
import com.calvara.powermaxoptimizer.appshare.AppData;
import com.calvara.powermaxoptimizer.appshare.AppShareMain;
import com.calvara.powermaxoptimizer.meminfo.SdcardMemory;
import com.calvara.powermaxoptimizer.tmanager.TaskManagerMainActivty;
import com.calvara.powermaxoptimizer.ui.ApMActivity;
import com.calvara.powermaxoptimizer.ui.JunkCleanActivity;
import com.calvara.powermaxoptimizer.ui.MemoryCleanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** CCjActivity, JunkCleanActivity, CCActivity and SDActivity, memory clean, app manager, app share. */
@RunWith(RobolectricTestRunner.class)
public class CleaningTest {

    /**
     * The permission these tests grant, and answer with in onRequestPermissionsResult. The array
     * form matches what a request records.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void ccjShowsStorageAsksPermissionBeforeJunkCleanAndOpensAppManager() {
        CCjActivity a = Screens.start(CCjActivity.class);
        // 75 % is 24576 of 32768, the bar's progress and max in MB. The GB labels give the same
        // sizes in decimal units: 32768 MB times 1048576 bytes is 34.36 GB, and 24576 and 8192 MB
        // give 25.77 and 8.59 GB.
        assertEquals("75 %", text(a, R.id.tv_percent_ccj));
        assertEquals("8192  MB", text(a, R.id.tv_free_mem_ccj));
        assertEquals(Arrays.asList(" 34.36 GB", " 25.77 GB", " 8.59 GB"),
                Arrays.asList(text(a, R.id.tv_total_mem_ccj), text(a, R.id.tv_used_mem_ccj), text(a, R.id.tv_freegb_ccj)));
        ProgressBar bar = a.findViewById(R.id.progbar_ccj);
        assertEquals(32768, bar.getMax());
        assertEquals(24576, bar.getProgress());

        // Without the permission, the start button asks for it with request code 123 instead of
        // opening the junk clean.
        Screens.tap(a, "btn_start_ccj");
        PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        assertEquals(123, request.requestCode);
        assertEquals(Arrays.asList(STORAGE), Arrays.asList(request.requestedPermissions));
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", Screens.next().getAction());
        a.onRequestPermissionsResult(123, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        // A denial starts nothing. started() being empty also shows that next() already took the
        // request Intent off.
        assertTrue(Screens.started().isEmpty());
        a.onRequestPermissionsResult(123, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(JunkCleanActivity.class.getName(), Screens.next().getComponent().getClassName());

        Screens.tap(a, "btn_appm_ccj");
        assertEquals(ApMActivity.class.getName(), Screens.next().getComponent().getClassName());
    }

    @Test
    public void sdcardUsedSpaceIsNotClampedToAnInt() {
        // 32 GiB in all with 8 GiB available is 24 GiB used, past an int's range.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 8 << 20, 2 << 20, 2 << 20);
        // The zero delta demands the exact long value.
        assertEquals(24L << 30, SdcardMemory.getSdcardUsedSpace(), 0);
    }

    @Test
    public void junkCleanFindsOnlyJunkDeletesItAndOpensAfterCC() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        File appCache = new File(root, "Android/data/com.example.maps/cache");
        write(new File(appCache, "img.bin"), 1000);
        write(new File(appCache, "crash.log"), 24); // counted once, with its cache folder
        File own = RuntimeEnvironment.getApplication().getCacheDir();
        write(new File(own, "thumb.bin"), 50);
        // The upper-case LOG extension is still expected to count as a log file.
        File log = write(new File(root, "Download/trace.LOG"), 100);
        File tmp = write(new File(root, "Download/part.tmp"), 200);
        File apk = write(new File(root, "Download/old.apk"), 300);
        File photo = write(new File(root, "Download/photo.jpg"), 400);
        File notes = write(new File(root, "Android/data/com.example.maps/files/notes.txt"), 10);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        Screens.tap(Screens.start(CCjActivity.class), "btn_start_ccj");
        // Storage is granted, so the start button opens JunkCleanActivity, and the recorded Intent
        // itself is started.
        Activity jc = Screens.start(Screens.next());
        Screens.settle(300);
        // Expected junk: the app cache folder (1000 + 24 bytes), the app's own cache dir (50), and
        // the log, tmp and apk downloads (100, 200, 300). That is five items and 1674 bytes, shown
        // as 1.67 kB in decimal units, while photo.jpg and notes.txt must be left alone.
        assertEquals("5 junk items found", text(jc, R.id.tx_status_jc));
        assertEquals("1.67 kB", text(jc, R.id.tx_total_jc));
        // Column 1 of each row holds a path; comparing as sets ignores row order.
        assertEquals(new HashSet<>(Arrays.asList(appCache.getPath(), own.getPath(), log.getPath(),
                tmp.getPath(), apk.getPath())), new HashSet<>(column(jc.findViewById(R.id.list_junk_jc), 1)));

        Screens.tap(jc, "btn_clean_jc");
        assertEquals("1.67 kB", JunkCleanActivity.jnkString);
        assertEquals(AfterCC.class.getName(), Screens.next().getComponent().getClassName());
        assertTrue(jc.isFinishing());
        // The cache folders stay but are emptied, while the matched download files are removed.
        assertEquals(0, appCache.list().length + own.list().length);
        assertFalse(log.exists() || tmp.exists() || apk.exists());
        assertTrue(photo.exists() && notes.exists());
    }

    @Test
    public void junkCleanWithNothingFoundSaysSoAndLeadsOnWithZero() throws Exception {
        write(new File(Environment.getExternalStorageDirectory(), "Music/song.mp3"), 500);
        Activity jc = Screens.start(JunkCleanActivity.class);
        Screens.settle(300);
        assertEquals("No junk found", text(jc, R.id.tx_status_jc));
        // jnkString is cleared first, so 0 B proves that a clean with nothing found still writes
        // it.
        JunkCleanActivity.jnkString = null;
        Screens.tap(jc, "btn_clean_jc");
        assertEquals("0 B", JunkCleanActivity.jnkString);
        assertEquals(AfterCC.class.getName(), Screens.next().getComponent().getClassName());
    }

    @Test
    public void junkCleanInFullScanCleansWhenScanEndsAndGoesToBsOpt() throws Exception {
        // DStoJC marks the full scan. The junk is deleted when the scan ends, with no tap, and the
        // chain moves to BsOptActi passing the same value as JCtoBSopt.
        File log = write(new File(Environment.getExternalStorageDirectory(), "a.log"), 10);
        Activity jc = Screens.start(JunkCleanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), JunkCleanActivity.class).putExtra("DStoJC", "Sccess"));
        Screens.settle(300);
        assertFalse(log.exists());
        Intent next = Screens.next();
        assertEquals(BsOptActi.class.getName(), next.getComponent().getClassName());
        assertEquals("Sccess", next.getStringExtra("JCtoBSopt"));
        assertTrue(jc.isFinishing());
    }

    /** The bar's steps run only after its thread has ended, yet the next screen starts once. */
    @Test
    public void ccActivityFillsBarOpensSdActivityOnceAndHomeReturnsToMain() throws Exception {
        Activity cc = Screens.start(CCActivity.class);
        List<Intent> started = runBar();
        // Exactly one Intent even though the bar posts many steps, so the next screen is started
        // only once.
        assertEquals(1, started.size());
        assertEquals(SDActivity.class.getName(), started.get(0).getComponent().getClassName());
        assertEquals("100/100", text(cc, R.id.txt_progress));
        assertTrue(cc.isFinishing());

        // SDActivity is started from the very Intent CCActivity sent.
        Activity sd = Screens.start(started.get(0));
        Screens.tap(sd, "btn_home_sdone");
        assertEquals(MainActivity.class.getName(), Screens.next().getComponent().getClassName());
    }

    @Test
    public void ccActivityInFullScanGoesToBsOptOnce() throws Exception {
        Screens.start(CCActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CCActivity.class).putExtra("DStoCC", "Sccess"));
        List<Intent> started = runBar();
        assertEquals(1, started.size());
        assertEquals(BsOptActi.class.getName(), started.get(0).getComponent().getClassName());
        assertEquals("Sccess", started.get(0).getStringExtra("JCtoBSopt"));
    }

    @Test
    public void memoryCleanListsOtherRunningAppsAndClearKillsThem() throws Exception {
        // Only the maps package gets an installed label, so the music process is expected to show
        // its bare package name, and the app's own process is left out of the list.
        install("com.example.maps", "Maps", 0);
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // The music process lists two packages. The second one being the last killed shows that
        // clear kills by the packages in each process's list, not only by the process name.
        shadowOf(am).setProcesses(Arrays.asList(
                new RunningAppProcessInfo("com.example.maps", 11, new String[]{"com.example.maps"}),
                new RunningAppProcessInfo("com.example.music", 12, new String[]{"com.example.music", "com.example.music.helper"}),
                new RunningAppProcessInfo(app.getPackageName(), 13, new String[]{app.getPackageName()})));
        // Both activities use the same layout ids and are expected to behave alike.
        for (Class<? extends Activity> cls : Arrays.asList(MemoryCleanActivity.class, TaskManagerMainActivty.class)) {
            Activity mc = Screens.start(cls);
            Screens.settle(300);
            ListView list = mc.findViewById(R.id.memory_clean_listview);
            assertEquals(View.VISIBLE, list.getVisibility());
            assertEquals(Arrays.asList("Maps", "com.example.music"), column(list, 0));
            // Resets the shadow's last-killed package, so the check after clear reflects this
            // pass's clear and not the previous loop pass.
            am.killBackgroundProcesses("none");
            Screens.tap(mc, "clear_button_tk");
            assertEquals("com.example.music.helper", shadowOf(am).getBackgroundPackage());
            // The list's adapter is emptied once the apps are cleared.
            assertEquals(0, list.getAdapter().getCount());
        }
    }

    @Test
    public void appManagerListsUserAppsAndUninstallAsksToDelete() throws Exception {
        install("com.example.maps", "Maps", 0);
        // FLAG_SYSTEM marks Settings as a system app, which the list must leave out.
        install("com.android.settings", "Settings", ApplicationInfo.FLAG_SYSTEM);
        Activity apm = Screens.start(ApMActivity.class);
        Screens.settle(300);
        ListView list = apm.findViewById(R.id.list_software_fragment);
        List<String> packages = column(list, 1);
        assertTrue(packages.toString(), packages.contains("com.example.maps"));
        assertFalse(packages.contains("com.android.settings"));
        // A row's texts are the label, package, size and button text. 2.05 kB is the 2048-byte apk
        // written by install, in decimal kB.
        assertEquals(Arrays.asList("Maps", "com.example.maps", "2.05 kB", "Uninstall"), rows(list).get(packages.indexOf("com.example.maps")));
        // The count covers every listed row, whatever other packages the sandbox already holds.
        assertEquals(packages.size() + " apps installed", text(apm, R.id.tv_software_fragment));

        // The row view is built again from the adapter to reach its uninstall button.
        View row = list.getAdapter().getView(packages.indexOf("com.example.maps"), null, list);
        row.findViewById(R.id.btn_uninstall_software).performClick();
        Intent delete = Screens.next();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.example.maps", delete.getDataString());
    }

    @Test
    public void appShareListsUserAppsAndSharesTheTappedOnesLink() throws Exception {
        install("com.example.maps", "Maps", 0);
        install("com.android.settings", "Settings", ApplicationInfo.FLAG_SYSTEM);
        Activity share = Screens.start(AppShareMain.class);
        ListView list = share.findViewById(R.id.list_app_share);
        List<String> packages = column(list, 1);
        assertTrue(packages.toString(), packages.contains("com.example.maps"));
        assertFalse(packages.contains("com.android.settings"));

        // performItemClick with a null view relies only on the position. The tapped app's
        // PackageInfo is kept on the Application, read here through AppData.
        list.performItemClick(null, packages.indexOf("com.example.maps"), 0);
        assertEquals("com.example.maps", ((AppData) share.getApplication()).getPackageInfo().packageName);
        // The share goes through a chooser that wraps a plain-text SEND, whose text is the store
        // link for the tapped package.
        Intent chooser = Screens.next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.maps",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Waits until CCActivity's bar thread has ended, then runs the steps it posted. */
    private static List<Intent> runBar() throws InterruptedException {
        // Polls at most 150 times with 100 ms sleeps, about 15 s, then goes on anyway.
        // Screens.settle(0) is then expected to run the steps the ended thread posted.
        for (int i = 0; i < 150 && barRunning(); i++) {
            Thread.sleep(100);
        }
        Screens.settle(0);
        return Screens.started();
    }

    private static boolean barRunning() {
        // A thread counts as the bar's while any frame on its stack belongs to a nested or
        // anonymous class of CCActivity, whose names start with the outer name plus $. Frames of
        // CCActivity itself do not match.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith(CCActivity.class.getName() + "$")) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** One text of each row the list's adapter makes. */
    private static List<String> column(ListView list, int index) {
        List<String> column = new ArrayList<>();
        for (List<String> row : rows(list)) {
            column.add(row.get(index));
        }
        return column;
    }

    /** The texts of each row the list's adapter makes. */
    private static List<List<String>> rows(ListView list) {
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with a null convertView builds a fresh view for each position, so no row
            // view is reused.
            rows.add(Screens.texts(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    private static File write(File file, int bytes) throws IOException {
        // Missing parent folders are created first. The file is filled with the given count of
        // zero bytes and returned for later checks.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    /**
     * nonLocalizedLabel gives the label the lists show, and flags decide whether the app counts as
     * a system or user app.
     */
    private static void install(String name, String label, int flags) throws IOException {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        // sourceDir points at a real 2048-byte file, which gives the 2.05 kB the app manager
        // shows.
        info.applicationInfo.sourceDir = write(new File(RuntimeEnvironment.getApplication().getFilesDir(), name + ".apk"), 2048).getPath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}

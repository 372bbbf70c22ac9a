/*
 * Drives the device-testing screens, the two home-screen widgets and their follow-up screens, the
 * widget help page, device info, the wallpaper adviser and the smart tools inside Robolectric,
 * with native graphics so that drawn pixels can be read back. Each test starts a screen through
 * Screens, which first loads the fixed phone figures from Screens.device(). It then taps views by
 * id name and checks the started intent, a shown text, a toast or the state of a system service.
 * Started intents collect in the shadow application, and the helpers read them through
 * Screens.next(), which empties that queue and keeps only the latest.
 */
package com.calvara.powermaxoptimizer;

import static com.calvara.powermaxoptimizer.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.appwidget.*;
import android.content.*;
import android.graphics.*;
import android.graphics.drawable.ColorDrawable;
import android.media.*;
import android.net.*;
import android.os.*;
import android.provider.Settings;
import android.view.*;
import android.widget.*;

import com.calvara.powermaxoptimizer.BS.*;
import com.calvara.powermaxoptimizer.CC.*;
import com.calvara.powermaxoptimizer.CD.*;
import com.calvara.powermaxoptimizer.DT.*;
import com.calvara.powermaxoptimizer.DT.touch.*;
import com.calvara.powermaxoptimizer.RB.*;
import com.calvara.powermaxoptimizer.Rbwidget.*;
import com.calvara.powermaxoptimizer.after.*;
import com.calvara.powermaxoptimizer.appshare.*;
import com.calvara.powermaxoptimizer.cleanerwidget.*;
import com.calvara.powermaxoptimizer.dinfo.*;
import com.calvara.powermaxoptimizer.smart.*;
import com.calvara.powermaxoptimizer.ui.*;
import com.calvara.powermaxoptimizer.wallpaperadviser.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.util.*;

/**
 * Device tests, both widgets, widget help, device info, wallpaper adviser, smart tools.
 * Screens without a double-tap guard are clicked directly.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DevicesTest {

    /**
     * The one application the shadows act on: permissions, broadcasts, started activities and
     * system services are set and read through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void dtMainButtonsOpenTheirTests() {
        // Granted first so the microphone button opens its screen directly; without the grant the
        // tap starts a permission request instead, as the next test shows.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        routes(start(DTMain.class), "btn_test_wifi_dtt", TESTWifiActivity.class, "btn_rgb_test_dt", RGBTestActivity.class,
                "btn_speakers_test_dt", SpeakersTestActivity.class, "btn_black_test_dt", BlackScreenTestActivity.class,
                "btn_touch_dt", TouchMainActivity.class, "btn_vibration_dt", VibraTestActivity.class,
                "btn_test_mic_dt", MicrophoneTestActivity.class);
    }

    @Test
    public void microphoneAsksForRecordAudioAndOpensOnlyWhenGranted() {
        Activity dt = start(DTMain.class);
        tap(dt, "btn_test_mic_dt");
        // Robolectric records the request on the activity and also queues a permission-request
        // intent, which the next assertion reads.
        ShadowActivity.PermissionsRequest request = shadowOf(dt).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next().getAction());

        // -1 is PERMISSION_DENIED, so nothing may open; the later 0 is PERMISSION_GRANTED, and the
        // shadow grant comes first so any recheck by the screen also passes.
        dt.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {-1});
        assertNull(next());
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        dt.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {0});
        assertEquals(MicrophoneTestActivity.class.getName(), opened());
    }

    @Test
    public void microphoneRecordsThreeSecondsThenPlaysTheRecording() {
        // Every player reports a 200 ms clip, so playback ends well within the 300 ms settled
        // below.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        Activity mic = start(MicrophoneTestActivity.class);
        TextView status = mic.findViewById(R.id.tx_status_mic);
        View record = mic.findViewById(R.id.btn_record_mic);
        View play = mic.findViewById(R.id.btn_play_mic);

        tap(mic, "btn_record_mic");
        shows(status, R.string.mic_recording);
        // Both buttons stay disabled while recording; settle(3000) covers the three-second take,
        // after which both come back.
        assertFalse(record.isEnabled() || play.isEnabled());
        settle(3000);
        shows(status, R.string.mic_recorded);
        assertTrue(record.isEnabled() && play.isEnabled());

        tap(mic, "btn_play_mic");
        shows(status, R.string.mic_playing);
        // 300 ms is longer than the 200 ms clip, so completion fires and the status returns to the
        // recorded text.
        settle(300);
        shows(status, R.string.mic_recorded);
    }

    @Test
    public void rgbButtonsFillTheFrameWithTheirColour() {
        Activity rgb = start(RGBTestActivity.class);
        View frame = rgb.findViewById(R.id.frame_lyout_rgb_dt);
        // These are the buttons' id names as they stand in the layout; each tap must show the
        // frame and paint it the matching solid colour.
        String[] buttons = {"RED", "GREEN", "BLUE"};
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < 3; i++) {
            tap(rgb, buttons[i]);
            assertEquals(View.VISIBLE, frame.getVisibility());
            assertEquals(buttons[i], colours[i], ((ColorDrawable) frame.getBackground()).getColor());
        }
    }

    @Test
    public void speakerButtonPlaysTheBeepOnTheLoudspeaker() {
        // A 1000 ms clip keeps the player playing when isPlaying is checked right after the tap.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MediaPlayer[] player = new MediaPlayer[1];
        // Captures the player the screen creates, because the activity offers no other way to
        // reach it.
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player[0] = created);
        ActivityController<SpeakersTestActivity> speakers = Robolectric.buildActivity(SpeakersTestActivity.class).setup();
        tap(speakers.get(), "btn_loud_speaker_dt");

        assertTrue(player[0].isPlaying());
        // The beep must be loaded by a resource URI built from the package name and the raw
        // resource id.
        assertEquals(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.beep_timer_sound),
                shadowOf(player[0]).getDataSource());
        AudioManager audio = app.getSystemService(AudioManager.class);
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
        assertTrue(audio.isSpeakerphoneOn());
        // Leaving puts the audio routing back; closing releases the player.
        speakers.pause().stop();
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
        assertFalse(audio.isSpeakerphoneOn());
        speakers.destroy();
        // END is the player's state after release().
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player[0]).getState());
    }

    @Test
    public void vibrationTestVibratesFiveSeconds() {
        start(VibraTestActivity.class);
        // getMilliseconds gives the duration of the last vibrate call on the shadow vibrator.
        assertEquals(5000, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
    }

    @Test
    public void touchViewDrawsACirclePerPointerAndForgetsALiftedOne() {
        View touch = start(TouchMainActivity.class).findViewById(R.id.touch_display_view);
        // Pointer index 1 shifted into the action's index bits, so the POINTER_DOWN and POINTER_UP
        // below refer to the second finger, at (200, 300).
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        touch.dispatchTouchEvent(touches(MotionEvent.ACTION_DOWN, 60, 60));
        touch.dispatchTouchEvent(touches(MotionEvent.ACTION_POINTER_DOWN | second, 60, 60, 200, 300));
        // Each pointer's circle covers its touch point, so the pixel there must be blue.
        assertEquals(Color.BLUE, pixel(touch, 60, 60));
        assertEquals(Color.BLUE, pixel(touch, 200, 300));

        touch.dispatchTouchEvent(touches(MotionEvent.ACTION_POINTER_UP | second, 60, 60, 200, 300));
        assertEquals(Color.BLUE, pixel(touch, 60, 60));
        // Once the second finger lifts, its circle is gone, while the first finger's circle
        // remains.
        assertNotEquals(Color.BLUE, pixel(touch, 200, 300));
    }

    @Test
    public void wifiTestShowsTheActiveNetwork() {
        Activity wifi = start(TESTWifiActivity.class);
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // -1 marks the no-network case: null is set as the active network instead of a
        // NetworkInfo.
        int[] types = {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE, -1};
        String[] toasts = {"Wifi is Working...", "Mobile Data Connection is Working", "Both are OFF or Not Working"};
        for (int i = 0; i < 3; i++) {
            shadowOf(connectivity).setActiveNetworkInfo(types[i] < 0 ? null : ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, types[i], 0, true, NetworkInfo.State.CONNECTED));
            wifi.findViewById(R.id.btn_test_wifi_dt).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void boosterWidgetBoostsThenOpensRBWidAfter() throws Exception {
        // One running service of another package gives the booster something to stop;
        // getBackgroundPackage later reports the package passed to killBackgroundProcesses.
        ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
        service.service = new ComponentName("com.other.app", "Sync");
        ActivityManager am = app.getSystemService(ActivityManager.class);
        shadowOf(am).setServices(Collections.singletonList(service));

        // The splash paused within 2.8 s neither boosts nor opens RBWidAfter.
        Robolectric.buildActivity(RBWidgetActivity.class).setup().pause();
        settle(3000);
        assertNull(shadowOf(am).getBackgroundPackage());
        assertNull(next());

        // The widget's button starts the splash; settling 3000 ms lets it boost and then queue
        // RBWidAfter, which the test launches by hand from the intent.
        assertTrue(widgetClick(WidgetMain.class, R.layout.widget_view_booster, R.id.btn_widget_booster)
                instanceof RBWidgetActivity);
        settle(3000);
        assertEquals("com.other.app", shadowOf(am).getBackgroundPackage());
        Activity after = start(next());
        assertTrue(after instanceof RBWidAfter);
        // The free-RAM text comes from the memory info set in Screens.device().
        assertEquals("1.60 GB RAM free now", ((TextView) after.findViewById(R.id.tx_ram_rbwidg)).getText().toString());
    }

    @Test
    public void rbWidAfterShortcutsRoute() {
        Activity after = start(RBWidAfter.class);
        // The finish button closes the screen and must not start another.
        tap(after, "btn_finish_rbwidg");
        assertTrue(after.isFinishing());
        assertNull(next());
        routes(after, "btn_power_rbwidg", RBActivity.class, "btn_cc_rbwidg", JunkCleanActivity.class,
                "btn_bs_rbwidg", BsOptActi.class, "btn_cd_rbwidg", CDMain.class, "btn_home_rbwidg", MainActivity.class);
    }

    @Test
    public void cleanerWidgetOpensCleanerWidgetActivityThenAfterFS() throws Exception {
        // Same flow as the booster widget: the click opens the cleaner splash, whose timed step
        // starts AfterFS within 3000 ms.
        assertTrue(widgetClick(CleanerWidgetMain.class, R.layout.widget_view_cleaner, R.id.btn_widget_cleaner)
                instanceof CleanerWidgetActivity);
        settle(3000);
        assertEquals(AfterFS.class.getName(), opened());
    }

    @Test
    public void widgetsTellSendsTheShortcutAndShowsTheCleanerToast() {
        Activity tell = start(WidgetsTellActivity.class);
        tell.findViewById(R.id.btn_booster_widget_tell).performClick();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The last broadcast is taken because earlier ones, such as the sticky battery broadcast
        // from Screens.device(), are also in the list.
        Intent shortcut = sent.get(sent.size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
        assertEquals(tell.getString(R.string.quick_boost), shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        // The shortcut must launch the booster splash by explicit component.
        assertEquals(RBWidgetActivity.class.getName(),
                ((Intent) shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getComponent().getClassName());

        tell.findViewById(R.id.btn_cleaner_widget_tell).performClick();
        // The cleaner button shows a toast with a custom view instead of sending a shortcut, so
        // the check is on that view's id.
        assertEquals(R.id.custom_toast_layout_widget_cleaner, ShadowToast.getLatestToast().getView().getId());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void dInfoShowsTheDeviceAndScreenFacts() {
        // At w360dp-h640dp-xhdpi, 2 px per dp, the screen is 720 x 1280 px at 320 dpi, so 2.25 by
        // 4 inches, whose diagonal √(2.25² + 4²) ≈ 4.59 shows as 4.6; 34.36 GB is the 32 GiB
        // volume from Screens.device() in decimal gigabytes.
        List<String> texts = texts(start(DInfoActivity.class).getWindow().getDecorView());
        for (String text : new String[] {"Device: " + Build.MODEL, "Android version: " + Build.VERSION.RELEASE,
                "Screen size: 4.6 inches", "Natural orientation: Portrait", "Touchscreen: Finger",
                "Total storage: 34.36 GB", "Total RAM:  4.31 GB"}) {
            assertTrue(text + " in " + texts, texts.contains(text));
        }
        // A phone turned to landscape is still naturally portrait.
        RuntimeEnvironment.setQualifiers("+land");
        // Both the resource qualifier and the display rotation are changed, so the screen sees
        // landscape either way it checks.
        shadowOf(app.getSystemService(WindowManager.class).getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        texts = texts(start(DInfoActivity.class).getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Natural orientation: Portrait"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void wallpaperAdviserShowsTheResolutionAndSearchesForIt() {
        Activity adviser = start(WallpaperAdviserActivity.class);
        // 360 dp by 640 dp at xhdpi's 2 px per dp gives 720 by 1280 pixels.
        assertEquals("720x1280", ((TextView) adviser.findViewById(R.id.txt_screen_width_wa)).getText().toString());
        tap(adviser, "btn_get_search_wa");
        // The search intent's data is a web search URL for the resolution, with the space left
        // unencoded.
        assertEquals("https://www.google.com/search?q=720x1280 Wallpapers", next().getDataString());
    }

    /** The wallpaper tile opens the wallpaper adviser, the lock tile the app manager. */
    @Test
    public void smartTilesOpenTheirScreens() {
        // The ds tile opens ApMActivity as well, the same as the lock tile.
        routes(start(SmartActivity.class), "btn_ly_wallp_smarty", WallpaperAdviserActivity.class,
                "btn_ly_lock_smarty", ApMActivity.class, "btn_ly_ds_smarty", ApMActivity.class,
                "btn_ly_batteryperc_smarty", BatteryUsageSmartActiviry.class,
                "btn_ly_limit_smarty", NetworkLimitSmartActivity.class, "btn_ly_cc_smarty", CCjActivity.class,
                "btn_ly_backup_smarty", AppShareMain.class, "btn_ly_testing_smarty", DTMain.class,
                "btn_ly_rb_smarty", RBActivity.class, "btn_ly_ps_smarty", BSMain.class);
    }

    @Test
    public void networkLimitButtonsOpenWifiAndDataUsageSettings() {
        Activity limits = start(NetworkLimitSmartActivity.class);
        tap(limits, "btn_wifi_set_smart");
        assertEquals(Settings.ACTION_WIFI_SETTINGS, next().getAction());
        tap(limits, "btn_net_limit_smart");
        // The data-usage page is started by explicit component rather than by a settings action.
        assertEquals("com.android.settings/.Settings$DataUsageSummaryActivity",
                next().getComponent().flattenToShortString());
    }

    /** Taps each id of the (id, activity) pairs and checks the activity it starts. */
    private static void routes(Activity activity, Object... pairs) {
        // The pairs alternate id name and activity class; a list of odd length fails with an index
        // error after its last id is tapped.
        for (int i = 0; i < pairs.length; i += 2) {
            tap(activity, (String) pairs[i]);
            // The id name is the failure message, and opened() keeps only the last intent the tap
            // started.
            assertEquals((String) pairs[i], ((Class<?>) pairs[i + 1]).getName(), opened());
        }
    }

    private static String opened() {
        // A started intent must name a component; an implicit one makes getComponent null and
        // fails here with a NullPointerException.
        Intent intent = next();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Adds the widget, clicks its button and starts the activity it opens. */
    private Activity widgetClick(Class<? extends AppWidgetProvider> provider, int layout, int button) throws Exception {
        // Loads the phone figures before the provider builds its views, because start() would load
        // them only after the widget had been clicked.
        device();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // createWidget returns the new widget id and getViewFor inflates the provider's
        // RemoteViews; clicking the button fires its pending intent, which queues the activity
        // start that next() reads.
        widgets.getViewFor(widgets.createWidget(provider, layout)).findViewById(button).performClick();
        return start(next());
    }

    /** A touch event with one pointer (ids 0, 1) per x, y pair. */
    private static MotionEvent touches(int action, float... xy) {
        // One pointer per x, y pair; the ids array is fixed at {0, 1}, so at most two pointers are
        // supported.
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < at.length; i++) {
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        // Times, meta state, device, edge flags, source and flags are 0 and both precisions are 1;
        // only the action, count, ids and coordinates vary.
        return MotionEvent.obtain(0, 0, action, at.length, new int[] {0, 1}, at, 0, 1, 1, 0, 0, 0, 0);
    }

    private static void shows(TextView view, int text) {
        // Compares against the resolved string resource, so the check follows the resources in
        // use.
        assertEquals(view.getContext().getString(text), view.getText().toString());
    }

    private static int pixel(View view, int x, int y) {
        // Draws the view at its laid-out size into a new bitmap; a view with zero width or height
        // makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }
}

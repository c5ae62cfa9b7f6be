/*
 * Drives the home screen and the activities it opens through Robolectric, and checks what the user
 * sees once shared preferences, installed launcher apps, Bluetooth bonds, Wi-Fi networks and an
 * update URL are in place. Each test seeds that state with the static helpers before setup(),
 * because the assertions check what the activity shows right after it is created. The tests then
 * click views or pick menu items and inspect started intents, toasts, dialogs and written files.
 * GlobalAll is a singleton read by several tests, and idle() advances the main looper for checks
 * that depend on posted work.
 */
package cz.telvolin.icar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.ParcelUuid;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test: an empty update URL and a null cached update keep update text held
     * by the GlobalAll singleton from reaching another test's checks.
     */
    @Before
    public void noUpdateServer() {
        pref("sButtonUpdate", "");
        GlobalAll.getInstance().setUpdate(null);
    }

    /**
     * commit() returns only after the value is stored, so an activity built on the next line
     * already sees it.
     */
    static void pref(String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString(key, value).commit();
    }

    /**
     * Registers pkg.Main with a MAIN/LAUNCHER filter in the shadow package manager, so the package
     * counts as an installed launchable app; install("org.example.navigation") adds
     * org.example.navigation.Main.
     */
    static void install(String pkg) {
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    /**
     * Moves the main looper's clock forward by the given seconds and runs every task posted for
     * that span.
     */
    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Reads the scrolling text view of the most recent AlertDialog; with no dialog shown yet this
     * throws a NullPointerException.
     */
    static String dialogText() {
        return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.textViewWithScroll)).getText().toString();
    }

    @Test
    public void startShowsTextWithVariablesAndColourBackground() {
        // The placeholders are expected to expand to getSvatek(1) and getSvatek(2), keeping the
        // space between them.
        pref("sText", "<denvtydnu> <datum>");
        // The colour string #102030 is expected to become the opaque colour 0xFF102030, with the
        // alpha byte filled as FF.
        pref("sTrans", "#102030");
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        GlobalAll g = GlobalAll.getInstance();
        assertEquals(g.getSvatek(1) + " " + g.getSvatek(2), ((TextView) home.findViewById(R.id.textView7)).getText().toString());
        assertEquals(0xFF102030, ((ColorDrawable) home.findViewById(R.id.MyHomeLayout).getBackground()).getColor());
        assertEquals(1, g.getIamRunningState());
    }

    @Test
    public void appButtonsStartInstalledAppsAndNameMissingOnes() {
        install("org.example.navigation");
        install("org.example.rearcamera");
        // The navigation button still opens the package even though its value ends with @;
        // sButton1 names a package that install() never registered.
        pref("sButton3", "org.example.navigation@");
        pref("sButton1", "org.example.missing");
        pref("sButton2", "org.example.rearcamera");
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();

        home.findViewById(R.id.btnNavigace).performClick();
        assertEquals("org.example.navigation", shadowOf(home).getNextStartedActivity().getComponent().getPackageName());
        home.findViewById(R.id.btnZadniKamera).performClick();
        assertEquals("org.example.rearcamera", shadowOf(home).getNextStartedActivity().getComponent().getPackageName());
        // For a missing package no activity starts, and the toast is getText(10) followed by the
        // package name.
        home.findViewById(R.id.btnPredniKamera).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(StringsLanguage.getInstance().getText(10) + "org.example.missing", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsSaveWritesFilesAndHomeShowsNewText() throws Exception {
        pref("sText", "old text");
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        // The menu item only queues an intent, so the test builds SettingsActivity from that same
        // intent.
        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        Intent settingsIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settingsIntent.getComponent().getClassName());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, settingsIntent).setup().get();
        ((EditText) settings.findViewById(R.id.editText7)).setText("new <dayofweek>");
        ((EditText) settings.findViewById(R.id.editPlugInOption)).setText("ne");
        ((EditText) settings.findViewById(R.id.editSMTPpass)).setText("mail-password");
        // Saving is expected to finish the settings screen, store sText in shared preferences,
        // write the text between ^ marks into setup.ini and write the plug-in option verbatim to
        // BootAndPlugInOption.txt.
        settings.findViewById(R.id.button1).performClick();
        assertTrue(settings.isFinishing());

        assertEquals("new <dayofweek>", PreferenceManager.getDefaultSharedPreferences(context).getString("sText", ""));
        File folder = context.getExternalFilesDir(null);
        String setupIni = new String(Files.readAllBytes(new File(folder, "setup.ini").toPath()));
        assertTrue(setupIni.contains("^new <dayofweek>^"));
        assertFalse(setupIni.contains("mail-password")); // only the app's own settings keep it
        assertEquals("mail-password", PreferenceManager.getDefaultSharedPreferences(context).getString("sSMTPpass", ""));
        assertEquals("ne", new String(Files.readAllBytes(new File(folder, "BootAndPlugInOption.txt").toPath())));

        // The home screen is not rebuilt, so the new text appears only after the looper runs;
        // <dayofweek> is expected to become getSvatek(1).
        idle(1);
        assertEquals("new " + GlobalAll.getInstance().getSvatek(1), ((TextView) home.findViewById(R.id.textView7)).getText().toString());
    }

    @Test
    public void aboutAndBluetoothMenusShowTheirDialogs() {
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_about));
        assertEquals(StringsLanguage.getInstance().getText(0), dialogText());

        // With no bonded devices, the Bluetooth item shows getText(15) instead of a device list.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.emptySet());
        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_bluetooth));
        assertEquals(StringsLanguage.getInstance().getText(15), dialogText());

        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName("OBDII");
        // This UUID is the standard Serial Port Profile id; the dialog is expected to list name,
        // MAC and UUID on lines joined by CRLF.
        shadowOf(device).setUuids(new ParcelUuid[] {ParcelUuid.fromString("00001101-0000-1000-8000-00805f9b34fb")});
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device));
        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_bluetooth));
        assertEquals("OBDII\r\n00:11:22:33:44:55\r\n00001101-0000-1000-8000-00805f9b34fb", dialogText().trim());
    }

    @Test
    public void exitInDebugModeWritesBluetoothLogAndFinishes() throws Exception {
        // With sButtonAutoStart set to DEBUG, exit is expected to show getText(12), write
        // bluetooth.log ending with file string 1, finish the activity, drop the running state to
        // 0 and set the low-level thread value to 1.
        pref("sButtonAutoStart", "DEBUG");
        pref("sWifi", "ne");
        ActivityController<HomeScreen> controller = Robolectric.buildActivity(HomeScreen.class).setup();
        GlobalAll.getInstance().setFileString(1, "adapter answered");
        controller.get().findViewById(R.id.btnExit).performClick();

        assertEquals(StringsLanguage.getInstance().getText(12), ShadowToast.getTextOfLatestToast());
        String log = new String(Files.readAllBytes(new File(context.getExternalFilesDir(null), "bluetooth.log").toPath()));
        assertTrue(log.endsWith("adapter answered"));
        assertTrue(controller.get().isFinishing());
        assertEquals(0, GlobalAll.getInstance().getIamRunningState());
        assertEquals(1, GlobalAll.getInstance().getBluetoothLowLevelThread());
    }

    @Test
    public void updateTextFromAnotherBuildIsShownAndCopiedOnce() throws Exception {
        // A one-element array lets the handler lambda, which may capture only effectively final
        // variables, see the body that the test replaces later.
        String[] body = {"a^b^+x+"};
        // Port 0 lets the system pick a free port, which the URL reads back from getAddress(); a
        // backlog of 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/update.txt", exchange -> {
            byte[] bytes = body[0].getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        try {
            pref("sButtonUpdate", "http://127.0.0.1:" + server.getAddress().getPort() + "/update.txt");
            Robolectric.buildActivity(HomeScreen.class).setup();
            waitForUpdate(body[0]);
            idle(1);
            // Only the piece b of "a^b^+x+" is expected to be shown and copied to the clipboard,
            // the same piece that LanguageTest expects from UpdateLanguage under en-US.
            assertEquals("b", dialogText());
            assertEquals("b", ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());

            // A second start with unchanged update text must not show a new dialog, so the latest
            // dialog stays the same object.
            AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
            Robolectric.buildActivity(HomeScreen.class).setup();
            idle(1);
            assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());
            // Update text containing getText(0), the about text, is expected to bring no dialog
            // either, even after it has been fetched.
            body[0] = "news " + StringsLanguage.getInstance().getText(0);
            Robolectric.buildActivity(HomeScreen.class).setup();
            waitForUpdate(body[0]);
            idle(1);
            assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());
        } finally {
            // stop(0) closes the server without waiting for open exchanges, and the finally block
            // runs it even when an assertion fails.
            server.stop(0);
        }
    }

    /**
     * Polls every 50 ms up to 100 times, about five seconds, because the update is not expected in
     * GlobalAll when setup() returns; if it never arrives, the final assert reports the last
     * value.
     */
    private static void waitForUpdate(String text) throws InterruptedException {
        for (int i = 0; i < 100 && !text.equals(GlobalAll.getInstance().getUpdate()); i++) {
            Thread.sleep(50);
        }
        assertEquals(text, GlobalAll.getInstance().getUpdate());
    }

    @Test
    public void wifiCameraNetworkIsChosenBeforeApp3() {
        install("org.example.wificamera");
        pref("sButton2", "org.example.wificamera");
        // Once sWifiSSID is set, the rear-camera button is expected to ask for a Wi-Fi network
        // before it starts the app in sButton2.
        pref("sWifiSSID", "CarCam");
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration home = new WifiConfiguration();
        // WifiConfiguration SSIDs carry surrounding double quotes and ScanResult SSIDs do not, so
        // CarCam is written both ways.
        home.SSID = "\"HomeNet\"";
        WifiConfiguration camera = new WifiConfiguration();
        camera.SSID = "\"CarCam\"";
        wifi.addNetwork(home);
        int cameraId = wifi.addNetwork(camera);
        ScanResult inRange = new ScanResult();
        inRange.SSID = "CarCam";
        shadowOf(wifi).setScanResults(Collections.singletonList(inRange));

        HomeScreen screen = Robolectric.buildActivity(HomeScreen.class).setup().get();
        screen.findViewById(R.id.btnZadniKamera).performClick();
        // The home screen waits for a result, and WifiActivity is built from the intent that it
        // started.
        Intent wifiIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        WifiActivity networks = Robolectric.buildActivity(WifiActivity.class, wifiIntent).setup().get();
        idle(1);
        LinearLayout buttons = networks.findViewById(R.id.WifiButtonLayout);
        // There is one button per configured network in the order they were added, and each label
        // starts without the quotes.
        assertEquals(2, buttons.getChildCount());
        assertTrue(((Button) buttons.getChildAt(0)).getText().toString().startsWith("HomeNet"));
        buttons.getChildAt(1).performClick();
        // The second button enables CarCam by the id that addNetwork returned, then closes the
        // list.
        assertEquals(cameraId, (int) shadowOf(wifi).getLastEnabledNetwork().first);
        assertTrue(networks.isFinishing());

        // Even a cancelled result is expected to go on and start the camera app.
        shadowOf(screen).receiveResult(wifiIntent, Activity.RESULT_CANCELED, null);
        assertEquals("org.example.wificamera", shadowOf(screen).getNextStartedActivity().getComponent().getPackageName());
    }
}

package cz.telvolin.icar;

import static cz.telvolin.icar.HomeScreenTest.dialogText;
import static cz.telvolin.icar.HomeScreenTest.idle;
import static cz.telvolin.icar.HomeScreenTest.pref;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cz.telvolin.icar.stubs.Dacia2021StandIn;
import cz.telvolin.icar.stubs.Elm327StandIn;

import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothSocket;

@RunWith(RobolectricTestRunner.class)
public class CarReadersTest {

    private static final String MAC = "00:1D:A5:68:98:8B";
    private Thread device;

    @Before
    public void defaults() {
        pref("sButtonUpdate", "");
        pref("sBluetoothMAC", MAC);
        GlobalAll.getInstance().setUpdate(null);
    }

    @After
    public void stopReaderAndDevice() throws InterruptedException {
        GlobalAll.getInstance().setBluetoothLowLevelThread(1);
        for (int i = 0; i < 100 && GlobalAll.getInstance().getBluetothTaskState() != 0; i++) {
            Thread.sleep(100); // no refresh here, it would start the reader again
        }
        if (device != null) {
            device.interrupt();
        }
    }

    /** Real time passes for the reader thread while the main looper runs its refresh. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(condition.getAsBoolean());
    }

    private static String text(HomeScreen home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private Elm327StandIn elm327() {
        Elm327StandIn elm = new Elm327StandIn(MAC);
        elm.voltage = 12.6;
        elm.coolant = 90;
        elm.odometerKm = 123456;
        elm.troubleCodes.add("P0166");
        elm.start();
        device = elm;
        pref("sCarType", "1");
        return elm;
    }

    @Test
    public void elm327ValuesTroubleCodeAndPidsReachHomeScreen() throws Exception {
        elm327();
        pref("sText", "<volty> V <teplotachladicikapaliny> C <odometr> km");
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        waitFor(() -> text(home, R.id.textView7).equals("12.6 V 90 C 123456 km"));
        assertTrue(text(home, R.id.textViewCarParams).contains("P0166"));

        home.findViewById(R.id.btnInfo).performClick();
        assertTrue(dialogText().matches("(?s)ELM327 v1.5.*PID #05.*PID #42.*PID #A6.*P0166.*"));
    }

    @Test
    public void debugInfoButtonSendsApp4AsSpecialCommand() throws Exception {
        Elm327StandIn elm = elm327();
        pref("sButtonAutoStart", "DEBUG");
        pref("sButtonX", "04");
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        waitFor(() -> GlobalAll.getInstance().getBluetothTaskState() == -1);
        home.findViewById(R.id.btnInfo).performClick();
        waitFor(() -> elm.received.contains("04"));
    }

    private Dacia2021StandIn dacia() {
        Dacia2021StandIn unit = new Dacia2021StandIn(MAC);
        unit.coolant = 85;
        unit.outdoor = -5;
        unit.odometerKm = 54321;
        unit.volume = 10;
        unit.start();
        device = unit;
        pref("sCarType", "2");
        return unit;
    }

    @Test
    public void dacia2021TemperaturesAndOdometerReachHomeScreen() throws Exception {
        dacia();
        pref("sText", "<teplotachladicikapaliny> <externiteplota> <odometr>");
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        waitFor(() -> text(home, R.id.textView7).equals("85 -5 54321"));
    }

    @Test
    public void radioPresetVolumeAndClose() throws Exception {
        Dacia2021StandIn unit = dacia();
        pref("sText", "<radio>");
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        waitFor(() -> GlobalAll.getInstance().getBluetothTaskState() == -1);
        home.findViewById(R.id.btnInfo).performClick();
        Intent radioIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(RadioActivity.class.getName(), radioIntent.getComponent().getClassName());
        RadioActivity radio = Robolectric.buildActivity(RadioActivity.class, radioIntent).setup().get();
        TextView station = radio.findViewById(R.id.textMHZ);

        radio.findViewById(R.id.btnRadio2).performClick();
        waitFor(() -> station.getText().toString().equals("95.50"));
        radio.findViewById(R.id.btnVolumeUp).performClick();
        waitFor(() -> unit.volume == 11);
        station.performClick();
        assertTrue(radio.isFinishing());
    }

    @Test
    public void daciaReaderClosesItsSocketWhenTheUnitIsOff() throws Exception {
        Dacia2021StandIn unit = dacia();
        unit.off = true;
        Robolectric.buildActivity(HomeScreen.class).setup();
        waitFor(() -> unit.socketsClosed > 0);
    }

    @Test
    public void daciaCaptureOfUnknownReadingEndsSoTheNextFrameIsRead() throws Exception {
        BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC)
                .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805f9b34fb"));
        OutputStream unit = ((ShadowBluetoothSocket) Shadow.extract(socket)).getInputStreamFeeder();
        InputStream pending = socket.getInputStream();
        byte[] filler = new byte[1000];
        Arrays.fill(filler, (byte) 0x11);
        unit.write(HexFormat.of().parseHex("ff0106680000120077")); // a reading id the app does not know
        unit.write(filler);
        new BluetoothDacia2021SendReceive(socket).start();
        for (byte[] read : new byte[][] {filler, HexFormat.of().parseHex("ff01066800001200" + "1b0105087d" + "005c01050823" + "001f01050100")}) {
            while (pending.available() > 0) {
                Thread.sleep(5);
            }
            Thread.sleep(100); // one read each
            unit.write(read);
        }
        waitFor(() -> GlobalAll.getInstance().getBluetoothEOF() == 1);
        assertEquals(0x1b, GlobalAll.getInstance().getBluetoothResponseBytes()[1]);
        socket.close();
    }

    @Test
    public void radioPollingEndsWithTheScreen() {
        GlobalAll.getInstance().setRadio(1740);
        ActivityController<RadioActivity> radio = Robolectric.buildActivity(RadioActivity.class).setup();
        TextView station = radio.get().findViewById(R.id.textMHZ);
        idle(1);
        assertEquals("87.00", station.getText().toString());
        radio.pause().stop().destroy();
        GlobalAll.getInstance().setRadio(1910);
        idle(1);
        assertEquals("87.00", station.getText().toString());
    }
}

// Device stand-in base (not shipped): a paired Bluetooth device offering the serial port profile.
// Its thread takes each socket that the app opens and serves it until the app closes it;
// interrupt() ends it.
package cz.telvolin.icar.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.ParcelUuid;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.util.Collections;

abstract class PairedDeviceStandIn extends Thread {

    /** Switched off, the device refuses every connect. */
    public volatile boolean off;
    /** Sockets that the app has closed. */
    public volatile int socketsClosed;

    PairedDeviceStandIn(String mac, String name) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        adapter.enable();
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setUuids(new ParcelUuid[] {ParcelUuid.fromString("00001101-0000-1000-8000-00805f9b34fb")});
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        RecordingBluetoothSocketShadow.CREATED.clear();
        setDaemon(true);
    }

    @Override
    public void run() {
        while (true) {
            try {
                RecordingBluetoothSocketShadow socket = RecordingBluetoothSocketShadow.CREATED.take();
                socket.refused = off;
                serve(socket.fromApp(), socket.getInputStreamFeeder());
            } catch (InterruptedIOException | InterruptedException e) {
                return;
            } catch (IOException e) {
                socketsClosed++; // the app closed this socket: wait for the next one
            }
        }
    }

    /** Reads what the app writes from fromApp and answers on toApp. */
    abstract void serve(InputStream fromApp, OutputStream toApp) throws IOException, InterruptedException;
}

// Host fix, a stand-in (not shipped): Robolectric's createRfcommSocketToServiceRecord hands out one
// shared socket for ever, so a reader that reconnects would get a closed one. As on a device,
// this shadow makes a new socket on every call.
package cz.telvolin.icar.stubs;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.util.UUID;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;

@Implements(BluetoothDevice.class)
public class NewSocketBluetoothDeviceShadow extends ShadowBluetoothDevice {

    @Implementation
    @Override
    protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) {
        return Shadow.newInstanceOf(BluetoothSocket.class);
    }
}

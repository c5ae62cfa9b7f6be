// Host fix, a stand-in (not shipped): Robolectric gives no handle on a Bluetooth socket that the
// app created. This shadow puts every new socket in a queue, where a device stand-in takes it.
// It also makes the pipes behave like a socket: bytes leave at once, and a read fails as soon as
// the socket is closed instead of waiting for ever. A device that is off refuses to connect.
package cz.telvolin.icar.stubs;

import android.bluetooth.BluetoothSocket;

import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothSocket;

@Implements(BluetoothSocket.class)
public class RecordingBluetoothSocketShadow extends ShadowBluetoothSocket {

    static final BlockingQueue<RecordingBluetoothSocketShadow> CREATED = new LinkedBlockingQueue<>();
    private volatile boolean closed;
    volatile boolean refused;

    public RecordingBluetoothSocketShadow() {
        CREATED.add(this);
    }

    @Implementation
    @Override
    protected void connect() throws IOException {
        if (refused) {
            throw new IOException("read failed, socket might closed or timeout");
        }
        super.connect();
    }

    @Implementation
    @Override
    protected void close() throws IOException {
        closed = true;
        super.close();
    }

    @Implementation
    @Override
    protected InputStream getInputStream() {
        return socketStream(super.getInputStream());
    }

    @Implementation
    @Override
    protected OutputStream getOutputStream() {
        return new FilterOutputStream(super.getOutputStream()) {
            @Override
            public void write(byte[] bytes, int offset, int length) throws IOException {
                out.write(bytes, offset, length);
                out.flush();
            }
        };
    }

    /** What the app writes, for the device stand-in. */
    InputStream fromApp() {
        return socketStream(getOutputStreamSink());
    }

    private InputStream socketStream(InputStream pipe) {
        return new FilterInputStream(pipe) {
            @Override
            public int read() throws IOException {
                byte[] one = new byte[1];
                return read(one, 0, 1) < 0 ? -1 : one[0] & 0xff;
            }

            @Override
            public int read(byte[] bytes, int offset, int length) throws IOException {
                while (in.available() == 0) {
                    if (closed) {
                        throw new IOException("socket closed");
                    }
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        throw new InterruptedIOException();
                    }
                }
                return in.read(bytes, offset, length);
            }
        };
    }
}

// Device stand-in (not shipped) for the Dacia 2021 unit behind its Bluetooth link. It reads the
// byte commands that the app writes (FF, four header bytes, a length byte, then that many bytes)
// and answers with the frames that the app's decoder reads: temperatures, odometer, radio station
// and volume, computed from the values that the caller sets. The station is the unit's own value:
// presets hold stations, seek steps 0.05 MHz (9 kHz on AM), and AM, FM and DR switch the band.
package cz.telvolin.icar.stubs;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HexFormat;

public class Dacia2021StandIn extends PairedDeviceStandIn {

    /** Temperatures in degrees; inside is the unit's 0 or 1 reading. */
    public volatile int coolant, outdoor, inside;
    public volatile int odometerKm, volume;
    /** Station codes: 1740 + 20 per MHz from 87.00 MHz on FM, kHz on AM, 65535 for DAB (DR). */
    public volatile int station = 1740;
    public final int[] presets = {1740, 1910, 2000, 2100, 531, 65535};
    private int lastFm = 1740, lastAm = 531;

    public Dacia2021StandIn(String mac) {
        super(mac, "R-Link");
    }

    @Override
    void serve(InputStream fromApp, OutputStream toApp) throws IOException, InterruptedException {
        DataInputStream in = new DataInputStream(fromApp);
        while (true) {
            byte[] header = new byte[6];
            in.readFully(header);
            byte[] data = new byte[header[5] & 0xff];
            in.readFully(data);
            byte[] answer = answer(HexFormat.of().formatHex(header), data);
            if (answer != null) {
                toApp.write(answer);
                toApp.flush();
                Thread.sleep(50); // one frame per read on the app's side
            }
        }
    }

    private byte[] answer(String command, byte[] data) {
        switch (command) {
            case "ff010508000a": // coolant, outdoor, inside
                return frame("ff01066800001200" + "1b010508" + hex(coolant + 40)
                        + "005c010508" + hex(outdoor + 40) + "001f010501" + hex(inside));
            case "ff0103080005": // odometer in 10 m
                return frame("ff0f046800110100160102051c" + String.format("%08x", odometerKm * 100));
            case "ff0208000001":
                return volumeFrame();
            case "ff0208080003":
                volume = data[2] & 0xff;
                return volumeFrame();
            case "ff040c080001":
                station = presets[data[0] - 1];
                return radioFrame();
            case "ff040b080001":
                presets[data[0] - 1] = station;
                return radioFrame();
            case "ff0401080001":
                if (station != 65535) {
                    int step = station >= 1740 ? 1 : 9;
                    station += data[0] == 1 ? step : -step;
                }
                return radioFrame();
            case "ff030208000a": // the band: AM, FM or DR by the first byte
                if (station >= 1740 && station <= 2160) {
                    lastFm = station;
                } else if (station != 65535) {
                    lastAm = station;
                }
                station = data[0] == 4 ? lastAm : data[0] == 0 ? lastFm : 65535;
                return radioFrame();
            case "ff0404000000":
                return radioFrame();
            default:
                return null;
        }
    }

    private byte[] volumeFrame() {
        return frame("ff02086000030100" + hex(volume));
    }

    /** 36 bytes, the station at bytes 20-21 and, for DAB, its two id bytes nine bytes later. */
    private byte[] radioFrame() {
        byte[] frame = Arrays.copyOf(frame("ff040468001e002f2f000c"), 36);
        frame[20] = (byte) (station >> 8);
        frame[21] = (byte) station;
        frame[29] = 0x12;
        frame[30] = 0x4a;
        frame[35] = (byte) 0xbe;
        return frame;
    }

    private static byte[] frame(String hex) {
        return HexFormat.of().parseHex(hex);
    }

    private static String hex(int value) {
        return HexFormat.of().toHexDigits((byte) value);
    }
}

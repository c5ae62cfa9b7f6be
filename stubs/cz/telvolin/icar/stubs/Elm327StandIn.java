// Device stand-in (not shipped) for an ELM327 OBD-II adapter on the car's bus. It reads each
// command up to "\r" and answers in ELM327 form ("...\r\r>"), computed from the vehicle values
// that the caller sets. The supported-PID maps follow from which values are set. Unknown
// commands get "?". Every command received is recorded.
package cz.telvolin.icar.stubs;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class Elm327StandIn extends PairedDeviceStandIn {

    /** Vehicle values; null means the car does not report it. */
    public volatile Double voltage;
    public volatile Integer coolant, ambient, oil, odometerKm;
    /** Stored trouble codes such as "P0166", and the km driven since they were cleared. */
    public final List<String> troubleCodes = new CopyOnWriteArrayList<>();
    public volatile int kmSinceCleared;
    /** Every command received, with spaces removed. */
    public final List<String> received = new CopyOnWriteArrayList<>();

    private boolean echo = true, spaces = true;
    private String protocol = "0";

    public Elm327StandIn(String mac) {
        super(mac, "OBDII");
    }

    @Override
    void serve(InputStream fromApp, OutputStream toApp) throws IOException {
        StringBuilder command = new StringBuilder();
        while (true) {
            int c = fromApp.read();
            if (c < 0) {
                throw new IOException("closed");
            }
            if (c != '\r') {
                command.append((char) c);
                continue;
            }
            String line = command.toString();
            command.setLength(0);
            String answer = (echo ? line + "\r" : "") + answer(line.replace(" ", "").toUpperCase(Locale.ROOT)) + "\r\r>";
            toApp.write(answer.getBytes());
            toApp.flush();
        }
    }

    private String answer(String command) {
        received.add(command);
        if (command.equals("ATZ")) {
            echo = true;
            spaces = true;
            return "ELM327 v1.5";
        }
        if (command.matches("ATE[01]")) {
            echo = command.endsWith("1");
            return "OK";
        }
        if (command.matches("ATS[01]")) {
            spaces = command.endsWith("1");
            return "OK";
        }
        if (command.matches("AT[LHM][01]") || command.equals("ATSS")) {
            return "OK";
        }
        if (command.matches("ATSP[0-9A-C]")) {
            protocol = command.substring(4);
            return "OK";
        }
        if (command.equals("ATDP")) {
            return (protocol.equals("0") ? "AUTO, " : "") + "ISO 15765-4 (CAN 11/500)";
        }
        if (command.equals("ATDPN")) {
            return (protocol.equals("0") ? "A" : "") + "6";
        }
        if (command.equals("ATRV")) {
            return voltage == null ? "?" : String.format(Locale.ROOT, "%.1fV", voltage);
        }
        if (command.equals("03")) {
            String codes = "43" + hex(troubleCodes.size(), 1);
            for (String code : troubleCodes) {
                // letter and first digit in the high nibble: P0-P3 0-3, C0-C3 4-7, B0-B3 8-B, U0-U3 C-F
                int nibble = "PCBU".indexOf(code.charAt(0)) * 4 + (code.charAt(1) - '0');
                codes += hex(nibble * 4096 + Integer.parseInt(code.substring(2), 16), 2);
            }
            return bytes(codes);
        }
        if (command.matches("01[0-9A-F]{2}")) {
            int pid = Integer.parseInt(command.substring(2), 16);
            String data = pid % 32 == 0 && pid <= 0xC0 ? hex(supportMap(pid), 4) : value(pid);
            return data == null ? "NO DATA" : bytes("41" + command.substring(2) + data);
        }
        return "?";
    }

    private String value(int pid) {
        switch (pid) {
            case 0x01: // bit 7 is the warning lamp, the rest the number of codes
                return troubleCodes.isEmpty() ? "00000000" : hex(0x80 | troubleCodes.size(), 1) + "070000";
            case 0x05:
                return coolant == null ? null : hex(coolant + 40, 1);
            case 0x31:
                return hex(kmSinceCleared, 2);
            case 0x42:
                return voltage == null ? null : hex((int) Math.round(voltage * 1000), 2);
            case 0x46:
                return ambient == null ? null : hex(ambient + 40, 1);
            case 0x5C:
                return oil == null ? null : hex(oil + 40, 1);
            case 0xA6: // in tenths of a km
                return odometerKm == null ? null : hex(odometerKm * 10, 4);
            default:
                return null;
        }
    }

    /** Bit 31 is PID base+1; the last bit says that a later range has a supported PID. */
    private int supportMap(int base) {
        int[] pids = {0x01, 0x05, 0x31, 0x42, 0x46, 0x5C, 0xA6};
        int map = 0;
        for (int pid : pids) {
            boolean supported = pid == 0x01 || pid == 0x31 ? !troubleCodes.isEmpty() : value(pid) != null;
            if (supported && pid > base && pid <= base + 32) {
                map |= 1 << (32 - (pid - base));
            } else if (supported && pid > base + 32) {
                map |= 1;
            }
        }
        return map;
    }

    private static String hex(int value, int byteCount) {
        return String.format("%0" + (byteCount * 2) + "X", value);
    }

    /** "4100BE1F" as "41 00 BE 1F" while spaces are on. */
    private String bytes(String hex) {
        return spaces ? hex.replaceAll("(..)(?!$)", "$1 ") : hex;
    }
}

package cz.telvolin.icar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GlobalAllTest {

    private final GlobalAll g = GlobalAll.getInstance();

    private String radio(int station) {
        g.setRadio(station);
        return g.getRadio(0) + "|" + g.getTunner();
    }

    @Test
    public void radioTextAndTuner() {
        assertEquals("87.00|2", radio(1740));
        assertEquals("87.05|2", radio(1741));
        assertEquals("108.00|2", radio(2160));
        assertEquals("531 (AM)|1", radio(531));
        g.setRadioDAB("124A");
        assertEquals("124A (DR) |3", radio(65535));
        assertEquals(" |0", radio(0));
        assertEquals("  (DR) |3", radio(65535));
    }

    private String[] parsed(String text, int pieces) {
        return Arrays.copyOf(g.parseString(";", text), pieces + 1);
    }

    @Test
    public void parseStringSplitsAtEachSeparator() {
        assertArrayEquals(new String[] {"3", "a", "", "b"}, parsed("a;;b", 3));
        assertArrayEquals(new String[] {"3", "a", "b", ""}, parsed("a;b;", 3));
        assertArrayEquals(new String[] {"1", "a,b"}, parsed("a,b", 1));
    }

    @Test
    public void trimmingAndNumbers() {
        assertEquals("abc", g.TrimString(" a\tb\r\n c "));
        assertEquals(" ab c ", g.TrimString2(" a\tb\r\n c "));
        assertEquals("abc", g.TrimString3("#a b%20c\n", 1));
        assertEquals("ab%20c", g.TrimString3("#a b%20c\n", 0));
        assertEquals("007", g.TrimInteger(" 007\r\n"));
        assertEquals("9", g.TrimInteger("x"));
        assertEquals("9", g.TrimInteger(""));
    }

    @Test
    public void logsAppendTimestampedLinesAndClear() {
        g.setFileString(0, "");
        int length = g.setFileString(0, "started");
        assertTrue(g.getFileString(0).matches("\r\n\\d\\d\\.\\d\\d\\.\\d{4} \\d\\d:\\d\\d:\\d\\d     started"));
        assertEquals(g.getFileString(0).length(), length);

        g.setDebug(1);
        g.setFileString(1, "");
        assertEquals(length, g.setFileString(1, "Read: OK"));
        assertTrue(g.getFileString(1).endsWith("     Read: OK"));
        g.setDebug(0);
        g.setFileString(1, "Read: more");
        assertEquals("", g.getFileString(1));

        assertEquals(0, g.setFileString(0, ""));
    }

    @Test
    public void textColourKeepsThePreviousForAWrongLength() {
        g.setTextColor("#FFFFFF", "#000000");
        g.setTextColor("white", "#111111");
        assertEquals("#FFFFFF", g.getTextColor());
        assertEquals("#111111", g.getTextColorButton());
    }

    @Test
    public void readSetuptxtJoinsLinesOrGivesTheDefault() throws Exception {
        assertEquals("ano", g.ReadSetuptxt(RuntimeEnvironment.getApplication(), " a no ", "missing.txt", true));
        assertEquals(" a no ", g.ReadSetuptxt(RuntimeEnvironment.getApplication(), " a no ", "missing.txt", false));
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "lines.txt");
        Files.write(file.toPath(), "first\r\nsecond\n".getBytes());
        assertEquals("firstsecond", g.ReadSetuptxt(RuntimeEnvironment.getApplication(), "", "lines.txt", false));
    }
}

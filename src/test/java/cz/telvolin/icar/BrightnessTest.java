package cz.telvolin.icar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrightnessTest {

    @Test
    public void buttonSetsShareOfMaximumAndAutoSetsAutomaticMode() throws Exception {
        Brightness screen = Robolectric.buildActivity(Brightness.class).setup().get();
        screen.findViewById(R.id.btn50).performClick();
        assertEquals(255 * 50 / 100, Settings.System.getInt(screen.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, Settings.System.getInt(screen.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE));
        assertTrue(screen.isFinishing());

        screen = Robolectric.buildActivity(Brightness.class).setup().get();
        screen.findViewById(R.id.btnAuto).performClick();
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, Settings.System.getInt(screen.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE));
    }
}

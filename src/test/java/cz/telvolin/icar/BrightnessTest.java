package cz.telvolin.icar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSettings;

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

    /** As on a device where the user has not granted the right to change system settings. */
    @Implements(Settings.System.class)
    public static class NoWriteSettingsShadow extends ShadowSettings.ShadowSystem {
        @Implementation
        protected static boolean putStringForUser(ContentResolver resolver, String name, String value, int userHandle) {
            throw new SecurityException("not allowed to modify system settings");
        }
    }

    @Test
    @Config(shadows = NoWriteSettingsShadow.class)
    public void buttonWithoutWriteSettingsRightStillCloses() {
        Brightness screen = Robolectric.buildActivity(Brightness.class).setup().get();
        screen.findViewById(R.id.btn50).performClick();
        assertTrue(screen.isFinishing());
    }
}

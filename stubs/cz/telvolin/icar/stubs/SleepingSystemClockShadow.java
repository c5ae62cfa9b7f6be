// Host fix, a stand-in (not shipped): Robolectric's SystemClock.sleep only moves its fake clock
// forward, so the car readers' wait loops would spin straight through. This shadow really sleeps,
// which lets a device stand-in answer in time. Everything else stays Robolectric's paused clock.
package cz.telvolin.icar.stubs;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class SleepingSystemClockShadow extends ShadowPausedSystemClock {

    @Implementation
    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}

// Host fix, a stand-in (not shipped): Robolectric 4.18.1's own WallpaperManager shadow names a
// class of SDK 36 and cannot load on SDK 35. This plain shadow takes its place: no wallpaper is set.
package cz.telvolin.icar.stubs;

import android.app.WallpaperManager;
import android.graphics.drawable.Drawable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(WallpaperManager.class)
public class WallpaperManagerShadow {

    @Implementation
    protected Drawable getDrawable() {
        return null;
    }
}

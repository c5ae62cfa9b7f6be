// The README's start example, not a test (not shipped): it runs HomeScreen under Robolectric as
// the launcher would, with the settings for an ELM327 adapter, a paired ELM327 stand-in with a few
// values and one trouble code, and apps 1-3 installed. It prints what the screen shows and saves
// a PNG of it to target/home-screen.png.
package cz.telvolin.icar.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import cz.telvolin.icar.HomeScreen;
import cz.telvolin.icar.R;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHomeScreen {

    @Test
    public void start() throws Exception {
        Elm327StandIn elm = new Elm327StandIn("00:1D:A5:68:98:8B");
        elm.voltage = 14.1;
        elm.coolant = 88;
        elm.ambient = 12;
        elm.odometerKm = 81234;
        elm.troubleCodes.add("P0420");
        elm.start();

        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("sCarType", "1")
                .putString("sBluetoothMAC", "00:1D:A5:68:98:8B")
                .putString("sButtonUpdate", "")
                .putString("sButton3", "org.example.navigation")
                .putString("sButton1", "org.example.frontcamera@")
                .putString("sButton2", "org.example.rearcamera@")
                .putString("sText", "<dayofweek> <date><br><volty> V, <teplotachladicikapaliny> °C, <externiteplota> °C, <odometr> km")
                .commit();
        for (String app : new String[] {"org.example.navigation", "org.example.frontcamera", "org.example.rearcamera"}) {
            ComponentName main = new ComponentName(app, app + ".Main");
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
            IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
            launcher.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, launcher);
        }

        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        TextView text = home.findViewById(R.id.textView7);
        for (int i = 0; i < 150 && !text.getText().toString().contains("81234"); i++) {
            Thread.sleep(100); // real time for the reader and the adapter
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        System.out.println("textView7:\n" + text.getText());
        System.out.println("textViewCarParams:" + ((TextView) home.findViewById(R.id.textViewCarParams)).getText());

        View screen = home.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream("target/home-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("screen: target/home-screen.png");
        elm.interrupt();
    }
}

/*
 * Shows a full-screen panel of brightness buttons, each of which writes the system screen
 * brightness and then closes the activity. onCreate first asks the user for the write-settings
 * permission when it is missing. It then sizes every button to a third of the display height,
 * applies the background and text colour taken from GlobalAll, and wires the buttons to doit. doit
 * vibrates, passes a level to BrightnesSet, which sets the system brightness mode and value, and
 * finishes with RESULT_OK. The level scale comes from getMaxBrightness, which is read once in each
 * onCreate.
 */
package cz.telvolin.icar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import java.lang.reflect.Field;

public class Brightness extends Activity {

    /**
     * Request code passed with the system write-settings screen.
     */
    private static final int CODE_WRITE_SETTINGS_PERMISSION = 111;
    private static Button btn5;
    private static Button btn10;
    private static Button btn25;
    private static Button btn50;
    private static Button btn75;
    private static Button btn90;
    private static Button btnMin;
    private static Button btnMax;
    private static Button btnAuto;
    private static ViewGroup.LayoutParams params;
    private static int iHeight;
    private static String sTextColor;
    private static int ideviceHeight;
    private static int iBrightnessMax;

    @Override
    protected void onCreate ( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Settings.System.canWrite is available from API 23.
        if (!Settings.System.canWrite(this)) {
            // ask the user for permission to change system settings
            Intent intentWS = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intentWS.setData(Uri.parse("package:" + getPackageName()));
            intentWS.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The layout below is built whatever the user answers; without the permission, clicks
            // end silently in doit.
            startActivityForResult(intentWS, CODE_WRITE_SETTINGS_PERMISSION);
        }

        setContentView(R.layout.brightness_layout);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowmanager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        windowmanager.getDefaultDisplay().getMetrics(displayMetrics);
        ideviceHeight = displayMetrics.heightPixels;


        // For example, a display 1920 px tall gives buttons 640 px high each.
        iHeight = ideviceHeight/3;

        sTextColor=GlobalAll.getInstance().getTextColor();

        // 255 is the usual top of the SCREEN_BRIGHTNESS scale and is used when the reflection
        // lookup finds nothing.
        iBrightnessMax=getMaxBrightness(255);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        RelativeLayout ll = findViewById(R.id.BrightnessLayout);
        String sTrans =GlobalAll.getInstance().getTapetaNeboBarva();
        // Only a 7-character string starting with "#", such as "#1A2B3C", is treated as a solid
        // colour; any other value, or one that Color.parseColor rejects, falls back to the
        // wallpaper drawable.
        if (sTrans.length()==7){
            if (sTrans.indexOf("#")==0){
                try{
                    ll.setBackgroundColor(Color.parseColor(sTrans));
                } catch (Exception e) {
                    ll.setBackground(GlobalAll.getInstance().getWallpaper());
                }
            }else{
                ll.setBackground(GlobalAll.getInstance().getWallpaper());
            }
        }else{
            ll.setBackground(GlobalAll.getInstance().getWallpaper());
        }

        btn5=findViewById(R.id.btn5);params = btn5.getLayoutParams();params.height = iHeight;btn5.setLayoutParams(params);
        // The percent buttons use integer math: with iBrightnessMax 255, 5% gives 255*5/100 = 12
        // and 25% gives 63.
        btn5.setOnClickListener(new View.OnClickListener() {@Override  public void onClick(View v) { doit(iBrightnessMax*5/100); }});

        btn10=findViewById(R.id.btn10);params = btn10.getLayoutParams();params.height = iHeight;btn10.setLayoutParams(params);
        btn10.setOnClickListener(new View.OnClickListener() {@Override  public void onClick(View v) { doit(iBrightnessMax*10/100); }});

        btn25=findViewById(R.id.btn25);params = btn25.getLayoutParams();params.height = iHeight;btn25.setLayoutParams(params);
        btn25.setOnClickListener(new View.OnClickListener() {@Override  public void onClick(View v) { doit(iBrightnessMax*25/100); }});

        btn50=findViewById(R.id.btn50);params = btn50.getLayoutParams();params.height = iHeight;btn50.setLayoutParams(params);
        btn50.setOnClickListener(new View.OnClickListener() {@Override  public void onClick(View v) { doit(iBrightnessMax*50/100); }});

        btn75=findViewById(R.id.btn75);params = btn75.getLayoutParams();params.height = iHeight;btn75.setLayoutParams(params);
        btn75.setOnClickListener(new View.OnClickListener() {@Override  public void onClick(View v) { doit(iBrightnessMax*75/100); }});

        btn90=findViewById(R.id.btn90);params = btn90.getLayoutParams();params.height = iHeight;btn90.setLayoutParams(params);
        btn90.setOnClickListener(new View.OnClickListener() {@Override  public void onClick(View v) { doit(iBrightnessMax*90/100); }});

        btnMin=findViewById(R.id.btnMin); params = btnMin.getLayoutParams(); params.height = iHeight; btnMin.setLayoutParams(params);
        // Min uses a fixed level of 2 rather than a percentage, which keeps it above 0, the value
        // BrightnesSet reads as automatic mode.
        btnMin.setOnClickListener(new View.OnClickListener() {@Override  public void onClick(View v) { doit(2); }});

        btnMax=findViewById(R.id.btnMax); params = btnMax.getLayoutParams(); params.height = iHeight; btnMax.setLayoutParams(params);
        // Max stops one below the maximum, for example 254 when the maximum is 255.
        btnMax.setOnClickListener(new View.OnClickListener() {@Override  public void onClick(View v) { doit(iBrightnessMax-1); }});

        btnAuto=findViewById(R.id.btnAuto); params = btnAuto.getLayoutParams(); params.height = iHeight; btnAuto.setLayoutParams(params);
        // Level 0 selects automatic brightness in BrightnesSet.
        btnAuto.setOnClickListener(new View.OnClickListener() {@Override  public void onClick(View v) { doit(0); }});

        SetTextColor();
    }// onCreate


    private void doit(int iInput){

        Vibrator vibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        // A 100 ms buzz gives click feedback, and it runs even when the setting cannot be written.
        vibrator.vibrate(100);

        try {
            // Settings.System.putInt throws SecurityException when the write-settings permission
            // is missing; the exception is swallowed, so the activity still closes with RESULT_OK.
            BrightnesSet(iInput);
        } catch (SecurityException e) {} // the right to change system settings is not granted
        setResult(RESULT_OK);
        finish();
    }


    private void BrightnesSet(int iInput){

        // Any level of 0 or below only switches the mode to automatic and leaves the stored
        // brightness value as it was.
        if (iInput<=0) {
            Settings.System.putInt(getContentResolver(),Settings.System.SCREEN_BRIGHTNESS_MODE,Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC); // само с разрешением на запись настроек системы и без прав рута
        }else{
            // The mode is set to manual first, so the value written next is the one the system
            // applies.
            Settings.System.putInt(getContentResolver(),Settings.System.SCREEN_BRIGHTNESS_MODE,Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            Settings.System.putInt(getContentResolver(),Settings.System.SCREEN_BRIGHTNESS, iInput); // без рута способ только 1-разрешение на запись настроек системы
        }
    }


    private void SetTextColor(){
        try {
            // All buttons share one colour string, so an invalid sTextColor makes this first
            // parseColor throw: no button gets a new colour, and the error is logged only in debug
            // mode.
            btn5.setTextColor(Color.parseColor(sTextColor));
            btn10.setTextColor(Color.parseColor(sTextColor));
            btn25.setTextColor(Color.parseColor(sTextColor));
            btn50.setTextColor(Color.parseColor(sTextColor));
            btn75.setTextColor(Color.parseColor(sTextColor));
            btn90.setTextColor(Color.parseColor(sTextColor));
            btnMin.setTextColor(Color.parseColor(sTextColor));
            btnMax.setTextColor(Color.parseColor(sTextColor));
            btnAuto.setTextColor(Color.parseColor(sTextColor));
        }  catch (Exception e) {
            if (GlobalAll.getInstance().getDebug()==1){
                GlobalAll.getInstance().setFileString(0,"Brightness setTextColorException "+e.getMessage());
            }
        }
    }


    // reads the hidden PowerManager.BRIGHTNESS_ON field via reflection, falls back to idefaultValue
    private int getMaxBrightness(final int idefaultValue){

        int iRet=idefaultValue;

        final PowerManager powerManager = (PowerManager) getBaseContext().getSystemService(Context.POWER_SERVICE);

        if (powerManager!=null){
            // getDeclaredFields lists only the fields declared by the runtime PowerManager class
            // itself, private ones included, which is why setAccessible is needed below.
            final Field[] fields = powerManager.getClass().getDeclaredFields();

            for (final Field field: fields) {
                if (field.getName().equals("BRIGHTNESS_ON")) {
                    field.setAccessible(true);
                    try {
                        // If no field of that name exists, or the read fails, iRet keeps the
                        // default.
                        iRet=(Integer)field.get(powerManager);
                    } catch (IllegalAccessException e) {
                        GlobalAll.getInstance().setFileString(0, "Brightness getMaxBrightness " + e.getMessage());
                    }
                }
            }
            // Both returns give the same value; a null PowerManager also yields the default.
            return iRet;
        }
        return iRet;
    }
}

/*
 * Lets the user view and edit the app's settings, stored as strings in the default shared
 * preferences, and explains each setting when its label is long-pressed. onCreate builds the
 * labels and their help popups, loads every value with a default, checks the stored car type
 * against the spinner, and fills the edit fields. The save button reads the fields back, commits
 * each key, raises the settings-changed flag in GlobalAll, and writes the values to setup.ini and
 * the plug-in option to BootAndPlugInOption.txt before the activity finishes with RESULT_OK. Every
 * message shown comes from StringsLanguage by index.
 */
package cz.telvolin.icar;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * Single settings screen; all state lives in the fields below and is filled again on each
 * onCreate.
 */
public class SettingsActivity extends Activity {
	
	/**
	 * Working copies of the settings. They are static, so every instance of this activity shares
	 * them; onCreate loads them from preferences and the save button overwrites them from the edit
	 * fields before committing.
	 */
	private static String sWifiSSID, sTextSize, sText, sEmail, sRecSpeed;
	/**
	 * sMyUID is a semicolon-delimited string set in onCreate and searched for the device serial to
	 * enable the MAC preset behaviour.
	 */
	private static String sMyUID, sButton1,sButton2,sButton3,sButtonUpdate,sButtonVoice, sWifi, sBT;
	private static String sButtonAutoStart, sButtonX, sFullLog, sBTmac, sPlugInOption, sTextIQ, sSMTPserver, sSMTPuser, sSMTPpass, sBTCarParams, sTrans, sTextColor;
	
	/**
	 * Input fields; the layout ids do not follow the setting names (eTextApl2 holds sButton1,
	 * eText5 holds sRecSpeed), so check the load and save blocks together when changing one.
	 */
	private EditText eText4, eText5, eTextSize,eTextApl2,eTextApl3,eTextApl1,eTextSMTPserver,eTextSMTPpass,eTextColor;
	private EditText eText7,eText8,eTextWifi, eTextBT, eTextApl4,eTextVoice, eTextAutoStart, eTextBTmac,eTextIQ;
	private EditText eTextUpdate,eTextActualLog,eTextSMTPuser,eTextPlugInOption,eTextTrans;
	/**
	 * Caption views; each gets its text and a long-click help popup in onCreate.
	 */
	private TextView TVsWifiSSID,TVsText,TVsTextColor,TVsTextSize,TVsEmail,TVsRecSpeed,TVsWifi,TVsBluetooth, TVsTrans,TVsButtonUpdate,TVsBluetoothMAC,TVsTextIQlinkHome;
	private TextView TVsButton1,TVsButton2,TVsButton3,TVsButtonX,TVsButtonVoice,TVsButtonAutoStart,TVsFullLog, TVTextview9,TVsPlugInOption,TVsSMTPserver,TVsSMTPuser,TVsSMTPpass;
	private TextView TVsCarType;
	/**
	 * Car type chooser; its selected position, stored as a decimal string under "sCarType", is the
	 * only setting not typed in.
	 */
	private Spinner eTextCarParams;
	
	 		@Override
			protected void onCreate(Bundle savedInstanceState) {
			// Assigned on every creation, before any long click or save can read it.
			super.onCreate(savedInstanceState);
			
			
			sMyUID = ";1a2b3c4d5e6f7a8b;0f1e2d3c4b5a;";
			setContentView(R.layout.settings_layout);
			
			// Keeps the display on for as long as this window is showing.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			
			RelativeLayout ll = findViewById(R.id.SettingsLayout);
		    ll.setBackgroundColor(Color.parseColor("#000000"));
			
		    TVsCarType = findViewById(R.id.textViewParams);
		    TVsTrans = findViewById(R.id.textTrans);
			TVsPlugInOption = findViewById(R.id.textPlugInOption);
			TVsSMTPserver = findViewById(R.id.textSMTPserver);
			TVsSMTPuser = findViewById(R.id.textSMTPuser);
			TVsSMTPpass = findViewById(R.id.textSMTPpass);		
			TVsTextIQlinkHome = findViewById(R.id.textIQLink);
			TVsBluetoothMAC = findViewById(R.id.textViewMAC);
			TVsBluetooth = findViewById(R.id.textViewBT);
			TVsWifi = findViewById(R.id.textViewWifi);
			TVsFullLog = findViewById(R.id.textViewActualLog);
			TVsEmail = findViewById(R.id.textView13);
			TVsText = findViewById(R.id.textView7);
			TVsTextSize = findViewById(R.id.textView6);		
			TVsWifiSSID = findViewById(R.id.textView4);		
			TVsRecSpeed = findViewById(R.id.textView5);
			TVsButtonUpdate = findViewById(R.id.textViewUpdate);	
			TVsButton1 = findViewById(R.id.textView3);	
			TVsButton2 = findViewById(R.id.textView1);
			TVsButton3 = findViewById(R.id.textView2);
			TVsButtonX = findViewById(R.id.textViewX);
			TVsButtonVoice = findViewById(R.id.textViewVoice);
			TVsButtonAutoStart = findViewById(R.id.textViewStartApp);
			TVsTextColor = findViewById(R.id.textColor);
			
			
			TVTextview9 = findViewById(R.id.textView9);
			// This caption only gets text; unlike the others it has no help popup.
			TVTextview9.setText(StringsLanguage.getInstance().getText(42));
			
			
			// Each caption follows one pattern: label text index N, help text on long click.
			// Indexes 34 to 41 map to help 60 to 67 (offset 26); index 42 is used above without
			// help, so from 43 on the offset is 25, e.g. 43 to 68 and 58 to 83.
			TVsButton1.setText(StringsLanguage.getInstance().getText(34));
			TVsButton1.setOnLongClickListener(new OnLongClickListener() {
			    public boolean onLongClick(View v) {
			    	// Returning true consumes the long press so no ordinary click follows it.
			    	ShowAlertScroll("",StringsLanguage.getInstance().getText(60));
			        return true;
			    }
			});	
			
			TVsButton2.setText(StringsLanguage.getInstance().getText(35));
			TVsButton2.setOnLongClickListener(new OnLongClickListener() {
			    public boolean onLongClick(View v) {
			    	ShowAlertScroll("",StringsLanguage.getInstance().getText(61));
			        return true;
			    }
			});
			
			TVsButton3.setText(StringsLanguage.getInstance().getText(36));
			TVsButton3.setOnLongClickListener(new OnLongClickListener() {
			    public boolean onLongClick(View v) {
			    	ShowAlertScroll("",StringsLanguage.getInstance().getText(62));
			        return true;
			    }
			});
				
			TVsButtonX.setText(StringsLanguage.getInstance().getText(37));
			TVsButtonX.setOnLongClickListener(new OnLongClickListener() {
			    public boolean onLongClick(View v) {
			    	ShowAlertScroll("",StringsLanguage.getInstance().getText(63));
			        return true;
			    }
			});
			
			TVsButtonVoice.setText(StringsLanguage.getInstance().getText(38));
			TVsButtonVoice.setOnLongClickListener(new OnLongClickListener() {
			    public boolean onLongClick(View v) {
			    	ShowAlertScroll("",StringsLanguage.getInstance().getText(64));
			        return true;
			    }
			});
			
			TVsButtonAutoStart.setText(StringsLanguage.getInstance().getText(39));
			TVsButtonAutoStart.setOnLongClickListener(new OnLongClickListener() {
			    public boolean onLongClick(View v) {
			    	ShowAlertScroll("",StringsLanguage.getInstance().getText(65));
			        return true;
			    }
			});
			
			TVsButtonUpdate.setText(StringsLanguage.getInstance().getText(40));
			TVsButtonUpdate.setOnLongClickListener(new OnLongClickListener() {
			    public boolean onLongClick(View v) {
			    	ShowAlertScroll("",StringsLanguage.getInstance().getText(66));
			        return true;
			    }
			});
			
			TVsRecSpeed.setText(StringsLanguage.getInstance().getText(41));
			TVsRecSpeed.setOnLongClickListener(new OnLongClickListener() {
			    public boolean onLongClick(View v) {
			    	ShowAlertScroll("",StringsLanguage.getInstance().getText(67));
			        return true;
			    }
			});
			
			TVsWifiSSID.setText(StringsLanguage.getInstance().getText(43));
			TVsWifiSSID.setOnLongClickListener(new OnLongClickListener() {
			    public boolean onLongClick(View v) {
			    	ShowAlertScroll("",StringsLanguage.getInstance().getText(68));
			        return true;
			    }
			});
			
			TVsTextSize.setText(StringsLanguage.getInstance().getText(44));
			TVsTextSize.setOnLongClickListener(new OnLongClickListener() {
			    public boolean onLongClick(View v) {
			    	ShowAlertScroll("",StringsLanguage.getInstance().getText(69));
			        return true;
			    }
			});
			
			TVsText.setText(StringsLanguage.getInstance().getText(45));
			TVsText.setOnLongClickListener(new OnLongClickListener() {
			    public boolean onLongClick(View v) {		    	
			    	ShowAlertScroll("",StringsLanguage.getInstance().getText(70));
			        return true;
			    }
			});
			
			TVsEmail.setText(StringsLanguage.getInstance().getText(46));
			TVsEmail.setOnLongClickListener(new OnLongClickListener() {
			    public boolean onLongClick(View v) {
			    	ShowAlertScroll("",StringsLanguage.getInstance().getText(71));
			        return true;
			    }
			});
			
			TVsFullLog.setText(StringsLanguage.getInstance().getText(47));
			TVsFullLog.setOnLongClickListener(new OnLongClickListener() {
			    public boolean onLongClick(View v) {
			    	ShowAlertScroll("",StringsLanguage.getInstance().getText(72));
			        return true;
			    }
			});
			
			TVsWifi.setText(StringsLanguage.getInstance().getText(48));
			TVsWifi.setOnLongClickListener(new OnLongClickListener() {
			    public boolean onLongClick(View v) {
			    	ShowAlertScroll("",StringsLanguage.getInstance().getText(73));
			        return true;
			    }
			});
			
			TVsBluetooth.setText(StringsLanguage.getInstance().getText(49));
			TVsBluetooth.setOnLongClickListener(new OnLongClickListener() {
			    public boolean onLongClick(View v) {
			    	ShowAlertScroll("",StringsLanguage.getInstance().getText(74));
			        return true;
			    }
			});
			
			
			
			TVsBluetoothMAC.setText(StringsLanguage.getInstance().getText(50));
			TVsBluetoothMAC.setOnLongClickListener(new OnLongClickListener() {
			    public boolean onLongClick(View v) {	
			    	
			    	// On listed devices a long click cycles the MAC preset for the selected car type
			    	if (sMyUID.indexOf(GlobalAll.getInstance().getSerial()) > 0) {
			    		// Reads what is currently typed, not the loaded value, so repeated long
			    		// presses work on the latest field text.
			    		sBTmac = GlobalAll.getInstance().TrimString(eTextBTmac.getText().toString());
				    	
			    		// For car type position 1 each long press toggles between two presets: if
			    		// the field holds the first (case ignored), it switches to the second; any
			    		// other content, including empty, becomes the first.
			    		if (eTextCarParams.getSelectedItemPosition() == 1) {
				    		if (sBTmac.equalsIgnoreCase("00:00:00:33:33:33")) {
				    			eTextBTmac.setText("02:00:00:00:00:01");
				    		} else {
				    			eTextBTmac.setText("00:00:00:33:33:33");
				    		}	    		
				    	}
			    		
			    		// Position 2 always sets one fixed preset; position 0 leaves the field as
			    		// it is.
			    		if (eTextCarParams.getSelectedItemPosition() == 2) {
			    			eTextBTmac.setText("02:00:00:00:00:02");
			    		}
			    	}
			    	
			    
			    	// The help text is shown whether or not the preset branch ran.
			    	ShowAlertScroll("",StringsLanguage.getInstance().getText(75));
			        return true;
			    }
			});
	
			TVsTextIQlinkHome.setText(StringsLanguage.getInstance().getText(51));
			TVsTextIQlinkHome.setOnLongClickListener(new OnLongClickListener() {
			    public boolean onLongClick(View v) {
			    	ShowAlertScroll("",StringsLanguage.getInstance().getText(76));
			        return true;
			    }
			});
		
			TVsSMTPuser.setText(StringsLanguage.getInstance().getText(52));
			TVsSMTPuser.setOnLongClickListener(new OnLongClickListener() {
			    public boolean onLongClick(View v) {
			    	ShowAlertScroll("",StringsLanguage.getInstance().getText(77));
			        return true;
			    }
			});
			
			TVsSMTPpass.setText(StringsLanguage.getInstance().getText(53));
			TVsSMTPpass.setOnLongClickListener(new OnLongClickListener() {
			    public boolean onLongClick(View v) {
			    	ShowAlertScroll("",StringsLanguage.getInstance().getText(78));
			        return true;
			    }
			});
			
			TVsSMTPserver.setText(StringsLanguage.getInstance().getText(54));
			TVsSMTPserver.setOnLongClickListener(new OnLongClickListener() {
			    public boolean onLongClick(View v) {
			    	ShowAlertScroll("",StringsLanguage.getInstance().getText(79));
			        return true;
			    }
			});
			
			
			TVsPlugInOption.setText(StringsLanguage.getInstance().getText(55));
			TVsPlugInOption.setOnLongClickListener(new OnLongClickListener() {
			    public boolean onLongClick(View v) {
			    	ShowAlertScroll("",StringsLanguage.getInstance().getText(80));
			        return true;
			    }
			});
			
			TVsTrans.setText(StringsLanguage.getInstance().getText(56));
			TVsTrans.setOnLongClickListener(new OnLongClickListener() {
			    public boolean onLongClick(View v) {
			    	ShowAlertScroll("",StringsLanguage.getInstance().getText(81));
			        return true;
			    }
			});
			
			TVsTextColor.setText(StringsLanguage.getInstance().getText(57));
			TVsTextColor.setOnLongClickListener(new OnLongClickListener() {
			    public boolean onLongClick(View v) {
			    	ShowAlertScroll("",StringsLanguage.getInstance().getText(82));
			        return true;
			    }
			});
			
			TVsCarType.setText(StringsLanguage.getInstance().getText(58));
			TVsCarType.setOnLongClickListener(new OnLongClickListener() {
			    public boolean onLongClick(View v) {
			    	ShowAlertScroll("",StringsLanguage.getInstance().getText(83));
			        return true;
			    }
			});
			
			// Every value is read with a default so a first run shows filled fields. Several keys
			// differ from the field names (iRecSpeed, sBluetooth, sBluetoothMAC, sTextIQlinkHome,
			// sCarType); the save block must use the same keys or a saved value will not be found
			// on the next load.
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			sRecSpeed = prefs.getString("iRecSpeed", "9");
			sButton1 = prefs.getString("sButton1", "com.dailyroads.v.pro");
			sButton2 = prefs.getString("sButton2", "com.goscam.sightwifi");
			sButton3 = prefs.getString("sButton3", "com.google.android.apps.maps");
			sButtonX = prefs.getString("sButtonX", "cz.telvolin.ibrightness");
			sButtonVoice = prefs.getString("sButtonVoice", "ACTION_RECOGNIZE_SPEECH");		
			sButtonAutoStart = prefs.getString("sButtonAutoStart","");
			sButtonUpdate = prefs.getString("sButtonUpdate", "https://update-host.example/icar/update.txt");	
			sWifiSSID = prefs.getString("sWifiSSID","");
			sTextSize = prefs.getString("sTextSize", "100,22,25,11,22,5");	
			sText = prefs.getString("sText", "Text text text text");
			sEmail = prefs.getString("sEmail", "@");
			// The yes/no defaults come from StringsLanguage, so they follow the current language:
			// index 0 for the log, Wi-Fi and Bluetooth switches, index 1 for the plug-in option.
			sFullLog = prefs.getString("sFullLog", StringsLanguage.getInstance().getYesNo(0));
			sWifi = prefs.getString("sWifi", StringsLanguage.getInstance().getYesNo(0));
			sBT = prefs.getString("sBluetooth", StringsLanguage.getInstance().getYesNo(0));
			sBTmac = prefs.getString("sBluetoothMAC", "");
			sTextIQ = prefs.getString("sTextIQlinkHome","");
			sSMTPserver = prefs.getString("sSMTPserver", "smtp.seznam.cz");
			sSMTPuser = prefs.getString("sSMTPuser", "sender@mail.example");
			sSMTPpass = prefs.getString("sSMTPpass", "");
			sPlugInOption = prefs.getString("sPlugInOption", StringsLanguage.getInstance().getYesNo(1));
			sTrans = prefs.getString("sTrans", "");
			sTextColor = prefs.getString("sTextColor", "#F0F2F4,#010101");
			sBTCarParams = prefs.getString("sCarType", "0");
			
			
			// Fall back to "0" if the stored car type is not a number
			if (sBTCarParams.length() > 0 ) {
				try {
					Integer.valueOf(sBTCarParams);					
			    } catch (Exception e) {	
			    	sBTCarParams = "0";
			    }
			} else {
				sBTCarParams = "0";
			}
			
			
			
			eTextApl2 = findViewById(R.id.editTextApl2);
			eTextApl3 = findViewById(R.id.editTextApl3);
			eTextApl1 = findViewById(R.id.editTextApl1);
			eText4 = findViewById(R.id.editText4);
			eText5 = findViewById(R.id.editText5);
			eTextSize = findViewById(R.id.editTextSize);
			eText7 = findViewById(R.id.editText7);
			eText8 = findViewById(R.id.editText8);
			eTextWifi = findViewById(R.id.editTextWifi);
			eTextBT = findViewById(R.id.editTextBT);
			eTextBTmac = findViewById(R.id.editTextMAC);
			eTextApl4 = findViewById(R.id.editTextApl4);
			eTextVoice = findViewById(R.id.editTextVoice);
			eTextAutoStart = findViewById(R.id.editTextStartApp);
			eTextUpdate = findViewById(R.id.editTextUpdate);
			eTextActualLog = findViewById(R.id.editTextActualLog);
			eTextIQ = findViewById(R.id.editTextIQlink);
			eTextSMTPserver = findViewById(R.id.editSMTPserver);
			eTextSMTPuser = findViewById(R.id.editSMTPuser);
			eTextSMTPpass = findViewById(R.id.editSMTPpass);
			eTextPlugInOption = findViewById(R.id.editPlugInOption);
			eTextTrans = findViewById(R.id.editTrans);
			eTextColor = findViewById(R.id.editColor);
			
			eTextCarParams = findViewById(R.id.spinner);
			
			// Needs the spinner looked up first for its item count. With three entries, stored "3"
			// or "-1" falls back to "0", so setSelection below only ever gets a position that
			// exists.
			if ((Integer.valueOf(sBTCarParams) < 0 ) || (Integer.valueOf(sBTCarParams) >= eTextCarParams.getCount())) sBTCarParams = "0";
			// Buttons 1, 2 and 3 go to Apl2, Apl3 and Apl1 respectively; the save handler reads
			// them back with the same crossing.
			eTextApl2.setText(sButton1);
			eTextApl3.setText(sButton2);
			eTextApl1.setText(sButton3);
			eText4.setText(sWifiSSID);
			eText5.setText(sRecSpeed);
			eTextSize.setText(sTextSize);
			eText7.setText(sText);
			eText8.setText(sEmail);
			eTextWifi.setText(sWifi);
			eTextBT.setText(sBT);
			eTextBTmac.setText(sBTmac);
			eTextApl4.setText(sButtonX);
			eTextVoice.setText(sButtonVoice);
			eTextAutoStart.setText(sButtonAutoStart);
			eTextUpdate.setText(sButtonUpdate);
			eTextActualLog.setText(sFullLog);
			eTextIQ.setText(sTextIQ);
			eTextSMTPserver.setText(sSMTPserver);
			eTextSMTPuser.setText(sSMTPuser);
			eTextSMTPpass.setText(sSMTPpass);
			eTextPlugInOption.setText(sPlugInOption);
			eTextTrans.setText(sTrans);
			eTextColor.setText(sTextColor);
			eTextCarParams.setSelection(Integer.valueOf(sBTCarParams));
			
		   // Save button: collects, normalises and stores every value, then closes the screen.
		   Button btn1 = findViewById(R.id.button1);
		   btn1.setText(StringsLanguage.getInstance().getText(59));
		   btn1.setOnClickListener(new OnClickListener() 
		    {
		        public void onClick(View v)
		        {
		        	Vibrator myVib =(Vibrator)getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);	        	
		       	 	// 100 ms vibration as press feedback.
		       	 	myVib.vibrate(100);
		       	    
		       	
		        	// Most fields pass through GlobalAll trimming helpers; the SSID uses
		        	// TrimString2 and the record speed TrimInteger, while the free text at sText
		        	// is the only value taken exactly as typed.
		        	sButton1 = GlobalAll.getInstance().TrimString(eTextApl2.getText().toString());
		        	sButton2 = GlobalAll.getInstance().TrimString(eTextApl3.getText().toString());
		        	sButton3 = GlobalAll.getInstance().TrimString(eTextApl1.getText().toString());
		        	sWifiSSID = GlobalAll.getInstance().TrimString2(eText4.getText().toString());
		        	sRecSpeed = GlobalAll.getInstance().TrimInteger(eText5.getText().toString());
		        	sTextSize = GlobalAll.getInstance().TrimString(eTextSize.getText().toString());
		        	sText = eText7.getText().toString();
		        	sEmail = GlobalAll.getInstance().TrimString(eText8.getText().toString());
		        	sWifi = GlobalAll.getInstance().TrimString(eTextWifi.getText().toString());
		        	sBT = GlobalAll.getInstance().TrimString(eTextBT.getText().toString());
		        	sBTmac = GlobalAll.getInstance().TrimString(eTextBTmac.getText().toString());
		        	sButtonX = GlobalAll.getInstance().TrimString(eTextApl4.getText().toString());
		        	sButtonVoice = GlobalAll.getInstance().TrimString(eTextVoice.getText().toString());
		        	sButtonAutoStart = GlobalAll.getInstance().TrimString(eTextAutoStart.getText().toString());
		        	sButtonUpdate = GlobalAll.getInstance().TrimString(eTextUpdate.getText().toString());
		        	
		        	// Any update address containing that host text is replaced by the default
		        	// address before it is stored or written out.
		        	if (sButtonUpdate.indexOf("workshop.example") > -1) sButtonUpdate = "https://update-host.example/icar/update.txt";
		        	
		        	
		        	sFullLog = GlobalAll.getInstance().TrimString(eTextActualLog.getText().toString());
		        	sTextIQ = GlobalAll.getInstance().TrimString(eTextIQ.getText().toString());
		        	
		        	sSMTPserver = GlobalAll.getInstance().TrimString(eTextSMTPserver.getText().toString());
		        	sSMTPuser = GlobalAll.getInstance().TrimString(eTextSMTPuser.getText().toString());
		        	sSMTPpass = GlobalAll.getInstance().TrimString(eTextSMTPpass.getText().toString());
		        	sPlugInOption = GlobalAll.getInstance().TrimString(eTextPlugInOption.getText().toString());
		        	sTrans = GlobalAll.getInstance().TrimString(eTextTrans.getText().toString());
		        	sTextColor = GlobalAll.getInstance().TrimString(eTextColor.getText().toString());
		        	
		        	// The spinner position is stored as text, e.g. position 2 becomes "2",
		        	// matching how onCreate parses it back.
		        	sBTCarParams = String.valueOf(eTextCarParams.getSelectedItemPosition());
		        	
		        	
		        	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		        	// Each key is its own edit and synchronous commit; the boolean result of
		        	// commit is not checked, and keys written before a failing one stay written.
		        	prefs.edit().putString("iRecSpeed", sRecSpeed).commit();
		        	prefs.edit().putString("sButton1", sButton1).commit();
		        	prefs.edit().putString("sButton2", sButton2).commit();
		        	prefs.edit().putString("sButton3", sButton3).commit();
		        	prefs.edit().putString("sButtonX", sButtonX).commit();
		        	prefs.edit().putString("sButtonAutoStart", sButtonAutoStart).commit();
		        	prefs.edit().putString("sButtonUpdate", sButtonUpdate).commit();
		        	prefs.edit().putString("sButtonVoice", sButtonVoice).commit();
		        	prefs.edit().putString("sWifiSSID", sWifiSSID).commit();
		        	prefs.edit().putString("sTextSize", sTextSize).commit();
		        	prefs.edit().putString("sText", sText).commit();
		        	prefs.edit().putString("sEmail", sEmail).commit();
		        	prefs.edit().putString("sFullLog", sFullLog).commit();
		        	prefs.edit().putString("sWifi", sWifi).commit();
		        	prefs.edit().putString("sBluetooth", sBT).commit();
		        	
		        	// On listed devices the MAC is adjusted to match the selected car type
		        	if (sMyUID.indexOf(GlobalAll.getInstance().getSerial()) > 0) {
		        		// Same serial test as the long-click handler. The MAC is changed here,
		        		// before it is committed below, so the stored value matches the car type:
		        		// type "1" with the second preset becomes the first, and type "2" with
		        		// either of the other two presets becomes the second.
		        		if (sBTCarParams.equalsIgnoreCase("1") && (sBTmac.equalsIgnoreCase("02:00:00:00:00:02"))) sBTmac = "02:00:00:00:00:01";
		        		if (sBTCarParams.equalsIgnoreCase("2") && (sBTmac.equalsIgnoreCase("02:00:00:00:00:01") || sBTmac.equalsIgnoreCase("00:00:00:33:33:33"))) sBTmac = "02:00:00:00:00:02";
		        	}
		        	
		        	prefs.edit().putString("sBluetoothMAC", sBTmac).commit();
		        	prefs.edit().putString("sTextIQlinkHome", sTextIQ).commit();
		        	
		        	prefs.edit().putString("sSMTPserver", sSMTPserver).commit();
		        	prefs.edit().putString("sSMTPuser", sSMTPuser).commit();
		        	prefs.edit().putString("sSMTPpass", sSMTPpass).commit();
		        	
		        	prefs.edit().putString("sPlugInOption", sPlugInOption).commit();
		        	prefs.edit().putString("sTrans", sTrans).commit();
		        	prefs.edit().putString("sTextColor", sTextColor).commit();     
		        	
		        	prefs.edit().putString("sCarType", sBTCarParams).commit();
		        	
		        	// Flag in the shared GlobalAll instance, set only after every preference above
		        	// has been committed.
		        	GlobalAll.getInstance().setSettingsChanged(1);
		    		
		        	// Values are joined in a fixed order into 23 "^"-separated slots; this order
		        	// differs from the preference order, and anything reading setup.ini depends on
		        	// the slot positions, e.g. the empty 19th slot sits between SMTP user and
		        	// plug-in option.
		        	String sSeparator = "^";
		        	
		        	// setup.ini may lie in a shared folder, so the mail password field is left empty there
		        	String sSetupDataIni = sButton1  + sSeparator + sButton2  + sSeparator + sButton3  + sSeparator + sButtonX  + sSeparator + sButtonAutoStart  + sSeparator + 
		    							   sButtonUpdate  + sSeparator + sButtonVoice  + sSeparator + sWifiSSID  + sSeparator + 
		    							   sTextSize  + sSeparator + sText  + sSeparator + sEmail  + sSeparator + sFullLog  + sSeparator + 
		    							   sWifi  + sSeparator + sBT  + sSeparator + sBTmac  + sSeparator + sTextIQ + 
		    							   sSeparator + sSMTPserver + sSeparator + sSMTPuser + sSeparator + "" + 
		    							   sSeparator + sPlugInOption + sSeparator + sTrans + sSeparator + sBTCarParams + sSeparator + sTextColor;
		        	
		        	File path = null;
		        	// With the storage permission granted the files go to the public
		        	// Documents/iCar folder; otherwise to the app's own external folder, which
		        	// getExternalFilesDir returns as null when external storage is unavailable,
		        	// and then no file is written at all.
		        	if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
			    		path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS + "/" + "iCar/" ); 
			    	} else {
			    		path = getExternalFilesDir(null);
			    	}
		    		FileOutputStream fOut2 = null;
		    		OutputStreamWriter myOutWriter3 = null;
		    		try {
		    			if (path != null) {	
		    				// The result of mkdirs is not checked; a folder that cannot be created
		    				// shows up as an IOException when the file is opened.
		    				if (!path.exists()) path.mkdirs();
			    			File filesetup = new File(path, "setup.ini");
			    			if(!filesetup.exists()) filesetup.createNewFile();
			    			// Passing false truncates any existing file, so each save replaces the
			    			// whole content.
			    			fOut2 = new FileOutputStream(filesetup, false);
			    			// The writer uses the platform default charset; closing it flushes its
			    			// buffer and closes fOut2 too.
			    			OutputStreamWriter myOutWriter2 = new OutputStreamWriter(fOut2);
			    			myOutWriter2.write(sSetupDataIni);
			    		
			    			myOutWriter2.close();
			    			fOut2.flush();
			    			fOut2.close();
			    			// the boot and charger receivers read the "detect charger" value from here
			    			myOutWriter3 = new OutputStreamWriter(new FileOutputStream(new File(path, "BootAndPlugInOption.txt"), false));
			    			myOutWriter3.write(sPlugInOption);
			    			myOutWriter3.close();
		    			}
		    		} catch (IOException e) {
		    			// On an I/O error the streams are closed quietly and the activity still
		    			// returns RESULT_OK, because the preferences were already committed before
		    			// any file was touched.
		    			try { if (fOut2 != null) fOut2.close(); if (myOutWriter3 != null) myOutWriter3.close(); } catch (IOException e2) {}
		    		}
		        	
		        	
		        	// Reports success to the caller and closes the screen; every exit from the
		        	// save handler passes through here.
		        	setResult(RESULT_OK);
		        	finish();
		        }
		    });
		   
		   // The general help text (index 84) is shown on each creation, once the screen is fully
		   // built.
		   ShowAlertScroll("",StringsLanguage.getInstance().getText(84));
	}
	
	
	 /**
	  * Instance form that uses this activity as the context for the dialog.
	  */
	 private void ShowAlertScroll(String sTitle, String sMessage) {
	        ShowAlertScroll(this, sTitle, sMessage);
	 }

	 /**
	  * Static so other classes in the package can show the same scrollable message. The layout is
	  * inflated with no parent, the message goes into its scrolling text view, and the dialog has
	  * no buttons, so the user dismisses it with back or a touch outside it; every call in this
	  * activity passes an empty title.
	  */
	 static void ShowAlertScroll(Context context, String sTitle, String sMessage) {
	        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        View myScrollView = inflater.inflate(R.layout.news_layout, null, false);
	            TextView tv = myScrollView.findViewById(R.id.textViewWithScroll);
	            tv.setText(sMessage);
	            AlertDialog.Builder builder = new AlertDialog.Builder(context)
	                    .setView(myScrollView)
	                    .setTitle(sTitle);
	            builder.show();		
	}

}

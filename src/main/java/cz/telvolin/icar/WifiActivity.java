/*
 * Shows one button for each saved Wi-Fi network and, when a button is tapped, moves the device
 * onto that network and closes. onCreate sets the background, turns Wi-Fi on if it is off, starts
 * a scan and schedules the button building after a delay. The delayed runnable fills the static
 * label and network-id arrays from index 1 up to iButtons and gives each button its index as its
 * view id. doit reads the label back through that id, looks the network up again and either
 * reassociates or switches to it. isWifiHere checks the latest scan results so that networks in
 * range get a different name colour.
 */
package cz.telvolin.icar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.List;

public class WifiActivity extends Activity {
	
	final Context context = this;
	private static Button [] buttons;
	private static int iButtons;
	private static WifiManager wifiMgr;
	private static LinearLayout.LayoutParams params;
	/**
	 * Slot 0 of this array and of iWifiID stays empty, and both arrays are replaced with lists
	 * sized to the saved networks once the runnable runs.
	 */
	private static String [] sPopisek = new String [100];
	private static int [] iWifiID = new int [100];
	private static Handler handlerWifi;
	private static Runnable runnableWifi;
	private static String sTextColor;
	private static String sTextColorButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wifi_layout);
		
		sTextColor = GlobalAll.getInstance().getTextColor();
		sTextColorButton = GlobalAll.getInstance().getTextColorButton();
		
		// obrazovka zustava zapnuta
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
		
		LinearLayout ll = findViewById(R.id.WifiLayout);
		//------------------------------------------
		// nastav tapetu obrazovky  pokud je definovana, nebo barvu pozadi
		//------------------------------------------
		String sTrans = GlobalAll.getInstance().getTapetaNeboBarva();
		boolean bWallpaper = true;
		// Only a 7-character string starting with "#" is tried as a colour, so "#000000" sets a
		// plain colour while "#FFF" or a parse failure falls back to the wallpaper.
		if(sTrans.length() == 7 && sTrans.indexOf("#") == 0){
			try{
				ll.setBackgroundColor(Color.parseColor(sTrans));
				bWallpaper = false;
			}catch(Exception e){
				bWallpaper = true;
			}
		}		
		if(bWallpaper){
			ll.setBackground(GlobalAll.getInstance().getWallpaper());
        }

        // The application context is used, so the WifiManager does not hold this activity.
        wifiMgr = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        
        // Wifi je vypnuta, tak ji zapni a pockej chvili, pak zobraz tlacitka
        if(!wifiMgr.isWifiEnabled()){
        	GlobalAll.getInstance().setFileString(1, "Enabling Wifi");
        	wifiMgr.setWifiEnabled(true);
            // The longer delay gives the radio time to come up before the saved networks are read;
            // an already enabled radio waits only 1000 ms.
            TimerTask(3000);
            Toast.makeText(getBaseContext(), StringsLanguage.getInstance().getText(87), Toast.LENGTH_LONG).show();
        }
        else { 
        	// Wifi je zapnuta zobraz tlacitka
            TimerTask(1000);
        }
        // startScan returns before results arrive, so isWifiHere reads whatever results the system
        // holds when the runnable runs.
        wifiMgr.startScan();
	}

	@Override
	protected void onDestroy() {
		// A screen left before the delay ends builds no buttons.
		handlerWifi.removeCallbacks(runnableWifi);
		super.onDestroy();
	}

	/*---------------------------------------------------------------------------------------------------- 
    po prodleve nacte ulozene wifi site a vytvori pro ne tlacitka
   ----------------------------------------------------------------------------------------------------*/
	private void TimerTask(int iInterval){
		    // Each call replaces the handler and runnable that onDestroy cancels; the Handler is
		    // made on the main thread, so run can add views.
		    handlerWifi = new Handler();
		    runnableWifi = new Runnable() {
		        public void run() {
		        	
		        	// The arrays are rebuilt only while Wi-Fi is enabled.
		        	if(wifiMgr.isWifiEnabled()){
		        		iButtons = 0;
			            List<WifiConfiguration> wifiConfigurations = wifiMgr.getConfiguredNetworks();
			            // The extra slot lets index i match button id i, so three saved networks
			            // give arrays of length 4 filled at 1 to 3.
			            sPopisek = new String [wifiConfigurations.size() + 1];
			            iWifiID = new int [wifiConfigurations.size() + 1];
				        
				        for (WifiConfiguration wifiConfiguration : wifiConfigurations) {
				        	iButtons++;
				        	// Saved SSIDs are stored in quotes, so a quoted Home becomes Home
				        	// here, and doit adds the quotes back when matching.
				        	sPopisek[iButtons] = wifiConfiguration.SSID.replaceAll("\"","");
				        	iWifiID[iButtons] = wifiConfiguration.networkId;
			            }
		        	}

	                buttons = new Button[iButtons+1];
	                int iTextSize = 15;
	                // One params object is shared by every button.
	                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
	                								   LinearLayout.LayoutParams.MATCH_PARENT);
	                params.topMargin = 26;
	                params.leftMargin = 40;
	                params.rightMargin = 40;
	               
	                LinearLayout ll2 = findViewById(R.id.WifiButtonLayout);
	                
	                for(int i = 1; i <= iButtons; i++){
		                buttons[i] = new Button(WifiActivity.this.context);
		                buttons[i].setLayoutParams(params);
		                try{
		                	// A network seen in the scan shows its name in sTextColor; one out of
		                	// range uses sTextColorButton for both lines.
		                	if(isWifiHere(sPopisek[i]) == 1){
			                	buttons[i].setText(Html.fromHtml("<font color=" + sTextColor + ">" + sPopisek[i] + "</font>" + "<br>" +
			                                                     "<font color=" + sTextColorButton + ">[ id = " + String.valueOf(iWifiID[i]) + " ]</font>"));
			                }else{
			                	buttons[i].setText(Html.fromHtml("<font color=" + sTextColorButton + ">" + sPopisek[i] + "</font>" + "<br>" +
	                                                             "<font color=" + sTextColorButton + ">[ id = " + String.valueOf(iWifiID[i]) + " ]</font>"));
			                }
	                	}catch(Exception e){
	                		// If building the HTML text fails, the button shows the bare name.
	                		buttons[i].setText(sPopisek[i]);
	                	}
		                buttons[i].setTextSize(TypedValue.COMPLEX_UNIT_PT, iTextSize);  
		                buttons[i].setBackgroundResource(R.drawable.rounded_btn);
		                buttons[i].setPadding(5, 8, 8, 16);
		                // The view id carries the array index to the click handler.
		                buttons[i].setId(i);
		                ll2.addView(buttons[i]);
		                buttons[i].setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {

						        // doit receives the button index, not the network id.
						        doit(v.getId());
							}
						});
	                }
		            
		        }
		    };
		    handlerWifi.postDelayed(runnableWifi, iInterval);
	}		
	
	private void doit(int iID){		

    	// iID starts as the array index and is overwritten with the network id when a saved
    	// network matches.
    	String sSSID = sPopisek[iID];
    	int iFound = 0;
		GlobalAll.getInstance().setFileString(1, "Try to find wifi: \"" + sSSID + "\""); 
		Vibrator myVibrator = (Vibrator)this.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
		myVibrator.vibrate(100);	

 
		List<WifiConfiguration> wifiConfigurations = wifiMgr.getConfiguredNetworks();

        // The loop has no break, so with duplicate SSIDs the id of the last match is used.
        for (WifiConfiguration wifiConfiguration : wifiConfigurations) {
        	
            if(wifiConfiguration.SSID != null){
	        	if(wifiConfiguration.SSID.equals("\"" + sSSID + "\"")){
	            	iFound = 1;
	            	iID = wifiConfiguration.networkId;
	            	GlobalAll.getInstance().setFileString(1, "Wifi found: " + wifiConfiguration.SSID + "[id=" + wifiConfiguration.networkId + "]" ); 
	            }
	            else { 
	            	GlobalAll.getInstance().setFileString(1, "Wifi not match: " + wifiConfiguration.SSID + "[id=" + wifiConfiguration.networkId + "]" ); 	            	
	            }
            }
        }
		if (iFound == 1) {
			GlobalAll.getInstance().setFileString(1, "Try to connect wifi: \"" + sSSID + "\""); 
			WifiInfo whichIsconnected =  wifiMgr.getConnectionInfo();
			// The connected SSID is compared without quotes; if it is already the chosen network,
			// only reassociate is sent.
			if(whichIsconnected.getSSID().replaceAll("\"","").equals(sSSID)) {
				GlobalAll.getInstance().setFileString(1, "Wifi \"" +  sSSID + "\" connected, sending reassociate() command");
				wifiMgr.reassociate();
			}
			else {
				GlobalAll.getInstance().setFileString(1, "Sending disconnect() command, pause 300"); 				
				// Disconnecting first and waiting up to 300 ms separates the old link from the
				// enableNetwork call; the wait holds the UI thread.
				Boolean lock1 = wifiMgr.disconnect();
				synchronized(lock1) {
				    try {
				    	lock1.wait(300);
				    } 
				    catch(Exception e) {
				    	GlobalAll.getInstance().setFileString(1, e.getMessage()); 
				    }
				}
				GlobalAll.getInstance().setFileString(1, "Sending enableNetwork(" + iID + ",true) command, \"" + sSSID +
						"\", pause 1000,  " + sSSID); 				
				// Passing true asks the system to disable the other saved networks so it connects
				// to this one; the wait then holds up to 1000 ms.
				Boolean lock = wifiMgr.enableNetwork(iID, true);
				synchronized(lock) {
				    try {
				    	lock.wait(1000);  
				    } 
				    catch(Exception e) {
				    	GlobalAll.getInstance().setFileString(1, e.getMessage()); 
				    }
				}
			}
		}else 
			GlobalAll.getInstance().setFileString(1, "Wifi not found, exiting WifiActivity... " );
        // The screen closes in every case, whether or not the network was found.
        this.finish();

	}
	
	
	/**
	 * Returns 1 when a scan result has exactly this SSID and 0 otherwise; scan SSIDs carry no
	 * quotes, so the stripped label is compared directly.
	 */
	private int isWifiHere(String sSSID){
		
		int iRet = 0;
		List<ScanResult> scanResults = wifiMgr.getScanResults();
		
		 for (ScanResult scanResult : scanResults) {
			 if(scanResult.SSID.equals(sSSID)){
				 iRet = 1;
				 break;
			 }
		 }
		 return iRet;
	}
	
	
}

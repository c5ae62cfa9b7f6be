/*
 * Screen that drives a radio by handing command strings to the GlobalAll singleton and showing the
 * state that singleton reports back. onCreate sizes the button grid from the display metrics,
 * wires short and long clicks, and starts a Handler loop. Every 500 ms the loop reads the radio
 * text and tuner number from GlobalAll, sends a pending command a second time, and re-sends the
 * opening request when the text stays empty. Button handlers queue a command, update text colours
 * through SetTextColor, and vibrate. All state lives in static fields, so values outlive an
 * instance and onCreate resets the flags the loop depends on.
 */
package cz.telvolin.icar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class RadioActivity extends Activity {
	/**
	 * Lower-case hex digit table, indexed by nibble value in getHex.
	 */
	static final String HEXES = "0123456789abcdef";
	
	/**
	 * Views are static so the poll Runnable and the helpers reach them without an instance;
	 * onCreate looks each one up again.
	 */
	private static Button btnRadio1, btnRadio2, btnRadio3, btnRadio4, btnRadio5, btnRadio6, btnRadioLeft, btnRadioRight, btnVolumeUp, btnVolumeDown, btnAM, btnFM, btnDR, btnMem;
	private static TextView txtMHZ;

	private static ViewGroup.LayoutParams params;	
	/**
	 * iTunnerMy holds the band last highlighted (1 to 3, or 0 after a full colour reset) and is
	 * compared with getTunner on each tick; iCount counts consecutive ticks with no radio text.
	 */
	private static int iWidth, iHeight, iVolume, iInterval, iCount, iTunnerMy;
	private static int ideviceWidth, ideviceHeight, ideviceDpi;	
	/**
	 * sCommand2x is the command that the next tick sends a second time while bPosli2x is set.
	 */
	private static String sTextColor, sTextColorButton, sTextRadio, sCommand2x;
	private static Handler handlerRadio; 
	private static Runnable runnableCodeRadio;
	/**
	 * bTimerTaskRadio is both the run guard and the stop signal of the loop;
	 * bTimerTaskRadioInitiator records whether the last postDelayed succeeded, and so whether
	 * TimerInit may start a loop.
	 */
	private static boolean bTimerTaskRadio, bTimerTaskRadioInitiator, bPosli2x, bButtonMem, bVolumeUp, bVolumeDown;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The poll re-sends this same request after three empty ticks; see TimerTaskRadio.
		GlobalAll.getInstance().setDaciaCommand("ff0404000000");
		setContentView(R.layout.radio_layout);
		
		DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowmanager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		windowmanager.getDefaultDisplay().getMetrics(displayMetrics);
        ideviceWidth = displayMetrics.widthPixels;
        ideviceHeight = displayMetrics.heightPixels;
        ideviceDpi = displayMetrics.densityDpi;

        // Three rows share the height left after a 97.5 dp allowance. For example, 800 px high at
        // 240 dpi gives (800 - 146.25) / 3, which truncates to 217 px.
        iHeight = (int) ((ideviceHeight - ((97.5 * ideviceDpi) / DisplayMetrics.DENSITY_DEFAULT)) / 3);
        		
        // Six columns share the width left after 105 dp, and the dp term uses integer maths. For
        // example, 1280 px at 240 dpi gives 105*240/160 = 157, then (1280 - 157) / 6 = 187 px.
        iWidth = (ideviceWidth - ((105 * ideviceDpi) / DisplayMetrics.DENSITY_DEFAULT)) / 6;
        
        sTextColor = GlobalAll.getInstance().getTextColor();
        sTextColorButton = GlobalAll.getInstance().getTextColorButton();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
		RelativeLayout ll = findViewById(R.id.RadioLayout);
		String sTrans = GlobalAll.getInstance().getTapetaNeboBarva();
		// Only a seven-character value starting with '#', such as "#1a2b3c", is tried as a colour;
		// anything else, or a value parseColor rejects, falls back to the wallpaper drawable.
		if ((sTrans.length() != 7) || (sTrans.indexOf("#") != 0)) {
			ll.setBackground(GlobalAll.getInstance().getWallpaper());
		} else {
			try {
				ll.setBackgroundColor(Color.parseColor(sTrans));
			} catch (Exception e) {
				ll.setBackground(GlobalAll.getInstance().getWallpaper());
			} 
		}
        
        btnRadio1 = findViewById(R.id.btnRadio1);
        // params is reused for each view, but it is always reassigned from that view's own layout
        // params before being changed.
        params = btnRadio1.getLayoutParams();
		params.height = iHeight;
		params.width = iWidth;
    	btnRadio1.setLayoutParams(params);        
    	// A short click tunes preset 1; a long click stores to it when memory mode is on and
    	// otherwise acts as a short click.
    	btnRadio1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				ClickOnRadio(1);
		    }
		});
		btnRadio1.setOnLongClickListener(new View.OnLongClickListener(){
			@Override
			public  boolean onLongClick(View v) {
				// Returning true consumes the long press, so the short-click handler does not also
				// fire.
				ClickOnRadioSave(1);
				return true;
			}       
		});        
    	
        btnRadio2 = findViewById(R.id.btnRadio2);
        params = btnRadio2.getLayoutParams();
		params.height = iHeight;
		params.width = iWidth;
    	btnRadio2.setLayoutParams(params);        
    	btnRadio2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				ClickOnRadio(2);
		    }
		});
		btnRadio2.setOnLongClickListener(new View.OnLongClickListener(){
			@Override
			public  boolean onLongClick(View v) {
				ClickOnRadioSave(2);
				return true;
			}       
		});        

        btnRadio3 = findViewById(R.id.btnRadio3);
        params = btnRadio3.getLayoutParams();
		params.height = iHeight;
		params.width = iWidth;
    	btnRadio3.setLayoutParams(params);        
    	btnRadio3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				ClickOnRadio(3);
		    }
		});
		btnRadio3.setOnLongClickListener(new View.OnLongClickListener(){
			@Override
			public  boolean onLongClick(View v) {
				ClickOnRadioSave(3);
				return true;
			}       
		});        

        btnRadio4 = findViewById(R.id.btnRadio4);
        params = btnRadio4.getLayoutParams();
		params.height = iHeight;
		params.width = iWidth;
    	btnRadio4.setLayoutParams(params);        
    	btnRadio4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				ClickOnRadio(4);
		    }
		});
		btnRadio4.setOnLongClickListener(new View.OnLongClickListener(){
			@Override
			public  boolean onLongClick(View v) {
				ClickOnRadioSave(4);
				return true;
			}       
		});        

        btnRadio5 = findViewById(R.id.btnRadio5);
        params = btnRadio5.getLayoutParams();
		params.height = iHeight;
		params.width = iWidth;
    	btnRadio5.setLayoutParams(params);        
    	btnRadio5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				ClickOnRadio(5);
		    }
		});
		btnRadio5.setOnLongClickListener(new View.OnLongClickListener(){
			@Override
			public  boolean onLongClick(View v) {
				ClickOnRadioSave(5);
				return true;
			}       
		});        

        btnRadio6 = findViewById(R.id.btnRadio6);
        params = btnRadio6.getLayoutParams();
		params.height = iHeight;
		params.width = iWidth;
    	btnRadio6.setLayoutParams(params);        
    	btnRadio6.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				ClickOnRadio(6);
		    }
		});
		btnRadio6.setOnLongClickListener(new View.OnLongClickListener(){
			@Override
			public  boolean onLongClick(View v) {
				ClickOnRadioSave(6);
				return true;
			}       
		});        

        btnRadioLeft = findViewById(R.id.btnRadioLeft);
        params = btnRadioLeft.getLayoutParams();
		params.height = iHeight;
		params.width = iWidth;
    	btnRadioLeft.setLayoutParams(params);        
    	btnRadioLeft.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Left and right clear only the preset highlights (action 1); the band buttons
				// keep their colours.
				TimerInit();
				GlobalAll.getInstance().setRadio(0);
				GlobalAll.getInstance().setDaciaCommand("ff040108000102");
				SetTextColor(1, 0);
				Zavibruj();
		    }
		});

        btnRadioRight = findViewById(R.id.btnRadioRight);
        params = btnRadioRight.getLayoutParams();
		params.height = iHeight;
		params.width = iWidth;
    	btnRadioRight.setLayoutParams(params);        
    	btnRadioRight.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				TimerInit();
				GlobalAll.getInstance().setRadio(0);
				GlobalAll.getInstance().setDaciaCommand("ff040108000101");
				SetTextColor(1, 0);
				Zavibruj();
		    }
		});

        btnVolumeUp = findViewById(R.id.btnVolumeUp);
        params = btnVolumeUp.getLayoutParams();
		params.height = iHeight;
		params.width = iWidth;
    	btnVolumeUp.setLayoutParams(params);
    	btnVolumeUp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// A click is ignored while either volume flag is set; the flag stays set for the
				// whole blocking SetVolume call.
				if (bVolumeUp || bVolumeDown) {
					return;
				}				
				bVolumeUp = true;
				TimerInit();
				Zavibruj();
				// Per SetVolume, 2 raises the volume and 1 lowers it.
				SetVolume(2);
				bVolumeUp = false;
			}
		});

        btnVolumeDown = findViewById(R.id.btnVolumeDown);
        params = btnVolumeDown.getLayoutParams();
		params.height = iHeight;
		params.width = iWidth;
    	btnVolumeDown.setLayoutParams(params);        
    	btnVolumeDown.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (bVolumeUp || bVolumeDown) {
					return;
				}				
				bVolumeDown = true;
				TimerInit();
				Zavibruj();
				SetVolume(1);
				bVolumeDown = false;
			}
		});
        
        btnAM = findViewById(R.id.btnAM);
        params = btnAM.getLayoutParams();
		params.height = iHeight;
		params.width = iWidth;
    	btnAM.setLayoutParams(params);        
    	btnAM.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				TimerInit();
				GlobalAll.getInstance().setRadio(0);
				// The command is queued now and also kept in sCommand2x, so the next poll tick
				// sends it again and clears bPosli2x.
				sCommand2x = "ff030208000a04050607080900010203";
				bPosli2x = true;
				GlobalAll.getInstance().setDaciaCommand("ff030208000a04050607080900010203");
				SetTextColor(0, 7);
				// SetTextColor(0, ...) zeroes iTunnerMy, so it is set after that call; the next
				// tick then redraws the band only if getTunner reports a different one.
				iTunnerMy = 1;
				Zavibruj();
		    }
		});

        btnFM = findViewById(R.id.btnFM);
        params = btnFM.getLayoutParams();
		params.height = iHeight;
		params.width = iWidth;
    	btnFM.setLayoutParams(params);        
    	btnFM.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				TimerInit();
				GlobalAll.getInstance().setRadio(0);
				sCommand2x  = "ff030208000a00010203040506070809";
				bPosli2x = true;
				GlobalAll.getInstance().setDaciaCommand("ff030208000a00010203040506070809");
				SetTextColor(0, 8);
				iTunnerMy = 2;
				Zavibruj();
		    }
		});

        btnDR = findViewById(R.id.btnDR);
        params = btnDR.getLayoutParams();
		params.height = iHeight;
		params.width = iWidth;
    	btnDR.setLayoutParams(params);        
    	btnDR.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				TimerInit();
				GlobalAll.getInstance().setRadio(0);
				sCommand2x = "ff030208000a02030405060708090001";
				bPosli2x = true;
				GlobalAll.getInstance().setDaciaCommand("ff030208000a02030405060708090001");
				SetTextColor(0, 9);
				iTunnerMy = 3;
				Zavibruj();
		    }
		});

        // The memory button is bound to the btnInfo view id, and only its height is forced.
        btnMem = findViewById(R.id.btnInfo);
        params = btnMem.getLayoutParams();
		params.height = iHeight;
    	btnMem.setLayoutParams(params);        
    	btnMem.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Zavibruj();
				// Each tap toggles memory mode; the toast appears only when the mode turns on.
				if (bButtonMem) {
					bButtonMem = false;
				} else {
					bButtonMem = true;
					Toast.makeText(getBaseContext(), StringsLanguage.getInstance().getText(85), Toast.LENGTH_LONG).show();
				}
				SetTextColor(3, 0);
		    }
		});        

        txtMHZ = findViewById(R.id.textMHZ);
      	params = txtMHZ.getLayoutParams();
		params.height = iHeight;
		txtMHZ.setLayoutParams(params);        
		txtMHZ.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Tapping the frequency text closes the screen. Setting both flags stops the loop:
				// the next run skips its body and does not repost, and TimerInit will not start a
				// new loop.
				bTimerTaskRadio = true;
				bTimerTaskRadioInitiator = true;
				Zavibruj();
				setResult(RESULT_OK);
				finish();
		    }
		});

        // Static flags survive a previous instance, so they are reset here before TimerInit; a
        // leftover true initiator would keep the loop from starting.
        bTimerTaskRadioInitiator = false;
        bPosli2x = false;
        bButtonMem = false;
        bVolumeUp = false;
        bVolumeDown = false;
        iCount = 0;
        // Action 0 with button 0 paints every control in the button colour and zeroes iTunnerMy,
        // so the first tick highlights the band getTunner reports, if it reports 1 to 3.
        SetTextColor(0, 0);
        TimerInit();
	}

	@Override
	protected void onDestroy() {
		// The polling loop ends with the screen, however it is left.
		handlerRadio.removeCallbacks(runnableCodeRadio);
		super.onDestroy();
	}

	
	
	/**
	 * Starts the poll loop with a 500 ms interval and a zero empty-tick count, but only when no
	 * postDelayed has succeeded yet; once the loop runs, calls from the button handlers change
	 * nothing.
	 */
	private void TimerInit() {
    	if (bTimerTaskRadioInitiator != true) {
    		iInterval = 500;
    		iCount = 0;
    		bTimerTaskRadio = false;
    		TimerTaskRadio();
    	}
	}

	
	
	/**
	 * Vibrates for 100 ms as touch feedback after each handled click.
	 */
	private void Zavibruj() {
		((Vibrator)getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100);
	}

	
	
	/**
	 * Asks for the current volume, waits for the answer, then sends it one step up or down. The
	 * volume is first set to -1, so any value of 0 or more read back was set after this call. The
	 * loop checks up to 80 times at 25 ms intervals, so the caller waits at most 2 s. A level
	 * within 0..40 moves by one and is clamped at both ends; for example, 40 with iOperation 2
	 * stays 40 and is sent as "28". With no reply, nothing is sent.
	 */
	private void SetVolume(int iOperation) {
		GlobalAll.getInstance().setVolume(-1);
		GlobalAll.getInstance().setDaciaCommand("ff020800000101");
		for (int x = 0; x < 80; x++) {
			iVolume = GlobalAll.getInstance().getVolume();
			if (iVolume >= 0) {
				break;
			}
			SystemClock.sleep(25);
		}
		
		if ((iVolume >= 0) && (iVolume <= 40)) {
			if ((iOperation == 1) && (iVolume > 0)) {
				iVolume--;
			}
			if ((iOperation == 2) && (iVolume < 40)) {
				iVolume++;
			}
			GlobalAll.getInstance().setDaciaCommand("ff02080800030100" + getHex(iVolume));
		}
	}	
	
	
	
    /**
     * Formats the low byte of raw as two lower-case hex digits by splitting it into nibbles; for
     * example, 15 gives "0f" and 40 gives "28". The byte cast drops any higher bits.
     */
    private static String getHex(int raw) {
        byte rawByte = (byte)raw;
        final StringBuilder hex = new StringBuilder(2);
        hex.append(HEXES.charAt((rawByte & 0xF0) >> 4)).append(HEXES.charAt((rawByte & 0x0F)));
        return hex.toString();
    }
	
	
	
	/**
	 * Creates the Handler and Runnable that form the poll loop and posts the first run after
	 * iInterval ms. Unless bTimerTaskRadio is already set, each run shows the radio text, tracks
	 * empty reads, sends a pending repeat command, syncs band colours with getTunner, then reposts
	 * itself before clearing the guard. A run that finds the guard set returns without reposting,
	 * which ends the loop.
	 */
	private void TimerTaskRadio() {
		handlerRadio = new Handler();
        runnableCodeRadio = new Runnable() {
        	@Override
        	public void run() {
        		if (bTimerTaskRadio != true) {
        			bTimerTaskRadio = true;
            		sTextRadio = GlobalAll.getInstance().getRadio(0);
            		txtMHZ.setText(sTextRadio);
            		// Text longer than one character counts as a reading. Otherwise, after three
            		// empty ticks (about 1.5 s at 500 ms) the opening request is re-sent, but only
            		// when no command is pending and no repeat is waiting.
            		if (sTextRadio.length() > 1) {
            			iCount = 0;
            		} else {
            			iCount++;
            			if ((iCount >= 3) && (GlobalAll.getInstance().getDaciaCommand().length() <= 1) && (bPosli2x != true)) {
                			GlobalAll.getInstance().setDaciaCommand("ff0404000000");
                			iCount = 0;
                		}
            		}
            		// This is the second send of a preset or band command; it happens once, then
            		// the flag clears.
            		if ((bPosli2x == true) && (sCommand2x.length() > 0)) {
            			GlobalAll.getInstance().setDaciaCommand(sCommand2x);
        				bPosli2x = false;
            		}
        			int iTunner = GlobalAll.getInstance().getTunner();
            		// Only values 1 to 3 recolour a band; any other value leaves the colours and
            		// iTunnerMy unchanged, so the mismatch is checked again on the next tick.
            		if (iTunner != iTunnerMy) {
            			if (iTunner == 1) {
           					SetTextColor(0, 7);
           					iTunnerMy = 1;
            			} else if (iTunner == 2) {            			
           					SetTextColor(0, 8);
           					iTunnerMy = 2;
            			} else if (iTunner == 3) {            			
           					SetTextColor(0, 9);
           					iTunnerMy = 3;
            			}
            		}
            		// Reposting before clearing the guard keeps the loop alive, and the result
            		// also tells TimerInit that a loop is running.
            		bTimerTaskRadioInitiator = handlerRadio.postDelayed(runnableCodeRadio, iInterval);
                    bTimerTaskRadio = false;
                }
        	}
        };
        
        bTimerTaskRadioInitiator = handlerRadio.postDelayed(runnableCodeRadio, iInterval);

	}

	
	
	/**
	 * Repaints text colours, with sTextColor marking the selected control and sTextColorButton
	 * used for the rest. Action 0 resets every control except the band buttons when iButton is 1
	 * to 6, and zeroes iTunnerMy; action 1 resets only the presets; action 3 repaints the memory
	 * button. iButton 1 to 6 then highlights that preset and restores iTunnerMy, so a matching
	 * tuner value does not trigger a repaint that would clear the highlight. Values 7 to 9
	 * highlight AM, FM or DR.
	 */
	private void SetTextColor(int iAkce, int iButton) {
		int iTunnerMem = iTunnerMy;
		try {			
			if (iAkce == 0) {
				btnRadio1.setTextColor(Color.parseColor(sTextColorButton));
				btnRadio2.setTextColor(Color.parseColor(sTextColorButton));			
				btnRadio3.setTextColor(Color.parseColor(sTextColorButton));			
				btnRadio4.setTextColor(Color.parseColor(sTextColorButton));			
				btnRadio5.setTextColor(Color.parseColor(sTextColorButton));			
				btnRadio6.setTextColor(Color.parseColor(sTextColorButton));			
				btnRadioLeft.setTextColor(Color.parseColor(sTextColorButton));			
				btnRadioRight.setTextColor(Color.parseColor(sTextColorButton));			
				btnVolumeUp.setTextColor(Color.parseColor(sTextColorButton));			
				btnVolumeDown.setTextColor(Color.parseColor(sTextColorButton));			
				if ((iButton == 0) || (iButton > 6)) {
					btnAM.setTextColor(Color.parseColor(sTextColorButton));			
					btnFM.setTextColor(Color.parseColor(sTextColorButton));			
					btnDR.setTextColor(Color.parseColor(sTextColorButton));			
				}
				if (!bButtonMem) {
					btnMem.setTextColor(Color.parseColor(sTextColorButton));
				} else {
					btnMem.setTextColor(Color.parseColor(sTextColor));
				}
				txtMHZ.setTextColor(Color.parseColor(sTextColor));
				// Forces the next tick to re-highlight whichever band getTunner reports.
				iTunnerMy = 0;
			}
			if (iAkce == 1) {
				btnRadio1.setTextColor(Color.parseColor(sTextColorButton));
				btnRadio2.setTextColor(Color.parseColor(sTextColorButton));			
				btnRadio3.setTextColor(Color.parseColor(sTextColorButton));			
				btnRadio4.setTextColor(Color.parseColor(sTextColorButton));			
				btnRadio5.setTextColor(Color.parseColor(sTextColorButton));			
				btnRadio6.setTextColor(Color.parseColor(sTextColorButton));			
			}		
			if (iAkce == 3) {
				if (!bButtonMem) {
					btnMem.setTextColor(Color.parseColor(sTextColorButton));
				} else {
					btnMem.setTextColor(Color.parseColor(sTextColor));
				}
			}
			if (iButton == 1) {
				btnRadio1.setTextColor(Color.parseColor(sTextColor));
				iTunnerMy = iTunnerMem;
			}
			if (iButton == 2) {
				btnRadio2.setTextColor(Color.parseColor(sTextColor));
				iTunnerMy = iTunnerMem;
			}
			if (iButton == 3) {
				btnRadio3.setTextColor(Color.parseColor(sTextColor));
				iTunnerMy = iTunnerMem;
			}
			if (iButton == 4) {
				btnRadio4.setTextColor(Color.parseColor(sTextColor));
				iTunnerMy = iTunnerMem;
			}
			if (iButton == 5) {
				btnRadio5.setTextColor(Color.parseColor(sTextColor));
				iTunnerMy = iTunnerMem;
			}
			if (iButton == 6) {
				btnRadio6.setTextColor(Color.parseColor(sTextColor));
				iTunnerMy = iTunnerMem;
			}
			if (iButton == 7) {
				btnAM.setTextColor(Color.parseColor(sTextColor));			
				btnFM.setTextColor(Color.parseColor(sTextColorButton));			
				btnDR.setTextColor(Color.parseColor(sTextColorButton));			
			}
			if (iButton == 8) {
				btnFM.setTextColor(Color.parseColor(sTextColor));			
				btnAM.setTextColor(Color.parseColor(sTextColorButton));			
				btnDR.setTextColor(Color.parseColor(sTextColorButton));			
			}
			if (iButton == 9) {
				btnDR.setTextColor(Color.parseColor(sTextColor));			
				btnAM.setTextColor(Color.parseColor(sTextColorButton));			
				btnFM.setTextColor(Color.parseColor(sTextColorButton));			
			}
			
        } catch (Exception e) {
			// A parse failure stops the repaint at the point where it happened; the message is
			// written out only when the debug level is 1.
			if (GlobalAll.getInstance().getDebug() == 1) {
				GlobalAll.getInstance().setFileString(0, "RadioActivity setTextColorException " + e.getMessage());
			}
        }			
	}	
	
	
	
	/**
	 * Tunes preset 1 to 6 by appending the digit to a fixed prefix (for example, 3 gives
	 * "ff040c08000103"). The command is queued now and again on the next tick via sCommand2x;
	 * other numbers are ignored.
	 */
	private void ClickOnRadio(int iButtonNumber) {
		if ((iButtonNumber < 1) || (iButtonNumber > 6)) {
			return;
		}
		TimerInit();
		GlobalAll.getInstance().setRadio(0);
		sCommand2x = "ff040c0800010" + String.valueOf(iButtonNumber);
		bPosli2x = true;
		GlobalAll.getInstance().setDaciaCommand("ff040c0800010" + String.valueOf(iButtonNumber));
		SetTextColor(0, iButtonNumber);
		Zavibruj();
	}
	
	
	
	/**
	 * With memory mode on, a long press sends the store command for that preset (for example, 2
	 * gives "ff040b08000102"), leaves memory mode and highlights the preset. With memory mode off,
	 * the press tunes like a short click. Numbers outside 1 to 6 are ignored.
	 */
	private void ClickOnRadioSave(int iButtonNumber) {
		if ((iButtonNumber < 1) || (iButtonNumber > 6)) {
			return;
		}
		if (bButtonMem) {
			GlobalAll.getInstance().setDaciaCommand("ff040b0800010" + String.valueOf(iButtonNumber));
			bButtonMem = false;
			SetTextColor(0, iButtonNumber);
			Zavibruj();
		} else {
			ClickOnRadio(iButtonNumber);
		}
	}	
}

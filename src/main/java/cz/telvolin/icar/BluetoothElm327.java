/*
 * Runs on a background thread and talks to an ELM327 OBD-II adapter over a Bluetooth RFCOMM socket
 * at the MAC address stored in GlobalAll. It sends the AT setup commands, builds a bitmap of
 * supported PIDs and reads trouble codes, then polls voltage, temperatures and the odometer in a
 * loop. Readings are published into GlobalAll until a reply times out or is malformed. Each write
 * must be followed by WaitMe before sResponse is read, because WaitMe is what copies the reply
 * into that field. decodePIDS must run in ascending block order so that getBitFromPIDS finds each
 * PID at its fixed position in sPIDSmap. Every exit path leaves through the same final steps,
 * which stop the low-level thread and reset the task state.
 */
package cz.telvolin.icar;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.AsyncTask;
import android.os.ParcelUuid;
import android.os.SystemClock;

import java.util.Set;
import java.util.UUID;

/**
 * The Boolean result is always false and onPostExecute ignores it; all output goes through
 * GlobalAll instead.
 */
class BluetoothElm327 extends AsyncTask<String, Void, Boolean> {
	//doInBackground() runs on a background thread, onPreExecute() and onPostExecute() on the main UI thread
	
	//my data
	private String sResponse;
	/**
	 * Holds one '0'/'1' character per PID, with PID n at index n-1, in blocks of 32 per support
	 * query. It is appended to by decodePIDS and read by getBitFromPIDS.
	 */
	private String sPIDSmap;
	//end of my data

	private int iRefresh;
	
	//-----------------------------------------------------------------------------------------------------
	protected Boolean doInBackground(String... params) {
		// Task state moves through 1, 2, 3 and -1 during setup, and back to 0 on exit. The
		// placeholders set below are what the display shows until the first real readings arrive.
		GlobalAll.getInstance().setBluetothTaskState(1); //bluetooth task initialization started
		GlobalAll.getInstance().setTroubleCode("");
		GlobalAll.getInstance().setCarParams(1,"----"); //battery voltage
		GlobalAll.getInstance().setCarParams(2,"-999"); //engine coolant temperature
		GlobalAll.getInstance().setCarParams(3,"-999");
		GlobalAll.getInstance().setCarParams(4,"-999"); //air temperature
		GlobalAll.getInstance().setCarParams(5,"-999"); //engine oil temperature
		GlobalAll.getInstance().setCarParams(6,"0");
		GlobalAll.getInstance().setCarParams(7," "); //odometer
		GlobalAll.getInstance().setDaciaCommand("");
		
		// Sets the pause between polling cycles in milliseconds. Any setting of 10 or less falls
		// back to 1000.
		iRefresh = GlobalAll.getInstance().getCarParamsRefresh(); //refresh data
		if (iRefresh <= 10) iRefresh = 1000;

		// Must start empty, because the PID-support calls below append 32 characters per block.
		sPIDSmap = ""; //support for PID's codes - initialization
		String sMACaddress = GlobalAll.getInstance().getBluetoothMAC();
		String sService = GlobalAll.getInstance().getBluetoothService();

		// An empty result, e.g. a MAC that is not 17 characters, skips straight to the exit steps.
		// Otherwise sService becomes the full UUID that it starts.
		sService = CheckBlueToothUUID(sMACaddress, sService);
		if (sService.length() > 1) { //check for MAC and UUID if selected
			BluetoothSocket btSocket = null;
			try {
				// Discovery is cancelled before connecting, because an ongoing scan slows RFCOMM
				// connection setup.
				BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();//adapter
				btAdapter.cancelDiscovery();//disable device discovery
				GlobalAll.getInstance().setBluetothTaskState(2); //bluetooth task initialization continue
				BluetoothDevice btDevice = btAdapter.getRemoteDevice(sMACaddress.toUpperCase());//device UPPERCASE

				// An insecure RFCOMM socket is used, so a link key is not needed for this
				// connection.
				btSocket = btDevice.createInsecureRfcommSocketToServiceRecord(UUID.fromString(sService)); //create socket
				
				SystemClock.sleep(500); //delay

				GlobalAll.getInstance().setFileString(1,"BluetoothElm327...connect(" + sMACaddress + ", " + sService + ")");
				
				// connect() blocks until the link is up. If it fails, the exception goes to the
				// outer catch, which closes the socket.
				btSocket.connect(); //opening Bluetooth
				GlobalAll.getInstance().setBluetothTaskState(3); //bluetooth task initialization continue				
				// The flag is reset to 0 before the reader thread starts, because WaitMe gives up
				// as soon as it reads 1.
				GlobalAll.getInstance().setBluetoothLowLevelThread(0); //low-level thread started
				new BluetoothElm327SendReceive(btSocket).start();				
				// The reader thread gets two seconds to settle before the first command is sent.
				SystemClock.sleep(2000); //delay - 2 sec.

				//sending command ATZ ---------------------------------------------------------------------
				new BluetoothElm327SendReceive(btSocket).write("ATZ\r".getBytes());
				// On a timeout the socket is closed and HodVyjimku throws, so control jumps to the
				// outer catch. The same pattern follows every setup command.
				if (! WaitMe(0,0)) { btSocket.close(); HodVyjimku(); } //response
				String sDeviceInfo = sResponse; //hardware version
				// The reset reply can still carry the echoed command, because echo is only turned
				// off by the next command.
				if (sDeviceInfo.indexOf("ATZ") == 0) sDeviceInfo = sDeviceInfo.substring(3); //echoed ATZ in front of the version

				//ATE0 - interface ECHO off -------------------------------------------------------------------------------
				new BluetoothElm327SendReceive(btSocket).write("ATE0\r".getBytes());
				if (! WaitMe(0,0)) { btSocket.close(); HodVyjimku(); }

				//ATL0 - linefeed off -------------------------------------------------------------------------------
				new BluetoothElm327SendReceive(btSocket).write("ATL0\r".getBytes());
				if (! WaitMe(0,0)) { btSocket.close(); HodVyjimku(); }

				//ATH0 - headers off -------------------------------------------------------------------------------
				new BluetoothElm327SendReceive(btSocket).write("ATH0\r".getBytes());
				if (! WaitMe(0,0)) { btSocket.close(); HodVyjimku(); }

				//ATM0 - memory off -------------------------------------------------------------------------------
				new BluetoothElm327SendReceive(btSocket).write("ATM0\r".getBytes());
				if (! WaitMe(0,0)) { btSocket.close(); HodVyjimku(); }

				//ATS1 - spaces on -------------------------------------------------------------------------------
				new BluetoothElm327SendReceive(btSocket).write("ATS1\r".getBytes());
				if (! WaitMe(0,0)) { btSocket.close(); HodVyjimku(); }

				//CHECK CAR PROTOCOL -------------------------------------------------------------------------------
				new BluetoothElm327SendReceive(btSocket).write("01 00\r".getBytes());
				// A reply starting with "41 00" means the car answered the PID 01-20 support query
				// on the current protocol.
				if (! WaitMe(0,0)) { btSocket.close(); HodVyjimku(); }
				String sProtocol = sResponse;
				int iProtocolNebylNalezen = 0; //1st time try					
				if (GlobalAll.getInstance().getBluetoothElm327ProtocolSP0() == false) {
					iProtocolNebylNalezen = 2; //2nd time supposed issue
					sResponse = "41 00 ";
				}
				boolean bProtocolZmenen = false;					
				if (sResponse.indexOf("41 00") != 0) { //protocol was not found or is not supported
					GlobalAll.getInstance().setBluetoothElm327ProtocolSP0(true);
					new BluetoothElm327SendReceive(btSocket).write("AT SS\r".getBytes());
					if (! WaitMe(0,0)) { btSocket.close(); HodVyjimku(); }
					//automatic protocol search
					new BluetoothElm327SendReceive(btSocket).write("AT SP 0\r".getBytes());
					// A search is only accepted if "AT SP 0" answers exactly OK. Any other reply
					// aborts the setup.
					if (! WaitMe(0,0) || ! sResponse.equalsIgnoreCase("OK")) { btSocket.close(); HodVyjimku(); }
					new BluetoothElm327SendReceive(btSocket).write("01 00\r".getBytes());
					if (! WaitMe(0,0)) { btSocket.close(); HodVyjimku(); }
					bProtocolZmenen = true;
					sProtocol = sResponse;
				} else {
					GlobalAll.getInstance().setBluetoothElm327ProtocolSP0(false);					
				}
				if (iProtocolNebylNalezen == 2) sResponse = "0";					
				
				// From here, sResponse is either a valid "41 00" reply or "0". In the "0" case,
				// decodePIDS appends 32 zero bits and the PID chain stops.
				if (sResponse.indexOf("41 00") != 0) {
					sResponse = "0"; //protocol was not found or is not supported
					iProtocolNebylNalezen = 1; //2nd time
				}

				//decode support for PIDS
				if (decodePIDS(sResponse.indexOf("41 00") == 0,"20",sResponse)) {
					//CHECK SUPPORTED PIDS 21-40 -------------------------------------------------------------------------------
					new BluetoothElm327SendReceive(btSocket).write("01 20\r".getBytes());
					// Each nested level asks for the next block of 32 PIDs. It runs only if the
					// previous block marked its last PID (20, 40, 60...) as supported, since that
					// bit announces the next block.
					if (! WaitMe(0,0)) { btSocket.close(); HodVyjimku(); }
					if (decodePIDS(sResponse.indexOf("41 20") == 0,"40",sResponse)) {
						//CHECK SUPPORTED PIDS 41-60 -------------------------------------------------------------------------------
						new BluetoothElm327SendReceive(btSocket).write("01 40\r".getBytes());
						if (! WaitMe(0,0)) { btSocket.close(); HodVyjimku(); }
						if (decodePIDS(sResponse.indexOf("41 40") == 0,"60",sResponse)) {
							//CHECK SUPPORTED PIDS 61-80 -------------------------------------------------------------------------------
							new BluetoothElm327SendReceive(btSocket).write("01 60\r".getBytes());
							if (! WaitMe(0,0)) { btSocket.close(); HodVyjimku(); }
							if (decodePIDS(sResponse.indexOf("41 60") == 0,"80",sResponse)) {
								//CHECK SUPPORTED PIDS 81-A0 -------------------------------------------------------------------------------
								new BluetoothElm327SendReceive(btSocket).write("01 80\r".getBytes());
								if (! WaitMe(0,0)) { btSocket.close(); HodVyjimku(); }
								if (decodePIDS(sResponse.indexOf("41 80") == 0,"A0",sResponse)) {
									//CHECK SUPPORTED PIDS A1-C0 -------------------------------------------------------------------------------
									new BluetoothElm327SendReceive(btSocket).write("01 A0\r".getBytes());
									if (! WaitMe(0,0)) { btSocket.close(); HodVyjimku(); }
									if (decodePIDS(sResponse.indexOf("41 A0") == 0,"C0",sResponse)) {
										//CHECK SUPPORTED PIDS C1-E0 -------------------------------------------------------------------------------
										new BluetoothElm327SendReceive(btSocket).write("01 C0\r".getBytes());
										if (! WaitMe(0,0)) { btSocket.close(); HodVyjimku(); }
										// The C0 block is the last one queried, so its result is
										// not used.
										decodePIDS(sResponse.indexOf("41 C0") == 0,"E0",sResponse);
									}										
								}
							}
						}						
					}						
				}					

				//continue - protocol found
				if (iProtocolNebylNalezen == 0) {
					//AT DP
					//The AT DP (Display Protocol) command returns the current active protocol
					new BluetoothElm327SendReceive(btSocket).write("AT DP\r".getBytes());
					// The AT DP text is kept as the protocol name. AT DPN below gives its number,
					// which is appended in brackets.
					if (! WaitMe(0,0)) { btSocket.close(); HodVyjimku(); }
					sProtocol = sResponse;
					//AT DPN
					//Send the AT DPN (Display Protocol Number) to poll the ELM327 
					new BluetoothElm327SendReceive(btSocket).write("AT DPN\r".getBytes());
					if (! WaitMe(0,0)) { btSocket.close(); HodVyjimku(); }

					//car protocol
					sProtocol += " [" + sResponse + "]" + ", hardware: " + sDeviceInfo;
					GlobalAll.getInstance().setFileString(0,"BluetoothElm327...CarProtocol: " + sProtocol);
					GlobalAll.getInstance().setFileString(1,"BluetoothElm327...CarProtocol: " + sProtocol);

					//save the protocol found by the automatic search
					if ((bProtocolZmenen) && (sResponse.length() == 2)) {
						// The protocol is stored only after a successful automatic search and a
						// two-character number reply. For example, a reply "A6" is sent back as
						// "AT SP A6", while "A0" is never saved.
						if (GlobalAll.getInstance().getBluetoothElm327ProtocolSave()) {
							if (sResponse.equals("A0") == false) {
								new BluetoothElm327SendReceive(btSocket).write(("AT SP " + sResponse + "\r").getBytes());
								if (! WaitMe(0,0)) { btSocket.close(); HodVyjimku(); }
								GlobalAll.getInstance().setFileString(1,"BluetoothElm327...CarProtocolSaved: AT SP " + sResponse);
							}						
						}
					} 
					
					//check trouble codes if needed
					boolean bTrouble = true; //=read codes when support is unknown
					//check support for troubles
					if (getBitFromPIDS("01") == 1) { //=trouble support
						// If PID 01 is supported, codes are read only when its reported count is
						// above zero. Without that support, bTrouble stays true and the codes are
						// always read.
						bTrouble = false;
						new BluetoothElm327SendReceive(btSocket).write("01 01\r".getBytes());
						if (! WaitMe(0,0) || ! (sResponse.indexOf("41 01") == 0)) { btSocket.close(); HodVyjimku(); }
						if (decodeTroubleCodes(1,sResponse) > 0) bTrouble = true; //=number of troubles
					} 
					// With debug set to 1, the code read runs even when the count is zero.
					if (GlobalAll.getInstance().getDebug() == 1) bTrouble = true; //DEMO version
					if (bTrouble) {
						//Search For Trouble Codes
						new BluetoothElm327SendReceive(btSocket).write("03\r".getBytes());
						// Mode 03 replies start with "43". Any other reply aborts the setup just
						// like a timeout.
						if (! WaitMe(0,0) || ! (sResponse.indexOf("43") == 0)) { btSocket.close(); HodVyjimku(); } //response 43 some_codes
						decodeTroubleCodes(0,sResponse);					
						//distance since trouble codes were cleared
						if (getBitFromPIDS("31") == 1) { //=support
							// PID 31 gives the distance driven since the codes were cleared. It is
							// queried only if the bitmap marks it as supported.
							new BluetoothElm327SendReceive(btSocket).write("01 31\r".getBytes());
							if (! WaitMe(0,0) || ! (sResponse.indexOf("41 31") == 0)) { btSocket.close(); HodVyjimku(); }
							decodeTroubleCodes(2,sResponse);
						}
					}
					
					//supported PIDs
					GlobalAll.getInstance().setFileString(1,"BluetoothElm327...PIDSmap: " + sPIDSmap);
					String sTempMap = "";
					// Bitmap index k is shown as PID k+1 in two-digit hex. For example, k = 4
					// gives "PID #05" and k = 65 gives "PID #42".
					for (int k = 0; k < sPIDSmap.length(); k++) {
						if (sPIDSmap.substring(k, k + 1).equals("1")) sTempMap += "\r\nPID #" + String.format("%02X", k + 1);
					}
					GlobalAll.getInstance().setFileString(1,sDeviceInfo
							+ "\r\nSupported OBD-II PIDS (https://en.wikipedia.org/wiki/OBD-II_PIDs#Standard_PIDs)"
							+sTempMap);
					GlobalAll.getInstance().setPIDS(sDeviceInfo
							+ "\r\nSupported OBD-II PIDS (https://en.wikipedia.org/wiki/OBD-II_PIDs#Standard_PIDs)"
							+sTempMap);
				} else {
					GlobalAll.getInstance().setFileString(0,"BluetoothElm327...CarProtocol: " + sProtocol + " (" + sDeviceInfo + ")");				
					GlobalAll.getInstance().setFileString(1,"BluetoothElm327...CarProtocol: " + sProtocol + " (" + sDeviceInfo + ")");
					GlobalAll.getInstance().setPIDS(sDeviceInfo + "\r\n" 
							+ "CarProtocol: " + sProtocol);											
				}

				// Setting -1 marks the end of setup. The polling loop starts next.
				GlobalAll.getInstance().setBluetothTaskState(-1); //bluetooth task initialization finished
				
				//main cycle ----------------------------------------------------------------------
				float fFloat0142, fFloatATRV;
				GlobalAll.getInstance().setFileString(1,"BluetoothElm327...initialization complete");
				// The loop has no other exit. A timed-out or wrongly prefixed reply breaks out of
				// it, and the socket is then closed.
				while(true) {
					//voltage
					if (getBitFromPIDS("42") == 1) { //=support
						new BluetoothElm327SendReceive(btSocket).write("01 42\r".getBytes());
						if (! WaitMe(0,0) || ! (sResponse.indexOf("41 42") == 0)) break;
						try {
							// The two data bytes of "41 42 31 2C" sit at 6..11. "312C" is 12588,
							// /1000 gives 12.588 V, which rounds to 12.6.
							String sHelp = sResponse.substring(6, 11);		
							sHelp = sHelp.replaceAll(" ",""); //spaces between bytes "66 92"
							double dDouble = Integer.parseInt(sHelp, 16) / 1000f;
							fFloat0142 = Float.parseFloat(String.valueOf(Math.round(dDouble * 10.0) / 10.0));
						} catch(Exception e) {
							// A value of 1 means no reading. Only values above 1 are shown;
							// otherwise the display gets "----".
							fFloat0142 = 1;
						}
					} else {
						fFloat0142 = 1;
					}
					new BluetoothElm327SendReceive(btSocket).write("ATRV\r".getBytes());
					if (! WaitMe(0,0)) break;
					// ATRV replies like "12.6V". The last character is dropped before parsing,
					// giving 12.6.
					if (sResponse.length() < 2) {
						fFloatATRV = 1;
					} else {
						try {
							double dDouble = Float.parseFloat(sResponse.substring(0, sResponse.length()-1));
							fFloatATRV = Float.parseFloat(String.valueOf(Math.round(dDouble * 10.0) / 10.0));
						} catch(Exception e) {
							fFloatATRV = 1;
						}
					}

					// The higher of the PID 42 and ATRV voltages is published. With two no-reading
					// values of 1, the display shows "----".
					if (fFloat0142 > fFloatATRV) {
						if (fFloat0142 > 1) {
							GlobalAll.getInstance().setCarParams(1, String.valueOf(fFloat0142));
						} else {
							GlobalAll.getInstance().setCarParams(1, "----");
						}
					} else {
						if (fFloatATRV > 1) {
							GlobalAll.getInstance().setCarParams(1, String.valueOf(fFloatATRV));
						} else {
							GlobalAll.getInstance().setCarParams(1, "----");
						}
					}
					
					int iInt;
					//engine coolant temperature
					if (getBitFromPIDS("05") == 1) { //=support
						new BluetoothElm327SendReceive(btSocket).write("01 05\r".getBytes());
						if (! WaitMe(0,0) || ! (sResponse.indexOf("41 05") == 0)) break;
						try {
							String sHelp = sResponse.substring(6, 8);		
							// Temperature is byte A minus 40. For example, "41 05 5A" gives 0x5A =
							// 90 and 90 - 40 = 50 °C. A parse failure publishes -999.
							iInt = Integer.parseInt(sHelp,16) - 40;
						} catch(Exception e) {
							iInt = -999;
						}					
						GlobalAll.getInstance().setCarParams(2, String.valueOf(iInt));
					}
					
					//air temperature
					if (getBitFromPIDS("46") == 1) { //=support
						new BluetoothElm327SendReceive(btSocket).write("01 46\r".getBytes());
						if (! WaitMe(0,0) || ! (sResponse.indexOf("41 46") == 0)) break;
						try {
							String sHelp = sResponse.substring(6, 8);		
							iInt = Integer.parseInt(sHelp,16) - 40;
						} catch(Exception e) {
							iInt = -999;
						}					
						GlobalAll.getInstance().setCarParams(4, String.valueOf(iInt));
					} else if (getBitFromPIDS("0F") == 1) { //=support
						// PID 0F is used for the air temperature only when PID 46 is not
						// supported. Both write to the same slot, 4.
						new BluetoothElm327SendReceive(btSocket).write("01 0F\r".getBytes());
						if (! WaitMe(0,0) || ! (sResponse.indexOf("41 0F") == 0)) break;
						try {
							String sHelp = sResponse.substring(6, 8);		
							iInt = Integer.parseInt(sHelp,16) - 40;
						} catch(Exception e) {
							iInt = -999;
						}					
						GlobalAll.getInstance().setCarParams(4, String.valueOf(iInt));
					} 
					
					//engine oil temperature
					if (getBitFromPIDS("5C") == 1) { //=support
						new BluetoothElm327SendReceive(btSocket).write("01 5C\r".getBytes());
						if (! WaitMe(0,0) || ! (sResponse.indexOf("41 5C") == 0)) break;
						try {
							String sHelp = sResponse.substring(6, 8);		
							iInt = Integer.parseInt(sHelp,16) - 40;
						} catch(Exception e) {
							iInt = -999;
						}					
						GlobalAll.getInstance().setCarParams(5, String.valueOf(iInt));
					}
					
					//odometer - not all cars
					if (getBitFromPIDS("A6") == 1) {
						// PID A6 is read only when the odometer setting is also 1, because not
						// every car answers it.
						if (GlobalAll.getInstance().getOdometer() == 1) { //=support
							new BluetoothElm327SendReceive(btSocket).write("01 A6\r".getBytes());
							if (! WaitMe(0,0) || ! (sResponse.indexOf("41 A6") == 0)) break;
							String sHelp;
							try {
								// The four data bytes are joined into one hex number, and its last
								// decimal digit is dropped. For example, "00 01 E2 40" gives
								// 123456, which becomes "12345". Values under 10 become "00",
								// which becomes "0".
								sHelp = sResponse.substring(6, 17);		
								sHelp = sHelp.replaceAll(" ",""); //spaces between bytes
								long lLong = Long.parseLong(sHelp,16);
								if (lLong < 10) {
									sHelp = "00";
								} else {
									sHelp = String.valueOf(lLong);
								}
								sHelp = sHelp.substring(0,(sHelp.length() - 1));
							} catch(Exception e) {
								sHelp = " ";
							}
							GlobalAll.getInstance().setCarParams(7, sHelp);
						}
					}					
					
					//send special command
					String sSpecialCommand = GlobalAll.getInstance().getDaciaCommand();
					// A pending special command is sent once and cleared before its reply is
					// awaited. Its reply or timeout does not end the loop.
					if (sSpecialCommand.length() > 0) {
						GlobalAll.getInstance().setFileString(1,"Write: special debug command will be sent");
						new BluetoothElm327SendReceive(btSocket).write((sSpecialCommand + "\r").getBytes());
						GlobalAll.getInstance().setDaciaCommand("");
						WaitMe(0,0);
					}						
					
					//sleep until next cycle
					SystemClock.sleep(iRefresh);
				}

				// Reached only after a break out of the polling loop.
				btSocket.close(); //close socket	
				GlobalAll.getInstance().setFileString(1,"BluetoothElm327...CloseSocket");
						
				SystemClock.sleep(500); //prodleva na finalizaci BTsocketu
			} catch (Exception e ) { 
				// Catches the exceptions thrown by HodVyjimku, failed connects and parse errors
				// outside the inner try blocks. The socket is then closed a second time, quietly.
				GlobalAll.getInstance().setFileString(1,"BluetoothElm327...EXCEPTION..." + e.getMessage());
				try { if (btSocket != null) btSocket.close(); } catch (Exception e2) {}
			}
		}
		
		// Setting the flag to 1 tells the low-level thread to finish. The one-second sleep gives
		// it time to do so before the task state returns to 0.
		GlobalAll.getInstance().setBluetoothLowLevelThread(1); //finishing low-level thread is required	
		SystemClock.sleep(1000);
		GlobalAll.getInstance().setBluetothTaskState(0);		
		GlobalAll.getInstance().setFileString(1,"BluetoothElm327...ExitingThread");
		return false;
	}	
	//-----------------------------------------------------------------------------------------------------
	
	private void HodVyjimku() throws Exception {
		//write exception HODVYJIMKU
		throw new Exception("UnexpectedCommandResponse");
	}
	
	/**
	 * Returns the full UUID string of the bonded device's service whose text starts with sService,
	 * or "" if none is found. The address must be 17 characters long. For example, a stored prefix
	 * "00001101" would be completed to the full UUID the device advertises.
	 */
	private String CheckBlueToothUUID(String sAdresa, String sService) {
		String sVetaS = "";
		BluetoothAdapter Adapter;
		Set<BluetoothDevice> pairedDevices;
		
		try {
			if(sAdresa.length() == 17) {
				//device list
				Adapter = BluetoothAdapter.getDefaultAdapter();
				pairedDevices = Adapter.getBondedDevices();
				//services for device
				for (BluetoothDevice device : pairedDevices) {
					// Only the bonded device whose address matches, ignoring case, is inspected.
					if((sAdresa.length() == 17) && (device.getAddress().equalsIgnoreCase(sAdresa) == false)) continue;
					for (ParcelUuid u: device.getUuids()) {
						String sUUID = u.toString();
						//we trust MAC but check services
						if (sService.length() > 1) {
							// A service prefix of fewer than two characters never matches, so the
							// result stays "". Any exception also yields "".
							if (sUUID.indexOf(sService) == 0) {
								sVetaS = sUUID;
								break;
							} 
						}
					}
				}
			}
		} catch(Exception e) {
			sVetaS = "";
		}			
		return sVetaS;
	}
	
    //----------------------------------------------------------------------------------------
	private boolean WaitMe(int iSleep, int iMax) {
		//wait for response - WaitMe(0,0)
		boolean bResult = false;
		// Zero arguments select 200 polls 50 ms apart, about 10 seconds in total.
		if (iMax == 0) iMax = 200; //10s
		if (iSleep == 0) iSleep = 50; //50ms
		for (int i = 0; i < iMax; i++) {
			// Once the low-level thread has finished, no reply can come, so waiting stops at once
			// with false.
			if (GlobalAll.getInstance().getBluetoothLowLevelThread() == 1) break; //low-level thread finished
			if (GlobalAll.getInstance().getBluetoothEOF() == 1) {
				GlobalAll.getInstance().setBluetoothEOF(0); //ready now for new response
				// The EOF flag is cleared before the reply is taken, so the next command waits for
				// a fresh reply. A single trailing space separator is stripped.
				sResponse = GlobalAll.getInstance().getBluetoothResponse(); //separator used
				if (sResponse.substring(sResponse.length()-1,sResponse.length()).equals(" ")) {
					sResponse = sResponse.substring(0,sResponse.length()-1); //remove separator
				}
				bResult = true;
				break;
			} else {			
				SystemClock.sleep(iSleep);
			}
		}
		// Every false result is logged as a timeout, including the case where the low-level thread
		// finished.
		if (! bResult) GlobalAll.getInstance().setFileString(1,"BluetoothElm327...ResponseTimeout");
		return bResult;	
	}

    //----------------------------------------------------------------------------------------
	private int decodeTroubleCodes(int iCount, String sCodes) {
		try {
			String[] sPole;
			String sCode, sHEX;
			int j, jToj;
			// iCount selects a mode: 0 decodes mode 03 codes, 1 reads the code count from PID 01,
			// and 2 reads the distance from PID 31. The return value is 0, the count, or -1
			// respectively, and 0 after any exception.
			if (iCount == 0) { //FAULT_CODES_DASHBOARD
				//response: 43 followed by two bytes per code, e.g. 43 01 00 00 01 66 08 04 00
				sPole = GlobalAll.getInstance().parseString(" ", sCodes);
				// Element 0 of the parsed array is read as a count. The loop stops at that count
				// and consumes two elements per code. When the count is even, the start moves from
				// 2 to 3.
				jToj = Integer.parseInt(sPole[0]) + 1;
				j = 2;						
				if ((jToj - 1) % 2 == 0) j++;
				for (; j < jToj; j++) {
					sHEX = sPole[j];
					// The first hex digit of the first byte picks the letter and first digit. For
					// example, "01 33" gives "0" → "P0" + "1" + "33" = "P0133", and "C1 23" gives
					// "U0123".
					sCode = sHEX.substring(0,1);
					sHEX = sHEX.substring(1,2) + sPole[j + 1];
					j++; //jump one
					if (sCode.equals("0")) sHEX = "P0" + sHEX;
					if (sCode.equals("1")) sHEX = "P1" + sHEX;
					if (sCode.equals("2")) sHEX = "P2" + sHEX;
					if (sCode.equals("3")) sHEX = "P3" + sHEX;
					if (sCode.equals("4")) sHEX = "C0" + sHEX;
					if (sCode.equals("5")) sHEX = "C1" + sHEX;
					if (sCode.equals("6")) sHEX = "C2" + sHEX;
					if (sCode.equals("7")) sHEX = "C3" + sHEX;
					if (sCode.equals("8")) sHEX = "B0" + sHEX;
					if (sCode.equals("9")) sHEX = "B1" + sHEX;
					if (sCode.equals("A")) sHEX = "B2" + sHEX;
					if (sCode.equals("B")) sHEX = "B3" + sHEX;
					if (sCode.equals("C")) sHEX = "U0" + sHEX;
					if (sCode.equals("D")) sHEX = "U1" + sHEX;
					if (sCode.equals("E")) sHEX = "U2" + sHEX;
					if (sCode.equals("F")) sHEX = "U3" + sHEX;
					
					// "P0000" is padding from an empty code slot, so it is not reported.
					if ((sHEX.equals("P0000") == false) && (sHEX.equals("P00") == false)) GlobalAll.getInstance().setTroubleCode(sHEX);
				}
				return iCount;
			} else 	if (iCount == 2) { //FAULT_CODES_DISTANCE
				// Distance is A*256 + B in km. For example, "41 31 01 2C" gives 1*256 + 44 = 300
				// km.
				iCount = -1; //supported
				//response: 41 31 00 00
				GlobalAll.getInstance().setTroubleCode(StringsLanguage.getInstance().getText(1) + String.valueOf(Integer.parseInt(sCodes.substring(6, 8),16) * 256 + Integer.parseInt(sCodes.substring(9, 11),16)) + " km");
			} else if (iCount == 1) { //FAULT_CODES_COUNT	
				//response: 41 01 81 01 07 E5
				iCount = Integer.parseInt(sCodes.substring(6, 8),16) & 127;
				// Only the low 7 bits of byte A hold the count. For example, 0x81 & 127 = 1.
				if ((iCount > 0) || (GlobalAll.getInstance().getDebug() == 1)) {
					GlobalAll.getInstance().setTroubleCode(StringsLanguage.getInstance().getText(2) + String.valueOf(iCount) + "\r\n" + StringsLanguage.getInstance().getText(3));
				}
			}
		} catch(Exception e) {
			// A malformed reply yields 0, so the caller treats it as having no trouble codes.
			iCount = 0;
			GlobalAll.getInstance().setFileString(1,"BluetoothElm327...decodeTroubleCodesEXCEPTION..." + e.getMessage());
		}			
		return iCount;
	}
	//----------------------------------------------------------------------------------------
	private boolean decodePIDS(boolean bPodminka, String sHEX, String sMapa) {
		// Returns true only when the reply was valid and its last bit, the one announcing the next
		// block, is set. sHEX names that next block's query PID.
		boolean bSupport = true;
		//decode support for PIDS	
		
		if (bPodminka && (sMapa.length() == 17)) {
			// A full reply such as "41 00 BE 1F A8 13" is exactly 17 characters: two header bytes
			// plus four data bytes.
			String[] sPole = GlobalAll.getInstance().parseString(" ", sMapa);
			int j, jToj;
			String sHexa, sPIDSmapTmp = "";
			jToj = Integer.parseInt(sPole[0]) + 1;		
			for (j = 3; j < jToj; j++) {
				sHexa = sPole[j];
				// Each data byte becomes 8 zero-padded bits, most significant bit first. For
				// example, "BE" becomes "10111110", so PID 01 is 1 and PID 02 is 0.
				sPIDSmapTmp += String.format("%8s", Integer.toBinaryString(Integer.parseInt(sHexa,16))).replace(' ', '0');
			}					
			sPIDSmap += sPIDSmapTmp;
			// The bit is checked after appending, so it is read from the block that was just
			// added.
			if (getBitFromPIDS(sHEX) != 1) bSupport = false;
		} else {
			// A failed or skipped block still adds 32 zeros, so the PIDs of later blocks stay at
			// their fixed indexes.
			sPIDSmap += "00000000000000000000000000000000";
			bSupport = false;
		}
			
		return bSupport;
	}	
	//----------------------------------------------------------------------------------------
	private int getBitFromPIDS(String sPID) {
		int iHodnota = 0;
		try {
			// PID hex "42" is 66, so the character at index 65 is read. An index past the map's
			// end, or a non-numeric PID, gives 0 (unsupported).
			iHodnota = Integer.parseInt(sPIDSmap.substring(Integer.parseInt(sPID,16) - 1,Integer.parseInt(sPID,16)));
		} catch (Exception e ) {}
		return iHodnota;
	}
	
	/**
	 * Nothing is prepared before the background work starts.
	 */
	protected void onPreExecute() {
	    super.onPreExecute();
	    
	    //empty - on UI thread
	}
    //----------------------------------------------------------------------------------------    
    protected void onPostExecute(Boolean result) {
    	//empty - on UI thread    	
    }
}

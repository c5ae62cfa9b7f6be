/*
 * Runs in the background to poll temperature readings from a bonded Bluetooth device over RFCOMM.
 * doInBackground resets the car parameters in GlobalAll and resolves the service UUID with
 * CheckBlueToothUUID. It then connects and starts one BluetoothDacia2021SendReceive thread as the
 * reader on the socket. It loops while GlobalAll's low-level-thread flag is 0: it writes request
 * frames, and WaitMe waits for the reader to publish a response through the shared EOF flag and
 * response bytes. Each response is parsed into up to three 6-byte records, and the request is
 * re-sent when readings stop arriving within the refresh interval. WaitMe also forwards any
 * command placed in GlobalAll's Dacia command slot.
 */
package cz.telvolin.icar;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.AsyncTask;
import android.os.ParcelUuid;
import android.os.SystemClock;

import java.util.Calendar;
import java.util.Set;
import java.util.UUID;

// BluetoothDacia2021
class BluetoothDacia2021 extends AsyncTask<String, Void, Boolean>
{
	/**
	 * True when the refresh setting is 1. A missing reading then ends the loop instead of
	 * re-sending the request.
	 */
	private boolean bAbort = false;
	/**
	 * Holds the latest response. WaitMe replaces it with the array taken from GlobalAll.
	 */
	private byte[] bMessage;
	private int jErrorCount = 0;
	/**
	 * Refresh window in milliseconds, compared against iLongCyklCount, which adds up the
	 * milliseconds slept.
	 */
	private int iRefresh = 0;
	private int iTest = 0;
	private int iTestOdometer = 0;
	private int iPos = 0;
	private int iTeplota = 0;
	private int iCRC0 = 0;
	private int iCRC1 = 0;
	private int iCRC2 = 0;
	private int iCRC3 = 0;
	private int iCRC4 = 0;
	private int iRozdil = 0;
	private int iCyklMax = 0;
	/**
	 * Set by WaitMe. It is 0 when a wait ended without a response.
	 */
	private int iMessageLen = 0;
	private long iLongCoolant = 0;
	private long iLongTemperature = 0;
	private long iLongCyklCount = 0;
	/**
	 * Counts consecutive empty replies. At 3 or more the request is no longer re-sent.
	 */
	private int iBadCount = 0;
	private boolean bBreak = false;

	protected Boolean doInBackground(String... params) {

		// Task state moves 1, 2, 3, -1 as setup advances and is set to 0 when the task exits.
		GlobalAll.getInstance().setBluetothTaskState(1);                                                                        	    //[1]
		GlobalAll.getInstance().setTroubleCode("");
		GlobalAll.getInstance().setCarParams(1,"----");                                                                             //set	[1] = Network
		GlobalAll.getInstance().setCarParams(2,"-999");                                                                             //set	[2] = Coolant Temperature
		GlobalAll.getInstance().setCarParams(3,"-999");                                                                             //set	[3] = Engine Load
		GlobalAll.getInstance().setCarParams(4,"-999");                                                                             //set	[4] = Temperature Outdoor
		GlobalAll.getInstance().setCarParams(5,"-999");                                                                             //set	[5] = Engine RPM
		GlobalAll.getInstance().setCarParams(6,"0");                                                                                //set	[6] = Temperature IN by R-Link
		GlobalAll.getInstance().setCarParams(7," ");                                                                                //set	[7] = "Odometer"
		GlobalAll.getInstance().setDaciaCommand("");
		
	    bAbort = false;
		iRefresh = GlobalAll.getInstance().getCarParamsRefresh();
		
		// Worked values: setting 1 gives 16000 ms in abort mode, 300 gives 16000, and 2000 stays
		// 2000.
		if (iRefresh == 1)
		{	iRefresh = 16000;
			bAbort = true;	
		} else {
			if (iRefresh < 500) iRefresh = 16000;
		}

		bMessage = new byte[1024];    		//setup
		for(int i=0; i<1024; i++)
		{
			bMessage[i] = 0;
		}

		String sMACaddress = GlobalAll.getInstance().getBluetoothMAC();
		String sService = GlobalAll.getInstance().getBluetoothService();

		// Continues only if the address is bonded and offers a service UUID starting with
		// sService; sService then holds that full UUID.
		sService = CheckBlueToothUUID(sMACaddress,sService);
		// A length above 1 means a matching UUID was found. Otherwise the task goes straight to
		// the shutdown steps below.
		if (sService.length() > 1)
		{
			BluetoothSocket socket = null;
			try
			{

				UUID uuid;
				BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();	//Local Device
				// Discovery in progress slows an RFCOMM connect, so it is stopped first.
				btAdapter.cancelDiscovery();							//Stop scanning for BT Devices
				GlobalAll.getInstance().setBluetothTaskState(2);                                                                    //[2]

				// getRemoteDevice rejects addresses with lowercase hex digits, hence toUpperCase.
				BluetoothDevice btDevice = btAdapter.getRemoteDevice(sMACaddress.toUpperCase());

				uuid = UUID.fromString(sService);

				socket = btDevice.createRfcommSocketToServiceRecord(uuid);

				SystemClock.sleep(500);
				GlobalAll.getInstance().setFileString(1,"BluetoothDacia2021...connect("+sMACaddress+", "+sService+")");					// *** LOG2FILE ***
				// Blocks until connected or throws. A failure lands in the catch, which logs it
				// and closes the socket.
				socket.connect();
				GlobalAll.getInstance().setBluetothTaskState(3);                                                                     //[3]

				// The polling loop runs only while this flag stays 0. The reader's cancel, or this
				// task's exit, sets it to 1.
				GlobalAll.getInstance().setBluetoothLowLevelThread(0);
				(new BluetoothDacia2021SendReceive(socket)).start();
				// Gives the reader thread time to reset EOF, the flag and the shared response
				// before the first request.
				SystemClock.sleep(2000);                                                                    				//Wait for variable set
				GlobalAll.getInstance().setBluetothTaskState(-1);                                                                   //[-1]
				GlobalAll.getInstance().setFileString(1,"BluetoothDacia2021...initialization complete");						// *** LOG2FILE ***

				iTest = 0;                          //End initialization
				iTestOdometer = 0;
				bBreak = false;
				
				// The loop ends when the reader sets the flag to 1, when the first request gets no
				// reply, or when bBreak is set.
				while(GlobalAll.getInstance().getBluetoothLowLevelThread() == 0)
				{  
					// iTest 0 means the full request must be sent again; 1 means readings are
					// arriving and the task only waits.
					if (iTest == 0)
					{		//ff 01 07 08 00 00
						iLongCyklCount = 0;
						iBadCount = 0;
						(new BluetoothDacia2021SendReceive(socket)).write(hexStringToByteArray("ff0107080000"));
				    	// EOF is cleared between the two frames, so WaitMe takes only a reply
				    	// published after this point.
				    	GlobalAll.getInstance().setBluetoothEOF(0);
						
						//ff 01 05 08 00 0a 03 00 1b 01 00 5c 01 00 1f 01
						
						(new BluetoothDacia2021SendReceive(socket)).write(hexStringToByteArray("ff010508000a03001b01005c01001f01"));
						// Waits up to 200 steps of 50 ms, about 10 s. No reply at all ends the
						// loop and closes the socket.
						if (!WaitMe(50,200,socket,false))
						{
							GlobalAll.getInstance().setFileString(1,"BluetoothDacia2021...NoneResponse");					        // *** LOG2FILE ***
							break;
						}
						else
						{
							iLongTemperature = 0;
							iLongCoolant = 0;
							iLongCyklCount = 0;				
						}
						
					} else {
						// The refresh time is split into 50 ms steps, so 16000 ms becomes 320
						// steps. The wait returns early when a response arrives.
						WaitMe(iRefresh,0,socket,false);
					}

					//
					//	R-Link Info
					//
					if (GlobalAll.getInstance().getOdometer() == 1)
					{
						if (iTestOdometer == 0)
						{
							// ff 01 03 08 00 05 01 00 16 01 02
							iTestOdometer = 1;
							GlobalAll.getInstance().setOdometerTime(Calendar.getInstance().get(Calendar.MINUTE));
							(new BluetoothDacia2021SendReceive(socket)).write(hexStringToByteArray("ff01030800050100160102"));
						}
						else
						{
							iRozdil = Calendar.getInstance().get(Calendar.MINUTE)-GlobalAll.getInstance().getOdometerTime();
							
							if ((iRozdil >= 2) || (iRozdil <= -2))
							{
								iTestOdometer = 0;
							}
						}
					}
					//
					
					jErrorCount = 0;
					// Each record is 6 bytes: length 6 gives one record, 7 to 17 give two, 18 or
					// more gives three. An empty reply counts towards iBadCount.
					if (iMessageLen == 0)                                             		//NoneResponse
					{
						iCyklMax = 0;
						iBadCount++;
					}
					else if (iMessageLen <= 6)                                             	//one response
					{
						iCyklMax = 1;
					}
					else if (iMessageLen < 18)                                          	//two responses
					{
						iCyklMax = 2;    
					}
					else if (iMessageLen >= 18)                                          	//three responses
					{
						iCyklMax = 3;    
					}

					// The first record's value byte is at index 5 and its five header bytes are at
					// 0 to 4. Each later record sits 6 bytes further on.
					iPos = 5;

					for (int j=0; j<iCyklMax; j++)							// 1,2,3
				    {

						//				
						iTeplota = (bMessage[iPos] & 0xff) - 40;			
							
						// 		  0  0.  1  ..x1B=27 .. temperature read from the engine [ 05 08 00 0a 03 00 1b 01 00 5c 01 00 1f 01 ]
						//        0  0  5  8
						
						iCRC4 = bMessage[iPos-1];
						// The header bytes are compared as signed values, which matches here
						// because every constant they are checked against is below 0x80.
						iCRC3 = bMessage[iPos-2];
						iCRC2 = bMessage[iPos-3];
						iCRC1 = bMessage[iPos-4];
						iCRC0 = bMessage[iPos-5];
					    
						// Coolant needs header 00 1B 01 05 08 and a value of at most 214. It is
						// stored as parameter 2 and counted for the refresh check.
						if ((iTeplota >= -40) && (iTeplota <= 214) && (iCRC0 == 0) && (iCRC1 == 0x1B) && (iCRC2 == 0x01) && (iCRC3 == 0x05) && (iCRC4 == 0x08))
						{
							//Temperature COOLANT
							iBadCount = 0;
							iTest = 1;
							GlobalAll.getInstance().setCarParams(2,String.valueOf(iTeplota));   
							iLongCoolant++;
					    }
						else if ((iTeplota >= -40) && (iTeplota <= 86) && (iCRC0 == 0) && (iCRC1 == 0x5C) && (iCRC2 == 0x01) && (iCRC3 == 0x05) && (iCRC4 == 0x08))			
						{
							//Temperature OUTDOOR
							iBadCount = 0;
						    iTest = 1;
						    GlobalAll.getInstance().setCarParams(4,String.valueOf(iTeplota));	
						    iLongTemperature++;
						}
						else if (((iTeplota == -40) || (iTeplota == -39)) && (iCRC0 == 0) && (iCRC1 == 0x1F) && (iCRC2 == 0x01) && (iCRC3 == 0x05) && (iCRC4 == 0x01))	
					    {	
					    	//Temperature IN	-40, -39
					    	iTeplota = iTeplota + 40;
							GlobalAll.getInstance().setCarParams(6,String.valueOf(iTeplota));
						}  
					    else
					    {
					    	// Any record that matches none of the patterns clears iTest, so the
					    	// next pass sends the full request again.
					    	iTest = 0;
							GlobalAll.getInstance().setFileString(1,"BluetoothDacia2021...NotValidResponse (new write command enforced) j="+String.valueOf(j));		// *** LOG2FILE ***		
						    jErrorCount++;
						}

						iPos = iPos + 6;
				    }

					// In sleep-only mode WaitMe makes one pass that only forwards a pending
					// command. It does not sleep or take a response, and it leaves iMessageLen at
					// 0.
					WaitMe(1,0,socket,true);
					
					if (jErrorCount > 0)
					{ 
						// After a bad record, pauses up to 150 steps of 100 ms, or until a
						// response arrives, before the next pass.
						WaitMe(100,150,socket,false);
					}
					
					// Once the slept time reaches the refresh window, both coolant and outdoor
					// readings must have arrived in it. For example, with iRefresh at 16000 and
					// only outdoor readings, the coolant check fails and the request is re-sent,
					// or the loop breaks in abort mode.
					if ((iTest == 1) && (iLongCyklCount >= iRefresh))
					{		
						
						if (iLongCoolant < 1)
						{
							GlobalAll.getInstance().setFileString(1,"BluetoothDacia2021...CoolantDelay (new write command enforced) iLongCyklCount="+String.valueOf(iLongCyklCount)+">="+String.valueOf(iRefresh));		
							iTest = 0;
							if (bAbort == true) bBreak = true;
						}

						if (iLongTemperature < 1)
						{
							GlobalAll.getInstance().setFileString(1,"BluetoothDacia2021...ExternalTempDelay (new write command enforced) iLongCyklCount="+String.valueOf(iLongCyklCount)+">="+String.valueOf(iRefresh));		
							iTest = 0;
							if (bAbort == true) bBreak = true;
						}

						// Re-sends only when not breaking and fewer than 3 empty replies in a row
						// were seen. The counters are then reset for the next window.
						if ((iTest == 0) && (bBreak == false) && (iBadCount < 3))				//@=> new write!!!
						{
							iTest = 1;
							(new BluetoothDacia2021SendReceive(socket)).write(hexStringToByteArray("ff010508000a03001b01005c01001f01"));
						}

						iLongCoolant = 0;
						iLongTemperature = 0;	
						iLongCyklCount = 0;

					} //(iTest == 1) && (iLongCyklCount >= iRefresh)

		           
					if (bBreak == true)
					{
						GlobalAll.getInstance().setFileString(1,"BluetoothDacia2021...break to init new connection");		// *** LOG2FILE ***
					    break;
					}

			    }  //(GlobalAll.getInstance().getBluetoothLowLevelThread() == 0)
				
				
				GlobalAll.getInstance().setFileString(1,"BluetoothDacia2021...CloseSocket");							// *** LOG2FILE ***
				// Closing the socket also makes the reader's blocking read throw, and that path
				// sets the flag to 1.
				socket.close();  
				SystemClock.sleep(450);
				
				
			} catch (Exception e) {
				GlobalAll.getInstance().setFileString(1,"BluetoothDacia2021...EXCEPTION..."+e.getMessage());						// *** LOG2FILE ***
				try { if (socket != null) socket.close(); } catch (Exception e2) {}
			}
			   
		}  //CheckBlueToothUUID
		
		// Setting the flag to 1 marks the link as down for the reader and for WaitMe. Task state
		// drops to 0 after a short pause.
		GlobalAll.getInstance().setBluetoothLowLevelThread(1);
		SystemClock.sleep(900);
		GlobalAll.getInstance().setBluetothTaskState(0);                                                                       	    //[0]
		GlobalAll.getInstance().setFileString(1,"BluetoothDacia2021...ExitingThread");						// *** LOG2FILE ***
	    
	    return false;
	}
    
    @Override
    protected void onPreExecute() {      	
               super.onPreExecute();
    }
 
    @Override
    protected void onPostExecute(Boolean result) {
       
    }
 
    // ########################################################################################################################################################################### CheckBlueToothUUID
    private String  CheckBlueToothUUID(String sMACaddress, String sService)
	{

		// Returns the first UUID string of the bonded device at sMACaddress whose text begins with
		// sService; for example, "abcd" matches "abcd1234-…". It returns "" when the address is
		// not 17 characters, when sService has at most one character, when nothing matches, or on
		// any exception.
		String sResult = "";    
		int length = sMACaddress.length();
		
		try
		{			//if BT Device is paired
		    if (length == 17)
		    {
		       BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		       Set<BluetoothDevice> pairedDevices = adapter.getBondedDevices();
		       for (BluetoothDevice device : pairedDevices)
		       {
		          if ((sMACaddress.length() != 17) || (device.getAddress().equalsIgnoreCase(sMACaddress)))
		          {
		             ParcelUuid[] uuids = device.getUuids();
		             for(ParcelUuid uuid : uuids){
		               String sUUID = uuid.toString();                  
		               if (sService.length() > 1)   
		               {
		                  if (sUUID.indexOf(sService) == 0)
		                  {                                                                                         
		                     sResult = sUUID;
		                     break;
		                  }
		               }
		             }
		          }
		       }
		    }

		}
		catch(Exception e)
		{
			sResult = "";
		}

		return sResult;
	}
	
// ########################################################################################################################################################################### WaitMe		
    private boolean WaitMe(int iSleep, int iMax, BluetoothSocket socketIN, boolean bSleepOnly)   
	{
	    // Makes up to iMax passes. Each pass stops if the reader flag is 1. Unless in sleep-only
	    // mode, it then takes a published response (clearing EOF and copying the bytes and length)
	    // and returns true. Otherwise it writes any pending command longer than 5 characters and
	    // clears it, or sleeps iSleep ms and adds that to iLongCyklCount. A pass that forwards a
	    // command does not sleep.
	    String sCommand = "";

	    boolean bResult = false;
		if (bSleepOnly == true) { bResult = true; }
		
		// When iMax is 0 or less, iSleep is a total time split into 50 ms steps. For example,
		// 16000 gives 320 steps, and 1 gives 0 steps, raised to 1.
		if (iMax <= 0)
		{
			iMax = iSleep / 50;
			iSleep = 50;
			if (iMax <= 0) { iMax = 1; }
		}
		if (iSleep <= 0) { iSleep = 50; }

		// Reset so that a timeout leaves length 0, which the caller counts as an empty reply.
		iMessageLen = 0;
		
		for(int i=0; i<iMax; i++) {

			if (GlobalAll.getInstance().getBluetoothLowLevelThread() == 1) { break; }
			
			if ((GlobalAll.getInstance().getBluetoothEOF() == 1) && (bSleepOnly == false))
			{
				GlobalAll.getInstance().setBluetoothEOF(0);
				bMessage = GlobalAll.getInstance().getBluetoothResponseBytes();
				iMessageLen = GlobalAll.getInstance().getBluetoothResponseLen();
						 
				bResult = true;
				break;
			}
			else
			{  
				sCommand = GlobalAll.getInstance().getDaciaCommand();
				if (sCommand.length() > 5)
				{
					(new BluetoothDacia2021SendReceive(socketIN)).write(hexStringToByteArray(sCommand));
					GlobalAll.getInstance().setDaciaCommand("");
				}
				else
				{
					if (bSleepOnly == false)
					{
						SystemClock.sleep(iSleep);
						iLongCyklCount = iLongCyklCount + iSleep;
					}
				}
			}
			
		}

		// A timeout is only logged; the caller sees false.
		if ((bResult == false) && (GlobalAll.getInstance().getBluetoothLowLevelThread() == 0))
		{
			GlobalAll.getInstance().setFileString(1,"BluetoothDacia2021...ResponseTimeout "+String.valueOf(iMax)+" x sleep("+String.valueOf(iSleep)+")");    // *** LOG2FILE ***
		}
		if ((bResult == false) && (GlobalAll.getInstance().getBluetoothLowLevelThread() == 1))
		{
			GlobalAll.getInstance().setFileString(1,"BluetoothDacia2021...BluetoothDacia2021SendReceive not running");    // *** LOG2FILE ***
		}

		return bResult;
	}    
		  

// ########################################################################################################################################################################### hexStringToByteArray
  private static byte[] hexStringToByteArray(String s)			// for write to OBD "command"	
    {
	    // Each pair of hex digits becomes one byte, high nibble first. For example, "ff01" gives
	    // 0xFF and 0x01.
	    int len = s.length();
	    byte[] data = new byte[len / 2];
	    for (int i = 0; i < len; i += 2) {
	        data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
	                             + Character.digit(s.charAt(i+1), 16));
	    }
	    return data;
	}

	
// ########################################################################################################################################################################### -------------------
}

/*
 * Wraps a connected BluetoothSocket for both reading and writing. Started as a thread, run reads
 * the input in chunks and scans each chunk for frames at fixed positions. From them it publishes
 * odometer, radio, DAB and volume values to GlobalAll. Bytes from a matching header onward are
 * captured into a second buffer. A capture of at least six bytes with a known id is published as
 * the response, and the EOF flag is raised for BluetoothDacia2021.WaitMe to consume. write sends
 * raw frames. cancel closes the socket and sets the shared low-level flag to 1, which ends the
 * poller's loop.
 */
package cz.telvolin.icar;

import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;

public class BluetoothDacia2021SendReceive extends Thread
{ 
	private final BluetoothSocket mmSocket;
	private final InputStream mmInStream;
	private final OutputStream mmOutStream;
	/**
	 * Raw chunk from one read call.
	 */
	private byte[] mmBuffer;            // mmBuffer store for the stream
	/**
	 * Bytes of the current chunk, used for header matching and logging; refilled from index 0 for
	 * each chunk.
	 */
	private byte[] bMessage;
	/**
	 * Capture of a response record. Unlike bMessage, it can continue across chunks.
	 */
	private byte[] bMessage2;
	private byte[] bDAB;
    private byte bOneByte;

    static final String HEXES = "0123456789ABCDEF";
    
// ########################################################################################################################################################################### BluetoothDacia2021SendReceive
    public BluetoothDacia2021SendReceive(BluetoothSocket socket) 
    { 
        mmSocket = socket; 
        InputStream tmpIn = null; 
        OutputStream tmpOut = null; 
       
        // Get the input and output streams, using temp objects because member streams are final       
        try 
        { 
        	// On failure the stream stays null, and cancel closes the socket and sets the flag to
        	// 1.
        	tmpIn = socket.getInputStream(); 
        }
        catch (IOException e) 
        { 
        	GlobalAll.getInstance().setFileString(1,"BluetoothDacia2021SendReceive getInputStream()EXCEPTION..."+e.getMessage());    		// *** LOG2FILE ***
        	cancel();
        }
        try 
        { 				
        	tmpOut = socket.getOutputStream(); 
        }
        catch (IOException e) 
        { 
        	GlobalAll.getInstance().setFileString(1,"BluetoothDacia2021SendReceive getOutputStream()EXCEPTION..."+e.getMessage());   		// *** LOG2FILE ***
        	cancel(); 
        } 
       
        mmInStream = tmpIn; 
        mmOutStream = tmpOut; 
     
    } 
 
          
// ########################################################################################################################################################################### THREAD
    public void run() { 
         
		int numBytes;   						// bytes returned from read()
		mmBuffer = new byte[1024];		
		bMessage = new byte[1024];
        bMessage2 = new byte[1024];
        bDAB = new byte[2];
		int iPozice = 0;
		int iPozice2 = 0;
		int iRadio = 0;
		long iLong = -1;
		int iFF = 10;
		int iVolume = -1;

		for(int i=0; i<1024; i++)
		{
			bMessage[i] = 0;
			bMessage2[i] = 0;
		}   
		// Clears the shared flags and publishes the zeroed capture buffer with length 1 as the
		// initial response.
		GlobalAll.getInstance().setBluetoothEOF(0);
		GlobalAll.getInstance().setBluetoothLowLevelThread(0);
		GlobalAll.getInstance().setBluetoothResponse(bMessage2,1);

		
		// Keep listening to the InputStream while connected ---------------------------------------_--------------------------------------------------------------------
		
	    while (true) {    
		    try
			{           	
		        // After cancel closes the socket, the read below throws, and the catch ends the
		        // thread.
		        if (GlobalAll.getInstance().getBluetoothLowLevelThread() == 1) { cancel(); }
					
		        // Blocks until data arrives. It returns -1 at end of stream, which skips
		        // processing.
		        numBytes = mmInStream.read(mmBuffer);  //Read from the InputStream.
		        
		        if (numBytes > 0)
			    {

		        	// Per-chunk results are reset, so only values found in this chunk are
		        	// published.
		        	iRadio = 0; iLong = -1; iFF = 10; iVolume = -1;
					
					for(int j=0; j<numBytes; j++) 
				    {
				        bOneByte = mmBuffer[j];
				        if (j == 0)
				        {
					        iFF = mmBuffer[j] & 0xff;
				        }
				        //
				        bMessage[iPozice] = bOneByte;
				        // On a zero byte with at least 7 bytes before it, the bytes at offsets -7
				        // to -3 must be 00 or FF, then 01 06 68 00. A match starts the capture
				        // with this zero byte as bMessage2[0].
				        if ((bOneByte == 0) && (iPozice >= 7))
				        {
				        	int i00 = bMessage[iPozice-7] & 0xff;
				        	int i01 = bMessage[iPozice-6] & 0xff;
				        	int i02 = bMessage[iPozice-5] & 0xff;
				        	int i03 = bMessage[iPozice-4] & 0xff;
				        	int i04 = bMessage[iPozice-3] & 0xff;
					        if ((((i00 == 0) || (i00 == 255))) && (i01 == 1) && (i02 == 6) && (i03 == 104) && (i04 == 0))
					        {
					        	iPozice2 = 1;
					    	}
					        // Volume is read only at chunk index 7 with at least 2 bytes left,
					        // when byte 0 is FF or 00 and bytes 1 to 6 match. It is taken from
					        // byte 8.
					        if (((j == 7) && ((numBytes-j) >= 2)) && ((iFF == 255) || (iFF == 0)) && (mmBuffer[1] == 2) && (mmBuffer[2] == 8) && (mmBuffer[3] == 96) && (mmBuffer[4] == 0) && (mmBuffer[5] == 3) && (mmBuffer[6] == 1))
					        {
					        	// AT VR:  FF 02 08 60 00 03 01 02 00 ou FF 02 08 60 00 03 01 06 01
					        	iVolume = mmBuffer[(j+1)] & 0xff; 
					        }
					        // Bytes 13 to 16 form a big-endian number. For example, 00 01 E2 40
					        // gives 123456.
					        if (((j == 7) && ((numBytes-j) >= 10)) && ((iFF == 255) || (iFF == 0)) && (i02 == 4) && (i03 == 104) && (mmBuffer[8] == 22) && (mmBuffer[9] == 1) && (mmBuffer[10] == 2) && (mmBuffer[11] == 5) && (mmBuffer[12] == 28))
					        {
					        	//FF 0F 20 68 00 16 01 02 05 1C B3 B1 00 23 00 00 9C 
					        	i01 = mmBuffer[(j+6)] & 0xff;
					        	i02 = mmBuffer[(j+7)] & 0xff;
					        	i03 = mmBuffer[(j+8)] & 0xff;
					        	i04 = mmBuffer[(j+9)] & 0xff;
					        	iLong = (i01)*65536*256 + (i02)*65536 + (i03)*256 + (i04);
					        }
				        }
				        if (iPozice2 >= 1)
				        {
					        bMessage2[iPozice2-1] = bOneByte;
					        iPozice2++;
				        }
				        iPozice++;
				        // At 1024 bytes the rest of the chunk is dropped.
				        if (iPozice == 1024)
				        {
				        	GlobalAll.getInstance().setFileString(1,"Read buffer [bMessage] overflow ! "+getHex(bMessage,iPozice));    	// *** LOG2FILE ***
				        	break;
				        }
				        if (iPozice2-1 == 1024)
				        {
				        	GlobalAll.getInstance().setFileString(1,"Read buffer [bMessage2] overflow ! "+getHex(bMessage2,iPozice2));		// *** LOG2FILE ***
				        	break;
				        }
				        
				    }
					// Only 35- or 36-byte chunks qualify. Byte 5 equal to 30 puts the radio field
					// at 20; otherwise it is at 19. The field is a big-endian 16-bit value.
					if (((numBytes == 36) || (numBytes == 35)) && ((iFF == 255) || (iFF == 0)) && (mmBuffer[1] == 4) && (mmBuffer[2] == 4) && ((mmBuffer[3] == 96) || (mmBuffer[3] == 104)) && (mmBuffer[4] == 0) && ((mmBuffer[5] == 30) || (mmBuffer[5] == 29)))
					{
						//FF 04 04 68 00 1D 00 81 21 00 0C F0 01 72 66 00 7E 01 00 00 00 00 00 4E 4F 20 53 45 52 56 49 43 45 03 BE
						//FF 04 04 68 00 1E 00 2F 2F 00 0C 5A 01 72 66 00 7E 01 00 7E 00 00 00 35 50 47 36 35 12 4A 43
						//FF 04 04 60 00 1D 00 81 21 00 0C F0 01 72 66 00 7E 01 00 00 00 00 00 4E 4F 20 53 45 52 56 49 43 45 03 C3
						int iPoziceRadio;
						if( (mmBuffer[5] == 30) ) { iPoziceRadio = 20; } else { iPoziceRadio = 19; }
						iRadio = ((mmBuffer[iPoziceRadio] & 0xff)*256)+(mmBuffer[iPoziceRadio+1] & 0xff);  
						//
						if (iRadio == 65535) 
						{
							// When the field is 65535, the two bytes 9 and 10 places after it are
							// published as four hex characters, such as "12AB".
							bDAB[0] = mmBuffer[(iPoziceRadio+9)];
							bDAB[1] = mmBuffer[(iPoziceRadio+10)];
						    GlobalAll.getInstance().setRadioDAB(getHex(bDAB,0));
						}
					}  	
					//FF 0F 20 68 00 16 01 02 05 1C B3 B1 00 23 00 00 9C 
                    //
					if ((iLong < 268435455) && (iLong >= 0))
			        {
					    String sHelp;
					    if ((iLong >= 0) && (iLong <= 99))
				        {
				        	sHelp = "0"; 
				        } else { 
				        	sHelp = String.valueOf(iLong); 
				        	sHelp = sHelp.substring(0,sHelp.length()-2); 
				        }
				        GlobalAll.getInstance().setCarParams(7,sHelp);
				    	GlobalAll.getInstance().setOdometerTime(Calendar.getInstance().get(Calendar.MINUTE));
					}
					// A radio value of 0 means none was found in this chunk and is not published.
					if (iRadio > 0)
					{
						GlobalAll.getInstance().setRadio(iRadio);
					}
					if (iVolume >= 0)
					{
						GlobalAll.getInstance().setVolume(iVolume);						
					}
					
				    GlobalAll.getInstance().setFileString(1,"Read: " + getHex(bMessage,iPozice));

					// Only the chunk position is reset. iPozice2 keeps counting, so a record can
					// be captured across several chunks.
					iPozice = 0; //End data
					//
					// bMessage2 = 00 1B xx ff
					// bMessage2 = 00 5C y ff
					// bMessage2 = 00 1f 01 05 01
					if ((iPozice2-1) >= 6)
					{
						// Published only with at least 6 bytes and a known reading id; capture
						// then ends either way.
						int i01 = bMessage2[1] & 0xff; 
						if ((i01 == 0x1B) || (i01 == 0x5C) || (i01 == 0x1F))
						{
						    GlobalAll.getInstance().setBluetoothResponse(bMessage2,(iPozice2-1));
						    GlobalAll.getInstance().setFileString(1,"Saved: " + getHex(bMessage2,(iPozice2-1)));

						    GlobalAll.getInstance().setBluetoothEOF(1);
				    	}				
					    iPozice2 = 0;
					}
					
					
			    } //numBytes > 0
			
			}
		    catch (IOException e) 
		    { 
			    GlobalAll.getInstance().setFileString(1,"BluetoothDacia2021SendReceive read()EXCEPTION..."+e.getMessage());   		// *** LOG2FILE ***
				// cancel marks the link down; break ends the thread.
				cancel();
				break;
		    } 
		   
	    } 
	    
	    
	} 
    
    
    
// ########################################################################################################################################################################### WRITE
    public void write(byte[] bytes) 
    { 
    	// The whole frame is logged before writing. A write failure closes the socket and sets the
    	// flag to 1, which ends the poller's loop.
    	try 
    	{           	
    		GlobalAll.getInstance().setFileString(1,"Write: " + getHex(bytes,0));		// *** LOG2FILE ***
        	mmOutStream.write(bytes); 
        }
    	catch (IOException e) 
    	{ 
    		GlobalAll.getInstance().setFileString(1,"BluetoothDacia2021SendReceive write()EXCEPTION..."+e.getMessage());   		// *** LOG2FILE ***
        	cancel(); 
        } 
    }         
    
// ########################################################################################################################################################################### getHex
	private static String getHex(byte [] raw, int iPos)
    {
    	// An iPos of 0 converts the whole array; otherwise only the first iPos bytes. For example,
    	// {0x0A, 0xFF} with 0 gives "0AFF".
    	int iLen = 0;
        if (raw == null) {
          return null;
         } else {
        	 if (iPos == 0) { iLen = raw.length; }
        	 else { iLen = iPos; }
        	 final StringBuilder hex = new StringBuilder(2 * iLen);
        	 for (final byte b : raw) {
        	    hex.append(HEXES.charAt((b & 0xF0) >> 4)).append(HEXES.charAt((b & 0x0F)));
        	    iLen--;
        	    if (iLen == 0) { break; }
        	 }
        	 return hex.toString();
         }
    }
    
    
// ########################################################################################################################################################################### Close the connection
    public void cancel() 
    { 
		// This can run more than once, from the constructor, run or write. The flag is set to 1
		// even when close throws.
		try 
        {
			GlobalAll.getInstance().setFileString(1,"BluetoothDacia2021SendReceive...CloseSocket");					// *** LOG2FILE ***
            mmSocket.close(); 
        } 
		catch (IOException e) 
        {
			GlobalAll.getInstance().setFileString(1,"BluetoothDacia2021SendReceive close()EXCEPTION..."+e.getMessage());   // *** LOG2FILE ***
        }
		GlobalAll.getInstance().setBluetoothLowLevelThread(1);
		GlobalAll.getInstance().setFileString(1,"BluetoothDacia2021SendReceive...ExitingThread");					// *** LOG2FILE ***
    } 
    
// ########################################################################################################################################################################### -------------------     
}

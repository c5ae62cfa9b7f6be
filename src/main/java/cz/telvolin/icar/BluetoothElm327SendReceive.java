/*
 * Runs as a thread that owns one Bluetooth socket to an ELM327 adapter. write sends raw command
 * bytes, while run collects incoming bytes until a ">" prompt arrives. run then hands the cleaned
 * reply to GlobalAll through setBluetoothResponse and raises the BluetoothEOF flag, which run
 * itself lowers to 0 when it starts. Every stream, read or write failure is logged through
 * setFileString and ends in cancel, which closes the socket; closing the socket is also how the
 * read loop is made to exit.
 */
package cz.telvolin.icar;

import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

// Канал обмена с адаптером ELM327 через Bluetooth-сокет:
// читает ответы до символа ">" и передает их в GlobalAll


public class BluetoothElm327SendReceive extends Thread {
    private final BluetoothSocket mmSocket;
    private final InputStream mmInStream;
    private final OutputStream mmOutStream;
    private byte[] mmBuffer;

    public BluetoothElm327SendReceive ( BluetoothSocket socket) {
        mmSocket = socket;
        InputStream tmpIn = null;
        OutputStream tmpOut = null;

        // Get the input and output streams; using temp objects because member streams are final.
        try {
            tmpIn = socket.getInputStream();
        } catch (IOException e) {

            GlobalAll.getInstance().setFileString(1,"BluetoothElm327SendReceive getInputStream()EXCEPTION..."+e.getMessage());
            // A failed stream lookup closes the socket at once, and the matching final field then
            // stays null.
            cancel();
        }
        try {
            tmpOut = socket.getOutputStream();
        } catch (IOException e) {
            GlobalAll.getInstance().setFileString(1,"BluetoothElm327SendReceive getOutputStream()EXCEPTION..."+e.getMessage());
            cancel();
        }
        mmInStream = tmpIn;
        mmOutStream = tmpOut;
    } // BluetoothElm327SendReceive

    @Override
    public void run () {

        mmBuffer = new byte[128];
        String sMessage = "";
        // EOF is reset before listening, so no reply counts as ready until this thread publishes
        // one.
        GlobalAll.getInstance().setBluetoothEOF(0);

        // Keep listening to the InputStream until an exception occurs.
        while (true) {
            try {
                // если поток нужно закрыть - закрываем сокет, тогда read() завершится исключением
                if (GlobalAll.getInstance().getBluetoothLowLevelThread()==1){
                    // Closing the socket does not leave the loop by itself; the read below then
                    // throws IOException, and the catch breaks out.
                    cancel();
                }


                // Zeroing is needed because the whole 128-byte array is decoded into a String
                // below before it is cut to numBytes.
                for (int i=0;i<128;i++){ // обнуление массива
                    mmBuffer[i]=0;
                }

                int numBytes;
                // Blocks until some bytes arrive; one reply may come in several pieces, which are
                // appended to sMessage until the prompt is seen.
                numBytes = mmInStream.read(mmBuffer);

                if (numBytes>0) {

                    String sTemp = new String(mmBuffer);
                    sMessage = sMessage + sTemp.substring(0, numBytes);

                    // The ">" prompt marks the end of one reply; for example, the pieces "41 0C
                    // 1A" and " F8\r\r>" join and become "41 0C 1A F8".
                    if (sMessage.indexOf(">")>=0) {

                        sMessage = sMessage.replaceAll("\r", ""); // спец.символ
                        sMessage = sMessage.replaceAll("\n", ""); // спец.символ
                        sMessage = sMessage.replaceAll(">", "");  // спец.символ
                        if (sMessage.length() > 0) {
                            GlobalAll.getInstance().setFileString(1, "Read: " + sMessage);

                            if (sMessage.indexOf("SEARCHING...") >= 0) {
                                // replaceAll takes a regex, so each "." here matches any single
                                // character.
                                sMessage = sMessage.replaceAll("SEARCHING...", "");
                            }
                            if (sMessage.length() > 0) {
                                // ответ передается дальше; кто его запрашивал - разбирается в другом месте кода

                                GlobalAll.getInstance().setBluetoothResponse(sMessage);
                                // sMessage is cleared only after a reply is published, so it
                                // carries partial text across reads.
                                GlobalAll.getInstance().setBluetoothEOF(1);
                                sMessage="";
                            }
                        }
                    }
                }
            } catch (IOException e) {
                GlobalAll.getInstance().setFileString(1,"BluetoothElm327SendReceive read()EXCEPTION..."+e.getMessage());
                cancel();
                // break ends run, and with it the thread.
                break;
            }
        }
    }// run


    public void write (byte[] bytes) {
        try {
            // The logged copy has carriage returns removed; the bytes actually written are
            // unchanged.
            GlobalAll.getInstance().setFileString(1,"Write: "+new String(bytes).replaceAll("\r",""));
            mmOutStream.write(bytes);
        } catch (IOException e) {
            GlobalAll.getInstance().setFileString(1,"BluetoothElm327SendReceive write()EXCEPTION..."+e.getMessage());
            cancel();
        }
    }

    public void cancel() {
        try {
            GlobalAll.getInstance().setFileString(1,"BluetoothElm327SendReceive...CloseSocket");
            // Closing the socket makes a blocked read in run throw, which is what stops the
            // thread.
            mmSocket.close();
        } catch (IOException e) {
            GlobalAll.getInstance().setFileString(1,"BluetoothElm327SendReceive close()EXCEPTION..."+e.getMessage());
        }
        GlobalAll.getInstance().setFileString(1,"BluetoothElm327SendReceive...ExitingThread");
    }
}

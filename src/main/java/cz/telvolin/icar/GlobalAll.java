/*
 * Keeps the application's shared state in one instance created when the class loads and handed out
 * by getInstance, so callers that go through it read and write the same fields. The state covers
 * radio and volume readings, car parameters, Bluetooth responses and settings, log buffers and
 * mail settings. Most members only store or return a field. A few derive values: getRadio turns
 * the raw tuner number into display text and records the band that getTunner reports later, and
 * the trouble-code and log setters either append to their text or clear it. Helper methods strip
 * whitespace, split delimited strings, read a settings file from external storage, decode hex and
 * remove unprintable characters. getSvatek fills the static name-day, weekday and month tables on
 * first use, through setSvatky, in the language that StringsLanguage reports.
 */
package cz.telvolin.icar;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * No constructor is declared, so the implicit public one remains; only objects obtained through
 * getInstance share state with the rest of the program.
 */
public class GlobalAll 
{
	/**
	 * setWallpaper always sets these three fields together, and getTapetaNeboBarva returns sTrans
	 * only while iColor is 1.
	 */
	private Drawable wallpaper=null;
	private String sTrans;
	private int iColor=0;
	
	/**
	 * All of these start at zero. iRadio holds the raw tuner value that getRadio decodes, and
	 * iTunner is written by getRadio as a side result.
	 */
	private int iRadio=0,iDebug=0,iVolume=0,iIamRunning=0,iAutoRunBoot=0,iTunner=0;
	private int iCarParamsRefresh=0;	// kdy se naposledy obnovily parametry
	private String sCarParam1, sCarParam2, sCarParam3, sCarParam4, sCarParam5, sCarParam6, sCarParam7;		// nastaveny parametry aut - jen prvnich 7
	/**
	 * sPIDS and sTroubleCode start empty, so their getters and the appending trouble-code setter
	 * never see null at first; the other strings stay null until set.
	 */
	private String sPIDS="", sTextColor,sTextColorButton, sRadioDAB, sRadioTXT, sTroubleCode="";
	private boolean bElm327ProtocolSave, bElm327ProtocolSP0;
	private int iBluetothTaskState, iBluetoothEOF, iBluetoothLowLevelThread, lenBluetoothResponse;
	private String sSerial, sBluetoothService, sBluetoothMAC, sSerialKradene, sBluetoothResponse, sFileString, sFileStringBluetooth, sDaciaCommand,
		sURL, sURL2, sURL3, sUpdate;
	/**
	 * Fixed 1024-byte buffer that every call of the byte-array setBluetoothResponse overwrites in
	 * place; it is never reallocated, so a reference obtained earlier keeps seeing new data.
	 */
	private byte[] byteBluetoothResponse=new byte[1024];
	private int iPowerChange2,iStartStop, iTime,iOdometer,iOdometerTime,iSettingsChanged=0,iTimeCounter=0;
	private String sDataFeed, sEmail, sSMTPserver, sSMTPuser, sSMTPpass;
	
	
	
	// jedina sdilena instance
	private static final GlobalAll holder = new GlobalAll();
	// pristup z jinych trid
	public static GlobalAll getInstance() 
	{
		// Returns the same object on every call.
		return holder;
	}

	
	/**
	 * The text s only matters when ic is 1; with any other ic, getTapetaNeboBarva returns "".
	 */
	public void setWallpaper(Drawable data, String s, int ic)
	{
		wallpaper=data;
		sTrans=s;
		iColor=ic;
	}
	public Drawable getWallpaper()
	{
		return wallpaper;
	}
	/**
	 * Any iColor other than 1, including the default 0, yields "", so a caller can test for the
	 * empty string to tell the two modes apart.
	 */
	public String getTapetaNeboBarva()
	{
		if (iColor==1)
			return sTrans;
		else
			return "";
	}
	
	
	public int getDebug()
	{
		return iDebug;
	}
	public void setDebug(int data)
	{
		iDebug=data;
	}
	
	/**
	 * Only meaningful after getRadio: 0 when the value matched no range, 1 for the 149–1611 range,
	 * 2 for the 1740–2160 range, 3 for 65535. Before the first getRadio it is the default 0;
	 * afterwards it reflects the value last decoded.
	 */
	public int getTunner()
	{
		return iTunner;
	}
	
	/**
	 * Decodes iRadio into display text. iTunner is reset first, so a value outside every branch
	 * returns a single space with iTunner 0.
	 */
	public String getRadio(int iMHZorTXT)
	{
		String sRet=" ";
		// Starting at 86.95 means the first loop step lands on 87.00 for the lowest raw value
		// 1740.
		int i1=86, i2=95, iFreq=1740;
		iTunner=0;
		
		if (iRadio>=1740 && iRadio<=2160)
		{
			// The loop runs iRadio − 1739 times, each time adding five hundredths and carrying
			// into i1 at 100. For 1741 it steps 86.95 → 87.00 → 87.05; for 2160 it makes 421 steps
			// and ends at 108.00.
			while (iFreq<iRadio+1)	// FM pasmo, krok 0.05 MHz
			{
				i2+=5;
				if (i2==100)
				{
					i2=0;
					i1++;
				}
				iFreq++;
			}
			// Pads a single digit so that 0 prints as "00" and 5 as "05", giving "87.00" rather
			// than "87.0".
			String x2=String.valueOf(i2);
			if (x2.length()==1)
				x2="0"+x2;
			sRet=String.valueOf(i1) + "." + x2;
			iTunner=2;
		}
		else if (iRadio>=149 && iRadio<=1611)
		{
			// The AM range shows the raw number unchanged with a suffix, for example 999 becomes
			// "999 (AM)".
			sRet=String.valueOf(iRadio) + " (AM)";
			iTunner=1;
		}
		// A separate if rather than an else-if; 65535 lies outside both earlier ranges, so it
		// never overrides them. If sRadioDAB was never set, Java string concatenation gives "null
		// (DR) ".
		if (iRadio==65535)
		{
			sRet=sRadioDAB + " (DR) ";
			iTunner=3;
		}
		
		return sRet;
	}
	
	/**
	 * Zero resets the DAB text to a single space and sRadioTXT to "FF"; any other value is only
	 * stored.
	 */
	public void setRadio(int data)
	{
		iRadio=data;
		if (iRadio==0)
		{
			sRadioDAB=" ";
			sRadioTXT="FF";
		}
	}
	
	public void setRadioDAB(String data)
	{
		sRadioDAB=data;
	}
	public int getVolume()
	{
		return iVolume;
	}
	
	public void setVolume(int data)
	{
		iVolume=data;
	}
	
	public int getOdometer()
	{
		return iOdometer;
	}
	public void setOdometer(int data)
	{
		iOdometer=data;
	}
	public int getOdometerTime()
	{
		return iOdometerTime;
	}
	public void setOdometerTime(int data)
	{
		iOdometerTime=data;
	}
	public int getTimeCounter()
	{
		return iTimeCounter;
	}
	public void setTimeCounter(int data)
	{
		iTimeCounter=data;
	}
	
	public int getAutorunBoot()
	{
		return iAutoRunBoot;
	}
	public void setAutorunBoot(int data)
	{
		iAutoRunBoot=data;
	}
	
	public String getTroubleCode()
	{
		return sTroubleCode;
	}
	/**
	 * An empty string clears the list. Anything else is appended after CRLF, so after the first
	 * append the text begins with "\r\n": "P0100" then "P0200" gives "\r\nP0100\r\nP0200". A null
	 * argument throws NullPointerException on length().
	 */
	public void setTroubleCode(String data)
	{
		if (data.length()==0)
		{
			sTroubleCode="";
		}
		else
		{
			sTroubleCode=sTroubleCode + "\r\n" + data;
		}
	}
	
	public int getCarParamsRefresh()
	{
		return iCarParamsRefresh;
	}
	public void setCarParamsRefresh(int iData)
	{
		iCarParamsRefresh=iData;
	}
	/**
	 * Numbers 1 to 7 select a field, and any other number returns "". A slot in range that was
	 * never set returns null, not "".
	 */
	public String getCarParams(int iParametr)
	{
		String sResult="";

		if (iParametr==1)
		{
			sResult=sCarParam1;
		}
		else if (iParametr==2)
		{
			sResult=sCarParam2;
		}
		else if (iParametr==3)
		{
			sResult=sCarParam3;
		}
		else if (iParametr==4)
		{
			sResult=sCarParam4;
		}
		else if (iParametr==5)
		{
			sResult=sCarParam5;
		}
		else if (iParametr==6)
		{
			sResult=sCarParam6;
		}
		else if (iParametr==7)
		{
			sResult=sCarParam7;
		}
		
		return sResult;
	}
	/**
	 * Numbers outside 1 to 7 are ignored without error.
	 */
	public void setCarParams(int iParametr, String data)
	{
		if (iParametr==1)
		{
			sCarParam1=data;
		}
		else if (iParametr==2)
		{
			sCarParam2=data;
		}
		else if (iParametr==3)
		{
			sCarParam3=data;
		}
		else if (iParametr==4)
		{
			sCarParam4=data;
		}
		else if (iParametr==5)
		{
			sCarParam5=data;
		}
		else if (iParametr==6)
		{
			sCarParam6=data;
		}
		else if (iParametr==7)
		{
			sCarParam7=data;
		}
	}
	
	public String getTextColor()
	{
		return sTextColor;
	}
	public String getTextColorButton()
	{
		return sTextColorButton;
	}
	
	/**
	 * Each argument is checked on its own and kept only if it is exactly seven characters long;
	 * otherwise the earlier value stays, which is null if nothing was accepted yet. A null
	 * argument throws NullPointerException.
	 */
	public void setTextColor(String data,String data2)
	{
		if (data.length()==7)
			sTextColor=data;
		if (data2.length()==7)
			sTextColorButton=data2;
	}
	
	
	public String getPIDS()
	{
		return sPIDS;
	}
	public void setPIDS(String data)
	{
		sPIDS=data;
	}
	public String getBluetoothResponse()
	{
		return sBluetoothResponse;
	}
	/**
	 * Count of valid bytes from the last byte-array setBluetoothResponse; the String overload
	 * leaves it unchanged.
	 */
	public int getBluetoothResponseLen()
	{
		return lenBluetoothResponse;
	}
	/**
	 * Returns the internal buffer itself, not a copy. Bytes past getBluetoothResponseLen can hold
	 * leftovers from an earlier, longer response, so read only up to that length.
	 */
	public byte[] getBluetoothResponseBytes()
	{
		return byteBluetoothResponse;
	}
	
	/**
	 * Stores the text form only; the byte buffer and its length are left as they were.
	 */
	public void setBluetoothResponse(String data)
	{
		sBluetoothResponse=data;
	}
	
	/**
	 * Copies a raw response into the shared buffer and records its length for
	 * getBluetoothResponseLen.
	 */
	public void setBluetoothResponse(byte[] data, int iLen)
	{
		// Lengths 1 to 1024 are copied. data must hold at least iLen bytes; if it is shorter,
		// ArrayIndexOutOfBoundsException is thrown after the length has already been updated and
		// only part of the buffer has been copied.
		if (iLen>0 && iLen<=1024)
		{
			lenBluetoothResponse=iLen;
			for (int i=0;i<iLen;i++)
				byteBluetoothResponse[i]=data[i];
		}
		else
		{
			// Zero, a negative length or more than 1024 clears the whole buffer and sets the
			// length to 0, so an empty response and an oversized one look the same to readers.
			lenBluetoothResponse=0;
			for (int i=0;i<1024;i++)
				byteBluetoothResponse[i]=0;
		}
	}
	
	
	
	public String getKradeneZarizeni()
	{
		return sSerialKradene;
	}
	/**
	 * Strings of at most two characters, including "", are replaced by the fixed value "+000000+";
	 * null throws NullPointerException.
	 */
	public void setKradeneZarizeni(String data)
	{
		if (data.length()>2)
			sSerialKradene=data;
		else
			sSerialKradene="+000000+";
	}	
	public String getSerial()
	{
		return sSerial;
	}
	public void setSerial(String data)
	{
		sSerial=data;
	}

	public String getDaciaCommand()
	{
		return sDaciaCommand;
	}
	public void setDaciaCommand(String data)
	{
		sDaciaCommand=data;
	}	
	
	public String getBluetoothService()
	{
		return sBluetoothService;
	}
	public void setBluetoothService(String data)
	{
		sBluetoothService=data;
	}	
	public String getBluetoothMAC()
	{
		return sBluetoothMAC;
	}
	public void setBluetoothMAC(String data)
	{
		sBluetoothMAC=data;
	}	
	
	public int getBluetothTaskState()
	{
		return iBluetothTaskState;
	}
	public void setBluetothTaskState(int data)
	{
		iBluetothTaskState=data;
	}
	
	public int getBluetoothEOF()
	{
		return iBluetoothEOF;
	}
	public void setBluetoothEOF(int data)
	{
		iBluetoothEOF=data;
	}
	
	public int getBluetoothLowLevelThread()
	{
		return iBluetoothLowLevelThread;
	}
	public void setBluetoothLowLevelThread(int data)
	{
		iBluetoothLowLevelThread=data;
	}
	
	
	
	public int getIamRunningState()
	{
		return iIamRunning;
	}
	public void setIamRunningState(int data)
	{
		iIamRunning=data;
	}	
	
	public int getPowerState2()
	{
		return iPowerChange2;
	}
	public void setPowerState2(int data)
	{
		iPowerChange2=data;
	}

	public String getURL()
	{
		return sURL;
	}
	public void setURL(String data)
	{
		sURL=data;
	}
		public String getURL2()
	{
		return sURL2;
	}
	public void setURL2(String data)
	{
		sURL2=data;
	}
		public String getURL3()
	{
		return sURL3;
	}
	public void setURL3(String data)
	{
		sURL3=data;
	}
	public String getUpdate()
	{
		return sUpdate;
	}
	public void setUpdate(String data)
	{
		sUpdate=data;
	}
	
	/**
	 * Replaces null buffers with "" first, so the result is never null. 0 selects the first
	 * buffer, and any other number selects the second.
	 */
	public String getFileString(int iLogType)
	{
		if (sFileString==null)
			sFileString="";
		if (sFileStringBluetooth==null)
			sFileStringBluetooth="";
		if (iLogType==0)
			return sFileString;
		else
			return sFileStringBluetooth;
	}
	/**
	 * Appends one timestamped line to a log buffer, or clears it when data is empty. The same null
	 * initialisation as in getFileString runs first, so += never produces the text "null".
	 */
	public int setFileString(int iLogType, String data)
	{
		// pokud je prazdne, vynuluju, jinak pridavam
		if (sFileString==null)
			sFileString="";
		if (sFileStringBluetooth==null)
			sFileStringBluetooth="";
		
		// Empty data clears only the chosen buffer; the other keeps its content.
		if (data.length()==0)
		{
			if (iLogType==0)
				sFileString=data;
			else
				sFileStringBluetooth=data;
		}
		else
		{
			// A new formatter is built on each call. Its pattern yields 19 characters, so each
			// entry is "\r\n" + 19 characters + five spaces + data; appending "ABC" grows the
			// buffer by 29 characters.
			SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
			String s=sdf.format(Calendar.getInstance().getTime());
			
			if (iLogType==0)
				sFileString+="\r\n" + s + "     " + data;
			else
			{
				// The second buffer accumulates only while iDebug is 1. Any non-empty append while
				// debug is off empties it, so earlier entries are lost.
				if (iDebug==1)
					sFileStringBluetooth+="\r\n" + s + "     " + data;
				else
					sFileStringBluetooth="";
			}
		}
		// Always returns the length of the first buffer, whichever type was written, so callers
		// can watch its size.
		return sFileString.length();
	}
	
	public boolean getBluetoothElm327ProtocolSave()
	{
		return bElm327ProtocolSave;
	}
	public void setBluetoothElm327ProtocolSave(boolean bData)
	{
		bElm327ProtocolSave=bData;
	}
	public boolean getBluetoothElm327ProtocolSP0()
	{
		return bElm327ProtocolSP0;
	}
	public void setBluetoothElm327ProtocolSP0(boolean bData)
	{
		bElm327ProtocolSP0=bData;
	}
	
	public int getLastTime()
	{
		return iTime;
	}
	public void setLastTime(int data)
	{
		iTime=data;
	}
	
	
	public String getDataFeed()
	{
		return sDataFeed;
	}
	
	public void setDataFeed(String data)
	{
		sDataFeed=data;
	}
	

	public String getEmail()
	{
		return sEmail;
	}
	public void setEmail(String data)
	{
		sEmail=data;
	}
	public String getSMTPserver()
	{
		return sSMTPserver;
	}
	public void setSMTPserver(String data)
	{
		sSMTPserver=data;
	}
	public String getSMTPuser()
	{
		return sSMTPuser;
	}
	public void setSMTPuser(String data)
	{
		sSMTPuser=data;
	}
	public String getSMTPpass()
	{
		return sSMTPpass;
	}
	public void setSMTPpass(String data)
	{
		sSMTPpass=data;
	}

	public int getStartStop()
	{
		return iStartStop;
	}
	public void setStartStop(int data)
	{
		iStartStop=data;
	}
	
	public int getSettingsChanged()
	{
		return iSettingsChanged;
	}
	public void setSettingsChanged(int data)
	{
		iSettingsChanged=data;
	}
	
	
	/**
	 * replaceAll takes a regular expression, but these four patterns have no special characters
	 * and match literally. Example: " 41 0C\r\n" becomes "410C".
	 */
	public String TrimString(String sData)
	{
		String s=sData.replaceAll("\r","");
		s=s.replaceAll("\n","");
		s=s.replaceAll("\t","");
		s=s.replaceAll(" ","");

		return s;
	}

	/**
	 * Same as TrimString but keeps spaces: "41 0C\r\n" becomes "41 0C".
	 */
	public String TrimString2(String sData)
	{
		String s=sData.replaceAll("\r","");
		s=s.replaceAll("\n","");
		s=s.replaceAll("\t","");
		return s;
	}
	
	/**
	 * Also strips '#'. "%20" is removed only when i20 is positive, and after the spaces are
	 * already gone, so only that exact three-character sequence is matched.
	 */
	public String TrimString3(String sData,int i20)
	{
		String s=sData.replaceAll("\r","");
		s=s.replaceAll("\n","");
		s=s.replaceAll("\t","");
		s=s.replaceAll(" ","");
		s=s.replaceAll("#","");

		if (i20>0)
			s=s.replaceAll("%20","");

		return s;
	}
	/**
	 * Returns the stripped text when Integer.parseInt accepts it, otherwise "9". "12 3\n" gives
	 * "123"; "", "abc" and numbers beyond the int range give "9". The string is returned, not the
	 * parsed number, so "007" stays "007" and "-5" stays "-5".
	 */
	public String TrimInteger(String sData)
	{
		String s=sData.replaceAll("\r","");
		s=s.replaceAll("\n","");
		s=s.replaceAll("\t","");
		s=s.replaceAll(" ","");
		try
		{
			Integer.parseInt(s);
		}
		catch(Exception e)
		{
			s="9";
		}
		return s;
	}

	/**
	 * Splits text into slots 1 to 50 of a 51-element array and puts the part count, as text, in
	 * slot 0; unused slots hold "".
	 */
	public String[] parseString(String parser,String sTextString)
	{
		int iParsed=0;
		String[] ret=new String[51];
		for (int i=0;i<51;i++) {
			ret[i] = "";
		}
		// The count stays "0" if an exception occurs before it is written, for example when
		// sTextString or parser is null.
		ret[0]="0";

		try {
			// Text without the separator returns count "1", with the whole text in slot 1.
			if (sTextString.indexOf(parser) != -1) {
				// nejvyse 49 oddelenych casti, zbytek jde do posledni polozky
				while (sTextString.indexOf(parser) >= 0 && iParsed < 49) {
					// Trace for ";" and "a;;b": slot 1 gets "a" and the rest is ";b"; slot 2 gets
					// "" and the rest is "b"; the loop ends and the code below puts "b" in slot 3
					// and sets the count to "3".
					iParsed += 1;
					int iPar = sTextString.indexOf(parser);
					if (iPar == 0) {
						ret[iParsed] = "";

						// The code advances past the match by a single character, both here and
						// below, so the separator is treated as one character long.
						sTextString = sTextString.substring(1);
					} else {
						ret[iParsed] = sTextString.substring(0, iPar);

						sTextString = sTextString.substring(iPar + 1);
					}
				}

				// Whatever follows the last separator, even "", becomes the final part: "a;" gives
				// "a", "" and count "2". After the 49-split cap, slot 50 receives the rest with
				// its separators intact and the count is "50".
				iParsed += 1;
				ret[iParsed] = sTextString;
				ret[0] = String.valueOf(iParsed);
			} else {
				ret[0] = "1";
				ret[1] = sTextString;
			}
		}
		catch (Exception e)
		{
			//nothing here
		}

		return ret;
	}
	
	
	/**
	 * Returns the whole content of a settings file, or sDefault when the file is absent or reading
	 * fails, optionally passed through TrimString.
	 */
	public String ReadSetuptxt(Context context, String sDefault, String sFileName, boolean bTrim)
	{
		String s=sDefault;
		try
		{
			File path;

			// The storage permission decides the folder: with it, the public Documents/iCar
			// folder; without it, the app's own external files folder.
			if ( context.checkSelfPermission( Manifest.permission.WRITE_EXTERNAL_STORAGE ) == PackageManager.PERMISSION_GRANTED )
			{
				path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS + "/iCar/");
			}
			else
			{
				// For other
				path = context.getExternalFilesDir(null);
			}
			File file = new File(path, sFileName);

			// A missing file is not an error; s keeps the default.
			if (file.exists() == true)
			{
				FileInputStream fIn = new FileInputStream(file);
				BufferedReader myReader = new BufferedReader(
						new InputStreamReader(fIn));
				String aDataRow = "";
				String aBuffer = "";
				// readLine drops line terminators and the lines are joined with nothing between
				// them, so "a=1\nb=2" becomes "a=1b=2".
				while ((aDataRow = myReader.readLine()) != null) {
					aBuffer += aDataRow;
				}
				myReader.close();
				fIn.close();
				s=aBuffer;
			}
		} catch (Exception e) {
			// Any exception, even after part of the file was read, falls back to the default.
			s=sDefault;
		}
		// Trimming applies to the default as well as to file content.
		if (bTrim==true)
			s=TrimString(s);
		
		return s;
	}

	// naplni svatky, dny a mesice podle jazyka aplikace
	public void setSvatky()
	{

		// Stored so that getSvatek can later choose the date format for the same language.
		sLocaleGlobal = StringsLanguage.getInstance().getLanguage().toLowerCase();


		// Writes "" to all 1232 slots, so indexes that are not dates, such as 0 or 132, hold ""
		// rather than null. It also marks the table as filled for the null check in getSvatek.
		for (int j=0;j<1232;j++)
		{
			svatky[j]="";
		}

		// "sk" is tested before "cs" and both are substring tests, so a language string that
		// contains both letter pairs gets the Slovak tables.
		if (sLocaleGlobal.indexOf("sk")>=0)
		{
			// Index 0 is Sunday, matching DAY_OF_WEEK − 1 as used in getSvatek.
			den[0]="nedeľa";
			den[1]="pondelok";
			den[2]="utorok";
			den[3]="streda";
			den[4]="štvrtok";
			den[5]="piatok";
			den[6]="sobota";
			// Indexed by Calendar.MONTH, where 0 is January; slot 12 repeats December, so indexes
			// 0 to 12 all resolve.
			mesic[0]="januára";
			mesic[1]="februára";
			mesic[2]="marca";
			mesic[3]="apríla";
			mesic[4]="mája";
			mesic[5]="júna";
			mesic[6]="júla";
			mesic[7]="augusta";
			mesic[8]="septembra";
			mesic[9]="októbra";
			mesic[10]="novembra";
			mesic[11]="decembra";
			mesic[12]="decembra";

			// Entries run from December back to January; key 229 covers 29 February, which the
			// calendar reaches only in leap years.
			svatky[1231]="Silvester";
			svatky[1230]="Dávid";
			svatky[1229]="Milada";
			svatky[1228]="Ivana";
			svatky[1227]="Filoména";
			svatky[1226]="Štefan";
			svatky[1225]="1.sviatok vianočný";
			svatky[1224]="Adam, Eva";
			svatky[1223]="Nadežda";
			svatky[1222]="Adela";
			svatky[1221]="Bohdan";
			svatky[1220]="Dagmara";
			svatky[1219]="Judita";
			svatky[1218]="Sláva, Slávka";
			svatky[1217]="Kornélia";
			svatky[1216]="Albína";
			svatky[1215]="Ivica";
			svatky[1214]="Branislava, Bronislava";
			svatky[1213]="Lucia";
			svatky[1212]="Otília";
			svatky[1211]="Hilda";
			svatky[1210]="Radúz";
			svatky[1209]="Izabela";
			svatky[1208]="Marína";
			svatky[1207]="Ambróz";
			svatky[1206]="Mikuláš";
			svatky[1205]="Oto";
			svatky[1204]="Barbora";
			svatky[1203]="Oldrich";
			svatky[1202]="Bibiána";
			svatky[1201]="Edmund";
			svatky[1130]="Ondrej, Andrej";
			svatky[1129]="Vratko";
			svatky[1128]="Henrieta";
			svatky[1127]="Milan";
			svatky[1126]="Kornel";
			svatky[1125]="Katarína";
			svatky[1124]="Emília";
			svatky[1123]="Klement";
			svatky[1122]="Cecília";
			svatky[1121]="Elvíra";
			svatky[1120]="Félix";
			svatky[1119]="Alžbeta";
			svatky[1118]="Eugen";
			svatky[1117]="Klaudia";
			svatky[1116]="Agnesa";
			svatky[1115]="Leopold";
			svatky[1114]="Irma";
			svatky[1113]="Stanislav";
			svatky[1112]="Svätopluk";
			svatky[1111]="Martin";
			svatky[1110]="Tibor";
			svatky[1109]="Teodor";
			svatky[1108]="Bohumír";
			svatky[1107]="René";
			svatky[1106]="Renáta";
			svatky[1105]="Imrich";
			svatky[1104]="Karol";
			svatky[1103]="Hubert";
			svatky[1102]="Pamiatka zosnulých";
			svatky[1101]="Denis, Denisa";
			svatky[1031]="Aurélia";
			svatky[1030]="Simona";
			svatky[1029]="Klára";
			svatky[1028]="Dobromila";
			svatky[1027]="Sabína";
			svatky[1026]="Demeter";
			svatky[1025]="Aurel";
			svatky[1024]="Kvetoslava";
			svatky[1023]="Alojza";
			svatky[1022]="Sergej";
			svatky[1021]="Uršuľa";
			svatky[1020]="Vendelín";
			svatky[1019]="Kristián";
			svatky[1018]="Lukáš";
			svatky[1017]="Hedvika";
			svatky[1016]="Vladimíra";
			svatky[1015]="Terézia";
			svatky[1014]="Boris";
			svatky[1013]="Koloman";
			svatky[1012]="Maximilián";
			svatky[1011]="Valentína";
			svatky[1010]="Slavomíra";
			svatky[1009]="Dionýz";
			svatky[1008]="Brigita";
			svatky[1007]="Eliška";
			svatky[1006]="Natália";
			svatky[1005]="Viera";
			svatky[1004]="František";
			svatky[1003]="Stela";
			svatky[1002]="Levoslav";
			svatky[1001]="Arnold";
			svatky[930]="Jarolím";
			svatky[929]="Michal, Michaela";
			svatky[928]="Václav";
			svatky[927]="Cyprián";
			svatky[926]="Edita";
			svatky[925]="Vladislav";
			svatky[924]="Ľuboš";
			svatky[923]="Zdenka";
			svatky[922]="Móric";
			svatky[921]="Matúš";
			svatky[920]="Ľuboslav, Ľuboslava";
			svatky[919]="Konštantín";
			svatky[918]="Eugénia";
			svatky[917]="Olympia";
			svatky[916]="Ľudomila, Ľudmila";
			svatky[915]="Jolana";
			svatky[914]="Ľudomil";
			svatky[913]="Ctibor";
			svatky[912]="Mária";
			svatky[911]="Bystrík";
			svatky[910]="Oleg";
			svatky[909]="Martina";
			svatky[908]="Miriama";
			svatky[907]="Marianna";
			svatky[906]="Alica";
			svatky[905]="Regína";
			svatky[904]="Rozália";
			svatky[903]="Belo";
			svatky[902]="Linda";
			svatky[901]="Drahoslava";
			svatky[831]="Nora";
			svatky[830]="Ružena";
			svatky[829]="Nikola";
			svatky[828]="Augustín";
			svatky[827]="Silvia";
			svatky[826]="Samuel";
			svatky[825]="Ľudovít";
			svatky[824]="Bartolomej";
			svatky[823]="Filip";
			svatky[822]="Tichomír";
			svatky[821]="Jana";
			svatky[820]="Anabela";
			svatky[819]="Lýdia";
			svatky[818]="Elena, Helena";
			svatky[817]="Milica";
			svatky[816]="Leonard";
			svatky[815]="Marcela";
			svatky[814]="Mojmír";
			svatky[813]="Ľubomír";
			svatky[812]="Darina";
			svatky[811]="Zuzana";
			svatky[810]="Vavrinec";
			svatky[809]="Ľubomíra";
			svatky[808]="Oskar";
			svatky[807]="Štefánia";
			svatky[806]="Jozefína";
			svatky[805]="Hortenzia";
			svatky[804]="Dominik, Dominika";
			svatky[803]="Jerguš";
			svatky[802]="Gustáv";
			svatky[801]="Božidara";
			svatky[731]="Ignác";
			svatky[730]="Libuša";
			svatky[729]="Marta";
			svatky[728]="Krištof";
			svatky[727]="Božena";
			svatky[726]="Anna, Hana";
			svatky[725]="Jakub";
			svatky[724]="Vladimír";
			svatky[723]="Oľga";
			svatky[722]="Magdaléna";
			svatky[721]="Daniel";
			svatky[720]="Iľja";
			svatky[719]="Dušana";
			svatky[718]="Kamila";
			svatky[717]="Bohuslav";
			svatky[716]="Drahomír";
			svatky[715]="Henrich";
			svatky[714]="Kamil";
			svatky[713]="Margita";
			svatky[712]="Nina";
			svatky[711]="Milota";
			svatky[710]="Amália";
			svatky[709]="Lujza";
			svatky[708]="Ivan";
			svatky[707]="Oliver";
			svatky[706]="Patrik, Patrícia";
			svatky[705]="Sviatok svätého Cyrila a Metoda";
			svatky[704]="Prokop";
			svatky[703]="Miloslav";
			svatky[702]="Berta";
			svatky[701]="Diana";
			svatky[630]="Melánia";
			svatky[629]="Peter, Pavol, Petra";
			svatky[628]="Beáta";
			svatky[627]="Ladislav";
			svatky[626]="Adriána";
			svatky[625]="Tadeáš";
			svatky[624]="Ján";
			svatky[623]="Sidónia";
			svatky[622]="Paulína";
			svatky[621]="Alojz";
			svatky[620]="Valéria";
			svatky[619]="Alfréd";
			svatky[618]="Vratislav";
			svatky[617]="Adolf";
			svatky[616]="Blanka";
			svatky[615]="Vít";
			svatky[614]="Vasil";
			svatky[613]="Anton";
			svatky[612]="Zlatko";
			svatky[611]="Dobroslava";
			svatky[610]="Margaréta";
			svatky[609]="Stanislava";
			svatky[608]="Medard";
			svatky[607]="Róbert";
			svatky[606]="Norbert";
			svatky[605]="Laura";
			svatky[604]="Lenka";
			svatky[603]="Karolína";
			svatky[602]="Xénia";
			svatky[601]="Žaneta";
			svatky[531]="Petronela";
			svatky[530]="Ferdinand";
			svatky[529]="Vilma";
			svatky[528]="Viliam";
			svatky[527]="Iveta";
			svatky[526]="Dušan";
			svatky[525]="Urban";
			svatky[524]="Ela";
			svatky[523]="Želmíra";
			svatky[522]="Júlia, Juliana";
			svatky[521]="Zina";
			svatky[520]="Bernard";
			svatky[519]="Gertrúda";
			svatky[518]="Viola";
			svatky[517]="Gizela";
			svatky[516]="Svetozár";
			svatky[515]="Žofia";
			svatky[514]="Bonifác";
			svatky[513]="Servác";
			svatky[512]="Pankrác";
			svatky[511]="Blažena";
			svatky[510]="Viktória";
			svatky[509]="Roland";
			svatky[508]="Ingrida";
			svatky[507]="Monika";
			svatky[506]="Hermína";
			svatky[505]="Lesana";
			svatky[504]="Florián";
			svatky[503]="Galina";
			svatky[502]="Žigmund";
			svatky[501]="Sviatok práce";
			svatky[430]="Anastázia";
			svatky[429]="Lea";
			svatky[428]="Jarmila";
			svatky[427]="Jaroslav";
			svatky[426]="Jaroslava";
			svatky[425]="Marek";
			svatky[424]="Juraj";
			svatky[423]="Vojtech";
			svatky[422]="Slavomír";
			svatky[421]="Ervín";
			svatky[420]="Marcel";
			svatky[419]="Jela";
			svatky[418]="Valér";
			svatky[417]="Rudolf";
			svatky[416]="Dana, Danica";
			svatky[415]="Fedor";
			svatky[414]="Justína";
			svatky[413]="Aleš";
			svatky[412]="Estera";
			svatky[411]="Július";
			svatky[410]="Igor";
			svatky[409]="Milena";
			svatky[408]="Albert";
			svatky[407]="Zoltán";
			svatky[406]="Irena";
			svatky[405]="Miroslava";
			svatky[404]="Izidor";
			svatky[403]="Richard";
			svatky[402]="Zita";
			svatky[401]="Hugo";
			svatky[331]="Benjamín";
			svatky[330]="Vieroslava";
			svatky[329]="Miroslav";
			svatky[328]="Soňa";
			svatky[327]="Alena";
			svatky[326]="Emanuel";
			svatky[325]="Marián";
			svatky[324]="Gabriel";
			svatky[323]="Adrián";
			svatky[322]="Beňadik";
			svatky[321]="Blahoslav";
			svatky[320]="Víťazoslav";
			svatky[319]="Jozef";
			svatky[318]="Eduard";
			svatky[317]="Ľubica";
			svatky[316]="Boleslav";
			svatky[315]="Svetlana";
			svatky[314]="Matilda";
			svatky[313]="Vlastimil";
			svatky[312]="Gregor";
			svatky[311]="Angela";
			svatky[310]="Branislav, Bruno";
			svatky[309]="Františka";
			svatky[308]="Alan";
			svatky[307]="Tomáš";
			svatky[306]="Radoslav";
			svatky[305]="Fridrich";
			svatky[304]="Kazimír";
			svatky[303]="Bohumil, Bohumila";
			svatky[302]="Anežka";
			svatky[301]="Albín";
			svatky[229]="Horymír-a";
			svatky[228]="Zlatica";
			svatky[227]="Alexander";
			svatky[226]="Viktor";
			svatky[225]="Frederik";
			svatky[224]="Matej";
			svatky[223]="Roman, Romana";
			svatky[222]="Etela";
			svatky[221]="Eleonóra";
			svatky[220]="Lívia";
			svatky[219]="Vlasta";
			svatky[218]="Jaromír";
			svatky[217]="Miloslava";
			svatky[216]="Ida, Liana";
			svatky[215]="Pravoslav";
			svatky[214]="Valentín";
			svatky[213]="Arpád";
			svatky[212]="Perla";
			svatky[211]="Dezider";
			svatky[210]="Gabriela";
			svatky[209]="Zdenko";
			svatky[208]="Zoja";
			svatky[207]="Vanda";
			svatky[206]="Dorota";
			svatky[205]="Agáta";
			svatky[204]="Veronika";
			svatky[203]="Blažej";
			svatky[202]="Erik, Erika";
			svatky[201]="Tatiana";
			svatky[131]="Emil";
			svatky[130]="Ema";
			svatky[129]="Gašpar";
			svatky[128]="Alfonz";
			svatky[127]="Bohuš";
			svatky[126]="Tamara";
			svatky[125]="Gejza";
			svatky[124]="Timotej";
			svatky[123]="Miloš";
			svatky[122]="Zora";
			svatky[121]="Vincent";
			svatky[120]="Dalibor";
			svatky[119]="Drahomíra, Mário, Sára";
			svatky[118]="Bohdana";
			svatky[117]="Nataša";
			svatky[116]="Kristína";
			svatky[115]="Dobroslav";
			svatky[114]="Radovan";
			svatky[113]="Rastislav";
			svatky[112]="Ernest";
			svatky[111]="Malvína";
			svatky[110]="Dáša";
			svatky[109]="Alexej";
			svatky[108]="Severín";
			svatky[107]="Bohuslava";
			svatky[106]="Antónia";
			svatky[105]="Andrea";
			svatky[104]="Drahoslav";
			svatky[103]="Daniela";
			svatky[102]="Alexandra";
			svatky[101]="Nový rok";


		}
		else if (sLocaleGlobal.indexOf("cs")>=0)
		{
			// Czech branch with the same layout: day names from Sunday, 13 month slots, then one
			// name-day entry per date.
			den[0]="neděle";
			den[1]="pondělí";
			den[2]="úterý";
			den[3]="středa";
			den[4]="čtvrtek";
			den[5]="pátek";
			den[6]="sobota";
			mesic[0]="ledna";
			mesic[1]="února";
			mesic[2]="března";
			mesic[3]="dubna";
			mesic[4]="května";
			mesic[5]="června";
			mesic[6]="července";
			mesic[7]="srpna";
			mesic[8]="září";
			mesic[9]="října";
			mesic[10]="listopadu";
			mesic[11]="prosince";
			mesic[12]="prosince";


			svatky[1231]="Silvestr";
			svatky[1230]="David";
			svatky[1229]="Judita";
			svatky[1228]="Bohumila";
			svatky[1227]="Žaneta";
			svatky[1226]="Štěpán";
			svatky[1225]="1. svátek vánoční";
			svatky[1224]="Adam, Eva";
			svatky[1223]="Vlasta";
			svatky[1222]="Šimon";
			svatky[1221]="Natálie";
			svatky[1220]="Dagmar";
			svatky[1219]="Ester";
			svatky[1218]="Miloslav";
			svatky[1217]="Daniel, Dan";
			svatky[1216]="Albína";
			svatky[1215]="Radana";
			svatky[1214]="Lýdie, Livie";
			svatky[1213]="Lucie";
			svatky[1212]="Simona";
			svatky[1211]="Dana";
			svatky[1210]="Jůlie, Liana";
			svatky[1209]="Vratislav-a";
			svatky[1208]="Květoslava";
			svatky[1207]="Benjamín";
			svatky[1206]="Mikuláš";
			svatky[1205]="Jitka";
			svatky[1204]="Barbora";
			svatky[1203]="Svatoslav";
			svatky[1202]="Blanka";
			svatky[1201]="Iva";
			svatky[1130]="Ondřej";
			svatky[1129]="Zina";
			svatky[1128]="René";
			svatky[1127]="Xénie, Oxana";
			svatky[1126]="Artur";
			svatky[1125]="Kateřina";
			svatky[1124]="Emílie";
			svatky[1123]="Klement";
			svatky[1122]="Cecílie";
			svatky[1121]="Albert";
			svatky[1120]="Nikola";
			svatky[1119]="Alžběta";
			svatky[1118]="Romana";
			svatky[1117]="Mahulena";
			svatky[1116]="Otmar";
			svatky[1115]="Leopold";
			svatky[1114]="Sáva";
			svatky[1113]="Tibor";
			svatky[1112]="Benedikt";
			svatky[1111]="Martin";
			svatky[1110]="Evžen";
			svatky[1109]="Bohdan";
			svatky[1108]="Bohumír-a";
			svatky[1107]="Saskie";
			svatky[1106]="Liběna";
			svatky[1105]="Miriam";
			svatky[1104]="Karel";
			svatky[1103]="Hubert";
			svatky[1102]="Památka zesnulých";
			svatky[1101]="Felix";
			svatky[1031]="Štěpánka";
			svatky[1030]="Tadeáš";
			svatky[1029]="Silvie, Sylva";
			svatky[1028]="Státní svátek";
			svatky[1027]="Šarlota, Sabrina";
			svatky[1026]="Erik";
			svatky[1025]="Beáta";
			svatky[1024]="Nina";
			svatky[1023]="Teodor";
			svatky[1022]="Sabina";
			svatky[1021]="Brigita, Uršula";
			svatky[1020]="Vendelín";
			svatky[1019]="Michaela";
			svatky[1018]="Lukáš";
			svatky[1017]="Hedvika";
			svatky[1016]="Havel";
			svatky[1015]="Tereza";
			svatky[1014]="Agáta";
			svatky[1013]="Renáta, Edvard";
			svatky[1012]="Marcel";
			svatky[1011]="Andrej";
			svatky[1010]="Marina";
			svatky[1009]="Štefan, Sára";
			svatky[1008]="Věra, Věroslava";
			svatky[1007]="Justýna, Sergej";
			svatky[1006]="Hanuš";
			svatky[1005]="Eliška";
			svatky[1004]="František";
			svatky[1003]="Bohumil";
			svatky[1002]="Olívie, Oliver";
			svatky[1001]="Igor";
			svatky[930]="Jeroným";
			svatky[929]="Michal";
			svatky[928]="Václav";
			svatky[927]="Jonáš";
			svatky[926]="Andrea";
			svatky[925]="Zlata";
			svatky[924]="Jaromír-a";
			svatky[923]="Berta";
			svatky[922]="Darina";
			svatky[921]="Matouš";
			svatky[920]="Oleg";
			svatky[919]="Zita";
			svatky[918]="Kryštof";
			svatky[917]="Naděžda";
			svatky[916]="Ludmila, Lola";
			svatky[915]="Jolana";
			svatky[914]="Radka, Radoslava";
			svatky[913]="Lubor";
			svatky[912]="Marie, Mája";
			svatky[911]="Denisa, Denis";
			svatky[910]="Irma";
			svatky[909]="Daniela";
			svatky[908]="Mariana";
			svatky[907]="Regína";
			svatky[906]="Boleslav";
			svatky[905]="Boris, Larisa";
			svatky[904]="Jindriška";
			svatky[903]="Bronislav-a";
			svatky[902]="Adéla";
			svatky[901]="Linda, Samanta, Samuel";
			svatky[831]="Pavlína";
			svatky[830]="Vladěna";
			svatky[829]="Evelína";
			svatky[828]="Augustýn";
			svatky[827]="Otakar";
			svatky[826]="Luděk, Luďka";
			svatky[825]="Radim";
			svatky[824]="Bartoloměj";
			svatky[823]="Sandra";
			svatky[822]="Bohuslav";
			svatky[821]="Johana";
			svatky[820]="Bernard";
			svatky[819]="Ludvík, Ludvika";
			svatky[818]="Helena";
			svatky[817]="Petra";
			svatky[816]="Jáchym, Abrahám";
			svatky[815]="Hana";
			svatky[814]="Alan";
			svatky[813]="Alena";
			svatky[812]="Klára";
			svatky[811]="Zuzana";
			svatky[810]="Vavřinec";
			svatky[809]="Roman";
			svatky[808]="Soběslav-a";
			svatky[807]="Lada";
			svatky[806]="Oldřiška";
			svatky[805]="Kristián";
			svatky[804]="Dominik-a";
			svatky[803]="Miluše";
			svatky[802]="Gustav";
			svatky[801]="Oskar";
			svatky[731]="Ignác";
			svatky[730]="Bořivoj";
			svatky[729]="Marta";
			svatky[728]="Viktor";
			svatky[727]="Věroslav";
			svatky[726]="Anna";
			svatky[725]="Jakub";
			svatky[724]="Kristýna";
			svatky[723]="Libor";
			svatky[722]="Magdaléna, Magda";
			svatky[721]="Vítězslav-a";
			svatky[720]="Ilja";
			svatky[719]="Čeněk";
			svatky[718]="Drahomír-a";
			svatky[717]="Martina";
			svatky[716]="Luboš";
			svatky[715]="Jindřich";
			svatky[714]="Karolína, Karla";
			svatky[713]="Markéta";
			svatky[712]="Bořek";
			svatky[711]="Olga";
			svatky[710]="Libuše";
			svatky[709]="Drahoslava";
			svatky[708]="Nora";
			svatky[707]="Bohuslava";
			svatky[706]="Státní svátek";
			svatky[705]="Státní svátek";
			svatky[704]="Prokop";
			svatky[703]="Radomír-a";
			svatky[702]="Patricie";
			svatky[701]="Jaroslava";
			svatky[630]="Šárka";
			svatky[629]="Petr, Pavel";
			svatky[628]="Lubomír-a";
			svatky[627]="Ladislav-a";
			svatky[626]="Adriana";
			svatky[625]="Ivan";
			svatky[624]="Jan";
			svatky[623]="Zdeňka";
			svatky[622]="Pavla";
			svatky[621]="Alois";
			svatky[620]="Květa";
			svatky[619]="Leoš, Alfréd";
			svatky[618]="Milan, Sedrik";
			svatky[617]="Adolf, Adina";
			svatky[616]="Zbyněk";
			svatky[615]="Vít";
			svatky[614]="Roland";
			svatky[613]="Antonín, Antal";
			svatky[612]="Antonie, Izák";
			svatky[611]="Bruno";
			svatky[610]="Gita";
			svatky[609]="Stanislava, Morgan";
			svatky[608]="Medard";
			svatky[607]="Iveta";
			svatky[606]="Norbert";
			svatky[605]="Dobroslav-a, Dobromír-a";
			svatky[604]="Dalibor";
			svatky[603]="Tamara, Lešek";
			svatky[602]="Jarmil";
			svatky[601]="Laura";
			svatky[531]="Kamila";
			svatky[530]="Ferdinand";
			svatky[529]="Maxmilián, Maxim";
			svatky[528]="Vilém";
			svatky[527]="Valdemar";
			svatky[526]="Filip";
			svatky[525]="Viola";
			svatky[524]="Jana";
			svatky[523]="Vladimír-a";
			svatky[522]="Emil, Rita";
			svatky[521]="Monika";
			svatky[520]="Zbyšek";
			svatky[519]="Ivo";
			svatky[518]="Nataša";
			svatky[517]="Aneta";
			svatky[516]="Přemysl";
			svatky[515]="Žofie";
			svatky[514]="Bonifác";
			svatky[513]="Servác";
			svatky[512]="Pankrác";
			svatky[511]="Svatava, Miranda";
			svatky[510]="Blažena";
			svatky[509]="Ctibor";
			svatky[508]="Státní svátek";
			svatky[507]="Stanislav";
			svatky[506]="Radoslav";
			svatky[505]="Klaudie";
			svatky[504]="Květoslav";
			svatky[503]="Alexej";
			svatky[502]="Zikmund";
			svatky[501]="Státní svátek";
			svatky[430]="Blahoslav";
			svatky[429]="Robert";
			svatky[428]="Vlastislav-a";
			svatky[427]="Jaroslav";
			svatky[426]="Oto";
			svatky[425]="Marek";
			svatky[424]="Jiří, Debora";
			svatky[423]="Vojtěch";
			svatky[422]="Evženie";
			svatky[421]="Alexandra, Saskia";
			svatky[420]="Marcela";
			svatky[419]="Rostislav-a";
			svatky[418]="Valérie";
			svatky[417]="Rudolf";
			svatky[416]="Irena";
			svatky[415]="Anastázie";
			svatky[414]="Vincenc";
			svatky[413]="Aleš";
			svatky[412]="Julius, Julián";
			svatky[411]="Izabela";
			svatky[410]="Darja";
			svatky[409]="Dušan";
			svatky[408]="Ema";
			svatky[407]="Heřman";
			svatky[406]="Vendula";
			svatky[405]="Miroslava";
			svatky[404]="Ivana";
			svatky[403]="Richard";
			svatky[402]="Erika";
			svatky[401]="Hugo";
			svatky[331]="Kvído";
			svatky[330]="Arnošt";
			svatky[329]="Taťána, Táňa";
			svatky[328]="Soňa";
			svatky[327]="Dita";
			svatky[326]="Emanuel-a";
			svatky[325]="Marián";
			svatky[324]="Gabriel, Zbyslav";
			svatky[323]="Ivona, Adrian";
			svatky[322]="Leona, Leontýna";
			svatky[321]="Radek";
			svatky[320]="Světlana";
			svatky[319]="Josef";
			svatky[318]="Eduard";
			svatky[317]="Vlastimil-a";
			svatky[316]="Elena";
			svatky[315]="Ida";
			svatky[314]="Matylda";
			svatky[313]="Růžena, Rozálie";
			svatky[312]="Řehoř";
			svatky[311]="Anděla, Angelika";
			svatky[310]="Viktorie, Melisa";
			svatky[309]="Františka, Rebeka";
			svatky[308]="Gabriela";
			svatky[307]="Tomáš";
			svatky[306]="Miroslav";
			svatky[305]="Kazimír-a";
			svatky[304]="Stela";
			svatky[303]="Kamil";
			svatky[302]="Anežka";
			svatky[301]="Bedřich, Elvis";
			svatky[229]="Horymír-a";
			svatky[228]="Lumír-a";
			svatky[227]="Alexandr";
			svatky[226]="Dorota";
			svatky[225]="Liliana";
			svatky[224]="Matěj";
			svatky[223]="Svatopluk";
			svatky[222]="Petr";
			svatky[221]="Lenka, Eleonora";
			svatky[220]="Oldřich";
			svatky[219]="Patrik";
			svatky[218]="Gizela";
			svatky[217]="Miloslava";
			svatky[216]="Ljuba";
			svatky[215]="Jiřina";
			svatky[214]="Valentýn-a";
			svatky[213]="Věnceslav-a";
			svatky[212]="Slavěna, Slávka";
			svatky[211]="Božena";
			svatky[210]="Mojmír";
			svatky[209]="Apolena";
			svatky[208]="Milada, Aranka";
			svatky[207]="Veronika";
			svatky[206]="Vanda";
			svatky[205]="Dobromila";
			svatky[204]="Jarmila";
			svatky[203]="Blažej";
			svatky[202]="Nela";
			svatky[201]="Hynek";
			svatky[131]="Marika";
			svatky[130]="Robin";
			svatky[129]="Zdislav-a";
			svatky[128]="Otýlie, Alfons";
			svatky[127]="Ingrid";
			svatky[126]="Zora, Zoran";
			svatky[125]="Miloš";
			svatky[124]="Milena, Amanda";
			svatky[123]="Zdeněk";
			svatky[122]="Slavomír-a, Slávek";
			svatky[121]="Běla";
			svatky[120]="Ilona, Sebastián";
			svatky[119]="Doubravka";
			svatky[118]="Vladislav-a";
			svatky[117]="Drahoslav";
			svatky[116]="Ctirad";
			svatky[115]="Alice";
			svatky[114]="Radovan";
			svatky[113]="Edita";
			svatky[112]="Pravoslav-a";
			svatky[111]="Bohdana";
			svatky[110]="Břetislav-a";
			svatky[109]="Vladan-a, Valtr";
			svatky[108]="Čestmír-a, Erhard";
			svatky[107]="Vilma, Nikita";
			svatky[106]="Tři králové";
			svatky[105]="Dalimil-a";
			svatky[104]="Diana, Blahoslava";
			svatky[103]="Radmila";
			svatky[102]="Karina";
			svatky[101]="Nový rok";


		}
		else
		{
			// The fallback branch fills only day and month names; svatky stays "" everywhere, so
			// getSvatek returns "" when asked for the name day.
			den[0]="Sunday";
			den[1]="Monday";
			den[2]="Tuesday";
			den[3]="Wednesday";
			den[4]="Thursday";
			den[5]="Friday";
			den[6]="Saturday";
			mesic[0]="January";
			mesic[1]="February";
			mesic[2]="March";
			mesic[3]="April";
			mesic[4]="May";
			mesic[5]="June";
			mesic[6]="July";
			mesic[7]="August";
			mesic[8]="September";
			mesic[9]="October";
			mesic[10]="November";
			mesic[11]="December";
			mesic[12]="December";
		}

	}


	// index svatku je mesic*100 + den
	private static final String[] svatky= new String[1232];
	/**
	 * Set only by setSvatky. getSvatek reads it in mode 2, which works because the first getSvatek
	 * call runs setSvatky before reaching that point.
	 */
	private String sLocaleGlobal;
	/**
	 * Static, like svatky and mesic, so the tables are shared by every instance of the class.
	 */
	private static final String den[]= new String[7];
	private static final String mesic[]= new String[13];

	/**
	 * 1 returns the weekday name, 2 returns the day with the month name, and any other value
	 * returns the name-day entry for today's date.
	 */
	public String getSvatek(int iCoVratit)
	{
		String sReturn="";
		int t;

		// 1 - den v tydnu, 2 - datum, jinak svatek

		Calendar cal = Calendar.getInstance();

		// Equals (month + 1) * 100 + day. For 5 March, MONTH is 2, so t = 5 + 200 + 100 = 305; 31
		// December gives 31 + 1100 + 100 = 1231, the highest index of the 1232-slot table.
		t = cal.get(Calendar.DATE) + cal.get(Calendar.MONTH)*100 +100;
		int iDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
		iDayOfWeek--;
		int iDay = cal.get(Calendar.DATE);
		int iMonth = cal.get(Calendar.MONTH) ;

		// A slot is null only before the first fill, because setSvatky writes "" to every slot. A
		// later language change does not rebuild the tables unless setSvatky is called again.
		if (svatky[t]==null)
			setSvatky(); // tabulka jeste nebyla naplnena
		sReturn=svatky[t];

		// DAY_OF_WEEK is 1 for Sunday, so after the decrement Sunday maps to den[0].
		if (iCoVratit==1)
			sReturn=den[iDayOfWeek] ;
		else if(iCoVratit==2)
		{
			// Czech and Slovak put a dot after the day ("5. března"); other languages use a plain
			// space ("5 March").
			if ((sLocaleGlobal.indexOf("cs")>=0) || (sLocaleGlobal.indexOf("sk")>=0))
				sReturn=String.valueOf(iDay) + ". " + mesic[iMonth];
			else
				sReturn=String.valueOf(iDay) + " " + mesic[iMonth];
		}
		return sReturn;
	}
	
	
	
	
	
    /**
     * Turns each pair of hex digits into one byte: "0A1f" gives {10, 31}. An odd length throws
     * StringIndexOutOfBoundsException on the last pair. A character that is not a hex digit counts
     * as −1 without error, so "G0" gives (−1 << 4) + 0 = −16.
     */
    public static byte[] hexStringToByteArray(String s) {
    	     int len = s.length();
    	     byte[] data = new byte[len / 2];
    	     for (int i = 0; i < len; i += 2) {
    	         data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
    	                               + Character.digit(s.charAt(i+1), 16));
    	     }
    	     return data;
    	}
    
    
    /**
     * Applies five passes in order: remove characters outside the chosen range, remove ASCII
     * control characters except CR, LF and tab, remove every Unicode category C character (this
     * catches the CR, LF and tab the second pass kept, and in Latin-1 mode also 0x80–0x9F), remove
     * double quotes, then trim. Example: "ab\t\"c\"é" gives "abc" in ASCII mode and "abcé" in
     * Latin-1 mode.
     */
    public static String cleanUnprintableChars(String text, boolean multilanguage) {                 
        // \\x00–\\x7F kodovací tabulka pro ASCII
        // \\xFF Latin-1 
    	  return text.replaceAll( multilanguage ? "[^\\x00-\\xFF]" : "[^\\x00-\\x7F]", "" ).replaceAll("[\\p{Cntrl}&&[^\r\n\t]]", "").replaceAll("\\p{C}", "").replaceAll("\"","").trim();                
   }   
	
        
	
}

/*
 * Background task that emails the log text collected in GlobalAll, using the SMTP server, user,
 * password and recipient also stored there. doInBackground checks the settings in turn and logs
 * the first one that is too short. Only when all checks pass does it call
 * GmailSender2.sendMyMailNow, with the SMTP user also passed as the sender address. It returns
 * true only after a send that throws no exception, and onPostExecute does nothing with the result.
 */
package cz.telvolin.icar;

import android.os.AsyncTask;
import android.os.Build;

//  отправляет лог о работе на заданный e-mail

class FeedURL extends AsyncTask<String, Void, Boolean> {

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(String... params) {

        Boolean bRet=false;
        String sDataSave= GlobalAll.getInstance().getDataFeed();
        String sEmail=GlobalAll.getInstance().getEmail();
        String sSMTPserver=GlobalAll.getInstance().getSMTPserver();
        String sSMTPuser=GlobalAll.getInstance().getSMTPuser();
        String sSMTPpass=GlobalAll.getInstance().getSMTPpass();

        // Less than 10 characters of log returns false without logging anything.
        if (sDataSave.length()<10){
            bRet=false;
        }else{
            // An address of 0 or 1 characters is skipped silently; one of 2 to 4 characters, such
            // as "a@b", is logged as a bad address.
            if (sEmail.length()<2){
                bRet=false;
            }else{
                if (sEmail.length()<5){
                    GlobalAll.getInstance().setFileString(0, "SMTP: bad address "+sEmail);
                    bRet=false;
                }else{
                    if (sSMTPserver.length()<4){
                        GlobalAll.getInstance().setFileString(0, "SMTP: bad SMTP server "+sSMTPserver);
                        bRet=false;
                    }else{
                        if (sSMTPuser.length()<2){
                            GlobalAll.getInstance().setFileString(0, "SMTP: bad username "+sSMTPuser);
                            bRet=false;
                        }else{
                            GmailSender2 sender = new GmailSender2();

                            try {

                                // The subject is built from the device brand, device name, serial
                                // and SDK level, for example "iCar LOG brand/device/serial (API
                                // 28)".
                                sender.sendMyMailNow(sSMTPserver, sSMTPuser, sSMTPpass,"iCar LOG "+ Build.BRAND+"/"+Build.DEVICE+"/"+Build.SERIAL+" (API "+ Build.VERSION.SDK_INT +")", sDataSave, sSMTPuser, sEmail);
                            } catch (Exception e) {
                                // Any exception from the send is logged through TrimString2 and
                                // ends the task with false.
                                GlobalAll.getInstance().setFileString(0, "SMTP: "+GlobalAll.getInstance().TrimString2(e.getMessage()));
                                return false;
                            }

                            GlobalAll.getInstance().setFileString(0, "SMTP: log successfully sent to "+sEmail+" (from "+sSMTPuser+" ["+sSMTPserver+"])");
                            return true;
                        }
                    }
                }
            }
        }
        return bRet;
    }

    @Override
    protected void onPostExecute(Boolean result) {
    }
}

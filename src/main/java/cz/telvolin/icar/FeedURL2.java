/*
 * Background task for sending GlobalAll.getURL2() as a query string to a fixed server. The local
 * ionOff switch decides whether anything happens at all, and at 0 the task returns false. With the
 * switch on, a getURL() string shorter than 30 characters yields false, and true means a
 * connection object was opened and then disconnected.
 */
package cz.telvolin.icar;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class FeedURL2 extends AsyncTask<String, Void, Boolean> {

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // отправка данных в www выключена
        int ionOff=0;
        if (ionOff==1) {
            Boolean bData;

            // The length check reads getURL, while the request below appends getURL2.
            if (GlobalAll.getInstance().getURL().length()<30){
                bData=false;
            }else{
                // here we send data to server
                URL url = null;
                try {
                    url = new URL("http://www.carlog.example/save.jsp?"+ GlobalAll.getInstance().getURL2());
                } catch (MalformedURLException e) {
                    return false;
                }

                HttpURLConnection urlConnection = null;
                int iConOK=0;
                try {
                    urlConnection = (HttpURLConnection) url.openConnection();
                    iConOK=1;
                    urlConnection.disconnect();
                } catch (IOException e) {
                    return false;
                }
                if (iConOK==1){
                    bData=true;
                }else{
                    bData=false;
                }
            }
            return bData;
        }else{
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
    }
}

/*
 * Checks for updates by downloading the whole body at GlobalAll.getURL3() and storing it as text
 * through setUpdate. URL parsing, connecting and reading each return false on failure, and only in
 * debug mode is the failing stage logged. true means the body was read and stored. onPostExecute
 * does nothing with the result.
 */
package cz.telvolin.icar;

import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class FeedURL3 extends AsyncTask<String, Void, Boolean> {

    // проверяет наличие обновлений

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        Boolean bData=false;

        if (GlobalAll.getInstance().getDebug()==1) {
            GlobalAll.getInstance().setFileString(0,"Checking for updates...");
        }

        URL url = null;
        try {
            // A malformed string throws MalformedURLException and ends the task before any network
            // use.
            url = new URL(GlobalAll.getInstance().getURL3());
        } catch (MalformedURLException e) {
            if (GlobalAll.getInstance().getDebug() == 1) {
                GlobalAll.getInstance().setFileString(0, GlobalAll.getInstance().getURL3() + "  is not valid URL!" );
            }
            return false;
        }

        HttpURLConnection urlConnection = null;
        int iConOK=0;

        try {
            // openConnection only prepares the connection; the request itself is made by
            // getInputStream below.
            urlConnection = (HttpURLConnection) url.openConnection();
            iConOK=1;
        } catch (IOException e) {
            if (GlobalAll.getInstance().getDebug() == 1) {
                GlobalAll.getInstance().setFileString(0,GlobalAll.getInstance().getURL3() + "  can not connect!" );
            }
            return false;
        }

        if (iConOK==1){
            try {

                // getInputStream throws IOException on network errors and also on HTTP error
                // statuses such as 404, which lands in the read-error branch.
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                ByteArrayOutputStream bo = new ByteArrayOutputStream();

                // Copies one byte at a time until -1 marks the end of the stream; the buffered
                // wrapper keeps each single-byte read from going to the network.
                int i = in.read();
                while (i != -1)
                {
                    bo.write(i);
                    i = in.read();
                }
                // toString decodes the bytes with the platform default charset.
                GlobalAll.getInstance().setUpdate(bo.toString());

                if (iConOK==1) {
                    urlConnection.disconnect();
                }
                if (GlobalAll.getInstance().getDebug()==1) {
                    GlobalAll.getInstance().setFileString(0, GlobalAll.getInstance().getURL3() + "  read successfully" );
                }
                bData=true;
            } catch (IOException e) {

                if (GlobalAll.getInstance().getDebug() == 1) {
                    GlobalAll.getInstance().setFileString(0, GlobalAll.getInstance().getURL3() + " read error" );
                }
                // The connection is released on a read failure as well as on success.
                urlConnection.disconnect();
                bData=false;
            }
        } else {
            bData=false;
        }
        return bData;
    }

    @Override
    protected void onPostExecute(Boolean result) {
    }
}

/*
 * Fetches a URL's body as text with a plain GET. It retries by recursion up to retry attempts in
 * total, and returns null when every attempt fails or returns an empty body.
 */
package app.io;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

    public static String fetchText(String url, int connectTimeout, int retry){
        // Null url or non-positive arguments return null; this is also where recursion stops once
        // retry reaches 0.
        if(url == null || connectTimeout <=0 || retry <=0){
            return null;
        }

        String result = null ;
        HttpURLConnection conn = null;
        BufferedReader bufr = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(connectTimeout);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Charset", "utf8");
            conn.setUseCaches(false);
            conn.setDoInput(true);
            conn.setDoOutput(false);
            conn.connect();

            int httpcode = conn.getResponseCode();
            // Only status codes 200 to 207 are read; any other code leaves result null and
            // triggers a retry.
            if (httpcode >= 200 && httpcode <= 207) {
                StringBuilder strb = new StringBuilder();
                int nRead = 0;
                char nTempChar[] = new char[1024];
                // Decodes with the platform default charset; the Charset request header does not
                // change this.
                bufr = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                while (nRead >= 0) {
                    nRead = bufr.read(nTempChar);
                    if (nRead > 0) {
                        strb.append(nTempChar, 0, nRead);
                    }
                }

                // An empty body counts as failure and is retried.
                if(strb.length() >0){
                    result = strb.toString();
                }


            }

        }catch (Exception e){
            // Any exception, such as a malformed URL, a timeout or an IO error, is treated as a
            // failed attempt.
            result = null ;
        }finally {
            if(conn!= null){
                try {
                    conn.disconnect();
                }catch (Exception e){
                }
            }
            if(bufr!= null){
                try {
                    bufr.close();
                }catch (Exception e){
                }
            }
        }

        if(result == null){
            // Example with retry 3: failures call with 2, then 1, then 0, and the call with 0
            // returns null at once, so there are three attempts with no delay between them.
            result = fetchText(url, connectTimeout, retry -1);
        }



        return result;
    }



}

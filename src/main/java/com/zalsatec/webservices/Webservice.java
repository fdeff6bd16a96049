/*
 * Turns one request into one String, reading the whole body into memory before it returns.
 */
package com.zalsatec.webservices;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Webservice {

    /**
     * An HTTP GET that returns the body as a String; a failure, or a status other than 200,
     * throws.
     */
    public static String GET(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // getResponseCode sends the request and reads the status, so a 404 or a 500 throws
            // before any body is read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            // Decoded as UTF-8, whatever charset the reply names.
            return body.toString("UTF-8");
        } finally {
            // Runs after the throw above as well.
            connection.disconnect();
        }
    }
}

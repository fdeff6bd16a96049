/*
 * Copies the stream in Splash.databaseInputStream byte for byte to the file DBAdapter opens,
 * creating the folder first and overwriting any file already there.
 */
package com.zalsatec.database;

import com.zalsatec.Splash;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Puts the bundled database in place: Splash sets databaseInputStream to the asset first.
 */
public class importdatabase {

    private static final String DB_PATH = "/data/data/com.zalsatec/databases/";

    public static void copyDataBase() throws IOException {
        File file = new File(DB_PATH + DBAdapter.DATABASE_NAME);
        file.getParentFile().mkdirs();
        InputStream in = Splash.databaseInputStream;
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[1024];
            for (int length; (length = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, length);
            }
            out.flush();
        } finally {
            // Both streams close even if a read or write throws; because the input is closed here,
            // the stream can be copied only once.
            out.close();
            in.close();
        }
    }
}

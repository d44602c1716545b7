/*
 * Reads a whole text file into a JSONObject, and writes JSON or any input stream to a file.
 * Failures are reported as null or false instead of exceptions.
 */
package app.io;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * json文件相关读写
 */
public class FileUtils {

    public static JSONObject readJson(String filePath) {
        // A null or empty path returns null before the filesystem is touched.
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }

        return readJson(new File(filePath));
    }

    /**
     * 读取json文件
     */
    public static JSONObject readJson(File file){
        JSONObject jsonobject = null ;
        if(file == null){
            return jsonobject;
        }

        FileReader fileReader = null;
        BufferedReader reader = null;
        try {
            StringBuffer stringBuffer = new StringBuffer();
            String content = "";
            fileReader = new FileReader(file);

            reader = new BufferedReader(fileReader);
            // readLine drops line breaks, so lines are joined directly; JSON tolerates this
            // between tokens.
            while ((content = reader.readLine()) != null) {
                stringBuffer.append(content);
            }

            // An empty file yields null rather than a parse error.
            if(stringBuffer.length() >0){
                jsonobject = new JSONObject(stringBuffer.toString());
            }

        }catch (Exception io){

        }finally {
            if(fileReader != null){
                try {
                    fileReader.close();
                } catch (IOException e) {

                }
            }
            if(reader != null){
                try {
                    reader.close();
                } catch (IOException e) {

                }
            }
        }

        return jsonobject;
    }

    /**
     * 写入stream到本地文件
     */
    public static boolean writeStream(InputStream is, File dest) {
        try {
            if (dest.exists()) {
                dest.delete(); // delete if any
            }
            FileOutputStream fos = new FileOutputStream(dest);
            try {
                final int BUFFER_SIZE = 4096;
                byte[] buf = new byte[BUFFER_SIZE];
                int len = 0;
                // read returns -1 at end of stream; a zero-length read just loops again.
                while ((len = is.read(buf)) >= 0) {
                    fos.write(buf, 0, len);
                }
            } finally {
                // Flush and then fsync, so the bytes reach disk before close. A failed sync is
                // ignored, and a failure in the loop still closes the file but leaves it partially
                // written.
                fos.flush();
                try {
                    fos.getFD().sync();
                } catch (IOException e) {

                }
                fos.close();
            }
        } catch (IOException ie) {
            return false;
        }
        return true;
    }

    /**
     * 写入json到本地文件
     */
    public static boolean writeJson(JSONObject json, File dest) {
        // The JSON text is encoded with the platform default charset.
        ByteArrayInputStream byteis = new ByteArrayInputStream(json.toString().getBytes());
        try {
            return writeStream(byteis, dest);
        } finally {
            try {
                byteis.close();
            } catch (Exception e) {
            }
        }
    }

    public static boolean writeJson(JSONObject json, String filePath) {
        return writeJson(json, new File(filePath));
    }
}

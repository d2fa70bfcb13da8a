/*
 * Reads a whole file into memory and returns it Base64-encoded, or an empty string when reading
 * fails.
 */
package com.zalvania.bangongli.util;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class EncodeUtils {

    public static String encodeBase64File(String path) {
        File file = new File(path);
        byte[] buffer = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            // A read may return fewer bytes than asked, so the loop runs until the buffer is full
            // or the stream ends.
            int off = 0, n;
            while (off < buffer.length && (n = in.read(buffer, off, buffer.length - off)) > 0) off += n;
        } catch (IOException e) {
            LogUtils.e(e.toString());
            return "";
        }
        return Base64.encodeToString(buffer, Base64.DEFAULT);
    }
}

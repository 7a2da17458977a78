package com.peldevo.scenemodule.util;

import java.io.File;
import java.io.FileOutputStream;

public class FileService {

    /** Writes the text to the file; no file name, or a folder or file that can't be written: nothing. */
    public static void saveSdCard(String dir, String fileName, String content) {
        if (fileName == null || fileName.isEmpty()) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, fileName))) {
            out.write(content.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

package com.peldevo.scenemodule.util;

import java.io.File;
import java.io.FileOutputStream;

public class FileService {

    /** Writes the text to the file; a folder or file that can't be written is left alone. */
    public static void saveSdCard(String dir, String fileName, String content) {
        try (FileOutputStream out = new FileOutputStream(new File(dir, fileName))) {
            out.write(content.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

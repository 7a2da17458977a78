package com.ralnerio.www.dyd.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Files: the search history of each search type (one keyword a line, newest first, in the app's
 * files folder), bundled JSON assets, and folder removal.
 */
public class FileUtils {
    private static final int MAX_HISTORY = 10;

    private static File historyFile(Context context, String type) {
        return new File(context.getFilesDir(), "search_history_" + type + ".txt");
    }

    /**
     * The stored keywords of the type, newest first; empty when there are none.
     */
    public static List<String> getSearchHistory(Context context, String type) {
        File file = historyFile(context, type);
        List<String> history = new ArrayList<>();
        if (file.exists()) {
            try {
                for (String line : read(new FileInputStream(file)).split("\n")) {
                    if (line.length() > 0) {
                        history.add(line);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return history;
    }

    /**
     * Puts the keyword first, once, keeping the ten newest.
     */
    public static void saveSearchHistory(Context context, String keyword, String type) {
        List<String> history = getSearchHistory(context, type);
        history.remove(keyword);
        history.add(0, keyword);
        StringBuilder text = new StringBuilder();
        for (String line : history.subList(0, Math.min(MAX_HISTORY, history.size()))) {
            text.append(line).append('\n');
        }
        try (FileOutputStream out = new FileOutputStream(historyFile(context, type))) {
            out.write(text.toString().getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void clearSearchHistory(Context context, String type) {
        historyFile(context, type).delete();
    }

    /**
     * The text of a file in the app's assets.
     */
    public static String getJson(Context context, String fileName) {
        try {
            return read(context.getAssets().open(fileName));
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Deletes the file or folder at the path with everything in it.
     */
    public static void DeleteFolder(String path) {
        delete(new File(path));
    }

    static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}

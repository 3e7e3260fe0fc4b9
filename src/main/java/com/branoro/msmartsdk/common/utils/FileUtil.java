package com.branoro.msmartsdk.common.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/** Reads the text files of a plugin card package. */
public class FileUtil {

    /** The name of a card package's settings file: lines of "key:value". */
    public static final String PROPERTIES_FILE = "config.txt";

    /** The whole text of a file, "" when it can't be read. */
    public static String ReadPropertiesFile(String path) {
        StringBuilder text = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                text.append(text.length() == 0 ? "" : "\n").append(line);
            }
        } catch (IOException e) {
            LogUtils.e("FileUtil", "read " + path + " failed: " + e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return text.toString();
    }

    /** The value after key (as "controlPanel:") in the card package's settings, "" when absent. */
    public static String ReadPropertiesFile(String dir, String key) {
        for (String line : ReadPropertiesFile(dir + File.separator + PROPERTIES_FILE).split("\n")) {
            if (line.trim().startsWith(key)) {
                return line.trim().substring(key.length()).trim();
            }
        }
        return "";
    }
}

package com.synedex.yhr.tools;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Reads a file from the app's assets as UTF-8 text.
 */
public class AssetsUtils {

    /** The file's text; a file that can't be read throws, since the screens can't go on without it. */
    public static String getJson(Context context, String fileName) {
        StringBuilder text = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(fileName), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line).append('\n');
            }
        } catch (IOException e) {
            throw new IllegalStateException("asset " + fileName, e);
        }
        return text.toString();
    }
}

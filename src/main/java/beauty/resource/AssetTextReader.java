/*
 * Reads a whole asset as UTF-8 text and returns it as one string.
 */
package beauty.resource;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Assets文本文件读取类
 */
public class AssetTextReader {
    public static String readAssetText(Context context, String assetPath) {
        StringBuilder jsonBuilder = new StringBuilder();
        InputStream inputStream = null;
        BufferedReader reader = null;
        try {
            inputStream = context.getAssets().open(assetPath);
            reader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
            String line = null;
            // readLine strips line terminators, so lines are joined with no separator: "a\nb"
            // yields "ab". That does no harm to JSON but changes line-based text.
            while ((line = reader.readLine()) != null) {
                jsonBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return jsonBuilder.toString();
    }
}

/*
 * Reads a whole asset or file into a String as UTF-8, with both entry points sharing one copy loop
 * that always closes its stream. Any IOException, including a missing file, is printed and turned
 * into "". Callers therefore cannot tell a failed read from an empty text.
 */
package app.storage;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Reads whole UTF-8 texts. A text that cannot be read gives "". */
public class FileHelper {

    public static String readAssetText(Context context, String name) {
        try {
            return read(context.getAssets().open(name));
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String readFileText(String path) {
        try {
            return read(new FileInputStream(path));
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // The bytes are decoded once, as a whole, so a multi-byte character split across two
            // chunks still decodes correctly.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}

/*
 * Two file helpers: one reads a whole file into a byte array, the other writes a bitmap as a JPEG.
 * Both swallow errors instead of throwing.
 */
package self.androidbase.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileUtils {

    public static byte[] convertFileToBytes(String path) {
        try {
            InputStream in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // Copies the file in 8192-byte chunks until read reports end of stream.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (Exception e) {
            return new byte[0];
        }
    }

    /**
     * 把图片存为 JPEG 文件，recycle 为 true 时存完回收图片
     */
    public static void saveBitmapToPath(Bitmap bitmap, String path, boolean recycle) {
        try {
            // Creates missing parent directories first so the output stream can open.
            new File(path).getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Recycling happens even when saving failed. With recycle set to true, the bitmap must not
        // be used afterwards.
        if (recycle) {
            bitmap.recycle();
        }
    }
}

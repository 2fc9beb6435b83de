/*
 * Shrinks an image file using two decodes. A bounds-only decode picks a power-of-two sample size.
 * A real decode at that size is then written to destPath as a JPEG.
 */
package self.androidbase.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtils {

    /**
     * 把图片缩到边长不超过 1280 像素，按 JPEG 质量 80 存到 destPath（可与 srcPath 相同）
     */
    public static void doCompressImage(String srcPath, String destPath) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, opts);
        opts.inSampleSize = 1;
        // Doubles the sample until the longer side fits. For a 4000x3000 image the longer side
        // goes 4000, 2000, then 1000 at sample 4, giving about 1000x750.
        while (Math.max(opts.outWidth, opts.outHeight) / opts.inSampleSize > 1280) {
            opts.inSampleSize *= 2;
        }
        opts.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, opts);
        // An undecodable source leaves outWidth at -1, so the loop stops at sample 1, the decode
        // returns null and nothing is written.
        if (bitmap == null) {
            return;
        }
        try {
            java.io.FileOutputStream out = new java.io.FileOutputStream(destPath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The bitmap is freed whether or not the write succeeded.
        bitmap.recycle();
    }
}

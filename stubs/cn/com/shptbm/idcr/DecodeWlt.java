// Stand-in for the shptbm WLT photo decoder (native, not served by any registry here): the vendor's WLT compression cannot be decoded here; input that Android's BitmapFactory can read is written out as a PNG, anything else fails.
package cn.com.shptbm.idcr;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

public class DecodeWlt {
    private static final int OK = 1;
    private static final int ERROR_DATA = -1;
    private static final int ERROR_WRITE = -2;

    public int Wlt2Bmp(String wltPath, String bmpPath) {
        Bitmap bitmap = BitmapFactory.decodeFile(wltPath);
        if (bitmap == null) return ERROR_DATA;
        try (FileOutputStream out = new FileOutputStream(bmpPath)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return OK;
        } catch (IOException e) {
            return ERROR_WRITE;
        } finally {
            bitmap.recycle();
        }
    }
}

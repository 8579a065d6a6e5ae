/*
 * Converts ID-card portrait bytes into bitmaps and Base64 text. A 1024-byte input is written to a
 * fixed file in the temp directory, converted by DecodeWlt into a PNG beside it and read back;
 * other lengths go straight to BitmapFactory. The pixel helpers copy a bitmap into a new ARGB_8888
 * one, either clearing near-white pixels or whitening transparent ones, and makeIDImage hands card
 * data to IdImageMaker.
 */
package sunrise;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.util.Base64;

import cn.com.shptbm.idcr.DecodeWlt;

import com.renletro.icardreader.model.IdentityCardZ;
import com.renletro.reader2.ReaderLog;
import com.renletro.reader2.Logger2;
import com.renletro.image.IdImageMaker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class IDImageUtil {

    /**
     * 处理证件头像
     *
     * @param id 头像字节流
     * @return 头像图片对象
     */
    public static Bitmap dealIDImage(byte[] id) {
        Bitmap bmp = null;
        try {
            // A null array throws here and is caught below, so the method returns null;
            // BitmapFactory also returns null for bytes it cannot decode.
            if (id.length == 1024) {
                FileInputStream fis = decodeImageToFileInputStream(id);
                bmp = BitmapFactory.decodeStream(fis);
                if (fis != null) {
                    fis.close();
                }
            } else {
                bmp = BitmapFactory.decodeByteArray(id, 0, id.length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bmp;
    }

    /**
     * 处理证件头像返回字节流
     *
     * @param id 头像字节流
     * @return 非1024字节的数据原样返回，否则返回null
     */
    public static byte[] dealIDImageToByteArray(byte[] id) {
        byte[] b = null;

        try {
            if (id.length == 1024) {
                decodeImage(b);
            } else {
                b = id;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return b;
    }

    /**
     * Both files have fixed names, so each call overwrites the previous pair and two calls must
     * not run at the same time.
     */
    private static void decodeImage(byte[] wltdata) {
        String wltPath = new File(imageWorkDir(), "123.wlt").getAbsolutePath();
        String bmpPath = new File(imageWorkDir(), "123.png").getAbsolutePath();
        // Deleting the old PNG first means a failed conversion leaves no file, instead of an
        // earlier card's portrait for decodeImageToFileInputStream to read.
        new File(bmpPath).delete();
        try {
            File f = new File(wltPath);
            FileOutputStream sw = new FileOutputStream(f);
            try {
                // 把数据写入到输出流
                sw.write(wltdata);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // 记得关闭输出流
                try {
                    sw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            new DecodeWlt().Wlt2Bmp(wltPath, bmpPath);
        } catch (FileNotFoundException e) {
            ReaderLog.log("解码头像失败");
            Logger2.error("解码头像失败");
            e.printStackTrace();
        } catch (Throwable e) {
            ReaderLog.log("解码头像失败，不支持64位处理器");
            Logger2.error("解码头像失败，不支持64位处理器");
            e.printStackTrace();
        }


    }

    private static FileInputStream decodeImageToFileInputStream(byte[] wltdata) {
        FileInputStream fis = null;
        decodeImage(wltdata);
//        这里path可以放自己设定的路径
        try {
            // fis stays null when the conversion produced no PNG.
            fis = new FileInputStream(new File(imageWorkDir(), "123.png").getAbsolutePath());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return fis;
    }

    private static File imageWorkDir() {
        return new File(System.getProperty("java.io.tmpdir"));
    }

    /***
     * 将接近白色(各通道均不低于225)的像素设为透明
     */
    public static Bitmap getImageToChange(Bitmap bm) {
        Bitmap bitmap = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(),
                Bitmap.Config.ARGB_8888);

        int a, r, g, b;
        int width = bm.getWidth();
        int height = bm.getHeight();
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                int color = bm.getPixel(j, i);
                // The names do not match the channels: r holds green, g blue and b red, and
                // Color.argb(a, b, r, g) puts them back as red, green, blue, so colours come
                // through unchanged.
                r = Color.green(color);
                g = Color.blue(color);
                b = Color.red(color);
                a = Color.alpha(color);

                // Tests all three channels against 225: (230, 240, 250) turns fully transparent,
                // while (224, 255, 255) keeps its alpha.
                if (r >= 225 && g >= 225 && b >= 225) {
                    a = 0;
                }
                bitmap.setPixel(j, i, Color.argb(a, b, r, g));
            }

        }
        return bitmap;

    }

    /**
     * 将完全透明的像素替换为不透明的白色
     */
    public static Bitmap getImageToChange2(Bitmap bm) {
        Bitmap bitmap = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(),
                Bitmap.Config.ARGB_8888);
        int a, r, g, b;
        int width = bm.getWidth();
        int height = bm.getHeight();
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                int color = bm.getPixel(j, i);
                r = Color.green(color);
                g = Color.blue(color);
                b = Color.red(color);
                a = Color.alpha(color);
                // Uses the same channel order as getImageToChange; a pixel it cleared, e.g. (230,
                // 240, 250) with alpha 0, becomes opaque (255, 255, 255), and any pixel with alpha
                // above 0 is copied unchanged.
                if (a == 0) {
                    r = 255;
                    g = 255;
                    b = 255;
                    a = 255;

                }
                bitmap.setPixel(j, i, Color.argb(a, b, r, g));
            }

        }
        return bitmap;

    }

    /**
     * Bitmap转换成Base64字符串
     *
     * @param bitmap 要转换的图片，为null时返回null
     * @return JPEG格式图片的Base64字符串
     */
    public static String bitmapToBase64(Bitmap bitmap) {

        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // JPEG has no alpha channel, so transparency is not kept.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
                // Closing a ByteArrayOutputStream leaves its buffer intact, so toByteArray still
                // returns all written bytes.
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Since Activity extends Context, an Activity argument selects this overload at compile time;
     * both return IdImageMaker's result typed only as Object.
     */
    public static Object makeIDImage(android.app.Activity activity, IdentityCardZ idcard) {
        return new IdImageMaker(activity).make(idcard);
    }

    public static Object makeIDImage(android.content.Context context, IdentityCardZ idcard) {
        return new IdImageMaker(context).make(idcard);
    }
}

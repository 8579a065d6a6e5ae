package com.renletro.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.renletro.icardreader.model.IdentityCardZ;

/**
 * Draws the front of an ID card (the text fields and, when it decodes, the photo) into a bitmap.
 */
public class IdImageMaker {

    private static final int WIDTH = 856;
    private static final int HEIGHT = 540;

    private final Context context;

    public IdImageMaker(Context context) {
        this.context = context;
    }

    public Bitmap make(IdentityCardZ card) {
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(0xF4, 0xF1, 0xE8));
        if (card == null) return bitmap;
        Paint label = new Paint(Paint.ANTI_ALIAS_FLAG);
        label.setColor(Color.rgb(0x3A, 0x6E, 0xA5));
        label.setTextSize(26);
        Paint value = new Paint(Paint.ANTI_ALIAS_FLAG);
        value.setColor(Color.BLACK);
        value.setTextSize(30);
        int x = 60;
        int y = 90;
        y = row(canvas, label, value, "姓名", card.name, x, y);
        y = row(canvas, label, value, "性别", nz(card.gender) + "    民族  " + nz(card.ethnicity), x, y);
        y = row(canvas, label, value, "出生", card.birth, x, y);
        y = row(canvas, label, value, "住址", card.address, x, y);
        y = row(canvas, label, value, "签发机关", card.authority, x, y);
        row(canvas, label, value, "有效期限", card.period, x, y);
        label.setTextSize(30);
        canvas.drawText("公民身份号码", x, HEIGHT - 60, label);
        canvas.drawText(nz(card.cardNo), x + 220, HEIGHT - 60, value);
        if (card.avatar != null && card.avatar.length > 0) {
            Bitmap photo = BitmapFactory.decodeByteArray(card.avatar, 0, card.avatar.length);
            if (photo != null) {
                canvas.drawBitmap(photo, null, new Rect(WIDTH - 300, 60, WIDTH - 60, 360), null);
            }
        }
        return bitmap;
    }

    private static int row(Canvas canvas, Paint label, Paint value, String name, String text, int x, int y) {
        canvas.drawText(name, x, y, label);
        canvas.drawText(nz(text), x + 130, y, value);
        return y + 55;
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}

/*
 * Base for printer devices. Construction gets the shared WeiposConnection and, when it reports a
 * live connection, looks up the binder named by getServiceName and wraps it as a PrintService.
 * sendData decodes image bytes, caps the width at 384 pixels, converts the image to grayscale,
 * re-encodes it as PNG and hands the bytes to the remote service. Remote events arrive on a binder
 * thread through PrinterCallback, go through postEvent to a main-looper Handler, and handleMessage
 * passes them to the listener. The listener only receives remote events after setListener has run,
 * and both setListener and sendData rebind first if the service binder no longer answers.
 */
package com.renletro.device2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import java.io.ByteArrayOutputStream;

import com.renletro.exception.CardException;
import com.renletro.servicemanager.ServiceManager2;
import com.renletro.print.PrintEventCallback;
import com.renletro.print.PrintService;
import com.renletro.reader.Printer;

public abstract class BasePrinter implements Handler.Callback,Printer {

    public WeiposConnection connection;
    public PrintService printerService;
    /**
     * Created only once a service binder is found; until then postEvent drops every event without
     * notice.
     */
    public Handler handler = null;
    public EventListener callback;
    /**
     * One callback object, created with the printer and passed to registerCallback on each
     * setListener call.
     */
    public PrinterCallback stub = new PrinterCallback();

    public BasePrinter() throws CardException {
        connection = (WeiposConnection) WeiposConnection.getInstance();
        if (connection.ensureConnected()) {
            bindPrinterService();
        }
    }

    /**
     * Draws the source through a zero-saturation colour filter onto a new RGB_565 bitmap of the
     * same size; the source is left for the caller to recycle.
     */
    public static Bitmap toGrayscale(final Bitmap bmpOriginal) {
        final int height = bmpOriginal.getHeight();

        int width = bmpOriginal.getWidth();
        Bitmap bmpGrayscale = Bitmap.createBitmap(width, height,
                Bitmap.Config.RGB_565);

        Canvas c = new Canvas(bmpGrayscale);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        // The white fill comes first because RGB_565 has no alpha, so transparent areas of the
        // source would otherwise land on the new bitmap's initial black pixels.
        c.drawColor(Color.WHITE);
        c.drawBitmap(bmpOriginal, 0, 0, paint);
        return bmpGrayscale;
    }

    /**
     * @param bm        原bitmap图片
     * @param newWidth  想要生成的图片的宽度
     * @param newHeight 想要生成的图片的高度
     * @return 处理后的图片
     */
    public static Bitmap scaleBitmap(Bitmap bm, int newWidth, int newHeight) {
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        // The two axes are scaled independently, so the aspect ratio is kept only if the caller
        // passes a proportional height, as sendData does.
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
                true);
        return newbm;
    }

    /**
     * Key under which the service manager holds the concrete printer's binder.
     */
    public abstract String getServiceName();

    /**
     * Expects connection to already hold a service manager. If the binder is missing, it reports
     * an error through the connection and leaves printerService and handler unchanged.
     */
    private void bindPrinterService() throws CardException {
        ServiceManager2 serviceManager2 = connection.getWuiServiceBinder();

        try {
            IBinder printerBinder = serviceManager2.getService(getServiceName());
            if (printerBinder != null) {
                printerService = PrintService.Stub.asInterface(printerBinder);
                if (printerService != null) {
                    // The first call on a fresh binding sends the caller's package name through
                    // printLine.
                    printerService.printLine(connection.getPackageName());
                }


                handler = null;
                // Bound to the main looper so listener callbacks run on the UI thread even when
                // postEvent is called from a binder thread.
                handler = new Handler(Looper.getMainLooper(), this);
            } else {
                connection.sendError(String.format("不支持 %s能力！", "Printer"));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            connection.sendError(e.getMessage());
        }
    }

    /**
     * Events are dropped when no handler exists, meaning no service binder has been found yet.
     */
    public void postEvent(int code, String message) {
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.arg1 = code;
            msg.obj = message;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void setListener(EventListener lis) {
        this.callback = lis;

        // Rebinds first so the callback goes to the live service; if rebinding fails,
        // printerService is null and registration is skipped without any event.
        ensureConnected();

        if (printerService != null) {
            try {
                printerService.registerCallback(stub);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void sendData(byte[] rawData, Alignment align) {
        // A null payload is reported as event code 0 instead of throwing, the same code used for
        // the failures below.
        if (rawData == null) {
            postEvent(0, "打印内容为空！ ");
            return;
        }

        ensureConnected();
        // If no service is bound after the reconnect attempt, the call does nothing and posts no
        // event.
        if (printerService != null)
            try {
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inPreferredConfig = Bitmap.Config.RGB_565;
                opt.inPurgeable = true;
                opt.inInputShareable = true;
                Bitmap bitmap = BitmapFactory.decodeByteArray(rawData, 0, rawData.length, opt);

                // Wider images are scaled to width 384 with proportional integer height, for
                // example 768x500 becomes 384x(384*500/768) = 384x250; narrower images keep their
                // size.
                if (bitmap.getWidth() > 384) {
                    Bitmap newBitmap = scaleBitmap(bitmap, 384, 384 * bitmap.getHeight() / bitmap.getWidth());
                    // Each intermediate bitmap is recycled as soon as its successor exists, so at
                    // most two image copies are alive at once.
                    bitmap.recycle();
                    bitmap = newBitmap;
                }

                Bitmap newbr = toGrayscale(bitmap);
                bitmap.recycle();

                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                // PNG is lossless and ignores the quality argument; the service receives encoded
                // bytes, not raw pixels.
                newbr.compress(Bitmap.CompressFormat.PNG, 100, buf);
                byte[] data = buf.toByteArray();
                buf.close();

                // Alignment is sent as its enum ordinal, so the order of the Alignment constants
                // is part of the contract with the service.
                printerService.printBitmap(data, align.ordinal());// 打印图片
            } catch (DeadObjectException e) {
                e.printStackTrace();
                postEvent(0, "服务异常，请稍后调用！ " + e.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                postEvent(0, "调用函数printImage异常！ " + e.getMessage());
            }
    }

    /**
     * 检查对象的连接状态，如果未连接则初始化连接
     */
    public void ensureConnected() {
        // Does nothing while the shared connection is down. Otherwise it keeps the current service
        // if its binder answers a ping and rebinds from scratch if it doesn't.
        if (connection.ensureConnected()) {

            if (printerService != null) {
                IBinder innerBinder = printerService.asBinder();
                if (innerBinder.isBinderAlive() && innerBinder.pingBinder()) {
                    return;
                }
            }

            // Cleared first so a failed bind leaves null, which sendData and setListener check
            // before use.
            printerService = null;
            bindPrinterService();
            if (printerService == null) {
                connection.logNotFound(this.getClass().getName());
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (callback != null) {
            callback.onEvent(msg.arg1, (String) msg.obj);
        }
        // Returning false lets Handler go on to its own handleMessage, which does nothing here.
        return false;
    }

    /**
     * Called on a binder thread, so it only forwards to postEvent instead of touching the listener
     * directly.
     */
    public class PrinterCallback extends PrintEventCallback.Stub {

        @Override
        public void onEvent(int eventId, String message) throws RemoteException {
            postEvent(eventId, message);
        }
    }
}

/*
 * Exposes a point-of-sale printer to JavaScript through a WebView bridge. The constructor opens
 * the first printer, and a reconnect broadcast reopens it. print and printNoFeed parse a JSON
 * "spos" array on a new thread into PrintItems and stage them in PrintQueue; PrintModel turns each
 * item into text or bitmap entries in the printer's cache, and then printing starts. The SDK
 * reports statuses to eventListener, which maps them to error codes and passes them through
 * printerListener to the most recently stored LifecycleCallback. Step-by-keystroke is switched off
 * while a job runs and back on when an end or error status arrives or the JSON fails to parse.
 */
package com.renletro.device3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.webkit.JavascriptInterface;

import com.tormerix.services.ServiceManager;
import com.pos.sdk.printer.PosPrintStateInfo;
import com.pos.sdk.printer.PosPrinter;
import com.pos.sdk.printer.PosPrinterInfo;
import com.renletro.bridge.BaseJsBridge;
import com.renletro.callback2.LifecycleCallback;
import com.renletro.language.LanguageUtils;
import com.renletro.log.DebugLog;
import com.renletro.printdata.PrintItem;
import com.renletro.printdata.PrintQueue;
import com.renletro.storage.EventType;
import com.renletro.util.FontCopier;
import com.renletro.util.ImageSaver;
import com.renletro.util.ScanConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

/**
 * Js原生交互
 */
public class PrinterBridge extends BaseJsBridge {
    /**
     * Holds the LifecycleCallback from the latest print, printNoFeed, beginPrint or
     * refreshCallBack call. While it is null, printerListener drops every event, including its log
     * line.
     */
    private LifecycleCallback callback = null;
    /**
     * The only route by which eventListener and the print methods reach the caller. Each event is
     * forwarded to whatever callback holds at the moment it fires, so a later refreshCallBack
     * redirects events from a job that is already running.
     */
    PrintListener printerListener = new PrintListener() {
        /**
         * 错误
         */
        @Override
        public void onError(int error, String msg) {
            if (null != callback) {
                DebugLog.debug(this.getClass(), "printerListener.onError:" + error + ":" + msg);
                callback.onError(error, msg);
            }
        }

        @Override
        public void onFinish() {
            if (null != callback) {
                DebugLog.debug(this.getClass(), "printerListener.onFinish");
                callback.onFinish();
            }
        }

        @Override
        public void onStart() {
            if (null != callback) {
                DebugLog.debug(this.getClass(), "printerListener.onStart");
                callback.onStart();
            }
        }
    };
    /**
     * Index of the next unused slot in the bitmapObj array. PrintModel advances it once per
     * non-null image it consumes. print and printNoFeed reset it to 0 after building the cache, so
     * the next job starts again from its first bitmap.
     */
    private int bitmapIndex = 0;
    /**
     * Extra newlines that print appends after its three fixed ones. printBottomFeedLine sets it,
     * and the value is kept for all later print calls. printNoFeed never reads it.
     */
    private int bottomFeedLine = 0;

    /**
     * The parsed request of the most recent print or printNoFeed call; each job overwrites it.
     */
    private JSONObject jsonData = null;
    //图片路径
    private static String SIGN_BMP_PATH = EventType.IMAGE_PATH + "sign/sign/bmp.bmp";
    //图片路径
    private static String lastImagePath = EventType.IMAGE_PATH + "sign/sign/jpg.bmp";
    /**
     * The trailing feed string that print builds fresh for each job.
     */
    private String text = "";

    /**
     * Stays null when the constructor finds no printer, until a reconnect broadcast opens one.
     * Every bridge method except queryIfHavePaper dereferences it.
     */
    private PosPrinter printer = null;
    /**
     * Set to 1 at the start of each job; eventListener reports only while it is positive. onError
     * decrements it, so a second onError for the same job is ignored. onInfo does not decrement
     * it, so each qualifying onInfo status is forwarded.
     */
    private int pendingJobs = 1;
    /**
     * The printer count reported in the constructor; a reconnect does not update it.
     */
    private int printerCount = 0;
    /**
     * 图片宽度上限，超过时按此宽度缩放
     */
    private static int MAX_PRINT_WIDTH = 384;
    /**
     * Registered in the constructor for the RECONNECT_POS_SERVICE action. It reopens the printer
     * with open() and no index, whereas the constructor uses open(0). The event listener is
     * attached again by every print, printNoFeed and beginPrint call, so it is not set here.
     */
    private BroadcastReceiver reconnectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            DebugLog.error(getClass(), "底层service出现异常，重新初始化打印机实例");
            int counts = PosPrinter.getNumberOfPrinters();
            if (counts > 0) {
                PosPrinterInfo printerInfo = new PosPrinterInfo();
                PosPrinter.getPrinterInfo(0, printerInfo);
                int x = printerInfo.mPixelX;
                // The pixel width is only logged, and the log line is skipped for this particular
                // value.
                if (x != 1048575) {
                    DebugLog.debug(this.getClass(), "获取打印机X轴像素点长度为" + x);
                }
                printer = PosPrinter.open();
            }
        }
    };
    /**
     * Attached to the printer at the start of each job. It turns SDK statuses into the bridge's
     * negative error codes.
     */
    public PosPrinter.EventListener eventListener = new PosPrinter.EventListener() {
        @Override
        public void onCursorChanged(PosPrinter posPrinter, int i, int i1, int i2, int i3) {
        }

        @Override
        public void onError(PosPrinter posPrinter, int status, int arg2) {
            DebugLog.debug(this.getClass(), "打印onError返回 status = " + status + " extra = " + arg2);
            // Status 1 maps to -40003 (overheat), status 2 to -40002 (out of paper), and anything
            // else to -40005. After reporting, it re-enables step-by-keystroke and decrements
            // pendingJobs. Example: with pendingJobs at 1, the first error is reported and leaves
            // it at 0, so a following onError is silent.
            if (pendingJobs > 0) {
                switch (status) {
                    case 1:
                        printerListener.onError(-40003, LanguageUtils.getInstance().selectByLanguage("打印机过热",
                                "Printer overheat"));
                        break;
                    case 2:
                        printerListener.onError(-40002, LanguageUtils.getInstance().selectByLanguage("打印机缺纸",
                                "Printer out of paper"));
                        break;
                    default:
                        printerListener.onError(-40005, LanguageUtils.getInstance().selectByLanguage("其他错误",
                                "Other errors"));
                }
                DebugLog.debug(this.getClass(), "finishBroadcast---");
                DebugLog.debug(this.getClass(), "unregister");
                setStepByKeyStroke(true);
                pendingJobs--;
            }
        }

        @Override
        public void onInfo(PosPrinter posPrinter, int what, int extra) {
            // The what and extra arguments are only logged; the decision uses the state read back
            // from the printer. Here out-of-paper is state 4 and overheat is state 5, unlike the
            // status numbers in onError. States other than 1, 4, 5 and 6 return before
            // step-by-keystroke is re-enabled.
            PosPrintStateInfo info = new PosPrintStateInfo();
            printer.getPrintStateInfo(info);
            int status = info.mState;
            DebugLog.debug(this.getClass(), "打印onInfo返回 status = " + status + " what = " + what + " extra = " + extra);
            if (pendingJobs > 0) {
                switch (status) {
                    case 1:
                        printerListener.onFinish();
                        break;
                    case 4:
                        printerListener.onError(-40002, LanguageUtils.getInstance().selectByLanguage("打印机缺纸",
                                "Printer out of paper"));
                        break;
                    case 5:
                        printerListener.onError(-40003, LanguageUtils.getInstance().selectByLanguage("打印机过热",
                                "Printer overheat"));
                        break;
                    case 6:
                        printerListener.onError(-40005, LanguageUtils.getInstance().selectByLanguage("其他错误",
                                "Other errors"));
                        break;
                    default:
                        return;
                }
                setStepByKeyStroke(true);
            }
        }
    };

    /**
     * Stores the context in the inherited androidContext, which setPrintFontByAsserts later uses.
     * printer is still null at this point, so the probe always runs, and it opens printer 0
     * whenever at least one printer is reported.
     */
    public PrinterBridge(Context context) {
        androidContext = context;
        if (printer == null) {
            int counts = PosPrinter.getNumberOfPrinters();
            printerCount = counts;
            if (counts > 0) {
                DebugLog.debug(this.getClass(), "打印机数量为:" + counts);
                PosPrinterInfo printerInfo = new PosPrinterInfo();
                PosPrinter.getPrinterInfo(0, printerInfo);
                int x = printerInfo.mPixelX;
                if (x != 1048575) {
                    DebugLog.debug(this.getClass(), "获取打印机X轴像素点长度为" + x);
                }
                printer = PosPrinter.open(0);
            } else {
                DebugLog.error(this.getClass(), "无打印机！请检查设备！");
            }
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.pos.action.RECONNECT_POS_SERVICE");
        // The receiver is registered on the context passed in here.
        context.registerReceiver(reconnectReceiver, filter);
    }

    /**
     * 对图片的处理
     */
    @JavascriptInterface
    public Bitmap getFixedBitmap(Bitmap bitmap) {
        //首先判断图片宽度是不是8的整数
        int fixed = 0;
        DebugLog.debug(this.getClass(), "getFixedBitmap");
        // Scales the image so its width is at most MAX_PRINT_WIDTH and a multiple of 8. Example:
        // 1000x500 becomes 384x192. Example: 100x50 gives a remainder of 4 and becomes 96x46,
        // because the height loses the same remainder and the aspect ratio shifts slightly.
        // Example: 5x5 grows by 3 to 8x8.
        int tempW = bitmap.getWidth();
        int tempH = bitmap.getHeight();
        DebugLog.debug(this.getClass(), "原来width = " + tempW + " 原来height = " + tempH);
        if (tempW > MAX_PRINT_WIDTH) {
            // Integer division truncates, and Math.max keeps the height at least 1. Example:
            // 2000x4 gives 4*384/2000 = 0, so the height becomes 1.
            tempH = Math.max(1, tempH * MAX_PRINT_WIDTH / tempW);
            tempW = MAX_PRINT_WIDTH;
        }
        fixed = tempW % 8;
        if (fixed != 0) {
            if (tempW > 8) {
                //宽度大于8，宽高同时减去余数
                DebugLog.debug(this.getClass(), "宽度大于8 缩放fix = " + fixed);
                tempW = tempW - fixed;
                tempH = tempH - fixed;
            } else {
                //宽度小于8
                DebugLog.error(this.getClass(), "图片宽度小于8，请确认图片是否存在异常");
                int temp = 0;
                temp = 8 - fixed;
                DebugLog.debug(this.getClass(), "宽度小于8 扩大fix = " + temp);
                tempW = tempW + temp;
                tempH = tempH + temp;
            }
        }
        DebugLog.debug(this.getClass(), "width = " + tempW);
        DebugLog.debug(this.getClass(), "height = " + tempH);

        return Bitmap.createScaledBitmap(bitmap, tempW, tempH, true);
    }

    @JavascriptInterface
    public PosPrinter.Parameters getParameters() throws Exception {
        return printer.getParameters();
    }

    @JavascriptInterface
    public void print(final String json, final Bitmap[] bitmapObj, final LifecycleCallback callback) throws
            Exception {
        // The work runs on a new thread, so the JavaScript call returns at once and outcomes
        // arrive only through the callback. Inside the thread, only JSONException is caught.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The job's raw JSON is stored before verifyPrint, so getVerifyData is called
                // after this job's content is in place.
                ScanConfig.getInstance().printCache.content = json;
                ServiceManager.getInstence().verifyPrint(ScanConfig.getInstance().printCache.getVerifyData());
                pendingJobs = 1;
                // Step-by-keystroke stays off for the job. eventListener turns it back on, as does
                // the JSONException handler below.
                setStepByKeyStroke(false);
                PrinterBridge.this.callback = callback;
                try {
                    jsonData = new JSONObject(json);
                    DebugLog.debug(this.getClass(), "-------获取打印单元数据------");
                    // A missing "spos" key throws JSONException, which the catch below handles
                    // without starting a print.
                    JSONArray array = jsonData.getJSONArray("spos");

                    for (int i = 0; i < array.length(); i++) {
                        DebugLog.debug(this.getClass(), "获取第" + (i + 1) + "JSON数据");
                        PrintItem item = new PrintItem((JSONObject) (array.opt(i)));
                        // PrintQueue is accessed statically, so it is shared beyond this instance.
                        // It is cleared once the cache has been built.
                        PrintQueue.add(item);
                    }
                    DebugLog.debug(this.getClass(), "-------开始打印数据------");
                    // Clearing the cache first discards anything added earlier through addText or
                    // addBitMap, so only this job's items are printed.
                    printer.cleanCache();
                    printer.setOnEventListener(eventListener);
                    for (int i = 0; i < PrintQueue.size(); i++) {
                        DebugLog.debug(this.getClass(), "组织第" + (i + 1) + "条打印数据");
                        PrintItem item = PrintQueue.get(i);
                        PrintModel(item, bitmapObj);

                    }
                    PrintQueue.clear();
                    bitmapIndex = 0;
                    DebugLog.debug(this.getClass(), "-------onStart()------");
                    // onStart fires before printer.print() is called, so the caller hears of the
                    // start before any printer status.
                    printerListener.onStart();
                    DebugLog.debug(this.getClass(), "-------组织feedline------");
                    // The feed is three newlines plus bottomFeedLine more. Example: with
                    // bottomFeedLine set to 2, five newlines are appended after the content.
                    text = "\n\n\n";
                    for (int i = 0; i < bottomFeedLine; i++) {
                        text += "\n";
                    }
                    printer.addTextToCurCache(text);
                    DebugLog.debug(this.getClass(), "-------Print()------");
                    printer.print();
                } catch (JSONException e) {
                    e.printStackTrace();
                    setStepByKeyStroke(true);
                }
            }
        }).start();
    }


    /**
     * Same sequence as print, except that no trailing newlines are added after the content.
     */
    @JavascriptInterface
    public void printNoFeed(final String json, final Bitmap[] bitmapObj, final LifecycleCallback callback) throws
            Exception {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ScanConfig.getInstance().printCache.content = json;
                ServiceManager.getInstence().verifyPrint(ScanConfig.getInstance().printCache.getVerifyData());
                pendingJobs = 1;
                setStepByKeyStroke(false);
                PrinterBridge.this.callback = callback;
                try {
                    jsonData = new JSONObject(json);
                    DebugLog.debug(this.getClass(), "-------获取打印单元数据------");
                    JSONArray array = jsonData.getJSONArray("spos");

                    for (int i = 0; i < array.length(); i++) {
                        DebugLog.debug(this.getClass(), "获取第" + (i + 1) + "JSON数据");
                        PrintItem item = new PrintItem((JSONObject) (array.opt(i)));
                        PrintQueue.add(item);
                    }
                    DebugLog.debug(this.getClass(), "-------开始打印数据------");
                    printer.cleanCache();
                    printer.setOnEventListener(eventListener);
                    for (int i = 0; i < PrintQueue.size(); i++) {
                        DebugLog.debug(this.getClass(), "组织第" + (i + 1) + "条打印数据");
                        PrintItem item = PrintQueue.get(i);
                        PrintModel(item, bitmapObj);

                    }
                    PrintQueue.clear();
                    bitmapIndex = 0;
                    DebugLog.debug(this.getClass(), "-------onStart()------");
                    printerListener.onStart();
                    DebugLog.debug(this.getClass(), "-------Print()------");
                    printer.print();
                } catch (JSONException e) {
                    e.printStackTrace();
                    setStepByKeyStroke(true);
                }
            }
        }).start();
    }

    /**
     * Type 1 adds text. Type 2 takes the next bitmap from bitmapObj. Types 3 and 4 treat the item
     * content as a bitmap file path. Other types add nothing. The Parameters object is fetched
     * once and mutated, and setParameters always runs before each add, so the settings apply to
     * that entry; font size and effect then stay set for later items.
     */
    @JavascriptInterface
    public void PrintModel(PrintItem item, Bitmap[] bitmapObj) {
        Bitmap bitmap;
        PosPrinter.Parameters paras = printer.getParameters();
        PosPrintStateInfo info = new PosPrintStateInfo();
        switch (item.getType()) {
            case 1:
                DebugLog.debug(this.getClass(), "-------增加文本打印数据------");
                DebugLog.debug(this.getClass(), "-------设置字体大小:" + item.getSize());
                paras.setFontSize(item.getSize());
                DebugLog.debug(this.getClass(), "-------增加文本打印数据1------");
                DebugLog.debug(this.getClass(), "加粗 = " + item.isBold());
                DebugLog.debug(this.getClass(), "斜体 = " + item.isItalic());
                // The effect value sums the styles: bold is 1, italic is 2, and both together are
                // 3.
                if (item.isBold() && item.isItalic()) {
                    DebugLog.debug(this.getClass(), "加粗斜体 ");
                    paras.setFontEffet(3);
                } else if (item.isBold() && !item.isItalic()) {
                    DebugLog.debug(this.getClass(), "加粗");
                    paras.setFontEffet(1);
                } else if (item.isItalic() && !item.isBold()) {
                    DebugLog.debug(this.getClass(), "斜体");
                    paras.setFontEffet(2);
                } else {
                    DebugLog.debug(this.getClass(), "正常");
                    paras.setFontEffet(0);
                }
                // Align 6 centers, align 7 right-aligns, and every other value falls back to left
                // for text.
                switch (item.getAlign()) {
                    case 6:
                        paras.setPrintAlign(1);
                        printer.setParameters(paras);
                        printer.addTextToCurCache(item.getContent());
                        DebugLog.debug(this.getClass(), "center");
                        break;
                    case 7:
                        paras.setPrintAlign(2);
                        printer.setParameters(paras);
                        printer.addTextToCurCache(item.getContent());
                        DebugLog.debug(this.getClass(), "right");
                        break;
                    default:
                        paras.setPrintAlign(0);
                        printer.setParameters(paras);
                        printer.addTextToCurCache(item.getContent());
                        DebugLog.debug(this.getClass(), "left");
                        break;
                }
                break;
            case 2:
                DebugLog.debug(this.getClass(), "-------增加JPG图片数据------");
                // A bitmap is consumed only when its slot is non-null. A null slot leaves
                // bitmapIndex where it is, so each later type-2 item in the job meets the same
                // null slot and adds nothing.
                if (bitmapIndex < bitmapObj.length) {
                    if (null != bitmapObj[bitmapIndex]) {
                        bitmapIndex++;
                        bitmap = getFixedBitmap(bitmapObj[bitmapIndex - 1]);
                        int w = bitmap.getWidth();
                        // The file name uses the 1-based count of images consumed, for example
                        // "jpg1.bmp" for the first image. lastImagePath is built from
                        // EventType.IMAGE_PATH and the same name, and that path is what the
                        // printer loads.
                        new ImageSaver().saveBitmap(bitmap, "jpg" + bitmapIndex + ".bmp");
                        lastImagePath = EventType.IMAGE_PATH + "jpg" + bitmapIndex + ".bmp";
                        DebugLog.debug(this.getClass(), "路径:" + lastImagePath + " 宽度为:" + w);
                        // For images, only align 5, 6 or 7 adds anything; any other value drops
                        // the image. The width check guards the printer's multiple-of-8
                        // requirement, which getFixedBitmap already aims for.
                        if (w % 8 == 0) {
                            switch (item.getAlign()) {
                                case 6:
                                    paras.setPrintAlign(1);
                                    printer.setParameters(paras);
                                    printer.addBmpToCurCache(lastImagePath);
                                    break;
                                case 7:
                                    paras.setPrintAlign(2);
                                    printer.setParameters(paras);
                                    printer.addBmpToCurCache(lastImagePath);
                                    break;
                                case 5:
                                    paras.setPrintAlign(0);
                                    printer.setParameters(paras);
                                    printer.addBmpToCurCache(lastImagePath);
                                    break;

                            }
                        }
                    }
                }
                break;
            case 4://二维码
                DebugLog.debug(this.getClass(), "-------增加二维码图片数据------");
                DebugLog.debug(this.getClass(), "路径:" + item.getContent() + " 宽度为:" + item.getSize());
                // For codes, item.getSize() is taken as the width. Only multiples of 8 are added,
                // for example 160 is accepted and 150 is skipped, and the same align 5, 6 or 7
                // rule as for images applies.
                if (item.getSize() % 8 == 0) {
                    switch (item.getAlign()) {
                        case 6:
                            paras.setPrintAlign(1);
                            printer.setParameters(paras);
                            printer.addBmpToCurCache(item.getContent());
                            break;
                        case 7:
                            paras.setPrintAlign(2);
                            printer.setParameters(paras);
                            printer.addBmpToCurCache(item.getContent());
                            break;
                        case 5:
                            paras.setPrintAlign(0);
                            printer.setParameters(paras);
                            printer.addBmpToCurCache(item.getContent());
                            break;

                    }
                }
                break;
            case 3:
                DebugLog.debug(this.getClass(), "-------增加一维码图片数据------");
                DebugLog.debug(this.getClass(), "路径:" + item.getContent() + " 宽度为:" + item.getSize());
                if (item.getSize() % 8 == 0) {
                    switch (item.getAlign()) {
                        case 6:
                            paras.setPrintAlign(1);
                            printer.setParameters(paras);
                            printer.addBmpToCurCache(item.getContent());
                            break;
                        case 7:
                            paras.setPrintAlign(2);
                            printer.setParameters(paras);
                            printer.addBmpToCurCache(item.getContent());
                            break;
                        case 5:
                            paras.setPrintAlign(0);
                            printer.setParameters(paras);
                            printer.addBmpToCurCache(item.getContent());
                            break;

                    }
                }
                break;
        }
        DebugLog.debug(this.getClass(), "添加数据成功");
    }

    /**
     * Feeds paper by the given pixels and discards the SDK's return value; PrintStepI performs the
     * same call and returns the value.
     */
    @JavascriptInterface
    public void PrintStep(int pixel) throws Exception {
        printer.setPrintCtrlFeed(pixel);
    }

    @JavascriptInterface
    public int PrintStepByBlackTag(final int pixel, final int before) {
        return printer.setPrintCtrlFeed(pixel, before);
    }

    @JavascriptInterface
    public int PrintStepByBlackTagMax(final int pixel, final int before, final int maxBlankLineSize) {
        return printer.setPrintCtrlFeed(pixel, before, maxBlankLineSize);
    }

    @JavascriptInterface
    public int PrintStepI(int pixel) throws Exception {
        return printer.setPrintCtrlFeed(pixel);
    }

    /**
     * Appends to both the printer cache and printCache.content, keeping the two in step for the
     * verification that beginPrint sends.
     */
    @JavascriptInterface
    public void addText(String str) {
        printer.addTextToCurCache(str);
        ScanConfig.getInstance().printCache.content += str;
    }

    @JavascriptInterface
    public void addBitMap(String bitmapFile) {
        printer.addBmpToCurCache(bitmapFile);
    }

    @JavascriptInterface
    public void printText(String str) {
        printer.printText(str);
    }

    /**
     * Prints whatever addText and addBitMap have built. Unlike print, it runs on the caller's
     * thread, does not clear the cache and does not turn step-by-keystroke off, although
     * eventListener still turns it on when an event arrives.
     */
    @JavascriptInterface
    public void beginPrint(LifecycleCallback callback) {
        ServiceManager.getInstence().verifyPrint(ScanConfig.getInstance().printCache.getVerifyData());
        pendingJobs = 1;
        this.callback = callback;
        printerListener.onStart();
        printer.setOnEventListener(eventListener);
        printer.print();
    }

    @JavascriptInterface
    public void refreshCallBack(LifecycleCallback callback) {
        this.callback = callback;
    }

    /**
     * Only stores the value; it takes effect on the next print call.
     */
    @JavascriptInterface
    public void printBottomFeedLine(int bottomLine) throws Exception {
        this.bottomFeedLine = bottomLine;
    }

    @JavascriptInterface
    public void cleanCache() {
        // Clears the printer cache and empties printCache.content together, so the next
        // verification does not carry text from earlier jobs.
        printer.cleanCache();
        ScanConfig.getInstance().printCache.content = "";
    }

    /**
     * Does a read-modify-write of the printer's Parameters: enable maps to 1 and disable to 0.
     */
    private void setStepByKeyStroke(boolean enable) {
        PosPrinter.Parameters paras = printer.getParameters();
        paras.setPrintStepByKeyStroke(enable ? 1 : 0);
        printer.setParameters(paras);
    }

    /**
     * Uses the same read-modify-write pattern as setStepByKeyStroke. The setting stays until it is
     * changed again, and PrintModel's per-item changes are applied on top of it.
     */
    @JavascriptInterface
    public void setLineSpace(int pixel) throws Exception {
        PosPrinter.Parameters paras = printer.getParameters();
        paras.setLineSpace(pixel);
        printer.setParameters(paras);
    }

    @JavascriptInterface
    public void setPrintGray(int Gray) throws Exception {
        PosPrinter.Parameters paras = printer.getParameters();
        paras.setPrintGray(Gray);
        printer.setParameters(paras);
    }

    @JavascriptInterface
    public void setFontSize(int size) throws Exception {
        PosPrinter.Parameters paras = printer.getParameters();
        paras.setFontSize(size);
        printer.setParameters(paras);
    }

    @JavascriptInterface
    public void setPrintFont(String fontFullName) throws Exception {
        PosPrinter.Parameters paras = printer.getParameters();
        // The given name is joined to the system fonts folder, for example "a.ttf" becomes
        // "/system/fonts/a.ttf".
        paras.setFontName("/system/fonts/" + fontFullName);
        printer.setParameters(paras);
    }

    /**
     * 设置字体文件名，字体文件放在资产目录下
     *
     * @param fontFileName 格式如"xxx.ttf"
     */
    @JavascriptInterface
    public void setPrintFontByAsserts(String fontFileName) throws Exception {

        File fontDir = new File(EventType.ROOT_PATH + "fonts/");
        // The name must resolve inside ROOT_PATH's fonts folder. Example: "a.ttf" passes, while
        // "../x.ttf" resolves outside the folder and is rejected before any copy.
        if (fontFileName == null || !isInsideFolder(fontDir, new File(fontDir, fontFileName))) {
            throw new IllegalArgumentException("Invalid font file name: " + fontFileName);
        }

        // The font is copied from the app assets into ROOT_PATH's fonts folder, and the printer is
        // then pointed at FONT_PATH plus the same name.
        FontCopier.copyFromAssets(androidContext, fontFileName, EventType.ROOT_PATH + "fonts/", fontFileName);

        PosPrinter.Parameters paras = printer.getParameters();
        paras.setFontName(EventType.FONT_PATH + fontFileName);
        printer.setParameters(paras);
    }

    /**
     * Canonical paths resolve "." and ".." entries before the comparison. The separator is
     * appended to the base so that a sibling folder such as "fonts2" does not count as inside
     * "fonts".
     */
    private static boolean isInsideFolder(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        return targetPath.startsWith(basePath + File.separator);
    }

    @JavascriptInterface
    public void setParameters(PosPrinter.Parameters para) throws Exception {
        printer.setParameters(para);
    }

    /**
     * Reads printer 0's info directly through the static call, so it works even while the printer
     * field is null. Any positive mHavePaper counts as paper present.
     */
    @JavascriptInterface
    public boolean queryIfHavePaper() {
        PosPrinterInfo info = new PosPrinterInfo();
        PosPrinter.getPrinterInfo(0, info);
        return info.mHavePaper > 0;
    }

    /**
     * The event contract that printerListener implements and that eventListener and the print
     * methods call into.
     */
    public interface PrintListener {
        void onError(int code, String message);

        void onFinish();

        void onStart();
    }
}

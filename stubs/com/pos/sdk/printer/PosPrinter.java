// Stand-in for the POS terminal SDK com.pos.sdk (not served by any registry here): a paper-less printer that writes each job (lines of text, bitmap paths and feeds) to the log and reports it done.
package com.pos.sdk.printer;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class PosPrinter {
    private static final int PAPER_WIDTH_DOTS = 384;
    private static final int INFO_PRINT_FINISHED = 1;

    public interface EventListener {
        void onCursorChanged(PosPrinter printer, int x, int y, int lastX, int lastY);

        void onError(PosPrinter printer, int status, int extra);

        void onInfo(PosPrinter printer, int what, int extra);
    }

    public static class Parameters {
        private int fontSize = 24;
        private int fontEffect;
        private int printAlign;
        private int lineSpace;
        private int printGray = 5;
        private int printStepByKeyStroke;
        private String fontName = "";

        public void setFontSize(int size) { this.fontSize = size; }
        public void setFontEffet(int effect) { this.fontEffect = effect; }
        public void setPrintAlign(int align) { this.printAlign = align; }
        public void setLineSpace(int pixels) { this.lineSpace = pixels; }
        public void setPrintGray(int gray) { this.printGray = gray; }
        public void setPrintStepByKeyStroke(int enable) { this.printStepByKeyStroke = enable; }
        public void setFontName(String name) { this.fontName = name == null ? "" : name; }

        Parameters copy() {
            Parameters p = new Parameters();
            p.fontSize = fontSize;
            p.fontEffect = fontEffect;
            p.printAlign = printAlign;
            p.lineSpace = lineSpace;
            p.printGray = printGray;
            p.printStepByKeyStroke = printStepByKeyStroke;
            p.fontName = fontName;
            return p;
        }
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Parameters parameters = new Parameters();
    private final List<String> cache = new ArrayList<>();
    private EventListener listener;
    private int state = PosPrintStateInfo.STATE_IDLE;

    private PosPrinter() {
    }

    public static int getNumberOfPrinters() {
        return 1;
    }

    public static void getPrinterInfo(int id, PosPrinterInfo info) {
        if (info == null) return;
        info.mPixelX = PAPER_WIDTH_DOTS;
        info.mPixelY = 0;
        info.mHavePaper = 1;
        info.mType = 0;
    }

    public static PosPrinter open() {
        return new PosPrinter();
    }

    public static PosPrinter open(int id) {
        return new PosPrinter();
    }

    public Parameters getParameters() {
        return parameters.copy();
    }

    public void setParameters(Parameters parameters) {
        if (parameters != null) this.parameters = parameters.copy();
    }

    public void setOnEventListener(EventListener listener) {
        this.listener = listener;
    }

    public synchronized void cleanCache() {
        cache.clear();
    }

    public synchronized void addTextToCurCache(String text) {
        cache.add(text == null ? "" : text);
    }

    public synchronized void addBmpToCurCache(String path) {
        cache.add("[bitmap " + path + "]");
    }

    public synchronized int setPrintCtrlFeed(int pixels) {
        cache.add("[feed " + pixels + "]");
        return 0;
    }

    public synchronized int setPrintCtrlFeed(int pixels, int before) {
        return setPrintCtrlFeed(pixels);
    }

    public synchronized int setPrintCtrlFeed(int pixels, int before, int maxBlankLines) {
        return setPrintCtrlFeed(pixels);
    }

    public void printText(String text) {
        synchronized (this) {
            cache.clear();
            addTextToCurCache(text);
        }
        print();
    }

    public void print() {
        String job;
        synchronized (this) {
            job = TextUtils.join("\n", cache);
            cache.clear();
            state = PosPrintStateInfo.STATE_PRINTING;
        }
        Log.i("PosPrinter", job);
        MAIN.post(() -> {
            state = PosPrintStateInfo.STATE_FINISHED;
            EventListener l = listener;
            if (l != null) l.onInfo(this, INFO_PRINT_FINISHED, 0);
        });
    }

    public void getPrintStateInfo(PosPrintStateInfo info) {
        if (info == null) return;
        info.mState = state;
        info.mErrCode = 0;
    }
}

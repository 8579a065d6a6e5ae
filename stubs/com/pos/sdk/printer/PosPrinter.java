// Stand-in for the POS terminal SDK com.pos.sdk (not served by any registry here): a paper-less printer that keeps every printed job in PRINTED (lines of text, bitmap paths and feeds, with the settings they were printed with) and reports each job done.
package com.pos.sdk.printer;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PosPrinter {
    public static final int PAPER_WIDTH_DOTS = 384;
    public static final int INFO_PRINT_FINISHED = 1;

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
        public int getFontSize() { return fontSize; }
        public void setFontEffet(int effect) { this.fontEffect = effect; }
        public int getFontEffet() { return fontEffect; }
        public void setPrintAlign(int align) { this.printAlign = align; }
        public int getPrintAlign() { return printAlign; }
        public void setLineSpace(int pixels) { this.lineSpace = pixels; }
        public int getLineSpace() { return lineSpace; }
        public void setPrintGray(int gray) { this.printGray = gray; }
        public int getPrintGray() { return printGray; }
        public void setPrintStepByKeyStroke(int enable) { this.printStepByKeyStroke = enable; }
        public int getPrintStepByKeyStroke() { return printStepByKeyStroke; }
        public void setFontName(String name) { this.fontName = name == null ? "" : name; }
        public String getFontName() { return fontName; }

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

    /** One printed element: TEXT (text), BITMAP (path of the image) or FEED (dots, as text). */
    public static final class Item {
        public static final String TEXT = "TEXT";
        public static final String BITMAP = "BITMAP";
        public static final String FEED = "FEED";

        public final String kind;
        public final String value;
        public final Parameters parameters;

        Item(String kind, String value, Parameters parameters) {
            this.kind = kind;
            this.value = value;
            this.parameters = parameters;
        }
    }

    /** Every job printed by a stand-in printer, oldest first. */
    public static final List<List<Item>> PRINTED = new CopyOnWriteArrayList<>();

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Parameters parameters = new Parameters();
    private final List<Item> cache = new ArrayList<>();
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
        cache.add(new Item(Item.TEXT, text == null ? "" : text, parameters.copy()));
    }

    public synchronized void addBmpToCurCache(String path) {
        cache.add(new Item(Item.BITMAP, path == null ? "" : path, parameters.copy()));
    }

    public synchronized int setPrintCtrlFeed(int pixels) {
        cache.add(new Item(Item.FEED, String.valueOf(pixels), parameters.copy()));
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
        List<Item> job;
        synchronized (this) {
            job = Collections.unmodifiableList(new ArrayList<>(cache));
            cache.clear();
            state = PosPrintStateInfo.STATE_PRINTING;
        }
        PRINTED.add(job);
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

    public void close() {
        listener = null;
    }
}

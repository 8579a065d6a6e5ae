package com.renletro.printdata;

import java.util.ArrayList;
import java.util.List;

/**
 * Lines of the print job being built, in print order.
 */
public class PrintQueue {

    private static final List<PrintItem> ITEMS = new ArrayList<>();

    public static synchronized void add(PrintItem item) {
        ITEMS.add(item);
    }

    public static synchronized PrintItem get(int index) {
        return ITEMS.get(index);
    }

    public static synchronized int size() {
        return ITEMS.size();
    }

    public static synchronized void clear() {
        ITEMS.clear();
    }
}

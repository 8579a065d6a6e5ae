// Stand-in for the POS terminal SDK com.pos.sdk (not served by any registry here): what a printer is (paper width in dots, paper present).
package com.pos.sdk.printer;

public class PosPrinterInfo {
    public int mPixelX;
    public int mPixelY;
    public int mHavePaper;
    public int mType;
}

package com.renletro.reader;

/**
 * Terminal barcode scanner.
 */
public interface IScannerManager {
}

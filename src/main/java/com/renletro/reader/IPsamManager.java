package com.renletro.reader;

/**
 * PSAM card slot of the terminal.
 */
public interface IPsamManager {
}

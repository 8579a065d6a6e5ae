package com.renletro.reader;

/**
 * Business data provider of the terminal.
 */
public interface IBizServiceProvider {
}

package com.renletro.reader;

/**
 * Terminal buzzer.
 */
public interface IBeepManager {
}

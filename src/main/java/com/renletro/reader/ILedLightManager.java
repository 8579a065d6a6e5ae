package com.renletro.reader;

/**
 * Terminal LED lights.
 */
public interface ILedLightManager {
}

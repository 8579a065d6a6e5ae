package com.renletro.reader2;

import java.util.UUID;

/**
 * Settings shared by all reads of this process, such as the install-wide terminal uuid.
 */
public class ReaderSession {

    private static final ReaderSession INSTANCE = new ReaderSession();

    private final Settings settings = new Settings();

    public static ReaderSession getInstance() {
        return INSTANCE;
    }

    public Settings getSettings() {
        return settings;
    }

    public static class Settings {

        private final String uuid = UUID.randomUUID().toString().replace("-", "");

        public String getUuid() {
            return uuid;
        }
    }
}

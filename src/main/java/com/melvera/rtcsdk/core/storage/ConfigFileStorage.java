package com.melvera.rtcsdk.core.storage;

import com.melvera.rtcsdk.core.debug.ECLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Settings that outlive an account (server addresses, uin, flags), kept in a file in the SDK's
 * private data folder. Values keep their type, as in ConfigStorage.
 */
public class ConfigFileStorage implements IConfigStorage {

    private static final String TAG = ECLogger.getLogger(ConfigFileStorage.class);
    private static final String FILE_NAME = "ECSDK_config.properties";
    private static ConfigFileStorage sInstance;

    private final File mFile;
    private final Map<Integer, Object> mValues = new HashMap<Integer, Object>();

    private ConfigFileStorage(File file) {
        mFile = file;
        load();
    }

    public static synchronized ConfigFileStorage getConfigFileStorage() {
        if (sInstance == null) {
            sInstance = new ConfigFileStorage(new File(ConstantsStorage.SDK_DATA_PATH, FILE_NAME));
        }
        return sInstance;
    }

    private void load() {
        if (!mFile.exists()) {
            return;
        }
        Properties properties = new Properties();
        InputStream in = null;
        try {
            in = new FileInputStream(mFile);
            properties.load(in);
        } catch (IOException e) {
            ECLogger.printErrStackTrace(TAG, e, "load config file");
        } finally {
            closeQuietly(in);
        }
        for (String name : properties.stringPropertyNames()) {
            String raw = properties.getProperty(name);
            int sep = raw.indexOf(':');
            if (sep <= 0) {
                continue;
            }
            try {
                Object value = ConfigValues.decode(Integer.parseInt(raw.substring(0, sep)),
                        raw.substring(sep + 1));
                if (value != null) {
                    mValues.put(Integer.parseInt(name), value);
                }
            } catch (NumberFormatException e) {
                ECLogger.w(TAG, "skip config entry %s", name);
            }
        }
    }

    private void save() {
        Properties properties = new Properties();
        for (Map.Entry<Integer, Object> entry : mValues.entrySet()) {
            properties.setProperty(String.valueOf(entry.getKey()),
                    ConfigValues.typeOf(entry.getValue()) + ":" + entry.getValue());
        }
        File parent = mFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(mFile);
            properties.store(out, null);
        } catch (IOException e) {
            ECLogger.printErrStackTrace(TAG, e, "save config file");
        } finally {
            closeQuietly(out);
        }
    }

    @Override
    public synchronized void set(int key, Object value) {
        if (value == null) {
            mValues.remove(key);
        } else if (ConfigValues.typeOf(value) == 0) {
            ECLogger.e(TAG, "unsupported config value type %s for %d", value.getClass(), key);
            return;
        } else {
            mValues.put(key, value);
        }
        save();
    }

    @Override
    public synchronized Object get(int key) {
        return mValues.get(key);
    }

    public synchronized Object get(int key, Object defValue) {
        Object value = mValues.get(key);
        return value != null ? value : defValue;
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignore) {
                // nothing to do
            }
        }
    }
}

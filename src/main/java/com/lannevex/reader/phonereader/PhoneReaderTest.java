package com.lannevex.reader.phonereader;

import android.app.Activity;
import android.util.Log;

/**
 * Test screen of the USB phone reader: receives the USB permission result and shows the log of
 * the reader calls.
 */
public class PhoneReaderTest extends Activity {

    private static final String TAG = "PhoneReaderTest";

    private final StringBuilder log = new StringBuilder();

    static Activity getActivity(PhoneReaderTest test) {
        return test;
    }

    static void logMsg(PhoneReaderTest test, String msg) {
        Log.d(TAG, msg);
        if (test != null) {
            test.log.append(msg).append('\n');
        }
    }
}

package com.lorritia.core.provider.rtcim;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the screens that can take part in the video customer-service session.
 */
public abstract class RtcImActivity extends AppCompatActivity {
}

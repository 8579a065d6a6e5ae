/*
 * View contract for voice calls that adds a call start time.
 */
package com.melvera.cmallmediartccommon.voice;

import com.melvera.cmallmediartccommon.voipbase.VoIPFragView;

/**
 * description: 语音通话的前端视图驱动
 * <p>
 */

public interface VoIPVoiceView extends VoIPFragView {

    long getStartTime();
}

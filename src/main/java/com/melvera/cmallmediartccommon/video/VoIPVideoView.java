package com.melvera.cmallmediartccommon.video;

import com.melvera.cmallmediartccommon.voipbase.VoIPFragView;

/**
 * description: 视频通话的视图驱动
 * <p>
 */
public interface VoIPVideoView extends VoIPFragView {
}

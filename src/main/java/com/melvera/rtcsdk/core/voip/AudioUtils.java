/*
 * Adapts Android audio settings to the device's reported brand, model string and API level.
 * SetAudioMode picks the AudioManager mode for a call or non-call state unless a registered
 * AudioManagerForceSetter overrides it. SetPlayoutSpeaker switches output between earpiece and
 * loudspeaker, and many of its branches call SetAudioMode(am, true) first and then adjust the
 * speakerphone or mode. getSampleRate, getChannelConfig, getAudioSource and getStreamType each
 * take the caller's default and return it unchanged except for matching devices. The only mutable
 * shared state is the static force setter, which the register and unregister methods set and
 * clear.
 */
package com.melvera.rtcsdk.core.voip;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Build;

import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.network.YuntxPushCore;

public class AudioUtils {
    private final static String TAG = ECLogger.getLogger(AudioUtils.class);
	/**
	 * When non-null, SetAudioMode takes its mode for every device and skips all brand and model
	 * rules; being static, it applies process-wide until cleared.
	 */
	private static AudioManagerForceSetter sAudioModeForceSetter = null;

	/**
	 * Replaces any earlier setter; passing null has the same effect as
	 * unregistAudioModeForceSetter.
	 */
	public static void registAudioModeForceSetter(AudioManagerForceSetter setter) {
		sAudioModeForceSetter = setter;
	}

	public static void unregistAudioModeForceSetter() {
		sAudioModeForceSetter = null;
	}
	
    /**
     * speakerOn selects the in-call mode. Outside the force-setter path, false always yields
     * MODE_NORMAL, and the branches below only change which mode true selects. The manager is
     * written only when the chosen mode differs from the current one.
     */
    public static void SetAudioMode(AudioManager am, boolean speakerOn)
    {
        // A null manager returns before the force setter is consulted, so nothing is changed.
        if (am == null)
        {
            ECLogger.e(TAG,"Could not set audio mode - no audio manager");
            return;
        }
        //调整AudioMode for不同终端
        if (sAudioModeForceSetter != null) {
            // In the force path speakerOn is ignored, and the early return means none of the
            // device rules below run.
            int mode = sAudioModeForceSetter.getAudioMode();
            ECLogger.e(TAG, "try to set forceMode");
            if(am.getMode() != mode){
                am.setMode(mode);
                ECLogger.e(TAG, "forceMode finally mode" + mode);
            }
            return;
        }

        // Used only for logging; the later comparison reads am.getMode() again.
        int currentMode = am.getMode();

        String bandString = getBrandString();
        String modelString = getModelString();
        int apiLevel = getSdkApiLevel();

        ECLogger.i(TAG,"SetAudioMode: current mode = " + currentMode + " startCall = " + speakerOn);
        ECLogger.i(TAG,"SetAudioMode: brandString = " + bandString + " modelString = " + modelString);
        ECLogger.i(TAG,"SetAudioMode: apiLevel = " + apiLevel );
        // Default for devices that match no branch; e.g. an unlisted brand and model with
        // speakerOn true ends up with MODE_IN_COMMUNICATION through the branch starting at the
        // exclusion-list test.
        int mode = speakerOn ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_NORMAL;
        // Most brand tests ignore case, but the test in the next else-if uses equals and matches
        // only the exact spelling.
        if (bandString.equalsIgnoreCase("Samsung")) {
    		// The raw value 4 is used only at API level 8; other API levels for this brand keep
    		// the default.
    		if (apiLevel == 8) {
    			mode = speakerOn ? 4 : AudioManager.MODE_NORMAL;
    		}
        }else if (bandString.equals("Lenovo")) {
        	if (modelString.equalsIgnoreCase("LenovoS850e") || modelString.equalsIgnoreCase("LenovoA60") || modelString.equalsIgnoreCase("LenovoA780") || modelString.equalsIgnoreCase("LenovoA820e")) {
                mode = speakerOn ? AudioManager.MODE_IN_CALL : AudioManager.MODE_NORMAL;
            }
        }else if(bandString.equalsIgnoreCase("Huawei")){
            mode = speakerOn ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_NORMAL;
        }else if(bandString.equalsIgnoreCase("ZTE")){
            if(modelString.equalsIgnoreCase("N918St")){
                mode = speakerOn ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_NORMAL;
            }
            // Models in this list keep whatever mode is already set; only the model in the else-if
            // gets MODE_IN_CALL.
            if(modelString.equalsIgnoreCase("ZTEU880E") || modelString.equalsIgnoreCase("ZTEV985")|| modelString.equalsIgnoreCase("ZTEU950")||modelString.equalsIgnoreCase("ZTE-TU880")||modelString.equalsIgnoreCase("ZTE-TU960s")||modelString.equalsIgnoreCase("ZTEU793")){
            }else if (modelString.equalsIgnoreCase("ZTEGrandSIILTE")) {
                mode = speakerOn ? AudioManager.MODE_IN_CALL : AudioManager.MODE_NORMAL;
            }
        }else if(bandString.equalsIgnoreCase("motorola")){
            if(modelString.equals("MOT-XT788")){
                mode = speakerOn ? AudioManager.MODE_IN_CALL : AudioManager.MODE_NORMAL;
            }
        }else if(bandString.equalsIgnoreCase("Coolpad")){
            if(modelString.equals("Coolpad5950")){
                mode = speakerOn ? 4 : AudioManager.MODE_NORMAL;
            }else if(modelString.equalsIgnoreCase("Coolpad5890") || modelString.equalsIgnoreCase("7260")){
                mode = speakerOn ? AudioManager.MODE_IN_CALL : AudioManager.MODE_NORMAL;
            }
        }else if(bandString.equalsIgnoreCase("xiaomi") ){
            // Any model outside these three gets MODE_IN_CALL. The three listed keep
            // MODE_IN_COMMUNICATION and have the speakerphone switched off at once, before the
            // mode is written.
            if(!(modelString.equals("MI1S") || modelString.equals("HM1SC") || modelString.equals("MI1SC")) ){
                mode =speakerOn ? AudioManager.MODE_IN_CALL : AudioManager.MODE_NORMAL;
            }else{
                mode = speakerOn ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_NORMAL;
                boolean speakerStatus = am.isSpeakerphoneOn();
                am.setSpeakerphoneOn(false);
            }
        }else if(bandString.equalsIgnoreCase("Sony") ){
            if(modelString.equals("M35c")){
                mode = speakerOn ? AudioManager.MODE_IN_CALL : AudioManager.MODE_NORMAL;
            }
        }else if(bandString.equalsIgnoreCase("Nokia") ){
            if(modelString.equalsIgnoreCase("Nokia_X")){
                mode = speakerOn ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_NORMAL;
            }
        }else if(bandString.equalsIgnoreCase("ErenEben") ){
            if(modelString.equalsIgnoreCase("EBENM1")){
                mode = speakerOn ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_NORMAL;
            }
        }else if(bandString.equalsIgnoreCase("yusu") || bandString.equalsIgnoreCase("yusuH701") || bandString.equalsIgnoreCase("yusuA2")
        		|| bandString.equalsIgnoreCase("qcom") || bandString.equalsIgnoreCase("motoME525")|| bandString.equalsIgnoreCase("lge")
        		|| bandString.equalsIgnoreCase("SEMC")|| modelString.equalsIgnoreCase("HTCA510e")|| bandString.equalsIgnoreCase("ChanghongV10")
        		|| modelString.equalsIgnoreCase("MT788") || modelString.equalsIgnoreCase("MI-ONEPlus")){
            // Reached when the brand or one of the model names in this condition matches. The
            // model tests apply to any brand not caught by an earlier branch.
            mode = speakerOn ? AudioManager.MODE_IN_CALL : AudioManager.MODE_NORMAL;
        }else if (!(modelString.equals("MI2S") || modelString.equals("MI2")
				|| modelString.equals("2014811") || modelString.equals("Coolpad5891")
				|| modelString.equals("Coolpad5891") || modelString.equals("LenovoA788t")) ){
            // Reached by every remaining device whose model is outside the exclusion list. Both
            // listed models are assigned the same value as the default, so all devices on this
            // path end up with MODE_IN_COMMUNICATION or MODE_NORMAL.
            if(modelString.equalsIgnoreCase("XE1109S") || modelString.equalsIgnoreCase("XE1103H")){
                mode = speakerOn ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_NORMAL;
                if(modelString.equalsIgnoreCase("XE1103H")){
                    mode = speakerOn ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_NORMAL;
                }
            }
        }else{
            // Only models named in the exclusion list reach this branch and get MODE_IN_CALL.
            mode = speakerOn ? AudioManager.MODE_IN_CALL : AudioManager.MODE_NORMAL;
        }
        YuntxPushCore.getMode();
        ECLogger.e(TAG, "SetAudioMode: mode = " + mode +" current mode:"+am.getMode() + " innerMode ");
        // Skipping an unchanged mode avoids a redundant setMode call; in that case only a debug
        // line is logged.
        if(am.getMode() != mode){
            am.setMode(mode);
            ECLogger.e(TAG, "setmode finally ="+mode);
        }
        else {
            ECLogger.d(TAG,"Could not set audio mode (" + mode +") for current device");
        }
    }

    /**
     * 获取电话模式的采样率
     */
    public static int getSampleRate(int samplerate, boolean startCall) {
    	// With startCall false the input is returned as is. Otherwise the listed models are forced
    	// to 16000, or to 8000 in one case, and every other device keeps the caller's rate; e.g.
    	// 44100 on an unlisted model returns 44100.
    	if (startCall) {//for call
    		if (getBrandString().equalsIgnoreCase("Huawei")) {
        		if(!getModelString().equals("HUAWEIG520-0000") && !getModelString().equals("HUAWEIC8813Q") && !getModelString().equals("HUAWEIG610-C00") && !getModelString().equals("HUAWEIC8815")){
        			
        		}else {
        			samplerate = 16000;
        		}
    		}else if(getBrandString().equalsIgnoreCase("Nokia")){
    			if(!getModelString().equals("Nokia_X")){
    				
    			}else{
    				samplerate = 16000;
    			}
    		}else if(getBrandString().equals("Lenovo")){
    			// The two ifs run independently, but they test different models, so at most one of
    			// them changes the rate.
    			if(getModelString().equals("LenovoA788t")){
    				samplerate = 8000;
    			}
    			if(!getModelString().equals("LenovoA760")){
    				
    			}else{
    				samplerate = 16000;
    			}
    		}else if(getBrandString().equalsIgnoreCase("Coolpad") && getModelString().equals("Coolpad5890")){
    			samplerate = 16000;
    		}else if(getModelString().equals("Coolpad5891")){
    			samplerate = 16000;
    		}else if(getModelString().equals("Coolpad5950") ){
    			samplerate = 16000;
    		}
    	}
        
        return samplerate;
    }
    
    /**
     * 电话状态下，扬声器开关
     */
    public static void SetPlayoutSpeaker(AudioManager am, boolean loudspeakerOn) {
        // Unlike SetAudioMode there is no null check, so every branch that calls am throws
        // NullPointerException for a null manager. Branches that call SetAudioMode are subject to
        // the force setter.
        int apiLevel = getSdkApiLevel();
        String bandString = getBrandString();
        String modelString = getModelString();
        ECLogger.d(TAG, "SetPlayoutSpeaker: apiLevel = %d",apiLevel);
        ECLogger.d(TAG, "SetPlayoutSpeaker: bandString =  %s , modelString = %s",getBrandString(),getModelString());
        // At API level 3 or 4, loudspeaker on means MODE_NORMAL and off means MODE_IN_CALL, and
        // the speakerphone flag is never touched.
        if (3 == apiLevel || 4 == apiLevel) {
        	if (loudspeakerOn) {
        		am.setMode(AudioManager.MODE_NORMAL);
			}else {
				am.setMode(AudioManager.MODE_IN_CALL);
			}
		}else if (bandString.equalsIgnoreCase("Samsung") && (5 == apiLevel || 6 == apiLevel || 7 == apiLevel)) {
				if (loudspeakerOn) {
					am.setMode(AudioManager.MODE_IN_CALL);
					am.setSpeakerphoneOn(loudspeakerOn);
					ECLogger.d(TAG, "Samsung and Samsung 2.1 and down devices:route audio to  back speaker success");
				}else {
					am.setSpeakerphoneOn(loudspeakerOn);
					am.setMode(AudioManager.MODE_NORMAL);
					ECLogger.d(TAG, "Samsung and Samsung 2.1 and down devices:route audio to  earpiece success");
				}
		}else if(bandString.equals("yusu") || bandString.equals("yusuH701") || bandString.equals("yusuA2")
				|| bandString.equals("qcom") || bandString.equals("motoME525")){
			am.setMode(AudioManager.MODE_IN_CALL);
			am.setSpeakerphoneOn(loudspeakerOn);
		}else if((bandString.equals("Huawei") && modelString.equals("HUAWEIP6-C00")) || Build.MODEL.replaceAll(" ", "").equals("HUAWEIP6-U06")){
			am.setMode(AudioManager.MODE_NORMAL);
			am.setSpeakerphoneOn(loudspeakerOn);
		}else if(bandString.equals("Lenovo") && (modelString.equals("LenovoA788t") 
				|| modelString.equals("LenovoA760"))){
			am.setMode(AudioManager.MODE_IN_CALL);
			am.setSpeakerphoneOn(loudspeakerOn);
		}else if(bandString.equals("Huawei") && (modelString.equals("U9200")|| modelString.equalsIgnoreCase("HUAWEIY300-0000"))){
	        // On: MODE_NORMAL plus speakerphone. Off: speakerphone cleared first, then the call
	        // mode chosen by SetAudioMode.
	        if(loudspeakerOn){
	            am.setMode(AudioManager.MODE_NORMAL);
	            am.setSpeakerphoneOn(loudspeakerOn);
	        }else{
	            am.setSpeakerphoneOn(loudspeakerOn);
                SetAudioMode(am, true);
	        }
		}else if(bandString.equalsIgnoreCase("Nokia") && modelString.equalsIgnoreCase("Nokia_X")){
		    int mode = loudspeakerOn?AudioManager.MODE_IN_CALL : AudioManager.MODE_NORMAL;
			am.setMode(mode);
		}else if (bandString.equalsIgnoreCase("xiaomi")){
            // SetAudioMode's choice is overwritten three lines later, so the final mode is
            // MODE_IN_CALL or MODE_NORMAL depending only on loudspeakerOn.
            SetAudioMode(am,true);
            am.setSpeakerphoneOn(loudspeakerOn);
            int mode = loudspeakerOn?AudioManager.MODE_IN_CALL:AudioManager.MODE_NORMAL;
            am.setMode(mode);
        }
        else if (modelString.equalsIgnoreCase("MI2") || modelString.equalsIgnoreCase("MI2S") || Build.MODEL.replace(" ", "").equalsIgnoreCase("HMNOTE1LTETD")) {
            SetAudioMode(am,true);
            am.setSpeakerphoneOn(loudspeakerOn);
        }
        else if(bandString.equalsIgnoreCase("Nokia") && modelString.equalsIgnoreCase("Nokia_X")){
            SetAudioMode(am,true);
            am.setSpeakerphoneOn(loudspeakerOn);
        }else if(bandString.equalsIgnoreCase("ErenEben")) {
            if (modelString.equalsIgnoreCase("EBENM1")) {
                am.setSpeakerphoneOn(loudspeakerOn);
                SetAudioMode(am, true);
            }
        }else if(modelString.equalsIgnoreCase("HUAWEIC8815")){
            SetAudioMode(am,true);
            am.setSpeakerphoneOn(loudspeakerOn);
        }
        else if(bandString.equalsIgnoreCase("Coolpad")){
            SetAudioMode(am,true);
            am.setSpeakerphoneOn(loudspeakerOn);
        }else if(bandString.equalsIgnoreCase("ZTE")){
            SetAudioMode(am,true);
            am.setSpeakerphoneOn(loudspeakerOn);
        }else if (modelString.equalsIgnoreCase("XE1109S") || modelString.equalsIgnoreCase("XE1103H")) {
            // The mode SetAudioMode sets is then overwritten with MODE_IN_COMMUNICATION or
            // MODE_NORMAL, following loudspeakerOn.
            SetAudioMode(am, true);
            am.setSpeakerphoneOn(loudspeakerOn);
            int mode = loudspeakerOn ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_NORMAL;
            am.setMode(mode);
            if (modelString.equalsIgnoreCase("XE1103H")) {
                mode = loudspeakerOn ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_NORMAL;
                am.setMode(mode);
            }
        }else {
            // The fallback leaves the mode untouched; the log shows the mode in effect before the
            // speakerphone flag changes.
            ECLogger.d(TAG,
                    "Non-Samsung and Samsung 2.2 and up devices:route audio to  back speaker? %b success.  mode = %d",
                    loudspeakerOn, am.getMode());
        am.setSpeakerphoneOn(loudspeakerOn);
    }
    }

    /**
     * Applies only when startCall is true and the brand matches the case-sensitive test. Listed
     * models get mono input, the other listed model gets CHANNEL_IN_DEFAULT, and all other devices
     * keep channelConfig.
     */
    public static int getChannelConfig(int channelConfig, boolean startCall) {
    	int changedChannelConfig = channelConfig;
    	if (startCall && getBrandString().equals("Lenovo")) {
			if (getModelString().equals("LenovoA788t") || getModelString().equals("LenovoA820e")|| getModelString().equals("ZTEU793")||getModelString().equals( "ZTEU950")) {
				changedChannelConfig = AudioFormat.CHANNEL_IN_MONO;
			}else if (getModelString().equalsIgnoreCase("MIRROR_XIAOYI_C18")) {
				changedChannelConfig = AudioFormat.CHANNEL_IN_DEFAULT;
			}
		}
    	
    	// Logs both values even when they are equal.
    	ECLogger.d(TAG, "GetChannelConfig: changed. old = %d  new = %d ",channelConfig,changedChannelConfig);
		return changedChannelConfig;
	}


    /**
     * Does not depend on call state. The two model-only tests match regardless of brand. The last
     * test is reached only when the brand branch did not match, so a device of that brand never
     * gets MIC from it.
     */
    public static int getAudioSource(int audioSource) {
    	int changedAudioSource = audioSource;
    	if (getModelString().equals("MI3W")) {//MIC被占用，转成VOICE_CALL
    		changedAudioSource = MediaRecorder.AudioSource.VOICE_CALL;
		}else if (getModelString().equals("HUAWEIY310-T10")) {//MIC被占用，转成VOICE_CALL
    		changedAudioSource = MediaRecorder.AudioSource.VOICE_CALL;
		}else if (getBrandString().equals("Lenovo")) {
			if (getModelString().equals("LenovoA788t")) {
				changedAudioSource = MediaRecorder.AudioSource.VOICE_CALL;
			}else if (getModelString().equals("LenovoA760")) {
				changedAudioSource = MediaRecorder.AudioSource.VOICE_COMMUNICATION;//Lenovo A760
			}
			
		}else if (getModelString().equalsIgnoreCase("MIRROR_XIAOYI_C18")) {
			changedAudioSource = MediaRecorder.AudioSource.MIC;
		}
    	
		ECLogger.d(TAG, "getAudioSource: changed old =  %d  new = %d", audioSource,changedAudioSource);
		return changedAudioSource;
	}
    
    public static int getStreamType(int streamType) {
    	int changedStreamType = streamType;
    	
    	// Compares raw Build.MODEL ignoring case, with spaces intact, unlike getModelString. On a
    	// match it returns the AudioManager.MODE_NORMAL constant as the stream type and skips the
    	// log below.
    	if(Build.MODEL.equalsIgnoreCase("XE1109S")|| Build.MODEL.equalsIgnoreCase("XE1103H") ){
    		ECLogger.d(TAG, "adapter for car xe1109s or xe1103h");
    		streamType = AudioManager.MODE_NORMAL;
            return streamType;
    	}
    	// Listed models get STREAM_SYSTEM. Every other device returns the caller's streamType
    	// unchanged.
    	if (getBrandString().equalsIgnoreCase("motorola")) {
    		if (getModelString().equals("MOT-XT788")) {
    			changedStreamType = AudioManager.STREAM_SYSTEM;
			}
		}else if (getBrandString().equalsIgnoreCase("Huawei")) {
			if (getModelString().equals("HUAWEIC8813Q") ||
    			getModelString().equals("HUAWEIY300-0000") ||
    			getModelString().equals("HUAWEIG520-0000") ||
    			getModelString().equals("HUAWEIC8813"))
			{
				changedStreamType = AudioManager.STREAM_SYSTEM;
			}
		}else if (getBrandString().equalsIgnoreCase("Lenovo")) {
			if (getModelString().equals("LenovoA788t") ||
    			getModelString().equals("LenovoA820e") ||
    			getBrandString().equalsIgnoreCase("innos_smartphone"))
			{
				changedStreamType = AudioManager.STREAM_SYSTEM;
			}
		}

		ECLogger.d(TAG, "GetStreamType: changed. old = %d  new = %d", streamType, changedStreamType);
		return changedStreamType;
	}
    
    /**
     * Returned as reported, with case and spaces kept; only the model string is normalised.
     */
    private static String getBrandString() {
		return Build.BRAND;
	}
    
    /**
     * Stripping every space lets a reported "MI 2S" compare equal to "MI2S". A null model becomes
     * an empty string, which matches none of the listed names.
     */
    private static String getModelString() {
		if (Build.MODEL != null) {
			return Build.MODEL.replaceAll(" ", "");
		}else {
			return "";
		}
	}
    

    /**
     * Build.VERSION.SDK is a string field, so it is parsed to an int; Integer.parseInt throws
     * NumberFormatException if it is not numeric.
     */
    @SuppressWarnings("deprecation")
	private static int getSdkApiLevel() {
		return Integer.parseInt(Build.VERSION.SDK);
	}
    
    /**
     * A null board becomes an empty string so callers can compare it without a null check.
     */
    private static String getBoardString() {
    	return Build.BOARD!=null?Build.BOARD:"";
    }

}

/*
 * Drives call audio on Android through an AudioRecord for capture and an AudioTrack for playback,
 * passing each frame through 960-byte direct buffers. The constructor registers the instance with
 * the call-setup stub and takes an audio proxy from the call service. InitRecording must run
 * before StartRecording or CheckRecordPermission, because it creates the recorder and stores the
 * sample rate they use. Recording and playback share the audio mode: a start switches it into call
 * mode only when the other side is idle, and a stop restores it only when the other side has
 * stopped. Start and permission failures are reported through the call service's onPermissionFail.
 * The static flags ISKEFU and isSetProxy move capture off the real recorder, either skipping it
 * entirely or filling the capture buffer from the proxy.
 */
package com.melvera.rtcsdk.core.voip;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.os.Build;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.melvera.rtcsdk.core.InnerCallBytes;
import com.melvera.rtcsdk.core.base.suppressor.AudioPreProcess;
import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.network.YuntxPushCore;
import com.melvera.rtcsdk.core.service.CallSetupServiceStub;
import com.melvera.rtcsdk.core.service.IVoIPServiceCallback;
import com.melvera.rtcsdk.core.service.VoIPServiceStub;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.locks.ReentrantLock;

public class AudioDeviceAndroid implements IStreamType {
    public static final String TAG = "ECDeviceSDK.AudioDeviceAndroid";
    /**
     * When true and audioDataProxy is set, RecordAudio fills the capture buffer from the proxy
     * instead of the recorder. StopPlayback resets it, and isCaller, to false.
     */
    public static boolean isSetProxy = false;
    public static boolean isCaller = false;
    public IVoIPServiceCallback audioDataProxy;
    /**
     * When true, InitRecording creates no recorder and does not report failure, and the record
     * start, stop and release calls are skipped. RecordAudio also no longer returns -2 for a
     * missing recorder.
     */
    public static boolean ISKEFU=false;
    /**
     * One-byte placeholder wrapped in innerCallBytes, which is handed to the proxy's
     * onProvideAudioData. RecordAudio then reads the proxy's frame from innerCallBytes.outBytes,
     * not from this array.
     */
    public byte[] b = new byte[1];
    public InnerCallBytes innerCallBytes = new InnerCallBytes(b, b.length);
    final String logTag = "AudioDeviceAndroid";
    protected Context _context;
    /**
     * Each buffer holds 960 bytes, which is 480 16-bit mono samples. PlayAudio reads the whole
     * play buffer, and RecordAudio writes each captured frame into the record buffer from offset
     * 0.
     */
    protected ByteBuffer _playBuffer;
    protected ByteBuffer _recBuffer;
    private AudioManager _audioManager;
    private AudioTrack _audioTrack = null;
    private AudioRecord _audioRecord = null;
    private AudioPreProcess _audioPreProcess = null;
    /**
     * Only PlayAudio takes _playLock. _recLock is shared by RecordAudio and StopRecording, so the
     * recorder cannot be released in the middle of a read.
     */
    private final ReentrantLock _playLock = new ReentrantLock();
    private final ReentrantLock _recLock = new ReentrantLock();
    /**
     * While these are true, the next PlayAudio or RecordAudio call raises its thread to
     * urgent-audio priority. Each stop sets its flag back to true, so a new session raises the
     * priority again.
     */
    private boolean _doPlayInit = true;
    private boolean _doRecInit = true;
    private boolean _isRecording = false;
    private boolean _isPlaying = false;
    /**
     * Set by InitRecording to 5 * rate / 200, which is 25 ms of samples; at 16000 Hz that gives
     * 400.
     */
    private int _bufferedRecSamples = 0;
    /**
     * Samples written to the track minus the samples the playback head has moved past since the
     * last write.
     */
    private int _bufferedPlaySamples = 0;
    /**
     * Playback head position seen on the previous PlayAudio call, used to measure how far the head
     * has moved.
     */
    private int _playPosition = 0;
    private byte[] _tempBufPlay;
    private byte[] _tempBufRec;

    /**
     * Sample rate stored by a successful non-ISKEFU InitRecording. CheckRecordPermission derives
     * its frame size from it, so it stays 0 until that has happened.
     */
    private int _freqSample = 0;

    private boolean isRegistered = false;

    /**
     * A failed buffer allocation is only logged, and the temp arrays are still created. Without a
     * call service stub, audioDataProxy stays null and proxy capture is never used.
     */
    AudioDeviceAndroid() {
        try {
            ECLogger.i(TAG, "AudioDeviceAndroid  init called");

            _playBuffer = ByteBuffer.allocateDirect(960);
            _recBuffer = ByteBuffer.allocateDirect(960);
        } catch (Exception e) {
            ECLogger.printErrStackTrace("ECDeviceSDK.Capture", e, "get Exception");
        }
        _tempBufPlay = new byte[960];
        _tempBufRec = new byte[960];
        CallSetupServiceStub callSetup = YuntxPushCore.getCallSetupServiceStub();
        if (null != callSetup) {
            callSetup.setAudioDevice(this);
        }
        VoIPServiceStub videoSetup = YuntxPushCore.getCallServiceStub();
        if (null != videoSetup) {
            audioDataProxy = videoSetup.getAudioProxy();
        }
    }

    
    /**
     * Tests microphone access by starting the recorder that InitRecording already built and
     * reading ten frames. Any failure calls onPermissionFail and returns false. On success the
     * recorder is left running with _isRecording set. RecordAudio's result is either a playback
     * count or a negative error, so only its sign is checked here. When the proxy is active, the
     * reads come from the proxy and not from the microphone.
     */
    private boolean CheckRecordPermission() {

        ECLogger.i(TAG, "CheckRecordPermission() called");
        if (!_isPlaying) {
            SetAudioMode(true);
        }

        // A recorder the system refused to initialise is treated as a missing permission.
        if (_audioRecord == null || _audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            ECLogger.w(TAG, "has no audio record permission");
            if ((YuntxPushCore.getCallServiceStub() != null) && (YuntxPushCore.getCallServiceStub().getCallService() != null)) {
                YuntxPushCore.getCallServiceStub().getCallService().onPermissionFail();
            }
            return false;
        }

        try {
            _audioRecord.startRecording();
        } catch (IllegalStateException e1) {
            e1.printStackTrace();

            if ((YuntxPushCore.getCallServiceStub() != null) && (YuntxPushCore.getCallServiceStub().getCallService() != null)) {
                YuntxPushCore.getCallServiceStub().getCallService().onPermissionFail();
            }
            return false;

        }

        // startRecording can return without throwing and still leave the recorder stopped, so the
        // state is checked again.
        int recordingState = _audioRecord.getRecordingState();
        if (recordingState == AudioRecord.RECORDSTATE_STOPPED) {
            DoLogErr("CheckRecordPermission RecordingState " + recordingState);
            if ((YuntxPushCore.getCallServiceStub() != null) && (YuntxPushCore.getCallServiceStub().getCallService() != null)) {
                YuntxPushCore.getCallServiceStub().getCallService().onPermissionFail();
            }
            return false;
        }

        _isRecording = true;
        // Here "frame" means 20 ms of samples, passed on as a byte length; at 16000 Hz this is
        // 16000 * 20 / 1000 = 320.
        int frameSize = _freqSample * 20 / 1000;

        for (int i = 0; i < 10; i++) {
            int retValue = RecordAudio(frameSize);
            if (retValue < 0) {
                try {
                    // The recorder is stopped before the failure is reported. If the stop itself
                    // throws, the failure is reported from inside the catch instead.
                    _audioRecord.stop();
                } catch (IllegalStateException e1) {
                    e1.printStackTrace();

                    if ((YuntxPushCore.getCallServiceStub() != null) && (YuntxPushCore.getCallServiceStub().getCallService() != null)) {
                        YuntxPushCore.getCallServiceStub().getCallService().onPermissionFail();
                    }
                    return false;
                }
                DoLogErr("CheckRecordPermission record failed.");
                if ((YuntxPushCore.getCallServiceStub() != null) && (YuntxPushCore.getCallServiceStub().getCallService() != null)) {
                    YuntxPushCore.getCallServiceStub().getCallService().onPermissionFail();
                }
                return false;
            }
        }

        DoLogErr("CheckRecordPermission record success.");
        return true;
    }

    

    private void DoLog(String msg) {
        Log.d("AudioDeviceAndroid", msg);
    }

    private void DoLogErr(String error) {
        Log.d("AudioDeviceAndroid", error);
    }

    /**
     * Returns the device model with all spaces removed, or an empty string when the model is null.
     */
    private static String getModelString() {
        return (Build.MODEL == null) ? "" : Build.MODEL.replaceAll(" ", "");
    }

    /**
     * Builds a new recorder, releasing any earlier one and its preprocessing outside ISKEFU. It
     * returns 25 ms worth of samples on success, or -1 after calling onPermissionFail.
     */
    private int InitRecording(int audioSource, int sampleRate) {
        ECLogger.d(TAG, "InitRecording sampleRate %d ", sampleRate);
        int ret = 0;

        // AudioUtils may replace the requested rate. The replaced rate is used for every size
        // below and is the one stored in _freqSample.
        sampleRate = AudioUtils.getSampleRate(sampleRate, true);

        int minRecBufSize = AudioRecord.getMinBufferSize(sampleRate, 2, 2);

        ECLogger.d(TAG, "min rec buf size is " + minRecBufSize);
        
        // Small minimums are raised to 4096 before doubling: a minimum of 1280 becomes 4096 and
        // then 8192, while 3000 becomes 6000.
        int recBufSize = minRecBufSize < 2048 ? 4096 : minRecBufSize;
        recBufSize *= 2;
        
        _bufferedRecSamples = 5 * sampleRate / 200;

        if (_audioRecord != null&&!ISKEFU) {
            if (_audioPreProcess != null) {
                _audioPreProcess.release();
                _audioPreProcess = null;
            }
            _audioRecord.release();
            _audioRecord = null;
        }
        

        // One device model instead gets 120 ms of 16-bit stereo-sized data: at 16000 Hz that is
        // 1920 * 2 * 16 / 8 = 7680 bytes. If the system minimum is larger, it becomes that minimum
        // / 2 * 10.
        if (getModelString().equalsIgnoreCase("MIRROR_XIAOYI_C18")) {

            recBufSize = sampleRate * 120 / 1000 * 2 * 1 * 16 / 8;
            ECLogger.v(TAG, "[CCPAudioRecorder - Construction method ] bufferSize " + Integer.toString(recBufSize));
            int bufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT);
            if (recBufSize < bufferSize) {
                recBufSize = bufferSize / 2 * 10;
            }
        }

        try {
            
            // AudioUtils may replace both the audio source and the channel configuration before
            // the recorder is built.
            audioSource = AudioUtils.getAudioSource(audioSource);
            int channelConfig = AudioUtils.getChannelConfig(AudioFormat.CHANNEL_CONFIGURATION_MONO, true);
            ECLogger.i(TAG, "Starting audio capture. Rate: %d  BytesPerFrame: %d", sampleRate, recBufSize);

            
            if (!ISKEFU) {
                _audioRecord = new AudioRecord(audioSource, sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT, recBufSize);
                // Preprocessing is attached straight after construction, so it is tied to this
                // recorder instance.
                setEchoCancel(_audioRecord);
            }

        } catch (Exception e) {
            ECLogger.printErrStackTrace("ECDeviceSDK.Capture", e, "get Exception");
            ret = -1;
        }
        // The ISKEFU path returns before _freqSample is updated and without any failure check.
        if(ISKEFU){
            return _bufferedRecSamples;
        }else {
            if (_audioRecord == null || ret == -1) {
                if ((YuntxPushCore.getCallServiceStub() != null) && (YuntxPushCore.getCallServiceStub().getCallService() != null)) {
                    YuntxPushCore.getCallServiceStub().getCallService().onPermissionFail();
                }
                return -1;
            }
        }



        _freqSample = sampleRate;

        return _bufferedRecSamples;
    }

    /**
     * A missing AudioPreProcess class is swallowed so capture still starts without preprocessing.
     * The effects are kept until the record is released.
     */
    private void setEchoCancel(AudioRecord audioRecord) {
        ECLogger.i(TAG, "setEchoCancel called");
        try {
            _audioPreProcess = new AudioPreProcess();
            _audioPreProcess.init(audioRecord);
        } catch (NoClassDefFoundError e) {

        }
    }

    /**
     * Returns 0 right away if recording is already marked, without touching the recorder. A
     * recorder that stays stopped after its start is reported through onPermissionFail, yet this
     * still returns 0 and marks recording as started.
     */
    private int StartRecording() {
        ECLogger.i(TAG, "StartRecording called");
        if (!_isPlaying) {
            SetAudioMode(true);
        }

        if (_isRecording) {
            return 0;
        }
        try {
            if (!ISKEFU) {
                _audioRecord.startRecording();
            }

        } catch (IllegalStateException e1) {
            e1.printStackTrace();

            if ((YuntxPushCore.getCallServiceStub() != null) && (YuntxPushCore.getCallServiceStub().getCallService() != null)) {
                YuntxPushCore.getCallServiceStub().getCallService().onPermissionFail();

            }
            return -1;
        }
        if (_audioRecord != null && _audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
            if ((YuntxPushCore.getCallServiceStub() != null) && (YuntxPushCore.getCallServiceStub().getCallService() != null)) {
                YuntxPushCore.getCallServiceStub().getCallService().onPermissionFail();

            }

        }
        _isRecording = true;

        return 0;
    }

    /**
     * Creates the playback track and returns the maximum voice-call volume. It returns 0 when no
     * AudioManager can be obtained, and -1 when the track fails to initialise. When a headset is
     * connected over Bluetooth it turns on SCO, then starts RtcAudioManager.
     */
    private int InitPlayback(int sampleRate) {

        ECLogger.i(TAG, "InitPlayback called");

        int minPlayBufSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // Small minimums are doubled: 3840 becomes 7680, while 6400 is kept as it is.
        if (minPlayBufSize < 6000) {
            minPlayBufSize *= 2;
        }
        // The buffered count restarts from zero for the new track.
        _bufferedPlaySamples = 0;

        if (_audioTrack != null) {
            _audioTrack.release();
            _audioTrack = null;
        }
        int streamType = AudioUtils.getStreamType(AudioManager.STREAM_VOICE_CALL);
        if (Build.BRAND.equalsIgnoreCase("Freescale")) {
            if (Build.MODEL.equalsIgnoreCase("XE1109S")) {
            }
        }

        ECLogger.d(TAG, "InitPlayback: stream_type =  %d", streamType);

        sampleRate = AudioUtils.getSampleRate(sampleRate, false);
        ECLogger.d(TAG, "InitPlayback: sampleRate = %d" + sampleRate);
        int channelConfig = AudioUtils.getChannelConfig(AudioFormat.CHANNEL_CONFIGURATION_MONO, false);
        int mode = AudioTrack.MODE_STREAM;
        try {
            _audioTrack = new AudioTrack(streamType, sampleRate, channelConfig,
                    AudioFormat.ENCODING_PCM_16BIT, minPlayBufSize, mode);
        } catch (Exception e) {
            ECLogger.printErrStackTrace("ECDeviceSDK.Capture", e, "get Exception");
            return -1;
        }

        if (_audioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
            ECLogger.d(TAG, "init failed, state != STATE_INITIALIZED state = %d", _audioTrack.getState());
            ECLogger.e(TAG, "InitPlayback: try again to new AudioTrack.");
            // The retry first calls StopPlayback. That releases the failed track, clears the
            // static proxy flags, may restore the audio mode and stops RtcAudioManager. The second
            // track uses the plain voice-call stream and mono configuration without the AudioUtils
            // mappings.
            StopPlayback();
            _audioTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL, sampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, minPlayBufSize, mode);
            if (_audioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
                ECLogger.e(TAG, "init failed, state != STATE_INITIALIZED state = %d", _audioTrack.getState());
                return -1;
            }
        }

        if (_audioManager == null && _context != null) {
            _audioManager = (AudioManager) _context.getSystemService(Context.AUDIO_SERVICE);
        }

        // Without an AudioManager, SCO setup and the RtcAudioManager start are both skipped.
        if (_audioManager == null) {
            return 0;
        }
        int ret = _audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);

        // Bluetooth errors are swallowed so playback setup can still succeed.
        try {
            boolean isconnect = false;
            if (_audioManager != null) {
                isconnect = isBluetoothConnect();
            }
            ECLogger.d(TAG, "SetPlayoutSpeaker isconnect " + isconnect);
            if (isconnect) {
                if (_audioManager != null) {
                    _audioManager.setBluetoothScoOn(true);
                    _audioManager.startBluetoothSco();
                    ECLogger.d(TAG, "SetPlayoutSpeaker start sco --init playback" + _isRecording);
                }
            }

        } catch (Exception e) {

        }
        RtcAudioManager.getInstance().start(_audioManager, _context);

        ECLogger.d(TAG, "getStreamMaxVolume ret = %d", ret);
        return ret;

    }

    @Override
    public int getTrackStreamType() {
        // Falls back to the voice-call stream when no track exists.
        return _audioTrack != null ? _audioTrack.getStreamType() : AudioManager.STREAM_VOICE_CALL;
    }

    /**
     * Starts the track if there is one. A missing track still returns 0 and marks playing as
     * started.
     */
    private int StartPlayback() {

        ECLogger.d(TAG, "StartPlayback called");

        if (!_isRecording) {
            SetAudioMode(true);
        }

        try {
            if (_audioTrack != null) {
                _audioTrack.play();
            }
        } catch (IllegalStateException e1) {
            e1.printStackTrace();
            return -1;
        }

        _isPlaying = true;
        return 0;
    }

    /**
     * Stops and releases the recorder while holding _recLock, so a concurrent RecordAudio then
     * finds it null and returns -2. A failing stop returns -1 and leaves the recorder, and
     * _isRecording, unchanged. The finally block still resets _doRecInit and releases the lock.
     */
    private int StopRecording() {
        ECLogger.d(TAG, "StopRecording called");
        _recLock.lock();
        try {
            if (_audioRecord != null && _audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {

                ECLogger.d(TAG, "start stop record");
                try {
                    if (!ISKEFU) {
                        _audioRecord.stop();
                    }
                } catch (IllegalStateException e) {
                    ECLogger.printErrStackTrace(TAG, e, "get Exception onstop recording:");
                    return -1;
                }
            }

            ECLogger.d(TAG, "audioRecord stop success");

            if (!ISKEFU) {
                if(_audioRecord!=null) {
                    if (_audioPreProcess != null) {
                        _audioPreProcess.release();
                        _audioPreProcess = null;
                    }
                    _audioRecord.release();
                    _audioRecord = null;
                }
            }
        } finally {
            _doRecInit = true;

            _recLock.unlock();

            ECLogger.d(TAG, "StopRecording _recLock unlock");

        }
        // The mode is restored only after the lock is released, and only when playback has already
        // stopped.
        if (!_isPlaying) {
            SetAudioMode(false);
        }
        _isRecording = false;

        return 0;

    }

    /**
     * Stops, flushes and releases the track, and resets the static proxy flags. The track is
     * released even when it was not playing. If the stop throws, this returns -1 and keeps the
     * track, but the finally block still resets _doPlayInit.
     */
    private int StopPlayback() {

        ECLogger.d(TAG, "StopPlayback called");


        isSetProxy = false;
        isCaller = false;

        ECLogger.d(TAG, "StopPlayback --1");

        ECLogger.d(TAG, "StopPlayback --2");
        try {
            if (_audioTrack != null) {
                if (_audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                    try {
                        ECLogger.d(TAG, "StopPlayback --3");
                        _audioTrack.stop();
                        ECLogger.d(TAG, "StopPlayback --8");
                    } catch (IllegalStateException e1) {
                        e1.printStackTrace();

                        return -1;
                    }
                    ECLogger.d(TAG, "StopPlayback --4");
                    // Flushing after the stop discards any data still queued in the track.
                    _audioTrack.flush();
                }
                _audioTrack.release();
                _audioTrack = null;
                ECLogger.d(TAG, "StopPlayback --5-1");
            }
            ECLogger.d(TAG, "StopPlayback --5-2");
        } finally {
            _doPlayInit = true;

            ECLogger.d(TAG, "StopPlayback --6");

            ECLogger.d(TAG, "StopPlayback --7");

        }

        if (!_isRecording) {
            SetAudioMode(false);
        }
        _isPlaying = false;

        // The A2DP state is only logged here; nothing on the AudioManager is changed.
        try {
            boolean isconnect = false;
            if (_audioManager != null) {
                isconnect = _audioManager.isBluetoothA2dpOn();
            }
            ECLogger.e(TAG, "stopplayback isconnect " + isconnect);
            if (isconnect && _audioManager != null && !_isPlaying) {
                ECLogger.d(TAG, "stopplayback isconnect whie stop ");
            }

        } catch (Exception e) {

        }
        RtcAudioManager.getInstance().stop();

        return 0;

    }

    /**
     * Copies the full 960-byte play buffer, then writes only the first lengthInBytes bytes to the
     * track. lengthInBytes must therefore not be larger than 960. Returns -2 without a track and
     * -1 on a short write. Otherwise it returns the buffered count, or 0 while recording.
     */
    private int PlayAudio(int lengthInBytes) {
        _playLock.lock();

        int bytesWritten = 0;
        // buffered sample count is only reported while not recording
        int retVal = 0;
        try {
            if (_audioTrack == null) {
                return -2;
            }

            if (_doPlayInit) {
                try {
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
                } catch (Exception e) {
                    ECLogger.printErrStackTrace("ECDeviceSDK.Capture", e, "get Exception onSet play thread priority failed:");
                }
                _doPlayInit = false;
            }


            // The get needs 960 bytes left after the buffer position. The rewind that follows puts
            // the position back at 0, ready for the next call.
            _playBuffer.get(_tempBufPlay);
            bytesWritten = _audioTrack.write(_tempBufPlay, 0, lengthInBytes);
            ((Buffer) _playBuffer).rewind();

            // Bytes are halved to get 16-bit samples: 320 bytes adds 160.
            _bufferedPlaySamples += (bytesWritten >> 1);

            int playPos = _audioTrack.getPlaybackHeadPosition();
            // A head position lower than the one last seen means the count has restarted, so it is
            // measured from 0 again. For example, with a stored position of 800 and a head at 100,
            // this subtracts 100.
            if (playPos < _playPosition) {
                _playPosition = 0;
            }
            // Example: 480 samples buffered while the head moves from 1000 to 1320 leaves 480 -
            // 320 = 160.
            _bufferedPlaySamples -= (playPos - _playPosition);
            _playPosition = playPos;

            if (!_isRecording) {
                retVal = _bufferedPlaySamples;
            }

            // The counters are already updated by the time a short write is reported.
            if (bytesWritten != lengthInBytes) {
                return -1;
            }


        } finally {
            _playLock.unlock();
        }

        return retVal;
    }
    
    /**
     * On success returns the playback buffered count, not a capture count. It returns -2 without a
     * recorder outside ISKEFU and -1 on a short read. Exceptions are logged and also return -1.
     */
    private int RecordAudio(int lengthInBytes) {
        _recLock.lock();

        try {

            if (!ISKEFU) {
                if (_audioRecord == null) {
                    return -2;
                }
            }

            if (_doRecInit) {
                try {
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
                } catch (Exception e) {
                    ECLogger.printErrStackTrace(TAG, e, "get Exception onSet play thread priority failed:");
                }
                _doRecInit = false;
            }
            ((Buffer) _recBuffer).rewind();
            int bytesRead;
            if (audioDataProxy != null && isSetProxy) {
                audioDataProxy.onProvideAudioData(innerCallBytes);
                // The proxy's array is copied without replacing the field. Its length must not exceed
                // 960, or put overflows and the exception is caught.
                byte[] proxyBytes = innerCallBytes.outBytes;
                _recBuffer.put(proxyBytes);
            } else {
                bytesRead = _audioRecord.read(_tempBufRec, 0, lengthInBytes);
                // The whole 960-byte temp array is copied even when fewer bytes were requested.
                // Bytes past lengthInBytes keep whatever earlier reads left there.
                _recBuffer.put(_tempBufRec);
                if (bytesRead != lengthInBytes) {
                    return -1;
                }
            }

        } catch (Exception e) {
            ECLogger.printErrStackTrace("ECDeviceSDK.Capture", e, "get Exception onRecordAudio try failed");
            return -1;

        } finally {

            _recLock.unlock();
        }

        return _bufferedPlaySamples;
    }
    
    /**
     * Routing is handed to RtcAudioManager.setSpeaker; the Bluetooth state is only logged. Returns
     * -1 only when no AudioManager can be obtained.
     */
    private int SetPlayoutSpeaker(boolean loudspeakerOn) {
        if (_audioManager == null && _context != null) {
            _audioManager = (AudioManager) _context.getSystemService(Context.AUDIO_SERVICE);
        }

        if (_audioManager == null) {
            ECLogger.e("ECDeviceSDK.Capture", "Could not change audio routing - no audio manager");
            return -1;
        }

        ECLogger.d(TAG, "SetPlayoutSpeaker called");
        boolean isconnect = false;
        if (_audioManager != null) {
            isconnect = isBluetoothConnect();
        }

        ECLogger.d(TAG, "SetPlayoutSpeaker isconnect " + isconnect);
        RtcAudioManager.getInstance().setSpeaker(loudspeakerOn);
        return 0;
    }

    /**
     * True only when the BLUETOOTH permission is granted, a default adapter exists and the headset
     * profile is connected. A SecurityException counts as not connected.
     */
    public boolean isBluetoothConnect() {
        if (_context != null && ContextCompat.checkSelfPermission(_context, "android.permission.BLUETOOTH") == PackageManager.PERMISSION_GRANTED) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter == null) {
                return false;
            }
            try {
                return adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED;
            } catch (SecurityException e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Passes level unchanged to the voice-call stream with no flags. Returns 0, or -1 when no
     * AudioManager is available.
     */
    private int SetPlayoutVolume(int level) {
        int retVal = -1;

        ECLogger.d(TAG, "SetPlayoutVolume called");
        if (_audioManager == null && _context != null) {
            _audioManager = (AudioManager) _context.getSystemService(Context.AUDIO_SERVICE);
        }

        if (_audioManager != null) {
            ECLogger.w(TAG, "SetPlayoutVolume _audioManager");
            retVal = 0;
            _audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, level, 0);
        }
        ECLogger.w(TAG, "GetPlayoutVolume retVal" + retVal);

        return retVal;
    }

    /**
     * Returns the current voice-call stream volume, or -1 when no AudioManager can be obtained.
     */
    private int GetPlayoutVolume() {

        int level = -1;
        ECLogger.d(TAG, "GetPlayoutVolume called");

        if (_audioManager == null && _context != null) {
            _audioManager = (AudioManager) _context.getSystemService(Context.AUDIO_SERVICE);
        }

        if (_audioManager != null) {
            ECLogger.w(TAG, "GetPlayoutVolume _audioManager");
            level = _audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        }
        ECLogger.w(TAG, "GetPlayoutVolume level" + level);

        return level;
    }

    /**
     * Gets the AudioManager lazily from the context. The actual mode change is done by AudioUtils,
     * and without a manager the call does nothing.
     */
    private void SetAudioMode(boolean startCall) {
        ECLogger.i(TAG, "SetAudioMode  called " + startCall);
        if (_audioManager == null && _context != null) {
            _audioManager = (AudioManager) _context.getSystemService(Context.AUDIO_SERVICE);
        }

        if (_audioManager == null) {
            ECLogger.e("ECDeviceSDK.Capture", "Could not set audio mode - no audio manager");
            return;
        }

        AudioUtils.SetAudioMode(_audioManager, startCall);
    }

    /**
     * Returns 7 unless both the manufacturer and the device match one specific pair, in which case
     * it returns 1. Both comparisons ignore case.
     */
    private static int getAudioSourceType() {
        ECLogger.i(TAG, "getAudioSourceType  called");
        int audioSource = 7;
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        String device = Build.DEVICE.toLowerCase();
        String model = Build.MODEL.toLowerCase();
        if (manufacturer.equalsIgnoreCase("amazon") && device.equalsIgnoreCase("d01e")) {
            audioSource = 1;
        }

        return audioSource;
    }

}

/*
 * Drives an Android AudioTrack for call playout. InitPlayback builds the track, StartPlayback
 * starts it, PlayAudio copies each frame from the shared 960-byte direct buffer into the track,
 * and StopPlayback stops and releases it. PlayAudio and StopPlayback both hold _playLock, so the
 * release in StopPlayback cannot interleave with a write. Volume and speaker routing go through an
 * AudioManager that is fetched lazily from _context. The constructor registers the instance with
 * the call setup stub when one exists.
 */
package com.melvera.rtcsdk.core.voip;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.network.YuntxPushCore;
import com.melvera.rtcsdk.core.service.CallSetupServiceStub;

import java.nio.ByteBuffer;
import java.util.concurrent.locks.ReentrantLock;

class WebRtcAudioTrack implements IStreamType {
    public static final String TAG = "ECDeviceSDK.WebRtcAudioTrack";
    /**
     * PlayAudio reads all 960 bytes from the current position and rewinds afterwards, so the
     * position must be 0 with the full capacity remaining whenever PlayAudio runs.
     */
    protected ByteBuffer _playBuffer;
    private byte[] _tempBufPlay;
    protected Context _context;
    private AudioManager _audioManager;
    private AudioTrack _audioTrack = null;
    private final ReentrantLock _playLock = new ReentrantLock();
    private boolean _doPlayInit = true;
    private boolean _doRecInit = true;
    private boolean _isRecording = false;
    private boolean _isPlaying = false;
    /**
     * Estimate of samples written but not yet played: it grows by half of each write's byte count
     * and shrinks by how far the playback head has advanced.
     */
    private int _bufferedPlaySamples = 0;
    /**
     * Playback head position seen on the previous PlayAudio call, used to work out how far the
     * head has moved since then.
     */
    private int _playPosition = 0;
    final String logTag = "WebRTC AD java";

    WebRtcAudioTrack() {
        try {
            _playBuffer = ByteBuffer.allocateDirect(960);
        } catch (Exception e) {
            DoLog(e.getMessage());
        }
        _tempBufPlay = new byte[960];

        // Hands this instance to the call setup stub; without a stub the object is still built but
        // is not registered.
        final CallSetupServiceStub stub = YuntxPushCore.getCallSetupServiceStub();
        if (null != stub) {
            stub.setAudioDevice(this);
        }
    }


    private int InitPlayback(int sampleRate) {
        int bufSize = 0;
        bufSize = AudioTrack.getMinBufferSize(sampleRate,
                4,
                2);

        // Only small minimums are doubled: 3840 bytes becomes 7680, while 6400 stays 6400.
        if (bufSize < 6000) {
            bufSize *= 2;
        }
        // A new track starts with nothing queued, so the sample estimate is reset before any old
        // track is released.
        _bufferedPlaySamples = 0;
        if (_audioTrack != null) {
            _audioTrack.release();
            _audioTrack = null;
        }
        int streamType = AudioUtils.getStreamType(AudioManager.STREAM_VOICE_CALL);
        ECLogger.d(TAG, "InitPlayback: stream_type =  %d", streamType);
        // The rate passes through AudioUtils only after the minimum buffer size above was computed
        // from the unadjusted rate.
        sampleRate = AudioUtils.getSampleRate(sampleRate, false);
        ECLogger.d(TAG, "InitPlayback: sampleRate = %d", sampleRate);
        int channelConf = AudioUtils.getChannelConfig(AudioFormat.CHANNEL_OUT_MONO, false);
        try {
            _audioTrack = new AudioTrack(streamType, sampleRate, channelConf, AudioFormat.ENCODING_PCM_16BIT, bufSize,
                    AudioTrack.MODE_STREAM);
        } catch (Exception e) {
            DoLog(e.getMessage());
            return -1;
        }

        // The second attempt uses fixed constants, and the method returns -1 whatever that
        // attempt gives.
        if (_audioTrack.getState() != AudioTrack.STATE_INITIALIZED) {

            ECLogger.d(TAG, "init failed, state != STATE_INITIALIZED state = %d", _audioTrack.getState());
            ECLogger.e(TAG, "InitPlayback: try again to new AudioTrack.");
            // StopPlayback releases the failed track, sets _doPlayInit and clears _isPlaying
            // before the retry.
            StopPlayback();
            _audioTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL, sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, bufSize, AudioTrack.MODE_STREAM);
            if (_audioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
                ECLogger.e(TAG, "init failed, state != STATE_INITIALIZED state = %d", _audioTrack.getState());
            }
            return -1;
        }

        // On success the result is the maximum voice-call volume, or 0 when no AudioManager can be
        // obtained because _context is null.
        if (_audioManager == null) {
            if (_context != null)
                _audioManager = (AudioManager) _context
                        .getSystemService(Context.AUDIO_SERVICE);
        }

        if (_audioManager == null) {
            return 0;
        } else {
            int ret = _audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
            ECLogger.d(TAG, "getStreamMaxVolume ret = %d", ret);
            return ret;
        }
    }

    /**
     * Returns -1 when play() throws IllegalStateException; otherwise it marks _isPlaying and
     * returns 0.
     */
    private int StartPlayback() {
        try {
            if (_audioTrack != null) {
                _audioTrack.play();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();

            return -1;
        }
        _isPlaying = true;
        return 0;
    }

    private int StopPlayback() {
        _playLock.lock();
        try {
            if (_audioTrack != null) {
                // Only a playing track is stopped and flushed; a track in any other state is
                // released directly.
                if (_audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                    try {
                        _audioTrack.stop();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();

                        // Returning here skips the release and leaves _isPlaying unchanged, but
                        // the finally block still sets _doPlayInit and unlocks.
                        return -1;
                    }
                    _audioTrack.flush();
                }
                _audioTrack.release();
                _audioTrack = null;
            }
        } finally {
            // Setting _doPlayInit makes the next PlayAudio raise its thread's priority again.
            _doPlayInit = true;
            _playLock.unlock();
        }
        _isPlaying = false;
        return 0;
    }

    /**
     * Writes lengthInBytes bytes of the current frame and returns the estimated count of queued
     * samples, -2 when there is no track, or -1 on a short write; lengthInBytes must not exceed
     * 960.
     */
    private int PlayAudio(int lengthInBytes) {
        int bytesWritten = 0;
        _playLock.lock();
        try {
            if (_audioTrack == null) {
                return -2;
            }


            // Runs once per playback session on the thread that calls PlayAudio and raises it to
            // urgent audio priority; if that fails, the failure is logged and the flag is cleared
            // anyway.
            if (_doPlayInit == true) {

                try {
                    android.os.Process
                            .setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
                } catch (Exception e) {
                    ECLogger.printErrStackTrace(TAG, e, "get Exception onSet play thread priority failed:");
                }
                _doPlayInit = false;
            }

            // Copies the whole 960-byte buffer even when fewer bytes are written; get throws
            // BufferUnderflowException if fewer than 960 bytes remain.
            _playBuffer.get(_tempBufPlay);

            bytesWritten = _audioTrack.write(_tempBufPlay, 0, lengthInBytes);
            _playBuffer.rewind();

            // Example: writing 960 bytes adds 480 samples; if the head moved from 1000 to 1320,
            // then 320 are subtracted, so the estimate rises by 160.
            _bufferedPlaySamples += (bytesWritten >> 1);
            int position = _audioTrack.getPlaybackHeadPosition();
            // A head position below the last one means the head restarted, so counting restarts
            // from 0 instead of giving a negative advance.
            if (position < _playPosition) {
                _playPosition = 0;
            }
            _bufferedPlaySamples -= (position - _playPosition);
            _playPosition = position;
            if (bytesWritten != lengthInBytes) {
                return -1;
            }
        } finally {
            _playLock.unlock();
        }
        return _bufferedPlaySamples;
    }

    private int SetPlayoutSpeaker(boolean loudspeakerOn) {
        if (_audioManager == null) {
            if (_context != null)
                _audioManager = (AudioManager) _context
                        .getSystemService(Context.AUDIO_SERVICE);
        }

        if (_audioManager == null) {
            ECLogger.e(TAG, "Could not change audio routing - no audio manager");
            return -1;
        }
        AudioUtils.SetPlayoutSpeaker(_audioManager, loudspeakerOn);
        return 0;
    }

    /**
     * Sets the voice-call stream volume with no flags, so no volume UI is shown; returns -1 when
     * no AudioManager is available.
     */
    private int SetPlayoutVolume(int level) {
        if (_audioManager == null) {
            if (_context != null)
                _audioManager = (AudioManager) _context
                        .getSystemService(Context.AUDIO_SERVICE);
        }

        if (null != _audioManager)
            _audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, level, 0);
        else
            return -1;
        return 0;
    }

    /**
     * Returns the current voice-call stream volume, or -1 when no AudioManager is available.
     */
    private int GetPlayoutVolume() {
        if (_audioManager == null) {
            if (_context != null)
                _audioManager = (AudioManager) _context
                        .getSystemService(Context.AUDIO_SERVICE);
        }

        if (null != _audioManager)
            return _audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        else
            return -1;
    }

    @Override
    public int getTrackStreamType() {
        // With no track, falls back to the voice-call stream, which is the stream InitPlayback
        // asks AudioUtils about.
        if (_audioTrack != null)
            return _audioTrack.getStreamType();
        else {
            return AudioManager.STREAM_VOICE_CALL;
        }
    }

    private void DoLog(String msg) {

        Log.d(logTag, msg);

    }

    private void DoLogErr(String msg) {

        Log.e(logTag, msg);
    }
}

package com.melvera.rtcsdk.core.base.im;

import android.media.AudioFormat;
import android.media.AudioRecord;

import com.melvera.rtcsdk.core.debug.ECLogger;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Voice message recorder: reads PCM from the microphone on its own thread and writes it to the
 * output file as a WAV file. getMaxAmplitude gives the loudest sample since the last call. After
 * cancelEnable(true) the file is deleted when recording stops.
 */
public class CCPAudioRecorder {

    private static final String TAG = ECLogger.getLogger(CCPAudioRecorder.class);

    /** Sample rates tried by callers, best first; index 4 is 8 kHz. */
    public static final int[] sampleRates = {44100, 22050, 16000, 11025, 8000};

    public enum State {
        INITIALIZING, READY, RECORDING, ERROR, STOPPED
    }

    private AudioRecord mAudioRecord;
    private State mState = State.INITIALIZING;
    private String mFilePath;
    private RandomAccessFile mWriter;
    private int mSampleRate;
    private short mChannels;
    private short mBitsPerSample;
    private int mBufferSize;
    private int mPayloadSize;
    private volatile int mMaxAmplitude;
    private volatile boolean mCancel;
    private boolean mRealTime;
    private String mTextContent;
    private String mTalkId;
    private String mType;
    private Thread mThread;

    public CCPAudioRecorder() {
    }

    /**
     * Sets the recording source and format; realTime marks a recording whose data is sent while
     * it is made.
     */
    public void initCCPAudioRecorder(int audioSource, int sampleRate, int channelConfig,
            int audioFormat, boolean realTime) {
        try {
            mRealTime = realTime;
            mSampleRate = sampleRate;
            mChannels = (short) (channelConfig == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1);
            mBitsPerSample = (short) (audioFormat == AudioFormat.ENCODING_PCM_8BIT ? 8 : 16);
            int minSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
            mBufferSize = Math.max(minSize, sampleRate * mChannels * mBitsPerSample / 8 / 10);
            mAudioRecord = new AudioRecord(audioSource, sampleRate, channelConfig, audioFormat, mBufferSize);
            if (mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                throw new IllegalStateException("AudioRecord initialization failed");
            }
            mState = State.INITIALIZING;
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "initCCPAudioRecorder");
            mState = State.ERROR;
        }
    }

    public void setOutputFile(String path) {
        if (mState == State.INITIALIZING) {
            mFilePath = path;
        }
    }

    public void setSendParameters(String textContent, String talkId, String type) {
        mTextContent = textContent;
        mTalkId = talkId;
        mType = type;
    }

    public State getState() {
        return mState;
    }

    public void cancelEnable(boolean cancel) {
        mCancel = cancel;
    }

    /** Opens the output file and writes the WAV header; state becomes READY. */
    public void prepare() {
        if (mState != State.INITIALIZING || mAudioRecord == null || mFilePath == null) {
            ECLogger.e(TAG, "prepare called in state %s, file %s", mState, mFilePath);
            mState = State.ERROR;
            return;
        }
        try {
            mWriter = new RandomAccessFile(mFilePath, "rw");
            mWriter.setLength(0);
            writeHeader(0);
            mPayloadSize = 0;
            mState = State.READY;
        } catch (IOException e) {
            ECLogger.printErrStackTrace(TAG, e, "prepare");
            mState = State.ERROR;
        }
    }

    public void start() {
        if (mState != State.READY) {
            ECLogger.e(TAG, "start called in state %s", mState);
            mState = State.ERROR;
            return;
        }
        mAudioRecord.startRecording();
        mState = State.RECORDING;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                readLoop();
            }
        }, "CCPAudioRecorder");
        mThread.start();
    }

    private void readLoop() {
        byte[] buffer = new byte[mBufferSize];
        while (mState == State.RECORDING) {
            int read = mAudioRecord.read(buffer, 0, buffer.length);
            if (read <= 0) {
                continue;
            }
            int max = 0;
            if (mBitsPerSample == 16) {
                for (int i = 0; i + 1 < read; i += 2) {
                    int sample = Math.abs((short) ((buffer[i] & 0xff) | (buffer[i + 1] << 8)));
                    max = Math.max(max, sample);
                }
            } else {
                for (int i = 0; i < read; i++) {
                    max = Math.max(max, Math.min(32767, Math.abs((buffer[i] & 0xff) - 128) << 8));
                }
            }
            mMaxAmplitude = Math.max(mMaxAmplitude, max);
            try {
                synchronized (this) {
                    if (mWriter != null) {
                        mWriter.write(buffer, 0, read);
                        mPayloadSize += read;
                    }
                }
            } catch (IOException e) {
                ECLogger.printErrStackTrace(TAG, e, "write audio");
                mState = State.ERROR;
            }
        }
    }

    /** Loudest sample since the previous call (0 .. 32767). */
    public int getMaxAmplitude() {
        if (mState != State.RECORDING) {
            return 0;
        }
        int value = mMaxAmplitude;
        mMaxAmplitude = 0;
        return value;
    }

    /** Ends the recording and completes the WAV file (or deletes it when cancelled). */
    public void stop() {
        if (mState != State.RECORDING) {
            ECLogger.e(TAG, "stop called in state %s", mState);
            mState = State.ERROR;
            return;
        }
        mState = State.STOPPED;
        mAudioRecord.stop();
        joinThread();
        synchronized (this) {
            try {
                if (mWriter != null) {
                    writeHeader(mPayloadSize);
                    mWriter.close();
                    mWriter = null;
                }
            } catch (IOException e) {
                ECLogger.printErrStackTrace(TAG, e, "finish wav");
            }
        }
        if (mCancel && mFilePath != null) {
            new File(mFilePath).delete();
        }
        ECLogger.d(TAG, "record stopped, %d bytes, realTime %b, type %s, talk %s", mPayloadSize,
                mRealTime, mType, mTalkId);
    }

    public void release() {
        if (mState == State.RECORDING) {
            stop();
        } else {
            synchronized (this) {
                if (mWriter != null) {
                    try {
                        mWriter.close();
                    } catch (IOException ignore) {
                        // nothing to do
                    }
                    mWriter = null;
                    if (mFilePath != null) {
                        new File(mFilePath).delete();
                    }
                }
            }
        }
        if (mAudioRecord != null) {
            mAudioRecord.release();
            mAudioRecord = null;
        }
    }

    private void joinThread() {
        if (mThread != null && mThread != Thread.currentThread()) {
            try {
                mThread.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        mThread = null;
    }

    private void writeHeader(int payloadSize) throws IOException {
        int byteRate = mSampleRate * mChannels * mBitsPerSample / 8;
        mWriter.seek(0);
        mWriter.writeBytes("RIFF");
        mWriter.writeInt(Integer.reverseBytes(36 + payloadSize));
        mWriter.writeBytes("WAVE");
        mWriter.writeBytes("fmt ");
        mWriter.writeInt(Integer.reverseBytes(16));
        mWriter.writeShort(Short.reverseBytes((short) 1));
        mWriter.writeShort(Short.reverseBytes(mChannels));
        mWriter.writeInt(Integer.reverseBytes(mSampleRate));
        mWriter.writeInt(Integer.reverseBytes(byteRate));
        mWriter.writeShort(Short.reverseBytes((short) (mChannels * mBitsPerSample / 8)));
        mWriter.writeShort(Short.reverseBytes(mBitsPerSample));
        mWriter.writeBytes("data");
        mWriter.writeInt(Integer.reverseBytes(payloadSize));
        mWriter.seek(mWriter.length());
    }
}

package com.landicorp.android.eptapi.device.beeper;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * 用音频输出模拟蜂鸣器：start 生成指定频率的正弦波，play 每调用一次播放约 50ms，stop 停止并释放.
 */
public class AudioBeeper {
	private static final int SAMPLE_RATE = 44100;
	/** 每次 play 写出的时长（毫秒） */
	private static final int CHUNK_MS = 50;

	private AudioTrack track;
	private short[] chunk;

	/**
	 * Prepares a tone of the given frequency; a frequency of 0 or less falls back to 720 Hz.
	 */
	public synchronized void start(int frequencyHz) {
		stop();
		int hz = frequencyHz > 0 ? frequencyHz : 720;
		int samples = SAMPLE_RATE * CHUNK_MS / 1000;
		// Whole periods only, so consecutive chunks join without a click.
		int cycles = (int) Math.max(1, Math.round((double) hz * samples / SAMPLE_RATE));
		chunk = new short[samples];
		for (int i = 0; i < samples; i++) {
			chunk[i] = (short) (Math.sin(2 * Math.PI * cycles * i / samples) * Short.MAX_VALUE * 0.8);
		}
		int minBuffer = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		int bufferBytes = Math.max(minBuffer, samples * 2);
		try {
			track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
					AudioFormat.ENCODING_PCM_16BIT, bufferBytes, AudioTrack.MODE_STREAM);
			track.play();
		} catch (RuntimeException e) {
			if (track != null) {
				track.release();
			}
			track = null;
		}
	}

	/**
	 * Writes one chunk of the tone; blocks while the output buffer is full. Without a prepared
	 * tone it just waits one chunk's time, so a play loop does not spin.
	 */
	public void play() {
		AudioTrack t;
		short[] c;
		synchronized (this) {
			t = track;
			c = chunk;
		}
		if (t == null || c == null) {
			try {
				Thread.sleep(CHUNK_MS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			return;
		}
		try {
			t.write(c, 0, c.length);
		} catch (IllegalStateException e) {
			// stopped meanwhile
		}
	}

	public synchronized void stop() {
		if (track != null) {
			try {
				track.stop();
			} catch (IllegalStateException e) {
				// never started
			}
			track.release();
			track = null;
		}
	}
}

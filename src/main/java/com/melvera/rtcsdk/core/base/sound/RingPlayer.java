/*
 * Plays call-progress tones (incoming ring, outgoing ring, busy and hang-up) and short prompt
 * sounds through MediaPlayer, with vibration alongside. startPlayCustomRing(CallRing, ...) takes
 * the tone's URI from CallRingTone and classifies it with Scheme. A per-scheme loader then hands
 * it to one of three routines: a one-shot ring that re-posts itself on completion while isStart is
 * true, a one-shot hang-up tone that notifies OnHangUpRingPlayerCompleteListener, or a ring-back
 * tone that can loop and notifies OnRingPlayerCompleteListener. These routines share mMediaPlayer,
 * mStartTimeMillis, mRingPlayerErrState and isStart, and stop() releases the player, vibration,
 * any pending repeat and any held asset descriptor. init() either saves the tone settings to the
 * account ConfigStorage or loads them from it.
 */
package com.melvera.rtcsdk.core.base.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.Vibrator;

import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.model.CCPAccountStorage;
import com.melvera.rtcsdk.core.model.CCPSDKCore;
import com.melvera.rtcsdk.core.network.YuntxPushCore;
import com.melvera.rtcsdk.core.platformtools.CCPHandler;
import com.melvera.rtcsdk.core.platformtools.ECSDKUtils;
import com.melvera.rtcsdk.core.setup.PusherNotifyBuilder;
import com.melvera.rtcsdk.core.storage.ConfigStorage;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class RingPlayer {
	public static final String TAG = ECLogger.getLogger(RingPlayer.class);
	public final Context mContext;
	private Vibrator mVibrator;
	private MediaPlayer mMediaPlayer;
	private OnRingPlayerCompleteListener mPlayerCompleteListener;
	private OnHangUpRingPlayerCompleteListener mOnHangUpRingPlayerCompleteListener;
	/**
	 * Last diagnostic code recorded, 0 until some routine sets one. The call-tone routines set 1
	 * on a player error, 3 when setup to start took over 2000 ms and 4 when completion came over
	 * 70000 ms after start; playSound(int, ...) sets 5 to 8. Nothing here resets it, so it holds
	 * the latest code.
	 */
	private int mRingPlayerErrState;
	/**
	 * When true, stop() restores mRingMode and mIsSpeakerOn. While false, setSpeakerStatus
	 * refreshes that snapshot from the AudioManager.
	 */
	private boolean mIsSpkStatusChanged = false;
	private AudioManager mAudioManager;
	private int mRingMode = AudioManager.MODE_NORMAL;
	private boolean mIsSpeakerOn = false;
	/**
	 * Set true by the outgoing asset ring and by every successful ring-back start, and cleared by
	 * stop(). While it is true, the completion listener of the repeating ring schedules another
	 * play. isCallIdea and isCallRing read it.
	 */
	public boolean isStart = false;//是否启动呼叫
	
	private CallRingTone mCallRingTone = new CallRingTone();
	/**
	 * Ringing start time 
	 */
	long mStartTimeMillis;
	/**
	 * Stream type of the last tone started; getStreamType returns it.
	 */
	private int mStreamType;

	/**
	 * Maps a tone URI to its source kind by a lower-case "<scheme>://" prefix.
	 */
	public enum Scheme {
		FILE("file"), CONTENT("content"), ASSETS("assets"), RAW("raw"), UNKNOWN("");

		private String scheme;
		private String uriPrefix;

		Scheme(String scheme) {
			this.scheme = scheme;
			uriPrefix = scheme + "://";
		}
		
		/**
		 * Returns the first constant in declaration order whose prefix matches. UNKNOWN is last,
		 * so it is reached only after the four real schemes fail, and a null URI also gives
		 * UNKNOWN.
		 */
		public static Scheme ofUri(String uri) {
			if (uri != null) {
				Scheme[] schemes = values();
				for (Scheme s : schemes) {
					if (s.belongsTo(uri)) {
						return s;
					}
				}
			}
			return UNKNOWN;
		}

		private boolean belongsTo(String uri) {
			return uri.toLowerCase(Locale.US).startsWith(uriPrefix);
		}

		public String wrap(String path) {
			return uriPrefix + path;
		}

		public String crop(String uri) {
			if (!belongsTo(uri)) {
				throw new IllegalArgumentException(
						String.format("URI [%1$s] doesn't have expected scheme [%2$s]", uri, scheme));
			}
			return uri.substring(uriPrefix.length());
		}
	}
	
	
	/**
	 * Prefers the AudioManager held by the shared audio wrapper and falls back to the system
	 * service. With a null context both managers stay null, so methods that read mAudioManager
	 * need a non-null context.
	 */
	public RingPlayer(Context context) {
		mContext = context;
		if (context != null) {
			mAudioManager = YuntxPushCore.getAudioManager().mAudioManager;
			if (mAudioManager == null) {
				mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			}
			mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		}
	}
	
	public void setOnRingPlayerCompleteListener(OnRingPlayerCompleteListener l) {
		mPlayerCompleteListener = l;
	}
	
	public void setOnHangUpRingPlayerCompleteListener(OnHangUpRingPlayerCompleteListener l) {
		mOnHangUpRingPlayerCompleteListener = l;
	}

	/**
	 * True for silent or vibrate ringer mode. The loaders pass the inverse as the play flag of the
	 * start routines.
	 */
	public boolean isSilent() {
		return (mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT || mAudioManager
				.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE);
	}

	/**
	 * Vibrates only in vibrate mode, or in normal mode with the ringer vibrate setting on. The
	 * pattern means 1 s off, 1 s on, 1 s off, 1 s on, and repeat index 0 restarts it from the
	 * beginning until cancel(). The vibrator is kept in mVibrator so that stop() can cancel it.
	 */
	public void startVibrate() {
		int ringerMode = mAudioManager.getRingerMode();
		int vibrateSetting = mAudioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER);

		// if ringer mode is vibrate or if ringer mode is normal and vibrate
		// settings ON
		if (ringerMode == AudioManager.RINGER_MODE_VIBRATE
				|| (ringerMode == AudioManager.RINGER_MODE_NORMAL && vibrateSetting == AudioManager.VIBRATE_SETTING_ON)) {
			Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
			mVibrator = vibrator;
			
			if (vibrator != null) {
				long[] pattern = { 1000, 1000, 1000, 1000 };
				vibrator.vibrate(pattern, 0);
			}

		}

	}
	
	/**
	 * 仅仅震1次
	 */
	public void startVibrateOnce() {
		int ringerMode = mAudioManager.getRingerMode();
		int vibrateSetting = mAudioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER);
		
		// if ringer mode is vibrate or if ringer mode is normal and vibrate
		// settings ON
		if (ringerMode == AudioManager.RINGER_MODE_VIBRATE
				|| (ringerMode == AudioManager.RINGER_MODE_NORMAL && vibrateSetting == AudioManager.VIBRATE_SETTING_ON)) {
			Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
			mVibrator = vibrator;
			
			if (vibrator != null) {
				vibrator.vibrate(300);
			}
			
		}
		
	}
	
	/**
	 * Uses a 1 ms delay between repeats of the repeating ring.
	 */
	public void startPlayCustomRing(CallRing callRing, int streamType) {
		startPlayCustomRing(callRing, 1, streamType);
	}

	
	/**
	 * 播放呼叫状态提示音
	 */
	public boolean startPlayCustomRing(CallRing callRing, long delayMillis, int streamType) {
		
		
		// A disabled tone returns false before any URI lookup or player creation.
		if (!isEnableRing(callRing)) {
			ECLogger.d(TAG, "not enable play ringTone .");
			return false;
		}
		
		// A URI outside the four schemes, or a null one, goes to the default branch and returns
		// false.
		String uri  = getRingUri(callRing);
		// Read once here so every loader gets the same ringer state for this start.
		boolean silent = isSilent();
		Scheme scheme = Scheme.ofUri(uri);
		switch (scheme) {
		case FILE:
			return playRingStreamFromFile(uri, callRing, delayMillis, streamType, silent);
		case CONTENT:
			return playRingStreamFromContent(uri, callRing, delayMillis, streamType, silent);
		case ASSETS:
			return playRingStreamFromAssets(uri, callRing, delayMillis, streamType, silent);
		case RAW:
			return playRingStreamFromRaw(uri, callRing, delayMillis, streamType, silent);
		default:

			ECLogger.e(TAG, "UIL doesn't support scheme(protocol) by default [%s]. "
					+ "You should implement this support yourself (BaseImageDownloader.getStreamFromOtherSource(...))", uri);
			return false;
		}

	}

	public boolean startPlayCustomUri(String uri, CallRing callRing, long delayMillis, int streamType) {
		boolean silent = isSilent();
		return playRingStreamFromAssets(uri, callRing, delayMillis, streamType, silent);
	}

	/**
	 * Opens the asset through the global context's AssetManager. HANGUP goes to the hang-up
	 * routine, INCOMING and OUTGOING to the repeating ring, and BUSY to a non-looping ring-back.
	 * The descriptor is closed in finally unless it was handed to mLoopAssetFd, because a repeat
	 * calls setDataSource again with the same descriptor, while a one-shot player no longer needs
	 * it once setDataSource has returned.
	 */
	private boolean playRingStreamFromAssets(String uri, CallRing callRing, long delayMillis, int streamType,
			boolean silent) {
		String filePath = Scheme.ASSETS.crop(uri);
		AssetFileDescriptor fis = null;
		boolean keepOpen = false;
		try {
			AssetManager asset = YuntxPushCore.getContext().getAssets();
			fis = asset.openFd(filePath);
			if (callRing == CallRing.INCOMING || callRing == CallRing.HANGUP) {
				
				if (callRing == CallRing.HANGUP) {
					return startPlayHangUpRing(fis, null, delayMillis, !silent, streamType);
				}
				// An incoming ring started with isStart set repeats from this descriptor, so it
				// stays open until stop() or the next repeating tone.
				keepOpen = startPlayCustomRing(fis, null, delayMillis, !silent, streamType);
				if (keepOpen) {
					// Closes the descriptor held for an earlier repeating tone before this one
					// takes its place, so only one is ever held.
					closeAssetFd(mLoopAssetFd);
					mLoopAssetFd = fis;
				}
				return keepOpen;
				
			} else {
				boolean playInLoop = false;
				if (callRing == CallRing.OUTGOING) {
					playInLoop = true;
					// Set before the start so the completion listener finds it true and keeps
					// repeating the outgoing ring until stop().
					isStart = true;
					keepOpen = startPlayCustomRing(fis, null, delayMillis, !silent, streamType);
					if (keepOpen) {
						closeAssetFd(mLoopAssetFd);
						mLoopAssetFd = fis;
					}
					return keepOpen;
				} else {
					// BUSY path: play is forced true and looping is off, so the busy tone sounds
					// once with no delay even in silent mode.
					return startRingBackTone(fis, null, true, streamType, playInLoop);
				}
			}
		} catch (Exception e) {
			ECLogger.printErrStackTrace(TAG, e, "get Exception on startPlayCustomRing");
		} finally {
			if (!keepOpen) {
				closeAssetFd(fis);
			}
		}
		return false;
	}

	/**
	 * Hands the whole content URI to MediaPlayer. INCOMING repeats only if isStart is already
	 * true. OUTGOING loops through MediaPlayer looping, and BUSY plays once. Any exception gives
	 * false.
	 */
	private boolean playRingStreamFromContent(String uri, CallRing callRing, long delayMillis, int streamType,
			boolean silent) {
		try {
			
			if (callRing == CallRing.INCOMING || callRing == CallRing.HANGUP) {
				if (callRing == CallRing.HANGUP) {
					return startPlayHangUpRing(null, Uri.parse(uri), delayMillis, !silent, streamType);
				}
				
				return startPlayCustomRing(null, Uri.parse(uri), delayMillis, !silent, streamType);
			} else {
				boolean playInLoop = false;
				if (callRing == CallRing.OUTGOING) {
					playInLoop = true;
				}
				
				return startRingBackTone(null, Uri.parse(uri), true, streamType, playInLoop);
			}
		} catch (Exception e) {
			ECLogger.printErrStackTrace(TAG, e, "get Exception on startPlayCustomRing");
		}
		return false;
	}

	private boolean playRingStreamFromRaw(String uri, CallRing callRing, long delayMillis, int streamType,
			boolean silent) {
		String path = Scheme.RAW.crop(uri);
		int resId = ECSDKUtils.getInt(path, 0);
		if (callRing == CallRing.INCOMING || callRing == CallRing.HANGUP) {
			if (callRing == CallRing.HANGUP) {
				return startPlayHangUpRing(resId, delayMillis, !silent, streamType);
			}
			return startPlayCustomRing(resId, delayMillis, !silent, streamType);
		} else {
			boolean playInLoop = false;
			if (callRing == CallRing.OUTGOING) {
				playInLoop = true;
			}

			return startRingBackTone(resId, true, streamType, playInLoop);
		}
	}

	/**
	 * Rebuilds a file URI from the cropped path. Routing matches the content loader.
	 */
	private boolean playRingStreamFromFile(String uri, CallRing callRing, long delayMillis, int streamType,
			boolean silent) {
		String filePath = Scheme.FILE.crop(uri);
		if (callRing == CallRing.INCOMING || callRing == CallRing.HANGUP) {
			if (callRing == CallRing.HANGUP) {
				return startPlayHangUpRing(null, Uri.fromFile(new File(filePath)), delayMillis, !silent, streamType);
			}
			return startPlayCustomRing(null, Uri.fromFile(new File(filePath)), delayMillis, !silent, streamType);
		} else {
			boolean playInLoop = false;
			if (callRing == CallRing.OUTGOING) {
				playInLoop = true;
			}
			return startRingBackTone(null, Uri.fromFile(new File(filePath)), true, streamType, playInLoop);
		}
	}

	public boolean startPlayCustomRing(int resId, long delayMillis, boolean play, int streamType) {
		return startPlayCustomRing(null, Uri.parse("android.resource://" + mContext.getPackageName() + "/" + resId),
				delayMillis, play, streamType);
	}

	public boolean startPlayHangUpRing(int resId, long delayMillis, boolean play, int streamType) {
		return startPlayHangUpRing(null, Uri.parse("android.resource://" + mContext.getPackageName() + "/" + resId),
				delayMillis, play, streamType);
	}

	/**
	 * Plays the tone once and, on completion, re-posts itself after delayMillis while isStart is
	 * true, so each repeat resets mStartTimeMillis. An asset is read as the (offset, length) range
	 * of its descriptor. The final copies let the listener rebuild OnRingLooperCallback with the
	 * same arguments.
	 */
	private boolean startPlayCustomRing(AssetFileDescriptor sound, Uri resource, long delayMillis, boolean play, int streamType) {
		
		
		mStartTimeMillis = ECSDKUtils.nowMilliSecond();
		
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.reset();
		final AssetFileDescriptor fileDescriptor = sound;
		final Uri _resource = resource;
		final long _delayMillis = delayMillis;
		final boolean _initVolume = play;
		final int _streamType = streamType;
		try {
			mStreamType = streamType;
			
			if(sound != null) {
				mMediaPlayer.setDataSource(sound.getFileDescriptor(), sound.getStartOffset(), sound.getLength());
			} else {
				mMediaPlayer.setDataSource(mContext, resource);
			}
			
			
			mMediaPlayer.setOnCompletionListener(new OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					if (mMediaPlayer != null) {
						try {
							mMediaPlayer.stop();
							mMediaPlayer.release();
						} catch (Exception e) {
							ECLogger.w(TAG, "PlayCustomRing MediaPlayer onCompletion Exception");
							ECLogger.printErrStackTrace(TAG, e, "PlayCustomRing MediaPlayer OnCompletionListener, ");
						} finally {
							mMediaPlayer = null;
						}
					}

					// Flags 4 when this play ended over 70000 ms after its start.
					if (ECSDKUtils.nowMilliSecond() - mStartTimeMillis > 70000) {
						mRingPlayerErrState = 4; // 超过请求时间70秒
					}
					if(isStart) {
						mRingLooper = new OnRingLooperCallback(fileDescriptor, _resource, _delayMillis, _initVolume, _streamType);
						mHandler.postDelayed(mRingLooper, _delayMillis);// 播放完毕后延时再次播放
					}
				}
			});
	
			// Returning false makes MediaPlayer call the completion listener next. mMediaPlayer is
			// already null by then, but a repeat is still posted if isStart is true.
			mMediaPlayer.setOnErrorListener(new OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					if (mMediaPlayer != null) {
						try {
							mMediaPlayer.stop();
							mMediaPlayer.release();
						} catch (Exception e) {
							ECLogger.w(TAG, "PlayCustomRing MediaPlayer OnErrorListener Exception");
							ECLogger.printErrStackTrace(TAG, e, "PlayCustomRing MediaPlayer OnErrorListener, ");
						} finally {
							mMediaPlayer = null;
						}
					}
					mRingPlayerErrState = 1; // 播放失败
					ECLogger.w(
							TAG,
							"RingPlayer startPlayCustomRing MediaPlayer setOnErrorListener onError, what: %d :extra: %d ",
							what, extra);
					return false;
				}
			});
	
			mMediaPlayer.setAudioStreamType(mStreamType);
	
			// The play flag only decides whether the volume is set to 0.6. Both branches prepare
			// and start, so a silent ringer still plays at the stream's own volume.
			if (play) {
				mMediaPlayer.setVolume(0.6f, 0.6f);
				mMediaPlayer.setLooping(false);
				mMediaPlayer.prepare();
				mMediaPlayer.start();
			} else {
				mMediaPlayer.setLooping(false);
				mMediaPlayer.prepare();
				mMediaPlayer.start();
			}
	
			// startVibrate makes its own decision from the ringer mode.
			startVibrate();
	
			// Flags 3 when setup through start took over 2000 ms, but still reports success.
			if (ECSDKUtils.nowMilliSecond() - mStartTimeMillis > 2000) {
				mRingPlayerErrState = 3; // 启动播放耗时超过2000毫秒
			}
			return true;
		} 
		catch (Throwable t) {
			ECLogger.printErrStackTrace(TAG, t, "new MediaPlayer failed, ");
		}
		return false;
	}
	
	/**
	 * Bound to the main looper, so repeats run on the main thread.
	 */
	CCPHandler mHandler = new CCPHandler(Looper.getMainLooper());
	/**
	 * The repeat posted last, kept so that stop() can remove it before it runs.
	 */
	private OnRingLooperCallback mRingLooper;
	/**
	 * Asset descriptor kept open for repeats. This class owns it, and it is closed by stop() or
	 * when a later repeating asset tone replaces it.
	 */
	private AssetFileDescriptor mLoopAssetFd;

	/**
	 * Accepts null and logs a failed close instead of throwing.
	 */
	private static void closeAssetFd(AssetFileDescriptor fd) {
		if (fd != null) {
			try {
				fd.close();
			} catch (IOException e) {
				ECLogger.printErrStackTrace(TAG, e, "close AssetFileDescriptor failed");
			}
		}
	}
	
	/**
	 * Snapshot of one repeating ring's arguments. Running it replays that ring through the same
	 * routine.
	 */
	private final class OnRingLooperCallback implements Runnable {
	
		private AssetFileDescriptor _fileDescriptor;
		private Uri _resource;
		private long _delayMillis;
		private boolean _initVolume;
		private int _streamType;
		
		
		public OnRingLooperCallback(AssetFileDescriptor fileDescriptor, Uri resource, long delayMillis, boolean initVolume, int streamType) {
			this._fileDescriptor = fileDescriptor;
			this._resource = resource;
			this._delayMillis = delayMillis;
			this._initVolume = initVolume;
			this._streamType = streamType;
		}
		
		@Override
		public void run() {
			startPlayCustomRing(_fileDescriptor, _resource, _delayMillis, _initVolume, _streamType);
		}
	}




	/**
	 * Plays one hang-up tone with no repeat. Each notification site calls and then clears the
	 * listener, so a registered listener is notified once, even though the completion, error,
	 * skipped-play and failure paths all check it.
	 */
	private boolean startPlayHangUpRing(AssetFileDescriptor sound, Uri resource, long delayMillis, boolean play, int streamType) {
		mStartTimeMillis = ECSDKUtils.nowMilliSecond();
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.reset();
		try {
			this.mStreamType = streamType;
			
			if(sound != null) {
				mMediaPlayer.setDataSource(sound.getFileDescriptor(), sound.getStartOffset(), sound.getLength());
			} else {
				mMediaPlayer.setDataSource(mContext, resource);
			}
			mMediaPlayer.setOnCompletionListener(new OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					ECLogger.d(TAG, "PlayHangUpRing MediaPlayer onCompletion");
					if (mMediaPlayer != null) {
						try {
							ECLogger.d(TAG, "PlayHangUpRing MediaPlayer onCompletion stop mediaplayer");
							mMediaPlayer.stop();
							mMediaPlayer.release();
						} catch (Exception e) {
							ECLogger.d(TAG, "PlayHangUpRing MediaPlayer OnCompletionListener Exception");
							ECLogger.printErrStackTrace(TAG, e, "PlayHangUpRing MediaPlayer OnCompletionListener, ");
						} finally {
							mMediaPlayer = null;
							if (mOnHangUpRingPlayerCompleteListener != null) {
								mOnHangUpRingPlayerCompleteListener.onHangUpRingPlayerComplete();
								mOnHangUpRingPlayerCompleteListener = null;
							}
						}
					}

					if (ECSDKUtils.nowMilliSecond() - mStartTimeMillis > 70000) {
						mRingPlayerErrState = 4; // 超过请求时间70秒
					}
					ECLogger.d(TAG, "RingPlayer setOnCompletionListener onCompletion");
					if (mOnHangUpRingPlayerCompleteListener != null) {
						mOnHangUpRingPlayerCompleteListener.onHangUpRingPlayerComplete();
						mOnHangUpRingPlayerCompleteListener = null;
					}
				}
			});

			mMediaPlayer.setOnErrorListener(new OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					if (mMediaPlayer != null) {
						try {
							mMediaPlayer.stop();
							mMediaPlayer.release();
						} catch (Exception e) {
							ECLogger.w(TAG, "PlayHangUpRing MediaPlayer OnErrorListener Exception");
							ECLogger.printErrStackTrace(TAG, e, "PlayHangUpRing MediaPlayer OnErrorListener, ");
						} finally {
							mMediaPlayer = null;
							if (mOnHangUpRingPlayerCompleteListener != null) {
								mOnHangUpRingPlayerCompleteListener.onHangUpRingPlayerComplete();
								mOnHangUpRingPlayerCompleteListener = null;
							}
						}
					}
					ECLogger.d(
							TAG,
							"RingPlayer startPlayHangUpRing MediaPlayer onError, what: %d :extra: %d ",
							what, extra);
					if (mOnHangUpRingPlayerCompleteListener != null) {
						mOnHangUpRingPlayerCompleteListener.onHangUpRingPlayerComplete();
						mOnHangUpRingPlayerCompleteListener = null;
					}
					mRingPlayerErrState = 1; // 播放失败
					return false;
				}
			});

			mMediaPlayer.setAudioStreamType(mStreamType);

			if (play) {
				mMediaPlayer.setVolume(0.6f, 0.6f);
				mMediaPlayer.setLooping(false);
				mMediaPlayer.prepare();
				mMediaPlayer.start();
			} else {
				// 不播放铃音时直接通知挂断铃音结束
				if (mOnHangUpRingPlayerCompleteListener != null) {
					mOnHangUpRingPlayerCompleteListener.onHangUpRingPlayerComplete();
					mOnHangUpRingPlayerCompleteListener = null;
				}
			}

			// One short pulse, subject to the same ringer-mode test as startVibrate.
			startVibrateOnce();

			if (ECSDKUtils.nowMilliSecond() - mStartTimeMillis > 2000) {
				mRingPlayerErrState = 3; // 启动播放耗时超过2000毫秒
			}
			return true;
		} catch (Throwable t) {
			ECLogger.printErrStackTrace(TAG, t, "new MediaPlayer failed, ");
			if (mOnHangUpRingPlayerCompleteListener != null) {
				mOnHangUpRingPlayerCompleteListener.onHangUpRingPlayerComplete();
				mOnHangUpRingPlayerCompleteListener = null;
			}
		}
		return false;
	}

	/**
	 * Resource-id form that always loops.
	 */
	public void startRingBackTone(int sound, boolean play, int streamType) {
		startRingBackTone(null, Uri.parse("android.resource://" + mContext.getPackageName() + "/" + sound), play, streamType, true);
	}

	public boolean startRingBackTone(int sound, boolean play, int streamType, boolean playInLoop) {
		return startRingBackTone(null, Uri.parse("android.resource://" + mContext.getPackageName() + "/" + sound), play, streamType, playInLoop);
	}

	/**
	 * Ring-back tone that loops when playInLoop is true and, with looping, does not reach
	 * completion. Otherwise completion notifies mPlayerCompleteListener once and clears it. A
	 * failed setup also notifies it, so a caller waiting for the end is not left waiting. With
	 * play false nothing is prepared or started, yet true is returned and isStart is set.
	 */
	private boolean startRingBackTone(AssetFileDescriptor sound, Uri resource, boolean play, int streamType, boolean playInLoop) {
		mStartTimeMillis = ECSDKUtils.nowMilliSecond();

		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.reset();
		try {
			this.mStreamType = streamType;
			
			if(sound != null) {
				mMediaPlayer.setDataSource(sound.getFileDescriptor(), sound.getStartOffset(), sound.getLength());
			} else {
				mMediaPlayer.setDataSource(mContext, resource);
			}
			
			mMediaPlayer.setOnCompletionListener(new OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					if (mMediaPlayer != null) {
						try {
							mMediaPlayer.stop();
							mMediaPlayer.release();
						} catch (Exception e) {
							ECLogger.w(TAG, "RingBackTone MediaPlayer OnCompletionListener Exception");
							ECLogger.printErrStackTrace(TAG, e, "RingBackTone MediaPlayer OnCompletionListener, ");
						} finally {
							mMediaPlayer = null;
						}
					}

					if (ECSDKUtils.nowMilliSecond() - mStartTimeMillis > 70000) { // 超过振铃时间70秒
						mRingPlayerErrState = 4;
					}
					if (mPlayerCompleteListener != null) {
						mPlayerCompleteListener.onRingPlayerComplete();
						mPlayerCompleteListener = null;
					}
				}

			});

			mMediaPlayer.setOnErrorListener(new OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					if (mMediaPlayer != null) {
						try {
							mMediaPlayer.stop();
							mMediaPlayer.release();
						} catch (Exception e) {
							ECLogger.w(TAG, "RingBackTone MediaPlayer OnErrorListener Exception");
							ECLogger.printErrStackTrace(TAG, e, "RingBackTone MediaPlayer OnErrorListener, ");
						} finally {
							mMediaPlayer = null;
						}
					}
					mRingPlayerErrState = 1; // 播放失败
					ECLogger.w(TAG, "RingPlayer startRingBackTone MediaPlayer onError, what: %d :extra: %d ", what,
							extra);
					return false;
				}
			});

			// The argument is not used for routing here; the call only snapshots the mode and
			// speaker state while no change is marked.
			setSpeakerStatus(true);
			mMediaPlayer.setAudioStreamType(mStreamType);
			if (play) {
				mMediaPlayer.setVolume(0.6f, 0.6f);
				mMediaPlayer.setLooping(playInLoop);
				mMediaPlayer.prepare();
				mMediaPlayer.start();
			}

			if (ECSDKUtils.nowMilliSecond() - mStartTimeMillis > 2000) {
				mRingPlayerErrState = 3; // 启动播放耗时超过2000毫秒
			}
			// Set only after a setup without exceptions. From here on, a later repeating ring
			// started on this instance also repeats.
			isStart = true;
			return true;
		} catch (Throwable t) {
			ECLogger.printErrStackTrace(TAG, t, "new MediaPlayer failed, ");
			if (mPlayerCompleteListener != null) {
				mPlayerCompleteListener.onRingPlayerComplete();
				mPlayerCompleteListener = null;
			}
		}
		return false;
	}
	
	

	/**
	 * True while no call tone has been started, or after stop().
	 */
	public final boolean isCallIdea() {
		return !isStart;
	}

	public int getRingPlayerState() {
		ECLogger.d(TAG, "RingPlayer  mRingPlayerErrState: %d", mRingPlayerErrState);
		return mRingPlayerErrState;
	}

	/**
	 * Plays one resource sound with an optional shake that follows the PusherNotifyBuilder
	 * setting. The voice-call stream is used only when useBluetooth is set and Bluetooth SCO is
	 * enabled; otherwise the ring stream is used. Codes: 8 when completion came over 5000 ms after
	 * start, 5 on a player error, 7 when setup took over 2000 ms, 6 when setup threw.
	 */
	public void playSound(int sound, boolean bShake, boolean useBluetooth) {
		if (bShake) {
			ECSDKUtils.shake(mContext, PusherNotifyBuilder.isShake());
		}
		mStartTimeMillis = ECSDKUtils.nowMilliSecond();
		// This player is local and never stored, so stop() cannot reach it. It is released by its
		// own listeners, or in the catch below when setup fails.
		MediaPlayer mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(mContext, Uri.parse("android.resource://" + mContext.getPackageName() + "/"
					+ sound));
			mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
					if (ECSDKUtils.nowMilliSecond() - mStartTimeMillis > 5000) {
						mRingPlayerErrState = 8; // 超过请求时间5秒
					}
				}
			});
			mediaPlayer.setOnErrorListener(new OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {

					if (mp != null) {
						mp.release();
						mRingPlayerErrState = 5;
						ECLogger.w(TAG, "RingPlayer playSound :onError, what: %d :extra: %d ", what, extra);
					}
					return false;
				}
			});
			mediaPlayer.setAudioStreamType(useBluetooth && YuntxPushCore.getAudioManager().isBluetoothScoEnable() ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_RING);
			mediaPlayer.prepare();
			mediaPlayer.setLooping(false);
			// 开始播放
			mediaPlayer.start();

			if (ECSDKUtils.nowMilliSecond() - mStartTimeMillis > 2000) { // 启动播放耗时超过2秒
				mRingPlayerErrState = 7;
			}
		} catch (Throwable t) {
			ECLogger.printErrStackTrace(TAG, t, "playSound Failed Throwable t = ");
			mediaPlayer.release();
			mRingPlayerErrState = 6; // playSound调用失败
		}
	}

	/**
	 * The argument is only logged. The method records the current mode and speakerphone state for
	 * stop() to restore, but only while mIsSpkStatusChanged is false.
	 */
	public void setSpeakerStatus(final boolean isSpeakerOn) {
		ECLogger.i(TAG, "setSpeakerStatus, isSpeakerOn: %b, mIsSpkStatusChanged: %b", isSpeakerOn, mIsSpkStatusChanged);
		if (!mIsSpkStatusChanged) {
			mRingMode = mAudioManager.getMode();
			mIsSpeakerOn = mAudioManager.isSpeakerphoneOn();
		}
		
		ECLogger.e(TAG, "setSpeakerStatus mode is"+mAudioManager.getMode());

	}

	/**
	 * Sets speakerphone through the shared wrapper. On speaker it forces normal mode and the ring
	 * stream, unless SCO is enabled; the earpiece or SCO path switches to in-call mode and the
	 * voice-call stream. mStartTimeMillis is refreshed only on speaker, so the 5000 ms check for
	 * earpiece play measures from an earlier start.
	 */
	public void playSound(final boolean speaker) {
		YuntxPushCore.getAudioManager().setSpeakerphoneOn(speaker);
		if (speaker) {
			YuntxPushCore.getAudioManager().setMode(AudioManager.MODE_NORMAL);
			mStartTimeMillis = ECSDKUtils.nowMilliSecond();
		}
		MediaPlayer mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(mContext, Uri.parse("android.resource://" + mContext.getPackageName() + "/2131165632"));
			mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
					if (ECSDKUtils.nowMilliSecond() - mStartTimeMillis > 5000) {
						YuntxPushCore.getAudioManager().setMode(AudioManager.MODE_NORMAL);
					}
				}
			});

			mediaPlayer.setOnErrorListener(new OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					if (mp != null) {
						mp.release();
						ECLogger.v(TAG, "RingPlayer playSound :onError what %d , extra %d ", what, extra);

					}
					return false;
				}

			});

			int streamType;
			if (YuntxPushCore.getAudioManager().isBluetoothScoEnable() || !speaker){
				YuntxPushCore.getAudioManager().setMode(AudioManager.MODE_IN_CALL);
				streamType = AudioManager.STREAM_VOICE_CALL;
			} else{
				streamType = AudioManager.STREAM_RING;
			}
			mediaPlayer.setAudioStreamType(streamType);
			mediaPlayer.prepare();
			mediaPlayer.setLooping(false);
			// 开始播放
			mediaPlayer.start();
		} catch (Throwable t) {
			ECLogger.printErrStackTrace(TAG, t, "playSound Failed Throwable t = ");
			mediaPlayer.release();
		}
	}

	public enum CallRing {
		INCOMING, OUTGOING, BUSY, HANGUP
	}

	/**
	 * Tone settings. setting marks changes not yet saved, the hang-up tone starts disabled, and
	 * each URI defaults to a bundled asset.
	 */
	public static class CallRingTone {
		boolean setting = false;
		boolean inComingEnabled = true;
		boolean outGoingEnabled = true;
		boolean DisconnectEnabled = true;
		boolean hangupEnabled = false;
		String inComingUri = "assets://incoming.ogg";
		String outGoingUri = "assets://outgoing.ogg";
		String DisconnectUri = "assets://busy.ogg";
		String hangupUri = "assets://playend.mp3";
	}
	
	
	/**
	 * Order matters: cancel vibration, stop and release the player, remove any pending repeat,
	 * close the held descriptor, then clear isStart and restore the audio snapshot if a change is
	 * marked.
	 */
	public void stop() {

		ECLogger.d(TAG, "stop isStarted: %b", isStart);
		
		if (mVibrator != null) {
			mVibrator.cancel();
			mVibrator = null;
		}
		if (mMediaPlayer != null) {
			try {
				ECLogger.d(TAG, "RingPlayer stop ");
				mMediaPlayer.stop();
				mMediaPlayer.release();
				mMediaPlayer = null;
				
				// 销毁定时器，否者无限递归问题
				if(mRingLooper != null) {
					mHandler.removeCallbacks(mRingLooper);
				}
			} 
			catch (Exception e) {
				
				// mMediaPlayer is still set here only if stop() or release() threw, so release is
				// tried once more before finally clears the field.
				if (mMediaPlayer != null) {
					try {
						mMediaPlayer.release();
					} catch (Exception ex) {
						ECLogger.printErrStackTrace(TAG, e, "get Exception MediaPlayer stop mMediaPlayer.release()");
					}
				}
				ECLogger.d(TAG, "RingPlayer stop Exception");
				ECLogger.printErrStackTrace(TAG, e, "get Exception MediaPlayer stop");
			}
			finally {
				mMediaPlayer = null;
			}
		}
		// Removed again outside the player check, because a repeat can be pending while
		// mMediaPlayer is null, between completion and the posted run.
		if (mRingLooper != null) {
			mHandler.removeCallbacks(mRingLooper);
			mRingLooper = null;
		}
		// Closed after the repeat is removed, so no pending repeat is left to reuse a closed
		// descriptor.
		closeAssetFd(mLoopAssetFd);
		mLoopAssetFd = null;
		try {
			isStart = false;
			if (mIsSpkStatusChanged) {
				mAudioManager.setSpeakerphoneOn(mIsSpeakerOn);
				mAudioManager.setMode(mRingMode);
			}
			// On one device brand, except two listed models, the mode is reset to MODE_CURRENT.
			if(Build.BRAND.equalsIgnoreCase("Freescale")){
				if(!(Build.MODEL.equalsIgnoreCase("XE1109S") || Build.MODEL.equalsIgnoreCase("XE1103H"))){
					mAudioManager.setMode(AudioManager.MODE_CURRENT);
				}
			}
			mIsSpkStatusChanged = false;
		} catch (Exception e) {
			ECLogger.d(TAG, "RingPlayer stop Exception2");
		}
		mMediaPlayer = null;
	}


	/**
	 * 系统播放音频结束回调接口
	 */
	public static interface OnRingPlayerCompleteListener {
		public void onRingPlayerComplete();

	}

	public static interface OnHangUpRingPlayerCompleteListener {
		public void onHangUpRingPlayerComplete();
	}

	/**
	 * Two listed device models get normal mode; on others the mode is set to MODE_CURRENT when an
	 * AudioManager exists.
	 */
	public void setMode() {

		if(Build.MODEL.equalsIgnoreCase("XE1109S") || Build.MODEL.equalsIgnoreCase("XE1103H")){
			ECLogger.e(TAG, "set mode 0 for car device");
			ECLogger.e(TAG, "oncallrelease");
			mAudioManager.setMode(AudioManager.MODE_NORMAL);
		}else{
			if(mAudioManager != null){
				mAudioManager.setMode(AudioManager.MODE_CURRENT);
			}
		}
	}

	/**
	 * "InComing", "OutGoing", "Disconnect" (the BUSY tone) and "HangUp" each set the enable flag
	 * and URI and mark setting. "Ring_silent" only stops current playback, and any other key
	 * changes nothing. Changes reach storage only when init() runs afterwards.
	 */
	public void setCallRingToneUri(boolean isBind , String key, String uri) {
		
		if (mCallRingTone == null) {
			mCallRingTone = new CallRingTone();
		}
		
		if ("InComing".equals(key)) {
			mCallRingTone.inComingEnabled = isBind;
			mCallRingTone.inComingUri = uri;
			mCallRingTone.setting = true;
		}

		if ("OutGoing".equals(key)) {
			mCallRingTone.outGoingEnabled = isBind;
			mCallRingTone.outGoingUri = uri;
			mCallRingTone.setting = true;
		}

		if ("Disconnect".equals(key)) {
			mCallRingTone.DisconnectEnabled = isBind;
			mCallRingTone.DisconnectUri = uri;
			mCallRingTone.setting = true;
		}
		
		if ("Ring_silent".equals(key)) {
			stop();
		}
		
		if ("HangUp".equals(key)) {
			mCallRingTone.hangupEnabled = isBind;
			mCallRingTone.hangupUri = uri;
			mCallRingTone.setting = true;
		}
	}
	
	/**
	 * With changes pending it saves them to storage; otherwise it loads the saved tones, so
	 * setCallRingToneUri must come before init() for changes to persist.
	 */
	public void init() {
		if (mCallRingTone == null) {
			mCallRingTone = new CallRingTone();
		}
		
		if (mCallRingTone.setting) {
			update();
		} else {
			initDefault();
		}
	}
	
	/**
	 * 初始化CallRingTone
	 */
	private void initDefault() {
		try {
			CCPAccountStorage acc = CCPSDKCore.getAccountStorage();

			if (acc == null) {
				return;
			}
			ConfigStorage cs = acc.getConfigStorage();
			if (!ECSDKUtils.nullAsFalse((Boolean) cs.get(24))) {
				return;
			}

			mCallRingTone.inComingEnabled = ECSDKUtils.nullAsFalse((Boolean) cs.get(19));
			if (mCallRingTone.inComingEnabled) {
				mCallRingTone.inComingUri = ECSDKUtils.nullAsNil((String) cs.get(18));
			}

			mCallRingTone.outGoingEnabled = ECSDKUtils.nullAsFalse((Boolean) cs.get(21));
			if (mCallRingTone.outGoingEnabled) {
				mCallRingTone.outGoingUri = ECSDKUtils.nullAsNil((String) cs.get(20));
			}

			mCallRingTone.DisconnectEnabled = ECSDKUtils.nullAsFalse((Boolean) cs.get(23));
			if (mCallRingTone.DisconnectEnabled) {
				mCallRingTone.DisconnectUri = ECSDKUtils.nullAsNil((String) cs.get(22));
			}

			mCallRingTone.hangupEnabled = ECSDKUtils.nullAsFalse((Boolean) cs.get(26));
			if (mCallRingTone.hangupEnabled) {
				mCallRingTone.hangupUri = ECSDKUtils.nullAsNil((String) cs.get(25));
			}

		} catch (Exception e) {
			ECLogger.d(TAG, "[initDefault] Exception");
			ECLogger.printErrStackTrace(TAG, e, "get Exception initDefault");
		}
	}

	/**
	 * 更新CallRingTone设置，保存到ConfigStorage
	 */
	private void update() {
		ECLogger.d(TAG, "update RingPlayer builder.");
		try {
			CCPAccountStorage acc = CCPSDKCore.getAccountStorage();

			if (acc == null) {
				return;
			}

			ConfigStorage cs = acc.getConfigStorage();
			cs.set(24, mCallRingTone.setting);
			cs.set(19, mCallRingTone.inComingEnabled);
			cs.set(18, mCallRingTone.inComingUri);

			cs.set(21, mCallRingTone.outGoingEnabled);
			cs.set(20, mCallRingTone.outGoingUri);

			cs.set(23, mCallRingTone.DisconnectEnabled);
			cs.set(22, mCallRingTone.DisconnectUri);

			cs.set(26, mCallRingTone.hangupEnabled);
			cs.set(25, mCallRingTone.hangupUri);
			mCallRingTone.setting = false;
		} catch (Exception e) {
			ECLogger.d(TAG, "[update] Exception");
			ECLogger.printErrStackTrace(TAG, e, "get Exception update");
		}
	}
	
	
	
	/**
	 * A null tone object allows every tone. BUSY follows the Disconnect flag.
	 */
	public boolean isEnableRing(CallRing callRing) {
		if (mCallRingTone == null) {
			return true;
		}

		switch (callRing) {

		case INCOMING:
			return mCallRingTone.inComingEnabled;

		case OUTGOING:
			return mCallRingTone.outGoingEnabled;

		case BUSY:
			return mCallRingTone.DisconnectEnabled;

		case HANGUP:
			return mCallRingTone.hangupEnabled;

		default:
			break;
		}

		return false;
	}
	
	/**
	 * On one device brand the configured URIs are replaced by the bundled assets; for INCOMING
	 * this happens only on two listed models.
	 */
	public String getRingUri(CallRing callRing) {
		switch (callRing) {
	    case INCOMING:
	    	if(Build.BRAND.equalsIgnoreCase("Freescale") && (Build.MODEL.equalsIgnoreCase("XE1109S") || Build.MODEL.equalsIgnoreCase("XE1103H"))){
	    		return "assets://incoming.ogg";
	    	}else{
	    		return mCallRingTone.inComingUri;
	    	}
	    case OUTGOING:
	    	if(Build.BRAND.equalsIgnoreCase("Freescale")){
	    		return "assets://outgoing.ogg";
	    	}else{
	    		return mCallRingTone.outGoingUri;
	    	}
	    case BUSY:
	    	if(Build.BRAND.equalsIgnoreCase("Freescale")){
	    		return "assets://busy.ogg";
	    	}else{
	    		return mCallRingTone.DisconnectUri;
	    	}
	    case HANGUP:
	    	if(Build.BRAND.equalsIgnoreCase("Freescale")){
	    		return "assets://playend.mp3";
	    	}else{
	    		return mCallRingTone.hangupUri;
	    	}
	    default:
	      break;
	    }
		return null;
	}

	/**
	 * True only while a player is held and a call tone has been started.
	 */
	public boolean isCallRing() {
		return (mMediaPlayer != null && isStart);
	}
	
	public int getStreamType() {
		return mStreamType;
	}

	
}

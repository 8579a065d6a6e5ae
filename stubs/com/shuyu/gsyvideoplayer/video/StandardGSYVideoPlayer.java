// Stand-in for GSYVideoPlayer (not served here): a player view built on android.widget.VideoView, with thumbnail, play/pause button and the library's callbacks.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

public class StandardGSYVideoPlayer extends GSYVideoView {

    private int mCurrentState = CURRENT_STATE_NORMAL;
    private String mUrl;
    private String mTitle;
    private String mPlayTag = "";
    private boolean mIfCurrentIsFullscreen;
    private boolean mIsTouchWiget = true;
    private VideoAllCallBack mVideoAllCallBack;

    private VideoView videoView;
    private FrameLayout thumbContainer;
    private ImageView startButton;
    private boolean prepared;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag != null && fullFlag;
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        LayoutParams videoParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        videoParams.gravity = Gravity.CENTER;
        addView(videoView, videoParams);
        thumbContainer = new FrameLayout(context);
        addView(thumbContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
        LayoutParams startParams = new LayoutParams(size, size);
        startParams.gravity = Gravity.CENTER;
        addView(startButton, startParams);
        startButton.setOnClickListener(v -> clickStart());
        videoView.setOnPreparedListener(mp -> {
            prepared = true;
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onPrepared(mUrl, mTitle, this);
            }
            videoView.start();
            setState(CURRENT_STATE_PLAYING);
        });
        videoView.setOnCompletionListener(mp -> {
            setState(CURRENT_STATE_AUTO_COMPLETE);
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onAutoComplete(mUrl, mTitle, this);
            }
        });
        videoView.setOnErrorListener((mp, what, extra) -> {
            prepared = false;
            setState(CURRENT_STATE_ERROR);
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onPlayError(mUrl, mTitle, this);
            }
            return true;
        });
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        mTitle = title;
        prepared = false;
        setState(CURRENT_STATE_NORMAL);
        return true;
    }

    public void setThumbImageView(View view) {
        thumbContainer.removeAllViews();
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            thumbContainer.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public void setPlayTag(String playTag) {
        mPlayTag = playTag;
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    /** The length of the prepared video in milliseconds, 0 before it is prepared. */
    public long getDuration() {
        return prepared ? videoView.getDuration() : 0;
    }

    private void startPlayLogic() {
        if (mUrl == null) {
            return;
        }
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onStartPrepared(mUrl, mTitle, this);
        }
        prepared = false;
        setState(CURRENT_STATE_PREPAREING);
        videoView.setVideoURI(mUrl.startsWith("/") ? Uri.fromFile(new java.io.File(mUrl)) : Uri.parse(mUrl));
    }

    private void clickStart() {
        switch (mCurrentState) {
            case CURRENT_STATE_NORMAL:
                if (mVideoAllCallBack != null) {
                    mVideoAllCallBack.onClickStartIcon(mUrl, mTitle, this);
                }
                startPlayLogic();
                break;
            case CURRENT_STATE_ERROR:
                if (mVideoAllCallBack != null) {
                    mVideoAllCallBack.onClickStartError(mUrl, mTitle, this);
                }
                startPlayLogic();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                if (mVideoAllCallBack != null) {
                    mVideoAllCallBack.onClickStartIcon(mUrl, mTitle, this);
                }
                videoView.seekTo(0);
                videoView.start();
                setState(CURRENT_STATE_PLAYING);
                break;
            case CURRENT_STATE_PLAYING:
                videoView.pause();
                setState(CURRENT_STATE_PAUSE);
                if (mVideoAllCallBack != null) {
                    mVideoAllCallBack.onClickStop(mUrl, mTitle, this);
                }
                break;
            case CURRENT_STATE_PAUSE:
                if (mVideoAllCallBack != null) {
                    mVideoAllCallBack.onClickResume(mUrl, mTitle, this);
                }
                videoView.start();
                setState(CURRENT_STATE_PLAYING);
                break;
            default:
                break;
        }
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            videoView.pause();
            setState(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        onVideoResume(true);
    }

    public void onVideoResume(boolean seek) {
        if (mCurrentState == CURRENT_STATE_PAUSE && prepared) {
            videoView.start();
            setState(CURRENT_STATE_PLAYING);
        }
    }

    public void onVideoReset() {
        videoView.stopPlayback();
        prepared = false;
        setState(CURRENT_STATE_NORMAL);
    }

    public void release() {
        videoView.stopPlayback();
        prepared = false;
        setState(CURRENT_STATE_NORMAL);
    }

    private void setState(int state) {
        mCurrentState = state;
        boolean playing = state == CURRENT_STATE_PLAYING;
        startButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        boolean showThumb = state == CURRENT_STATE_NORMAL || state == CURRENT_STATE_ERROR;
        thumbContainer.setVisibility(showThumb ? VISIBLE : GONE);
        if (!mIsTouchWiget) {
            startButton.setVisibility(VISIBLE);
        }
    }
}

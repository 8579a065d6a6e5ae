/*
 * Plays a tone on a background thread that calls audio.play in a loop while isPlaySound is true. A
 * one-shot Timer task stops it after the duration by clearing the flag and stopping audio. Each
 * beep call joins the previous play thread and replaces the timer before it starts. A zero
 * duration stops playback at once instead.
 */
package com.landicorp.android.eptapi.device.beeper;

import java.util.Timer;
import java.util.TimerTask;

public class BeepApi {
    /**
     * 蜂鸣控制
     */
    public AudioBeeper audio = new AudioBeeper();
    public volatile boolean isPlaySound;
    private Thread thread;
    private Timer timer;
    private TimerTask task;

    /**
     * 控制蜂鸣器发出蜂鸣以及关闭蜂鸣；
     * what，duration为参数，当duration=0时，蜂鸣器关闭，当duration为非0的时候蜂鸣器发出what赫兹持续duration毫秒的声音
     *
     * @param what     赫兹
     * @param duration ms
     */
    public void beep(int what, long duration) {
        if (duration == 0) {
            distory();
            audio.stop();
            return;
        }

        // Clearing the flag lets the old loop end, so join can return before the next tone starts.
        if (thread != null) {
            isPlaySound = false;
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        audio.start(what);
        //播放线程：isPlaySound 为真时循环播放
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (isPlaySound) {
                    audio.play();
                }
            }
        });

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                isPlaySound = false;
                audio.stop();
            }
        };
        // Set before start; otherwise the new loop could read false and exit at once.
        isPlaySound = true;
        thread.start();
        // A negative duration makes Timer.schedule throw IllegalArgumentException.
        timer.schedule(task, duration);
    }

    /**
     * 蜂鸣（默认频率720Hz）
     *
     * @param duration ms
     */
    public void beep(long duration) {
        beep(720, duration);
    }

    /**
     * Ends the play loop and cancels the pending stop timer, if any.
     */
    public void distory() {
        isPlaySound = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

}

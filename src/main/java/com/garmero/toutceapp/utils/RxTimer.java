package com.garmero.toutceapp.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a callback on the main thread after a delay and then once every period, until cancel.
 */
public class RxTimer {

    public interface RxAction {
        /** @param number the run's count, from 0 */
        void action(long number);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    public void interval(long delay, long period, RxAction action) {
        handler.postDelayed(new Runnable() {
            private long count;

            @Override
            public void run() {
                handler.postDelayed(this, period);
                action.action(count++);
            }
        }, delay);
    }

    public void cancel() {
        handler.removeCallbacksAndMessages(null);
    }
}

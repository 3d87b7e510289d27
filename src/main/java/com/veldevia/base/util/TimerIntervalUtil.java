/*
 * Runs a repeating timer on RxJava's Flowable.interval that first fires after start milliseconds
 * and then every delay milliseconds, calling the listener's onTimeChanged on each tick. The
 * running flag gates both startTask and cancelTask: a second start while running does nothing, and
 * a cancel only acts after a start. The Subscription captured in onSubscribe is what cancelTask
 * later cancels.
 */
package com.veldevia.base.util;

import com.veldevia.base.util.rx.RxAndroidUtil;

import io.reactivex.Flowable;

import java.util.concurrent.TimeUnit;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class TimerIntervalUtil {

    private boolean running = false;
    private int delay = 1000;

    private IOnTimeChangeListener listener;
    private int start = 0;
    private Subscription mSubscription;

    public TimerIntervalUtil(int start, int delay, IOnTimeChangeListener timeChangeListener) {
        this.listener = timeChangeListener;
        this.delay = delay;
        this.start = start;
    }

    /**
     * start keeps its default of 0, so the first tick fires without an initial wait.
     */
    public TimerIntervalUtil(int delay, IOnTimeChangeListener timeChangeListener) {
        this.listener = timeChangeListener;
        this.delay = delay;
    }

    /**
     * The listener field is read on every tick, so a new listener takes effect from the next tick,
     * and null silences ticks without stopping the interval.
     */
    public void setListener(IOnTimeChangeListener timeChangeListener) {
        this.listener = timeChangeListener;
    }

    public void cancelTask () {
        if (running) {
            if(mSubscription != null){
                mSubscription.cancel();
                mSubscription = null;
            }

            running = false;
        }
    }

    public void startTask() {
        if (!running) {
            cancelTask();
            Flowable.interval(start, delay, TimeUnit.MILLISECONDS)
                    .compose(RxAndroidUtil.applySchedulers())
                    .subscribe(new Subscriber<Long>() {
                        @Override
                        public void onSubscribe(Subscription s) {
                            mSubscription = s;
                            // Unbounded demand lets interval emit every tick; with bounded demand,
                            // interval signals an error once the requests run out.
                            s.request(Long.MAX_VALUE);
                        }

                        @Override
                        public void onNext(Long l) {
                            if (listener != null) {
                                listener.onTimeChanged();
                            }
                        }

                        @Override
                        public void onError(Throwable t) {

                        }

                        @Override
                        public void onComplete() {

                        }

                    });

            // The flag is set right after subscribing, so a cancelTask call made after this point
            // finds the stored Subscription.
            running = true;
        }
    }

    public interface IOnTimeChangeListener {
        void onTimeChanged();
    }

}

/*
 * Runs queued home-screen tasks one after another: the head Publisher is removed from the list and
 * subscribed, and each item it emits starts the next task. finished is false while a chain runs
 * and turns true when dialog() finds the list empty. A task that completes or errors without
 * emitting ends the chain with finished still false.
 */
package com.veldevia.app.ui.home.util;

import io.reactivex.Flowable;

import java.util.ArrayList;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class HomeDialogQueue {

    private static HomeDialogQueue mInstance;
    ArrayList<Publisher<Object>> queue = new ArrayList<>();
    boolean finished = true;

    public static HomeDialogQueue getInstance() {
        if (mInstance == null){
            synchronized (HomeDialogQueue.class){
                if (mInstance == null){
                    mInstance = new HomeDialogQueue();
                }
            }
        }
        return mInstance;
    }

    /**
     * Tasks are only stored here; nothing runs until dialog() is called.
     */
    public void putTask(Publisher task) {
        queue.add(task);
    }

    public void dialog() {
        if (queue.size() > 0) {
            finished = false;
            Publisher<Object> obs = queue.get(0);
            // The head is removed before subscribing, so the dialog() call made from onNext takes
            // the following task rather than this one again.
            queue.remove(0);
            Flowable.fromPublisher(obs).subscribe(new Subscriber<Object>() {
                @Override
                public void onSubscribe(Subscription s) {

                }

                @Override
                public void onNext(Object o) {
                    dialog();
                }

                @Override
                public void onError(Throwable t) {

                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            finished = true;
        }
    }

    public boolean isFinished() {
        return finished;
    }
}

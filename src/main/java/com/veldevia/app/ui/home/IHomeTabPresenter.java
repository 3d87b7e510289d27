/*
 * Contract for the home tab presenter: popup decision reported through a subscriber, and a
 * discount check.
 */
package com.veldevia.app.ui.home;

import org.reactivestreams.Subscriber;

public interface IHomeTabPresenter {
    public void showScreenDialog(Subscriber subscriber);

    public void checkUserDiscount();
}

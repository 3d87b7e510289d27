/*
 * Collects arguments in one Bundle and attaches it to the given fragment on build, which returns
 * that same fragment.
 */
package com.veldevia.base.util.intent;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.io.Serializable;

/**
 * Sets the arguments of a Fragment: new FragmentBuilder(fragment).extra(..).build().
 */
public class FragmentBuilder {

    private final Fragment mFragment;
    private final Bundle mArguments = new Bundle();

    public FragmentBuilder(Fragment fragment) {
        mFragment = fragment;
    }

    public FragmentBuilder extra(String key, Serializable value) {
        // A repeated key replaces the earlier value.
        mArguments.putSerializable(key, value);
        return this;
    }

    public FragmentBuilder extra(String key, String value) {
        mArguments.putString(key, value);
        return this;
    }

    public FragmentBuilder extra(String key, boolean value) {
        mArguments.putBoolean(key, value);
        return this;
    }

    public Fragment build() {
        // Call this before the fragment is added, because setArguments is refused once the
        // fragment's state is saved.
        mFragment.setArguments(mArguments);
        return mFragment;
    }
}

/*
 * Inflates the question layout and keeps a reference to the chat fragment that its host passes in.
 */
package com.veldevia.poly.live.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldevia.lib.polyv.R;

/**
 * The live show's questions to the teacher, asked over the chat fragment's connection.
 */
public class PolyvQuestionFragment extends Fragment {
    /**
     * Null until the host calls setChatFragment.
     */
    private PolyvChatFragment mChatFragment;

    /**
     * Only the reference is kept; the chat fragment stays owned by its host.
     */
    public void setChatFragment(PolyvChatFragment chatFragment) {
        mChatFragment = chatFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is created without attaching it to the container, as fragments require.
        return inflater.inflate(R.layout.polyv_fragment_question, container, false);
    }
}

/*
 * Builds the chat view from a layout and fills the face grid from the face list. The chat manager
 * and viewer ids are stored through initChatConfig, which the host calls separately from view
 * creation.
 */
package com.veldevia.poly.live.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.easefun.polyvsdk.live.chat.PolyvChatManager;
import com.veldevia.lib.polyv.R;
import com.veldevia.poly.live.adapter.PolyvEmoGridViewAdapter;
import com.veldevia.poly.live.util.PolyvFaceManager;

import java.util.List;

/**
 * The live show's chat: the channel's chat connection with the viewer, a message box and the
 * face grid; a tapped face goes into the message box.
 */
public class PolyvChatFragment extends Fragment {
    /**
     * These fields are set only by initChatConfig. They stay null until the host calls it.
     */
    private PolyvChatManager mChatManager;
    private String mUserId;
    private String mUid;
    private String mCid;

    /**
     * The manager and ids are kept as given, without checks.
     */
    public void initChatConfig(PolyvChatManager chatManager, String userId, String uid, String cid) {
        mChatManager = chatManager;
        mUserId = userId;
        mUid = uid;
        mCid = cid;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.polyv_fragment_chat, container, false);
        final EditText input = view.findViewById(R.id.chat_input);
        GridView emoGrid = view.findViewById(R.id.chat_emo_grid);
        // This same list feeds the adapter, so a grid position indexes the face name directly.
        final List<String> faces = PolyvFaceManager.getInstance().getFaceNames();
        emoGrid.setAdapter(new PolyvEmoGridViewAdapter(faces, getContext()));
        emoGrid.setOnItemClickListener((parent, v, position, id) ->
                input.getText().insert(input.getSelectionStart(), faces.get(position)));
        view.findViewById(R.id.chat_emo_btn).setOnClickListener(v ->
                emoGrid.setVisibility(emoGrid.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        return view;
    }
}

/*
 * Drives the search screen against the local stub server, which is started once for the class. A
 * keyword submitted from the keyboard fills the result count and list. Clearing the input then
 * shows the saved keyword history, and a history row's delete button removes that entry.
 */
package com.veldevia.lib.music.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.veldevia.lib.music.R;
import com.veldevia.lib.music.common.service.BoundPlayer;
import com.veldevia.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaSearchActivityTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Test
    public void searchesTheServersAudioAndKeepsTheKeywordInHistory() throws Exception {
        new BoundPlayer();
        // BoundPlayer is created before the activity. The asserts depend on BoundPlayer.await
        // below, which blocks until the results panel turns visible.
        MediaSearchActivity search = Robolectric.buildActivity(MediaSearchActivity.class).setup().get();

        // 管理 is no title's word: the server finds the audio by its tags' category name
        search.mSearchInput.setText("管理");
        // The search starts from the editor action, as it would from the keyboard's search key.
        search.mSearchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        BoundPlayer.await(() -> search.mRlSearchResult.getVisibility() == View.VISIBLE);
        assertEquals("2条相关音频", search.mTvResult.getText().toString());
        // The server returns 205 before 202, and the list keeps that order.
        assertEquals("205", search.getMResultdapter().getData().get(0).getId());
        assertEquals("202", search.getMResultdapter().getData().get(1).getId());

        // Emptying the box shows the history, newest first; a row's delete removes it.
        search.mSearchInput.setText("");
        List<String> history = search.getMHistoryListAdapter().getData();
        assertEquals("管理", history.get(0));
        RecyclerView list = search.mRecyclerView;
        // Measuring and laying out the RecyclerView creates its view holders. Without this,
        // findViewHolderForAdapterPosition(0) returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.history_delete).performClick();
        assertFalse(search.getMHistoryListAdapter().getData().contains("管理"));
    }
}

/*
 * The queue screen shows the playing service's list. The item being played is marked selected, and
 * items with a complete listen-history entry are marked read. Tapping a row plays it and closes
 * the screen.
 */
package com.veldevia.lib.music.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.veldevia.dao.category.MediaListenHistory;
import com.veldevia.db.ListenHistoryDaoHelper;
import com.veldevia.lib.base.bean.MediaBean;
import com.veldevia.lib.music.R;
import com.veldevia.lib.music.common.service.BoundPlayer;
import com.veldevia.lib.music.common.service.MediaPlayUtil;
import com.veldevia.lib.music.common.service.MediaPlayerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaListSourceFromServiceActivityTest {

    @Test
    public void showsThePlayQueueWithItsMarksAndPlaysTheTappedItem() throws Exception {
        BoundPlayer player = new BoundPlayer();
        MediaListenHistory heard = new MediaListenHistory();
        // A complete history entry for 203 is saved before playing, so the queue should mark that
        // row read.
        heard.setId("203");
        heard.setComplete(true);
        ListenHistoryDaoHelper.getInstance().addNewHistory(heard);
        player.play();

        MediaListSourceFromServiceActivity queue =
                Robolectric.buildActivity(MediaListSourceFromServiceActivity.class).setup().get();
        List<MediaBean> rows = queue.mAdapter.getData();
        // The read marks may be set after setup, so the test waits for the third row's mark before
        // checking the rest.
        BoundPlayer.await(() -> rows.get(2).isRead());
        assertEquals(3, rows.size());
        // play() starts from index 0, so the first row is the selected one.
        assertTrue(rows.get(0).isSelected());
        assertFalse(rows.get(1).isSelected());
        assertTrue(rows.get(2).isRead());

        RecyclerView recycler = queue.mRecyclerView;
        // Taps the second row's clickable area, using its adapter position.
        recycler.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.click_item).performClick();
        // The tap reaches the service as a PLAY intent.
        player.deliver(MediaPlayerService.PLAY);
        assertEquals("202", MediaPlayUtil.getInstance(player.app).getPlaying().getId());
        // Choosing an item closes the queue screen.
        assertTrue(queue.isFinishing());
    }
}

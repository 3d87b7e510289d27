package com.veldevia.lib.music.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.facebook.react.bridge.ReactApplicationContext;

import com.veldevia.lib.base.bean.MediaBean;
import com.veldevia.lib.music.R;
import com.veldevia.lib.music.common.service.BoundPlayer;
import com.veldevia.lib.react.module.MySourceModule;
import com.veldevia.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaListSourceFromRequestActivityTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Test
    public void listsTheServersAudioNewestFirstWithTheirCategoriesTurnsTheOrderAndOpensSearch() throws Exception {
        BoundPlayer player = new BoundPlayer();
        // the category tree, stored as the RN layer stores it
        new MySourceModule(new ReactApplicationContext(player.app)).setAllCategory("{\"tags\":[{\"id\":\"1\",\"name\":\"招生\"},"
                + "{\"id\":\"2\",\"name\":\"教学\"},{\"id\":\"3\",\"name\":\"管理\"}]}");
        // The test resolves the deep link through the package manager before building the
        // activity, so a missing manifest filter fails here.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("tengyue://audioList"));
        assertEquals(MediaListSourceFromRequestActivity.class.getName(),
                player.app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        MediaListSourceFromRequestActivity list =
                Robolectric.buildActivity(MediaListSourceFromRequestActivity.class, link).setup().get();
        // The adapter fills asynchronously from the server, so the test polls until it holds all
        // five items.
        BoundPlayer.await(() -> list.mAdapter.getCount() == 5);
        List<MediaBean> rows = list.mAdapter.getData();
        // 205, the highest id, comes first in the default order.
        assertEquals("205", rows.get(0).getId());
        // a row shows its first tag's category name
        RecyclerView recycler = list.findViewById(R.id.recycler);
        // A manual measure and layout makes the RecyclerView create view holders. Without that
        // pass, findViewHolderForAdapterPosition returns null. The 4000 px height leaves room for
        // the rows checked.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 4000);
        // Row 0's first tag maps to id 3 in the tree above, and row 1's maps to id 2.
        assertEquals("管理", tag(recycler, 0));
        assertEquals("教学", tag(recycler, 1));

        list.findViewById(R.id.tv_orderby).performClick();
        // After the toggle, 201 comes first, the reverse of the default order.
        BoundPlayer.await(() -> "201".equals(((MediaBean) list.mAdapter.getData().get(0)).getId()));
        // The button's label becomes the media_positive string.
        assertEquals(list.getString(R.string.media_positive),
                ((TextView) list.findViewById(R.id.tv_orderby)).getText().toString());

        // Search opens a new screen rather than editing in place.
        list.findViewById(R.id.search_input).performClick();
        assertEquals(MediaSearchActivity.class.getName(),
                shadowOf(player.app).getNextStartedActivity().getComponent().getClassName());
    }

    private static String tag(RecyclerView recycler, int row) {
        // Looks rows up by adapter position, and returns null for a row that isn't laid out.
        return ((TextView) recycler.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.audio_tag)).getText().toString();
    }
}

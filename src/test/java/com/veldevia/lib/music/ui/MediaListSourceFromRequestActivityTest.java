package com.veldevia.lib.music.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.veldevia.lib.base.bean.MediaBean;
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
public class MediaListSourceFromRequestActivityTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Test
    public void listsTheServersAudioNewestFirstTurnsTheOrderAndOpensSearch() throws Exception {
        BoundPlayer player = new BoundPlayer();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("tengyue://audioList"));
        assertEquals(MediaListSourceFromRequestActivity.class.getName(),
                player.app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        MediaListSourceFromRequestActivity list =
                Robolectric.buildActivity(MediaListSourceFromRequestActivity.class, link).setup().get();
        BoundPlayer.await(() -> list.mAdapter.getCount() == 5);
        List<MediaBean> rows = list.mAdapter.getData();
        assertEquals("205", rows.get(0).getId());

        list.findViewById(R.id.tv_orderby).performClick();
        BoundPlayer.await(() -> "201".equals(((MediaBean) list.mAdapter.getData().get(0)).getId()));
        assertEquals(list.getString(R.string.media_positive),
                ((android.widget.TextView) list.findViewById(R.id.tv_orderby)).getText().toString());

        list.findViewById(R.id.search_input).performClick();
        assertEquals(MediaSearchActivity.class.getName(),
                shadowOf(player.app).getNextStartedActivity().getComponent().getClassName());
    }
}

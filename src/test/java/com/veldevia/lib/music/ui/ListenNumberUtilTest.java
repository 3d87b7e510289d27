/*
 * Checks that playing audio 201 raises its view_count on the stub server by exactly one. The
 * helper listens reads that count with a blocking Retrofit call.
 */
package com.veldevia.lib.music.ui;

import com.veldevia.base.util.http.RetrofitUtils;
import com.veldevia.lib.music.api.MediaApiService;
import com.veldevia.lib.music.common.service.BoundPlayer;
import com.veldevia.stubserver.StubServer;
import com.veldevia.third.impl.MediaImpl;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListenNumberUtilTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    private static int listens(String id) {
        // blockingFirst blocks the calling thread until the first response arrives.
        return RetrofitUtils.getApiService(MediaApiService.class).getMediaDetail(id).blockingFirst().getView_count();
    }

    @Test
    public void aStartedItemIsReportedAsListenedOnce() throws Exception {
        BoundPlayer player = new BoundPlayer();
        new MediaImpl().init(player.app);
        // The count is read before playing so the rise can be measured.
        int before = listens("201");
        player.play();
        // The report may arrive after play returns, so the test polls. A second report would push
        // the count past before + 1, and the wait would time out.
        BoundPlayer.await(() -> listens("201") == before + 1);
    }
}

package com.veldevia.lib.music.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.veldevia.app.ui.ContentFixture;
import com.veldevia.lib.music.R;
import com.veldevia.lib.music.common.service.BoundPlayer;
import com.veldevia.lib.music.common.service.MediaPlayUtil;
import com.veldevia.lib.music.common.service.MediaPlayerService;
import com.veldevia.lib.util.ACache;
import com.veldevia.stubserver.StubServer;
import com.veldevia.user.dao.UserDaoHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerActivityTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Test
    public void opensAListItemLoadsItAndPlaysTheListFromThere() throws Exception {
        // the player is reached signed in (it shows the points a listen earns)
        ContentFixture.signIn(true);
        BoundPlayer player = new BoundPlayer();
        // A list row hands the list over in the cache and opens the player at its index.
        ACache.get(player.app).put("MediaPlayerActivityCache", BoundPlayer.LIST);
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse("tengyue://mediaList")).putExtra("index", 1);
        assertEquals(MediaPlayerActivity.class.getName(),
                player.app.getPackageManager().resolveActivity(open, 0).activityInfo.name);

        MediaPlayerActivity screen = Robolectric.buildActivity(MediaPlayerActivity.class, open).setup().get();
        // the screen asks the service to play once the item has loaded (a PAUSE may come first)
        BoundPlayer.await(() -> shadowOf(player.app).getAllStartedServices().stream()
                .anyMatch(started -> MediaPlayerService.PLAY.equals(started.getAction())));
        player.deliver(MediaPlayerService.PLAY);
        assertEquals("202", MediaPlayUtil.getInstance(player.app).getPlaying().getId());
        // loaded from the server, then shown as the service plays it from the list
        assertEquals("Two",
                ((TextView) screen.findViewById(R.id.media_player_title)).getText().toString());
        assertTrue(screen.mMediaPlayerSeekBar.isEnabled());

        screen.findViewById(R.id.media_player_list_btn).performClick();
        assertEquals(MediaListSourceFromServiceActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGuestOpensThePlayerToo() throws Exception {
        ContentFixture.signIn(false);
        UserDaoHelper.getInstance().clear();
        BoundPlayer player = new BoundPlayer();
        ACache.get(player.app).put("MediaPlayerActivityCache", BoundPlayer.LIST);
        MediaPlayerActivity screen = Robolectric.buildActivity(MediaPlayerActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("tengyue://mediaList")).putExtra("index", 1)).setup().get();
        assertFalse(screen.isFinishing());
    }
}

/*
 * Exercises the play-status, video and video-group helpers against a Robolectric database. The
 * @Before step sets BaseApplication.mContext, because the helpers open the database from that
 * context on first use. One test follows a single play-status row through inserts and updates. The
 * other stores three videos of one group and two groups, then checks the helpers' filters by
 * download state, user and VIP flag, their ordering, and deletes.
 */
package com.veldevia.dao.poly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.veldevia.base.application.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Poly_Video_db through its helpers, opened lazily from BaseApplication's context as the app does.
 */
@RunWith(RobolectricTestRunner.class)
public class PolyVideoDbTest {

    @Before
    public void appContext() {
        // The loader opens the database from BaseApplication's context, which the app sets first
        // thing in onCreate.
        BaseApplication.mContext = RuntimeEnvironment.getApplication();
    }

    @Test
    public void playStatusNeverGoesDownAndListsWhatIsNotUploaded() {
        // Upload status 0 on insert puts the row in the not-uploaded list.
        PlayStatusDaoHelper helper = PlayStatusDaoHelper.getInstacne();
        helper.addOrUpdatePlayStatus("u1", "auth", "v1", "ch1", false, 1, 0);
        assertTrue(containsVid(helper.getStatusNotUpload(), "v1"));

        helper.updatePlayStatus("u1", "v1", 1, 1);
        // The last argument sets upload status to 1, which takes the row off the not-uploaded
        // list.
        assertFalse(containsVid(helper.getStatusNotUpload(), "v1"));

        // Status 0 is lower than the stored 1, so status stays 1 while canSeek still changes to
        // true.
        helper.addOrUpdatePlayStatus("u1", "auth", "v1", "ch1", true, 0, 1);
        PlayStatusTable row = helper.getPlayStatus("u1", "v1");
        assertEquals(1, row.getStatus());
        assertTrue(row.getCanSeek());

        helper.updatePlayStatus("u1", "v1", 2, 0);
        helper.updatePlayTime("u1", "v1", 300);
        row = helper.getPlayStatus("u1", "v1");
        // Status 2 is higher than 1, so it is taken; the row then reads upload status 1 and
        // duration 300 and is listed as not uploaded again.
        assertEquals(2, row.getStatus());
        assertEquals(1, row.getUpload_status());
        assertEquals(300, row.getDuration());
        assertTrue(containsVid(helper.getStatusNotUpload(), "v1"));
        // Rows are kept per user, so the same vid under u2 finds nothing.
        assertNull(helper.getPlayStatus("u2", "v1"));
    }

    @Test
    public void downloadedVideosByGroupStateAndUser() {
        PolyVideoGroupDaoHelper groups = PolyVideoGroupDaoHelper.getInstance();
        PolyVideoGroupTable vip = new PolyVideoGroupTable("g1", "Group 1", "cover", "u1", true);
        vip.setUpdateTime(1L);
        groups.addData(vip);
        PolyVideoGroupTable free = new PolyVideoGroupTable("g2", "Group 2", "cover", "u1", false);
        free.setUpdateTime(2L);
        groups.addData(free);

        PolyVideoDaoHelper videos = PolyVideoDaoHelper.getInstance();
        // Indexes and update times differ on purpose: index order is 1, 2, 3 (v1, v2, v3), while
        // update time order is v2, v1, v3.
        PolyVideoTable second = video(2, "v2", "g1", PolyVideoDownloadState.SUCCESS, 10L);
        PolyVideoTable first = video(1, "v1", "g1", PolyVideoDownloadState.STOP, 20L);
        PolyVideoTable third = video(3, "v3", "g1", PolyVideoDownloadState.DOWNLOADING, 30L);
        // addData's return value is kept as the row id on the object.
        second.setId(videos.addData(second));
        videos.addData(first);
        videos.addData(third);

        // With false only the SUCCESS video v2 is returned.
        assertEquals("v2", videos.getAllByGroupId("g1", "u1", false).get(0).getVid());
        assertEquals(1, videos.getAllByGroupId("g1", "u1", false).size());
        List<PolyVideoTable> all = videos.getAllByGroupId("g1", "u1", true);
        // With true all three come back in index order: v1 at index 1 first, v3 at index 3 last.
        assertEquals("v1", all.get(0).getVid());
        assertEquals("v3", all.get(2).getVid());
        // STOP and DOWNLOADING both count as downloading; SUCCESS does not.
        assertEquals(2, videos.getAllDownloading("u1").size());
        // Among unfinished videos v1 (time 20) and v3 (time 30), the latest update time wins: v3.
        assertEquals("v3", videos.getLastUnDownload("u1").getVid());

        third.setState(PolyVideoDownloadState.SUCCESS.get());
        videos.update(third);
        // Once v3 has succeeded, v1 is the only unfinished video left.
        assertEquals("v1", videos.getLastUnDownload("u1").getVid());
        videos.deleteData(videos.getData("v2", "u1"));
        assertNull(videos.getData("v2", "u1"));
        // Only v1 and v3 remain for u1; u2 never stored any video.
        assertEquals(2, videos.getAllVideo("u1").size());
        assertEquals(0, videos.getAllVideo("u2").size());

        // g2, which is not VIP and was updated later (time 2), comes first.
        assertEquals("g2", groups.getGroup("u1").get(0).getGroupId());
        // Only g1 was built with the VIP flag set to true.
        assertEquals(1, groups.getVipGroup("u1").size());
        assertEquals("Group 1", groups.getData("g1", "u1").getGroupTitle());
        groups.deleteData(groups.getData("g1", "u1"));
        assertTrue(groups.getVipGroup("u1").isEmpty());
    }

    /**
     * Every video goes to user u1; the other constructor arguments are fixed filler.
     */
    private static PolyVideoTable video(int index, String vid, String groupId, PolyVideoDownloadState state, long time) {
        PolyVideoTable video = new PolyVideoTable(index, vid, vid, "00:10:00", 1000L, 1, groupId, "u1");
        video.setState(state.get());
        video.setUpdateTime(time);
        return video;
    }

    /**
     * Linear scan by vid; false for an empty list.
     */
    private static boolean containsVid(List<PlayStatusTable> list, String vid) {
        for (PlayStatusTable table : list) {
            if (vid.equals(table.getVid())) {
                return true;
            }
        }
        return false;
    }
}

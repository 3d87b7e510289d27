/*
 * Keeps play-progress rows for each user and video in play_state_table and lets callers create,
 * advance and track their upload. Every write first looks the row up by user and video through
 * getPlayStatus, then either inserts a new row or updates the found one by its id. Status never
 * goes down. Upload status only goes up in updatePlayStatus, while addOrUpdatePlayStatus replaces
 * it. getStatusNotUpload then picks the rows whose upload status lags behind.
 */
package com.veldevia.dao.poly;

import com.veldevia.greendao.BaseDaoHelper;

import java.util.List;

public class PlayStatusDaoHelper extends BaseDaoHelper<PlayStatusTable, Long> {
    private PlayStatusTableDao playStateDao;

    /**
     * Returns the shared instance. The holder class is initialized, and the instance created, on
     * the first call, and the JVM runs that initialization once.
     */
    public static PlayStatusDaoHelper getInstacne() {
        return PlayStateDaoHelperHold.instance;
    }

    static class PlayStateDaoHelperHold {
        private static PlayStatusDaoHelper instance = new PlayStatusDaoHelper();
    }

    public PlayStatusDaoHelper() {
        // getDaoSession opens the database first if it is not open yet.
        playStateDao = PolyVideoDatabaseLoader.getDaoSession().getPlayStatusTableDao();
        abstractDao = playStateDao;
    }

    public void addOrUpdatePlayStatus(String user_id, String auth_id, String vid, String chapterId, boolean canSeek, int status, int upload_status) {
        // The new row starts with duration 0 and takes the given upload status as it is.
        PlayStatusTable playStatusTable = getPlayStatus(user_id, vid);
        PlayStatusTable table = new PlayStatusTable(user_id, auth_id, vid, chapterId, 0, status, upload_status, canSeek);
        if (playStatusTable == null) {
            addData(table);
        } else {
            // Status is never lowered. With stored 2 and a call with 1, the row keeps 2; with
            // stored 1 and a call with 2, it becomes 2.
            if (playStatusTable.status > status) {
                table.status = playStatusTable.status;
            }
            // Copying the stored id makes updateData write over the existing row.
            table.id = playStatusTable.id;
            updateData(table);
        }
    }


    public void updatePlayStatus(String user_id, String vid, int status, int upload_status) {
        PlayStatusTable playStatusTable = getPlayStatus(user_id, vid);
        // Nothing happens when no row exists for this user and video.
        if (playStatusTable != null) {

            // Both values only grow. With stored status 1 and upload 0, a call with 2 and 0 leaves
            // status 2 and upload 0.
            if (status > playStatusTable.status) {
                playStatusTable.status = status;
            }

            if (upload_status > playStatusTable.upload_status) {
                playStatusTable.upload_status = upload_status;
            }
            updateData(playStatusTable);
        }
    }

    public void updatePlayTime(String user_id, String vid, int duration) {
        PlayStatusTable playStatusTable = getPlayStatus(user_id, vid);
        if (playStatusTable != null) {
            // Duration is replaced as given, not compared like the status fields.
            playStatusTable.duration = duration;
            updateData(playStatusTable);
        }
    }

    /**
     * Returns null when no row matches. When several rows match, one of them is returned.
     */
    public PlayStatusTable getPlayStatus(String user_id, String vid) {
        PlayStatusTable playStateTable = null;
        try {
            // limit(1) keeps unique() to at most one row.
            playStateTable = playStateDao.queryBuilder()
                    .where(PlayStatusTableDao.Properties.User_id.eq(user_id),
                            PlayStatusTableDao.Properties.Vid.eq(vid)).limit(1).unique();
        } catch (Exception ex) {
        }
        return playStateTable;
    }

    // Collects records whose play status is ahead of their upload status
    public List<PlayStatusTable> getStatusNotUpload() {
        // Status 2 rows with upload status 0 or 1 come first, followed by status 1 rows with
        // upload status 0. Any other status, such as 0 or 3, is never returned.
        List<PlayStatusTable> twoList = playStateDao.queryBuilder()
                .where(
                        PlayStatusTableDao.Properties.Status.eq(2),
                        PlayStatusTableDao.Properties.Upload_status.lt(2))
                .build().list();
        List<PlayStatusTable> oneList = playStateDao.queryBuilder()
                .where(
                        PlayStatusTableDao.Properties.Status.eq(1),
                        PlayStatusTableDao.Properties.Upload_status.lt(1))
                .build().list();
        if (!oneList.isEmpty()) {
            twoList.addAll(oneList);
        }
        return twoList;
    }
}

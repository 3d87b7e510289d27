package com.veldevia.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.veldevia.dao.category.ADHistoryTable;
import com.veldevia.dao.category.CategoryTable;
import com.veldevia.dao.category.CategoryTableDao;
import com.veldevia.dao.category.DaoMaster;
import com.veldevia.dao.category.DaoSession;
import com.veldevia.dao.category.MediaListenHistory;
import com.veldevia.dao.category.SearchBeanTable;
import com.veldevia.dao.category.VideoWatchHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/**
 * The tables of Veldevia_Main_db through their helpers, opened as VeldeviaApplication opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class VeldeviaMainDbTest {

    private static void open() {
        VeldeviaDatabaseLoader.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void searchHistoryKeepsTheLastTenKeywords() {
        open();
        SearchBeanDaoHelper helper = SearchBeanDaoHelper.getInstance();
        // Twelve keywords, k0 to k11, two more than the helper keeps.
        for (int i = 0; i < 12; i++) {
            helper.addNewHistory(new SearchBeanTable("k" + i));
        }
        // Adding k5 again moves it to the top instead of storing a second copy.
        helper.addNewHistory(new SearchBeanTable("k5"));
        List<SearchBeanTable> list = helper.getAllSearchHistory();
        assertEquals(10, list.size());
        // Newest first: k5, then k11; with the cap of 10, the oldest ones fall off.
        assertEquals("k5", list.get(0).getKeyword());
        assertEquals("k11", list.get(1).getKeyword());
        helper.deleteAll();
        assertTrue(helper.getAllSearchHistory().isEmpty());
    }

    @Test
    public void unreadCountsAreTotalsMinusTheSeenOnes() {
        open();
        // The stored snapshot for cat-a: 5 docs, 2 articles, 3 documents, 4 videos.
        Category seen = new Category("cat-a", 5, 2, 3, 4);
        CategoryDaoHelper.getInstance().addCategoryBean(seen);
        CategoryNewDaoHelper.getInstance().addCategoryBean(seen);

        Category now = new Category("cat-a", 8, 7, 3, 10);
        Category other = new Category("cat-b", 6, 1, 1, 1);
        CategoryDaoHelper.getInstance().calculateUnReadDocTotal(Arrays.<ICategoryBean>asList(now, other));
        // 8 docs now minus 5 seen gives 3.
        assertEquals(3, now.unRead);
        // cat-b was never stored, so its whole total of 6 counts as unread.
        assertEquals(6, other.unRead);
        CategoryNewDaoHelper.getInstance().calculateUnReadDocTotal(Arrays.<ICategoryBeanNew>asList(now, other));
        // Articles 7−2=5, documents 3−3=0, videos 10−4=6.
        assertEquals(5, now.unReadArticles);
        assertEquals(0, now.unReadDocuments);
        assertEquals(6, now.unReadVideos);
        // cat-b again counts in full: 1 video.
        assertEquals(1, other.unReadVideos);
    }

    @Test
    public void listenVideoAndAdHistories() {
        open();
        ListenHistoryDaoHelper listen = ListenHistoryDaoHelper.getInstance();
        listen.addNewHistory(new MediaListenHistory("m1", true));
        // The same id twice is expected to leave a single entry.
        listen.addNewHistory(new MediaListenHistory("m1", true));
        List<MediaListenHistory> read = listen.checkReadState(
                Arrays.asList(new MediaListenHistory("m1", false), new MediaListenHistory("m2", false)));
        // Only m1 was stored, so only it comes back from the check.
        assertEquals(1, read.size());
        assertTrue(listen.getDataById("m1").isComplete());
        assertNull(listen.getDataById("m2"));

        VideoWatchDaoHelper watch = VideoWatchDaoHelper.getInstance();
        watch.addData(new VideoWatchHistory("c1", "s1"));
        watch.addData(new VideoWatchHistory("c1", "s2"));
        // A second entry for c1 replaces the first schedule id.
        assertEquals("s2", watch.getDataById("c1").getScheduleId());
        assertNull(watch.getDataById("c2"));

        ADHistoryDaoHelper ad = ADHistoryDaoHelper.getInstance();
        long now = System.currentTimeMillis();
        ad.addAdHistory(new ADHistoryTable(null, "ad1", "u1", now));
        ad.addAdHistory(new ADHistoryTable(null, "ad1", "u1", now));
        ad.addAdHistory(new ADHistoryTable(null, "ad2", "u1", now));
        // Two days old, so it counts as neither recent for ad1 nor today for u1.
        ad.addAdHistory(new ADHistoryTable(null, "ad1", "u1", now - 2L * 24 * 60 * 60 * 1000));
        ad.addAdHistory(new ADHistoryTable(null, "ad1", "u2", now));
        // Of u1's three ad1 rows, only the two from today count.
        assertEquals(2, ad.getAdHistoryCount("ad1", "u1"));
        // ad1 twice plus ad2 once today for u1; u2's row is left out.
        assertEquals(3, ad.getAdHistoryTodayCount("u1"));
    }

    @Test
    public void upgradeFromVersionOneKeepsRowsAndAddsLaterTables() {
        // Version 1 of the database held only the category table.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("Veldevia_Main_db"), null);
        old.execSQL("CREATE TABLE \"CATEGORY_TABLE\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + "\"CATEGORY_ID\" TEXT ,\"DOC_TOTAL\" INTEGER );");
        // Values are bound as arguments instead of written into the SQL.
        old.execSQL("INSERT INTO CATEGORY_TABLE (CATEGORY_ID, DOC_TOTAL) VALUES (?, ?)", new Object[]{"cat-a", 5});
        // Version 1 makes the open helper run its upgrade path up to the current schema.
        old.setVersion(1);
        // Closed so the helper opens the file afresh.
        old.close();

        DaoSession session = new DaoMaster(new VeldeviaDaoOpenHelper(
                RuntimeEnvironment.getApplication(), "Veldevia_Main_db", null).getWritableDb()).newSession();
        List<CategoryTable> rows = session.getCategoryTableDao().queryBuilder()
                .where(CategoryTableDao.Properties.Category_id.eq("cat-a")).list();
        assertEquals(1, rows.size());
        // The row written under version 1 keeps its doc total of 5 after the upgrade.
        assertEquals(5, rows.get(0).getDoc_total().intValue());
        // Each of these inserts needs a table that the version-1 file lacked, so each one fails if
        // the upgrade did not create it.
        session.getSearchBeanTableDao().insert(new SearchBeanTable("k"));
        session.getMediaListenHistoryDao().insert(new MediaListenHistory("m", true));
        session.getADHistoryTableDao().insert(new ADHistoryTable(null, "ad", "u", 1L));
        session.getVideoWatchHistoryDao().insert(new VideoWatchHistory("c", "s"));
        // The newer category table exists and starts empty.
        assertEquals(0, session.getCategoryTableNewDao().count());
    }

    /** A category row as the article list hands it over. */
    static class Category implements ICategoryBean, ICategoryBeanNew {
        final String id;
        final int docs, articles, documents, videos;
        /**
         * Written only through the setters below; each stays 0 until a helper sets it.
         */
        int unRead, unReadArticles, unReadDocuments, unReadVideos;

        Category(String id, int docs, int articles, int documents, int videos) {
            this.id = id;
            this.docs = docs;
            this.articles = articles;
            this.documents = documents;
            this.videos = videos;
        }

        public void setUnReadTotal(int total) { unRead = total; }
        public void setUnReadArticleTotal(int total) { unReadArticles = total; }
        public void setUnReadDocumentTotal(int total) { unReadDocuments = total; }
        public void setUnReadVideoTotal(int total) { unReadVideos = total; }
        public String getCategoryId() { return id; }
        public int getDocTotal() { return docs; }
        public int getArticleTotal() { return articles; }
        public int getDocumentTotal() { return documents; }
        public int getVideoTotal() { return videos; }
    }
}

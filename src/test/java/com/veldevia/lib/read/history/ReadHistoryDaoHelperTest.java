/*
 * Checks that the read-history store marks list items read only when both id and read type match a
 * kept entry, and that entries past the age cutoff are purged. The test records one fresh item and
 * one row backdated beyond sixty days, runs the purge, and then asks the helper to flag a list
 * mixing a match, a type mismatch, an unknown id and the purged id.
 */
package com.veldevia.lib.read.history;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.veldevia.dao.read.ReadHistoryTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ReadHistoryDaoHelperTest {

    @Test
    public void readItemsAreMarkedByIdAndTypeForSixtyDays() {
        ReadHistoryDatabaseLoader.init(RuntimeEnvironment.getApplication());
        ReadHistoryDaoHelper helper = ReadHistoryDaoHelper.getInstance();
        helper.addHistory(new Item("a1", "article"));
        // Timestamp 61 days back: 61 * 24 * 60 * 60 * 1000 = 5,270,400,000 ms before now, one day
        // past the sixty days the test name gives, so the purge below must drop it.
        helper.addData(new ReadHistoryTable(null, "a9", "article", "{}",
                System.currentTimeMillis() - 61L * 24 * 60 * 60 * 1000));
        helper.deleteHistroyTwoMonthAgo();

        Item same = new Item("a1", "article");
        Item otherType = new Item("a1", "video");
        Item unread = new Item("a2", "article");
        Item old = new Item("a9", "article");
        // The explicit type argument lets Arrays.asList build a List<IReadHistoryBean> from Item
        // instances; results come back through each item's setRead.
        helper.checkReadState(Arrays.<IReadHistoryBean>asList(same, otherType, unread, old));
        assertTrue(same.read);
        // Same id under another read type must not count as read.
        assertFalse(otherType.read);
        assertFalse(unread.read);
        assertFalse(old.read);
    }

    /** A list item as the article lists hand it over. */
    static class Item implements IReadHistoryBean {
        final String id;
        final String type;
        /**
         * Stays false unless checkReadState calls setRead(true) on this item.
         */
        boolean read;

        Item(String id, String type) {
            this.id = id;
            this.type = type;
        }

        public String getId() { return id; }
        public String getReadType() { return type; }
        public void setRead(boolean isRead) { read = isRead; }
    }
}

/*
 * One Robolectric test for SearchActivity: it waits for the hot keywords with an empty history,
 * runs a search, and checks the first result and the saved history. It polls through
 * DaySignTest.await because the keywords and results arrive asynchronously.
 */
package com.veldevia.app.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.veldevia.app.R;
import com.veldevia.app.beans.ArticleBean;
import com.veldevia.app.ui.ContentFixture;
import com.veldevia.base.application.TestBaseApplication;
import com.veldevia.db.SearchBeanDaoHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import com.veldevia.app.ui.daysign.DaySignTest;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class SearchActivityTest {

    @Test
    public void showsHotWordsSearchesAndKeepsTheHistory() throws Exception {
        // Signs in with ContentFixture before the activity is built.
        ContentFixture.signIn(false);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // the panel: no history yet, the hot keywords arrive
        DaySignTest.await(() -> activity.findViewById(R.id.hot_keyword_group).getVisibility() == View.VISIBLE);
        // With no earlier searches, the empty-history view is shown next to the hot keywords.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_history).getVisibility());

        ((EditText) activity.findViewById(R.id.search_input)).setText("招生");
        activity.findViewById(R.id.search_btn).performClick();

        // the first search builds the four result tabs; the all tab lists matching articles
        DaySignTest.await(() -> {
            // The result list can be missing or have no adapter until the first search builds the
            // result tabs, so the wait checks for null before counting items.
            RecyclerView list = activity.findViewById(R.id.recycler);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        RecyclerView list = activity.findViewById(R.id.recycler);
        // The "all" tab's adapter is an ArticleListAdapter, and position 0 holds the first
        // matching article; the message shows its title if the check fails.
        ArticleBean first = (ArticleBean) ((com.veldevia.app.ui.contents.ArticleListAdapter) list.getAdapter()).getData(0);
        assertTrue(first.getTitle(), first.getTitle().contains("招生"));
        // The search stores its keyword, which must come first in the saved history.
        assertEquals("招生", SearchBeanDaoHelper.getInstance().getAllSearchHistory().get(0).getKeyword());
    }
}

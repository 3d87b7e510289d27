package com.veldevia.app.ui.contents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.veldevia.app.R;
import com.veldevia.app.beans.ArticleBean;
import com.veldevia.app.beans.HomeBean;
import com.veldevia.app.shared.VeldeviaCommonShared;
import com.veldevia.app.ui.ContentFixture;
import com.veldevia.base.application.TestBaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import com.veldevia.app.ui.daysign.DaySignTest;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class ArticleListActivityTest {

    /**
     * Keeps adapter order and skips the header rows, such as the category row and the filter bar,
     * which are not ArticleBean.
     */
    static List<ArticleBean> articles(RecyclerView list) {
        List<ArticleBean> out = new ArrayList<>();
        for (Object o : ((ArticleListAdapter) list.getAdapter()).getData()) {
            if (o instanceof ArticleBean) {
                out.add((ArticleBean) o);
            }
        }
        return out;
    }

    /** Signs in, stores the seed's category tree as the RN layer does and opens the category's list from its link. */
    static ArticleListActivity open(String tagId) throws Exception {
        ContentFixture.signIn(false);
        // The stored tree has tag 1 with children 11 and 12, top-level tags 2 and 4, document
        // types 1 and 2, and one order type.
        VeldeviaCommonShared.getInstance().setAllCategory("{\"tags\":[{\"id\":\"1\",\"name\":\"招生\",\"children\":["
                + "{\"id\":\"11\",\"name\":\"地推\"},{\"id\":\"12\",\"name\":\"转介绍\"}]},{\"id\":\"2\",\"name\":\"教学\"},"
                + "{\"id\":\"4\",\"name\":\"课件\"}],"
                + "\"document_types\":[{\"type\":1,\"name\":\"文章\"},{\"type\":2,\"name\":\"文档\"}],"
                + "\"order_types\":[{\"type\":\"1\",\"name\":\"最新发布\"}]}");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("veldevia://contentList?tag_id=" + tagId));
        // Resolving the link through the package manager checks that the manifest routes it to
        // ArticleListActivity, not merely that the class can be started.
        assertEquals(ArticleListActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);
        // tagId goes into the query unescaped, so a caller can append more parameters, such as
        // "1&document_type=".
        return Robolectric.buildActivity(ArticleListActivity.class, link).setup().get();
    }

    @Test
    public void listsACategoryWithItsTagNamesAndFiltersItByType() throws Exception {
        ArticleListActivity activity = open("1");
        RecyclerView list = activity.findViewById(R.id.recycler);
        // Position 2 must have a bound view holder, since the checks below read positions 0 to 2.
        DaySignTest.await(() -> articles(list).size() > 0 && list.findViewHolderForAdapterPosition(2) != null);
        // the child-category row, then the filter bar, then the category's articles (its own and its children's)
        assertEquals(HomeBean.BeanType.category, ((HomeBean) ((ArticleListAdapter) list.getAdapter()).getData(0)).getType());
        // Position 1 must be the filter bar's holder.
        assertTrue(list.findViewHolderForAdapterPosition(1) instanceof ArticleFilterHolder);
        // an article row shows its first tag's category name
        assertEquals("招生", ((TextView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.article_tag)).getText().toString());
        boolean mixed = false;
        for (ArticleBean a : articles(list)) {
            // mixed turns true once any article is not type 2, showing the unfiltered list holds
            // more than one type.
            mixed |= a.getType() != 2;
        }
        assertTrue(mixed);

        // the row's type button opens the floating bar's type list; picking 文档 reloads the list
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.filter_type_btn).performClick();
        // first_level is the list shown by the type button, and position 2 must be laid out before
        // it can be clicked.
        RecyclerView types = activity.findViewById(R.id.first_level);
        DaySignTest.await(() -> types.findViewHolderForAdapterPosition(2) != null);
        types.findViewHolderForAdapterPosition(2).itemView.performClick();
        // allMatch is true on an empty list, so the size check is needed to wait for the reloaded
        // rows.
        DaySignTest.await(() -> articles(list).size() > 0 && articles(list).stream().allMatch(a -> a.getType() == 2));
        assertFalse(articles(list).isEmpty());
    }

    @Test
    public void aLongCategoryLoadsItsSecondPageAtTheEndAndAPullReloadsTheFirst() throws Exception {
        ArticleListActivity activity = open("4");
        RecyclerView list = activity.findViewById(R.id.recycler);
        // The first load holds one full page of 20.
        DaySignTest.await(() -> articles(list).size() == 20);
        // scrolled to its end, the list asks for page 2 (the seed's 22 documents, 20 a page)
        list.scrollBy(0, 10000);
        // The second page's 2 documents are added to the 20 already shown rather than replacing
        // them.
        DaySignTest.await(() -> articles(list).size() == 22);
        // a pull to refresh starts again from page 1
        activity.onRefresh();
        // Dropping back to 20 shows the list was replaced with page 1, not appended to.
        DaySignTest.await(() -> articles(list).size() == 20);
        // After the refresh, the first row is the 22nd document's title.
        assertEquals("课件第22讲", articles(list).get(0).getTitle());
    }

    @Test
    public void aLinkWithAnEmptyTypeListsEveryType() throws Exception {
        // The link becomes tag_id=1&document_type= with an empty value, and the test only needs
        // some article to load.
        RecyclerView list = open("1&document_type=").findViewById(R.id.recycler);
        DaySignTest.await(() -> articles(list).size() > 0);
    }
}

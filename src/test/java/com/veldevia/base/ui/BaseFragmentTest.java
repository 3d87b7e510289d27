/*
 * Drives BaseFragment through a Page subclass that asks for the default toolbar, uses an existing
 * layout as its content and counts lazyLoad calls. The fragment is added to a plain
 * AppCompatActivity while hidden. The test then checks that the root is a RelativeLayout with the
 * content placed below bar_layout, and that lazy loading runs only on the first switch to visible.
 * Setting isMustLoad forces one more load.
 */
package com.veldevia.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;

import com.veldevia.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    /** A page with the default toolbar that counts its lazy loads. */
    public static class Page extends BaseFragment {
        /**
         * Raised by lazyLoad; also read by the view-pager test, which reuses this page.
         */
        int lazyLoads;

        @Override
        protected int layoutRes() {
            // The footer layout only serves as some content for the toolbar to sit above.
            return R.layout.base_load_more_footer;
        }

        @Override
        protected void init() {
        }

        @Override
        protected boolean needDefaultToolBar() {
            return true;
        }

        @Override
        public void lazyLoad() {
            lazyLoads++;
        }
    }

    @Test
    public void wrapsContentUnderToolbarAndLoadsOnceWhenFirstVisible() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Page page = new Page();
        // Starting hidden means the commit alone must not trigger a lazy load.
        page.setUserVisibleHint(false);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        View root = page.getRootView();
        assertNotNull(root);
        assertNotNull(page.getToolbar());
        // The child at index 1 is the content view, which the base class places below bar_layout.
        View content = ((RelativeLayout) root).getChildAt(1);
        assertEquals(R.id.bar_layout, ((RelativeLayout.LayoutParams) content.getLayoutParams()).getRules()[RelativeLayout.BELOW]);
        assertEquals(0, page.lazyLoads);

        // Visible, hidden, visible again: only the first switch loads, so the count ends at 1, not
        // 2.
        page.setUserVisibleHint(true);
        page.setUserVisibleHint(false);
        page.setUserVisibleHint(true);
        assertEquals(1, page.lazyLoads);

        // isMustLoad makes prepareLazyLoad load again even after the first load, and it returns
        // true.
        page.isMustLoad = true;
        assertTrue(page.prepareLazyLoad());
        assertEquals(2, page.lazyLoads);
    }
}

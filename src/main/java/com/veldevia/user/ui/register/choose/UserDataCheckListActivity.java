/*
 * Builds a pick list from one JSON array of the common data file, chosen by the type's key,
 * showing only the rows whose parent_id matches the current level. In single mode, each tap
 * appends the row to mPicked and shows that row's children; a tap on a row with no children
 * returns the whole path. In multi mode, only the top level is shown with check boxes, ids already
 * selected start checked, and the OK menu returns the checked rows. Both modes return their list
 * as "data".
 */
package com.veldevia.user.ui.register.choose;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.veldevia.base.ui.BaseActivity;
import com.veldevia.user.R;
import com.veldevia.user.beans.UserDataCheckBean;
import com.veldevia.user.util.UserCommonDataUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks profile values (grade, duty, region, school scale, course, type) from the common data
 * file. Regions are picked level by level; the picked values come back under "data".
 */
public class UserDataCheckListActivity extends BaseActivity {

    public enum UserDataCheckType {
        /**
         * Each key names an array in the common data JSON; Address reads the "regions" array.
         */
        Grade("grade"), Duty("duty"), Address("regions"), Scale("schoolScale"), Course("course"), Type("type");

        final String key;

        UserDataCheckType(String key) {
            this.key = key;
        }
    }

    public static class UserDataCheckExtra implements Serializable {
        int showOneStep;
        /**
         * Chooses check boxes, the OK menu and taps that toggle, instead of taps that descend a
         * level.
         */
        boolean multi;
        UserDataCheckType type;
        /**
         * Ids to show already checked in multi mode; rows are matched by id, not by name.
         */
        ArrayList<UserDataCheckBean> selected;

        public UserDataCheckExtra(int showOneStep, boolean multi, UserDataCheckType type, ArrayList<UserDataCheckBean> selected) {
            this.showOneStep = showOneStep;
            this.multi = multi;
            this.type = type;
            this.selected = selected;
        }
    }

    private static final String EXTRA = "extra";
    private UserDataCheckExtra mExtra;
    private JSONArray mAll;
    /**
     * Rows of the level on screen, index-aligned with the list positions, so a position maps
     * straight to its bean.
     */
    private final List<UserDataCheckBean> mShown = new ArrayList<>();
    /**
     * Single-mode path, one bean per level from the top down, for example a province, then a city,
     * then a district.
     */
    private final ArrayList<UserDataCheckBean> mPicked = new ArrayList<>();
    private ListView mList;

    public static Intent createIntent(Context context, UserDataCheckExtra extra) {
        return new Intent(context, UserDataCheckListActivity.class).putExtra(EXTRA, extra);
    }

    @Override
    protected int layoutRes() {
        return R.layout.activity_user_data_check_list;
    }

    @Override
    protected int menuId() {
        // Only multi mode gets the OK menu item, which onOptionsItemSelected handles.
        return mExtra != null && mExtra.multi ? R.menu.menu_user_data_check : -1;
    }

    @Override
    protected void init() {
        mExtra = (UserDataCheckExtra) getIntent().getSerializableExtra(EXTRA);
        JSONObject data = UserCommonDataUtil.readCommonData(mContext);
        // With no extra or no readable data file, the screen closes without setting a result.
        if (mExtra == null || data == null) {
            finish();
            return;
        }
        mAll = data.optJSONArray(mExtra.type.key);
        mList = findViewById(R.id.list);
        // In single mode nothing stays checked, because a tap moves on instead of selecting.
        mList.setChoiceMode(mExtra.multi ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
        mList.setOnItemClickListener((parent, view, position, id) -> {
            UserDataCheckBean bean = mShown.get(position);
            if (mExtra.multi) {
                // In multi mode the list's choice mode toggles the check, so the handler does
                // nothing more.
                return;
            }
            mPicked.add(bean);
            // A region with lower levels goes on to them; the last level picked ends the choice.
            if (!show(bean.getId())) {
                done(mPicked);
            }
        });
        // Worked example: rows {id 1, parent_id ""} and {id 2, parent_id "1"}. show("") lists row
        // 1; tapping it adds 1 and show("1") lists row 2; tapping that adds 2, show("2") finds no
        // children and done returns [1, 2].
        show("");
    }

    /**
     * Lists the values under a parent ("" for the top level); false when there are none.
     */
    private boolean show(String parentId) {
        List<UserDataCheckBean> level = new ArrayList<>();
        for (int i = 0; mAll != null && i < mAll.length(); i++) {
            JSONObject o = mAll.optJSONObject(i);
            // optString returns "" for a missing parent_id, so rows without one belong to the top
            // level.
            if (o.optString("parent_id").equals(parentId)) {
                level.add(new UserDataCheckBean(o.optString("id"), o.optString("name")));
            }
        }
        // Returning before the adapter is replaced leaves the current level on screen while done
        // finishes.
        if (level.isEmpty()) {
            return false;
        }
        mShown.clear();
        mShown.addAll(level);
        List<String> names = new ArrayList<>();
        for (UserDataCheckBean bean : level) {
            names.add(bean.getName());
        }
        mList.setAdapter(new ArrayAdapter<>(mContext, mExtra.multi ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_1, names));
        if (mExtra.multi && mExtra.selected != null) {
            for (int i = 0; i < level.size(); i++) {
                for (UserDataCheckBean s : mExtra.selected) {
                    if (level.get(i).getId().equals(s.getId())) {
                        mList.setItemChecked(i, true);
                    }
                }
            }
        }
        return true;
    }

    private void done(ArrayList<UserDataCheckBean> picked) {
        // The list goes back under "data" as a Serializable ArrayList of beans.
        setResult(RESULT_OK, new Intent().putExtra("data", picked));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.ok) {
            ArrayList<UserDataCheckBean> picked = new ArrayList<>();
            // The checked positions index mShown, because the adapter was built from that same
            // list in the same order.
            for (int i = 0; i < mShown.size(); i++) {
                if (mList.isItemChecked(i)) {
                    picked.add(mShown.get(i));
                }
            }
            done(picked);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

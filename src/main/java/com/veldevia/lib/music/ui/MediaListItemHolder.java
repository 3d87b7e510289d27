/*
 * Binds one MediaBean to a row of the media list and starts playback when the row is tapped.
 * onBind fills the title, view count, duration, tag name and publish date, blurs the author photo
 * into the avatar, and picks colours and the play indicator from the item's selected, read and
 * play-state flags. A tap reads the bean stored on the row and hands it to startPlay. startPlay
 * copies the adapter's whole list, so the player gets the full queue plus a start index. Tag ids
 * become names through a static map that all holders share and that is filled once from stored
 * category JSON.
 */
package com.veldevia.lib.music.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veldevia.base.ui.BaseRecyclerAdapter;
import com.veldevia.base.ui.BaseRecyclerHolder;
import com.veldevia.base.util.ColorUtil;
import com.veldevia.base.util.KeywordUtil;
import com.veldevia.lib.base.bean.MediaBean;
import com.veldevia.lib.base.shared.CommonShared;
import com.veldevia.lib.base.widget.MusicPlayStateIcon;
import com.veldevia.lib.imageloader.ImageLoaderUtil;
import com.veldevia.lib.music.R;
import com.veldevia.lib.music.R2;
import com.veldevia.lib.third.inter.PluginsManager;
import com.veldevia.lib.util.ACache;
import com.veldevia.lib.util.GsonUtil;
import com.veldevia.lib.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jp.wasabeef.blurry.Blurry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediaListItemHolder extends BaseRecyclerHolder<MediaBean> {

    @BindView(R2.id.title)
    TextView title;
    @BindView(R2.id.time)
    TextView time;
    @BindView(R2.id.listen)
    TextView listen;
    @BindView(R2.id.audio_tag)
    TextView audio_tag;
    @BindView(R2.id.create_time)
    TextView createTime;
    @BindView(R2.id.click_item)
    ViewGroup clickItem;
    @BindView(R2.id.state_icon)
    MusicPlayStateIcon stateIcon;

    @BindView(R2.id.iv_play)
    ImageView iv_play;

    @BindView(R2.id.iv_avatar)
    ImageView iv_avatar;

    /**
     * The base holder receives the view that Utils.getInflate returns for the media_list_item
     * layout, not the view passed in.
     */
    public MediaListItemHolder(View itemView) {
        super(Utils.getInflate(itemView, R.layout.media_list_item));

    }

    @Override
    public void onBind(final MediaBean item) {
        // Stores the bean on the row so the click handler reads whichever item is bound now, since
        // a recycled holder gets rebound to other items.
        clickItem.setTag(R.id.tag_data, item);
        // Requests the author photo at 70 px wide through a resize query parameter. On success the
        // bitmap is blurred asynchronously (radius 10, sampled down by 8) into the avatar view;
        // onFail does nothing, so the avatar keeps whatever it showed before.
        ImageLoaderUtil.displayImage(itemView.getContext(), item.getAuthor_photo() + "?x-oss-process=image/resize,w_70", new ImageLoaderUtil.ILoadingCallBack() {
            @Override
            public void onSuccess(final Bitmap bm) {
                Blurry.with(itemView.getContext()).radius(10).sampling(8).async().from(bm).into(iv_avatar);
            }

            @Override
            public void onFail() {

            }

            @Override
            public void onProgress(float v) {

            }
        });

        // A selected row always uses the primary colour for its title and ignores both the read
        // flag and any search keyword.
        if (item.isSelected()) {
            title.setText(item.getTitle());
            title.setTextColor(ColorUtil.getColor(R.color.colorPrimary));
            time.setTextColor(ColorUtil.getColor(R.color.second_text_color));
            listen.setTextColor(ColorUtil.getColor(R.color.second_text_color));
            createTime.setTextColor(ColorUtil.getColor(R.color.second_text_color));
            // Play state 2 shows the static play icon; every other state shows the animated state
            // icon instead.
            if (item.getPlayState() == 2) {
                iv_play.setVisibility(View.VISIBLE);
                stateIcon.setVisibility(View.GONE);
                stateIcon.stopAnimation();
            } else {
                iv_play.setVisibility(View.GONE);
                stateIcon.setVisibility(View.VISIBLE);
                stateIcon.startAnimation();
            }
        } else {
            // Unselected rows never show the animated icon. It is stopped and not just hidden,
            // because a recycled holder may still be animating from an earlier selected item.
            iv_play.setVisibility(View.VISIBLE);
            stateIcon.setVisibility(View.GONE);
            stateIcon.stopAnimation();


            title.setText(item.getTitle());
            // Read items show the title and all three secondary texts in article_title_read.
            title.setTextColor(ColorUtil.getColor(item.isRead() ? R.color.article_title_read : R.color.title_text_color_dark));
            // 更改特定颜色
            time.setTextColor(ColorUtil.getColor(item.isRead() ? R.color.article_title_read : R.color.second_text_color));
            listen.setTextColor(ColorUtil.getColor(item.isRead() ? R.color.article_title_read : R.color.second_text_color));
            createTime.setTextColor(ColorUtil.getColor(item.isRead() ? R.color.article_title_read : R.color.second_text_color));

            // Highlighting applies only when the adapter is a MediaListAdapter with a non-empty
            // keyword. It replaces the plain title set just above with one whose matches are drawn
            // in the primary colour.
            BaseRecyclerAdapter adapter = getAdapter();
            if (adapter instanceof MediaListAdapter) {
                MediaListAdapter mediaListAdapter = (MediaListAdapter) adapter;
                String keyword = mediaListAdapter.keyword;
                if (!TextUtils.isEmpty(keyword)) {
                    title.setText(KeywordUtil.matcherSearchTitle(ColorUtil.getColor(R.color.colorPrimary), item.getTitle(), keyword));
                }
            }
        }


        // Concatenating with an empty string turns the count into its decimal text, e.g. 1500
        // becomes "1500".
        listen.setText("" + item.getView_count());
        // The duration is narrowed to int before Utils.turnTime formats it.
        time.setText(Utils.turnTime((int) item.getDuration()));
        // Only the first comma-separated tag is shown, by name.
        audio_tag.setText(findTagName(item.getTags()));
        createTime.setText(Utils.getTimeDateChinaStr(item.getPublish_ts()));
    }

    @OnClick(R2.id.click_item)
    public void onItemClick(View v) {
        startPlay((MediaBean) v.getTag(R.id.tag_data));
    }

    /**
     * Works on a copy of the adapter's data, so prepending the bean below never changes the
     * adapter's own list.
     */
    public void startPlay(MediaBean bean) {
        ArrayList<MediaBean> datas = new ArrayList<>();

        datas.addAll(getAdapter().getData());

        // Matches by id, not by reference. The loop does not stop at a hit, so with duplicate ids
        // the last one wins: for ids [a, b, a] and bean a, the index is 2.
        int index = -1;
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getId().equals(bean.getId())) {
                index = i;
            }
        }
        // Not in the current list: put it at the front
        if (index == -1) {
            index = 0;
            datas.add(index, bean);
        }
        // Nothing happens at all when no music plugin is registered.
        if (PluginsManager.getMusic() != null) {

            Object activity = Utils.getActivity(itemView.getContext());
            // Inside MediaListSourceFromServiceActivity a tap drives the player directly: a bean
            // that is playing, loading or about to start is paused, state 2 resumes, and anything
            // else starts the queue at index. The activity then finishes in every one of these
            // cases.
            if (activity instanceof MediaListSourceFromServiceActivity) {
                if (bean.isPlayingOrLoadingOrWillStart()) {
                    PluginsManager.getMusic().pausePlay(itemView.getContext());
                } else if (bean.getPlayState()==2){
                    PluginsManager.getMusic().resumePlay(itemView.getContext());
                }else {
                    PluginsManager.getMusic().startPlay(itemView.getContext(), GsonUtil.ObjectToJson(datas), index);
                }

                Utils.getActivity(itemView.getContext()).finish();

            } else {

                try {
                    ACache.get(itemView.getContext()).put("MediaPlayerActivityCache", GsonUtil.ObjectToJson(datas));

                    Intent anyIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("tengyue://mediaList"));
                    anyIntent.putExtra("index", index);
                    Utils.getActivity(itemView.getContext()).startActivity(anyIntent);
                } catch (Exception e) {
                    e.printStackTrace();

                }

            }

        }
    }

    /**
     * Maps tag id to tag name. It is static, so every holder shares it, and it is empty until
     * first loaded.
     */
    static Map<String, String> tagMap = new HashMap<>();

    /**
     * Returns "" for null or empty tags; otherwise it returns the name of the first id, which is
     * null when that id is unknown. For "12,7" it looks up "12". A string of only commas such as
     * ",," splits into no parts and also gives "".
     */
    private String findTagName(String tags) {

        String name = "";

        if (TextUtils.isEmpty(tags)) {
            return name;
        }

        String[] tagsArr = tags.split(",");
        if (tagsArr.length > 0) {

            String key = tagsArr[0];
            getAllCategory();
            name = tagMap.get(key);

        }


        return name;
    }

    /**
     * Parses the category_key JSON from CommonShared, whose tags array holds objects with an id
     * and a name, and returns at once if the map already has entries. Entries go into a local map
     * that replaces the shared one only after the loop. On a JSON error, the entries read so far
     * are kept; if there were none, the next lookup tries the load again.
     */
    private void getAllCategory() {

        if (tagMap.size() > 0) {
            return;
        }

        Map<String, String> tagMap = new HashMap<>();

        try {
            JSONObject jsonObject = new JSONObject(CommonShared.getInstance().getStringByKey("category_key"));

            JSONArray tagsArray = jsonObject.getJSONArray("tags");

            int len = tagsArray.length();

            for (int i = 0; i < len; i++) {
                JSONObject temp = tagsArray.getJSONObject(i);
                String id = temp.getString("id");
                String name = temp.getString("name");

                tagMap.put(id, name);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.tagMap = tagMap;


    }
}

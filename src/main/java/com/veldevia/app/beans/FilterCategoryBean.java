/*
 * A category filter option that can nest child categories and remember one chosen child and an
 * attached FilterTypeBean. For ICategoryBean and ICategoryBeanNew, the id also serves as the
 * category id. Totals come from the flat doc_total and the nested DocTotal object. Unread counters
 * are stored through the setters and clamped to zero when read. The display name is kept in the
 * inherited BaseFilterBean field.
 */
package com.veldevia.app.beans;

import com.veldevia.db.ICategoryBean;
import com.veldevia.db.ICategoryBeanNew;

import java.io.Serializable;
import java.util.List;

public class FilterCategoryBean extends BaseFilterBean implements Serializable, ICategoryBean, ICategoryBeanNew {



    String id;
    int status;
    String pic_url;
    String type;
    int ordinal;
    int doc_total;

    /**
     * These hold whatever the setters pass in, negatives included; only the getters clamp them.
     */
    private int unReadTotal;
    private int unReadArticleTotal;
    private int unReadDocumentTotal;
    private int unReadVideoTotal;

    long create_ts;

    /**
     * Sub-categories, set only by the full constructor or by field access.
     */
    List<FilterCategoryBean> children;

    /**
     * The picked child, kept separately from the children list; nothing here checks that it
     * belongs to that list.
     */
    FilterCategoryBean chooseChild;

    /**
     * May be null, in which case each per-kind total getter returns 0 instead of throwing.
     */
    DocTotal doc_total_obj;
    String inner_url;

    FilterTypeBean mFilterTypeBean;

    public FilterCategoryBean() {
    }

    /**
     * Writes the inherited name field directly; all other fields stay at their defaults.
     */
    public FilterCategoryBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Does not set doc_total_obj, inner_url, the chosen child, the type filter or any unread
     * counter. The children reference is stored as given, without a copy.
     */
    public FilterCategoryBean(String id, String name, int status, String pic_url, String type, int ordinal, int doc_total, long create_ts, List<FilterCategoryBean> children) {
        this.id = id;
        this.name = name;
        this.status = status;
        this.pic_url = pic_url;
        this.type = type;
        this.ordinal = ordinal;
        this.doc_total = doc_total;
        this.create_ts = create_ts;
        this.children = children;
    }

    public FilterCategoryBean getChooseChild() {
        return chooseChild;
    }

    public void setChooseChild(FilterCategoryBean chooseChild) {
        this.chooseChild = chooseChild;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public FilterTypeBean getFilterTypeBean() {
        return mFilterTypeBean;
    }

    public void setFilterTypeBean(FilterTypeBean filterTypeBean) {
        mFilterTypeBean = filterTypeBean;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<FilterCategoryBean> getChildren() {
        return children;
    }

    public String getInner_url() {
        return inner_url;
    }

    @Override
    public String getCategoryId() {
        return id;
    }

    @Override
    public void setUnReadTotal(int unReadTotal) {
        this.unReadTotal = unReadTotal;
    }

    /**
     * A negative stored value reads as 0: -3 gives 0, while 5 gives 5.
     */
    public int getUnReadTotal() {
        return unReadTotal < 0 ? 0 : unReadTotal;
    }

    /**
     * Returns the flat count. Nothing here keeps it equal to the sum of the per-kind totals in
     * doc_total_obj.
     */
    @Override
    public int getDocTotal() {
        return doc_total;
    }

    @Override
    public int getArticleTotal() {
        // The null guard means a category without the nested object reports 0 articles.
        if (doc_total_obj != null) {
            return doc_total_obj.article_total;
        }
        return 0;
    }

    @Override
    public int getDocumentTotal() {
        if (doc_total_obj != null) {
            return doc_total_obj.document_total;
        }
        return 0;
    }

    @Override
    public int getVideoTotal() {
        if (doc_total_obj != null) {
            return doc_total_obj.video_total;
        }
        return 0;
    }


    @Override
    public void setUnReadArticleTotal(int unReadArticleTotal) {
        this.unReadArticleTotal = unReadArticleTotal;
    }

    @Override
    public void setUnReadDocumentTotal(int unReadDocumentTotal) {
        this.unReadDocumentTotal = unReadDocumentTotal;
    }

    @Override
    public void setUnReadVideoTotal(int unReadVideoTotal) {
        this.unReadVideoTotal = unReadVideoTotal;
    }

    public int getUnReadArticleTotal() {
        return unReadArticleTotal < 0 ? 0 : unReadArticleTotal;
    }

    public int getUnReadDocumentTotal() {
        return unReadDocumentTotal < 0 ? 0 : unReadDocumentTotal;
    }

    public int getUnReadVideoTotal() {
        return unReadVideoTotal < 0 ? 0 : unReadVideoTotal;
    }

    /**
     * Per-kind totals for articles, documents and videos. The outer class reads them directly
     * through its own getters.
     */
    public static class DocTotal implements Serializable {

        int article_total;
        int document_total;
        int video_total;

        public int getArticle_total() {
            return article_total;
        }

        public int getDocument_total() {
            return document_total;
        }

        public int getVideo_total() {
            return video_total;
        }
    }
}

/*
 * Wraps one home-screen section: a BeanType tag plus either a list of items or a single item of
 * type T. Each constructor fills only one of the two. isEmpty is true only when both are null.
 */
package com.veldevia.app.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeBean<T> implements Serializable {

    BeanType type;
    ArrayList<T> data;
    T bean;

    /**
     * An ArrayList argument picks this overload over the List one because it is more specific. The
     * caller's list is kept itself, not copied.
     */
    public HomeBean(BeanType type, ArrayList<T> data) {
        this.type = type;
        this.data = data;
    }

    /**
     * Copies the items into a new ArrayList, so later changes to datas don't reach this bean. A
     * null datas makes addAll throw NullPointerException.
     */
    public HomeBean(BeanType type, List<T> datas) {
        this.type = type;
        this.data = new ArrayList<T>();
        data.addAll(datas);
    }

    public HomeBean(BeanType type, T bean) {
        this.type = type;
        this.bean = bean;
    }

   public HomeBean(){}

    /**
     * A non-null but empty list counts as not empty here.
     */
    public boolean isEmpty() {
        return data == null && bean == null;
    }

    public T getBean() {
        return bean;
    }

    public void setBean(T bean) {
        this.bean = bean;
    }

    public BeanType getType() {
        return type;
    }

    public void setType(BeanType type) {
        this.type = type;
    }

    public ArrayList<T> getData() {
        return data;
    }

    public void setData(ArrayList<T> data) {
        this.data = data;
    }

    public enum BeanType {
        banner(1),
        category(2),
        recommend(3),
        live(4),
        article(5),
        categoryFilter(6),
        bbs(7),//论坛
        media(8),
        recommend_head(9),
        special(10),
        article_head(11),
        test2(13),
        living_head(15),
        course(16),
        course_head(17),
        course_rationing_head(18),
        course_rationing(19),
        meeting(20),
        meeting_head(21);

        /**
         * Each constructor call overwrites the -1 start value. The codes skip 12 and 14, so they
         * don't track ordinal().
         */
        int type = -1;

        private BeanType(int type) {
            this.type = type;
        }

        public int get() {
            return type;
        }
    }
}

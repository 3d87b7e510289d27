package com.veldevia.base.util.http;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of a list answer: the items and where the page stands. cache marks a page read back
 * from the disk cache instead of the server.
 */
public class ResponseBody<T> implements Serializable {

    private List<T> list = new ArrayList<>();
    private Page page = new Page();
    private transient boolean cache;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public Page getPage() {
        return page;
    }

    public boolean isCache() {
        return cache;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }

    public static class Page implements Serializable {
        /** current page, from 1 */
        private int page;
        /** number of items in all pages */
        private int total;
        /** items per page */
        private int pageCount;

        public int getPage() {
            return page;
        }

        public int getTotal() {
            return total;
        }

        public int getPageCount() {
            return pageCount;
        }
    }
}

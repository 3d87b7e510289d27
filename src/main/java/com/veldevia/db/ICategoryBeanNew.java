package com.veldevia.db;

/**
 * 标识
 */

public interface ICategoryBeanNew {
    void setUnReadArticleTotal(int articleTotal);

    void setUnReadDocumentTotal(int documentTotal);

    void setUnReadVideoTotal(int videoTotal);

    String getCategoryId();

    int getArticleTotal();

    int getDocumentTotal();

    int getVideoTotal();
}

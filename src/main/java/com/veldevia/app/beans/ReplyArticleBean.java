/*
 * One reply post with its author details, the quoted post and a link to its thread. Every field is
 * read-only through getters, and the nested QuoteDetail holds the quoted content.
 */
package com.veldevia.app.beans;

import java.io.Serializable;

public class ReplyArticleBean implements Serializable {

    /**
     * id : 25
     * address : from doc 1
     * quote_detail : {"avatar_url":"http://avatar_url1","nickname":"quote_post_user1","type":"xx","content":"this is quote post content1"}
     * quote_post : {"nickname":"quote_post_user1"}
     * thread_url : http://doc_url1
     * quote_post_id : 24
     * is_alias : true
     * avatar_url : http://comment_photo1
     * content : this is post content1
     * floor_number : 25
     * school_name : this is school_name1
     * nickname : post_user1
     * create_ts : 1556777582
     */

    String id;
    String address;
    /**
     * quote_detail and quote_post share the QuoteDetail type. In the sample, quote_post carries
     * only a nickname, so its other fields would stay null.
     */
    QuoteDetail quote_detail;
    QuoteDetail quote_post;
    String thread_url;
    String quote_post_id;
    boolean is_alias;
    String avatar_url;
    String content;
    int floor_number;
    String school_name;
    String nickname;
    long create_ts;

    public String getAddress() {
        return address;
    }

    public String getNickname() {
        return nickname;
    }

    public QuoteDetail getQuote_detail() {
        return quote_detail;
    }

    public String getThread_url() {
        return thread_url;
    }

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    /**
     * Returns the stored value unscaled, unlike ExchangeHistoryBean, which multiplies by 1000.
     */
    public long getCreate_ts() {
        return create_ts;
    }

    /**
     * Shape shared by the quoted content and the quoted author. It offers getters only, so its
     * values come from field access or deserialization.
     */
    public static class QuoteDetail implements Serializable {

        String avatar_url;
        String nickname;
        String type;
        String content;

        public String getType() {
            return type;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public String getNickname() {
            return nickname;
        }

        public String getContent() {
            return content;
        }
    }
}

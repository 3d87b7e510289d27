/*
 * Serializable holder for the reply the server returns after posting; the reply screen passes it
 * back to its caller through an Intent extra. Field names follow the response's snake_case keys,
 * only some fields have getters, and quoted posts use the nested QuoteDetail.
 */
package com.veldevia.lib.bbs.bean;

import java.io.Serializable;

/**
 * @describe 回复成功的返回参数
 */

public class ReplyBean implements Serializable {

    String id;
    String address;
    long create_ts;
    String content;
    boolean is_alias;
    int floor_number;
    String avatar_url;
    String nickname;
    /**
     * Both quote fields share the QuoteDetail type; only quote_detail has a getter.
     */
    QuoteDetail quote_post;
    QuoteDetail quote_detail;
    String thread_url;
    String quote_post_id;
    String school_name;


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

    public long getCreate_ts() {
        return create_ts;
    }

    /**
     * Author, content and type of the post being quoted.
     */
    public static class QuoteDetail implements Serializable {
        String type;
        String avatar_url;
        String nickname;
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

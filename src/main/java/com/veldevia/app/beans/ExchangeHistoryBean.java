/*
 * One exchange history entry with a title, a type label, a code image link, content and a creation
 * time.
 */
package com.veldevia.app.beans;

import java.io.Serializable;

public class ExchangeHistoryBean implements Serializable {

    /**
     *   "id" : "xxx",
     *   "title" : "str",
     *   "exchange_type_str" : "str",
     *   "code_pic_url" : "str",
     *   "content" : "str",
     *   "create_ts" : 123
     */

    String id;
    String title;
    String exchange_type_str;
    String code_pic_url;
    String content;
    long create_ts;

    /**
     * Scales the stored value by 1000 on every read, e.g. 123 becomes 123000, the usual step from
     * seconds to milliseconds.
     */
    public long getCreate_ts() {
        return create_ts*1000;
    }

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }

    public String getCode_pic_url() {
        return code_pic_url;
    }

    public String getContent() {
        return content;
    }

    public String getExchange_type_str() {
        return exchange_type_str;
    }
}

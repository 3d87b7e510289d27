/*
 * Holds the content and settings for one share action: panel title, copy text, URL, title, image,
 * audio link, share type, content identifiers and the buttons shown on the panel. It is
 * Serializable, so it can be passed whole. Every field is mutable, and each constructor fills only
 * some of them, leaving the rest at their declared defaults.
 */
package com.veldevia.lib.third.common.share

import android.net.Uri
import java.io.Serializable
import java.net.URLDecoder

class ShareBean : Serializable {

    //定制面板title，选填
    var panelTitle: String? = null
    //描述
    var description: String? = null
    //复制文本 非选
    var pasteText: String? = null

    //复制文本二级标题，非选
    var pasteTextTitle: String? = "复制"

    //是否需要保存按钮，非选
    var isNeedSaveBtn: Boolean? = false
    var saveBtnTitle: String? = "保存"


    //分享url地址，必选
    var url: String? = null
    //标题，非选
    var title: String? = null
    //分享图标，非选
    var image: String? = null
    //音频地址，默认不选
    var musicUrl: String? = null

    /**
     * Inferred as Int and meant to hold one of the companion codes; it starts as Normal (0).
     */
    var shareType =Normal

    var contentId: String? = null
    var contentName: String? = null
    var contentType: String? = null
    var showImageUrl: String? = null
    var shareWay: ShareWay? = null

    /**
     * A new mutable ArrayList is created for each instance, so adding or removing buttons on one
     * bean doesn't affect other beans.
     */
    var panelBtns = arrayListOf(ShareWay.WeChat, ShareWay.WeCircle, ShareWay.QQ, ShareWay.QZone)

    companion object {

        val Normal = 0

        // Setters are private, so Media, Text and image act as constants outside this class.
        var Media = 1
            get
        private set

        var Text = 2
            get
        private set

        // Inside this class, a plain image means the instance property, because the instance
        // receiver takes priority over the companion; this code is reached as ShareBean.image.
        var image = 3
            get
        private set

    }

    constructor()

    constructor(panelTitle: String?, description: String?, pasteText: String?, pasteTextTitle: String?) {
        this.panelTitle = panelTitle
        this.description = description
        this.pasteText = pasteText
        this.pasteTextTitle = pasteTextTitle
    }

    constructor(panelTitle: String?, url: String?, title: String?, description: String?, image: String?) {
        this.panelTitle =  panelTitle
        try {
            // URLDecoder turns '+' into a space and throws on a malformed escape such as a lone
            // '%', in which case url stays null. For example, "a+b%20c" becomes "a b c".
            this.url = URLDecoder.decode(url, "utf-8")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        this.title = title
        this.description = description
        this.image = image
    }

    constructor(panelTitle: String?, url: String?,
                title: String?, description: String?, image: String?, pasteText: String?, pasteTextTitle: String?) {
        this.panelTitle =  panelTitle
        // Uri.decode keeps '+' as it is, so "a+b%20c" becomes "a+b c", unlike in the five-argument
        // constructor.
        this.url= Uri.decode(url)
        this.title = title
        this.description = description
        this.image = image
        this.pasteText = pasteText
        this.pasteTextTitle = pasteTextTitle
    }

    /**
     * In this constructor url comes first and panelTitle last, unlike in the other constructors.
     */
    constructor(url: String?, title: String?, description: String?, image: String?, musicUrl: String?, panelTitle: String?) {
        this.url= Uri.decode(url)
        this.title = title
        this.description = description
        this.image = image
        this.musicUrl = musicUrl
        this.panelTitle =  panelTitle
    }

}

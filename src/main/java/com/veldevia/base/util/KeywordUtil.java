/*
 * Builds a SpannableString in which every occurrence of a keyword is shown in a given color.
 * matcherSearchTitle first escapes the keyword with escapeExprSpecialWord so that regex characters
 * match literally. It then runs the resulting Pattern over the text and adds one
 * ForegroundColorSpan per match.
 */
package com.veldevia.base.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 含有关键字显示
 * <p>
 */

public class KeywordUtil {

    /**
     * 含有关键字显示，标题显示关键字
     *
     * @param color   颜色
     * @param content 内容
     * @param keyword 关键词
     * @return SpannableString
     */
    public static SpannableString matcherSearchTitle(int color, String content, String keyword) {
        SpannableString s = new SpannableString(content);
        Pattern p;

        // The escaped content is used only for the contains check, so that escaped text is
        // compared with escaped text; the spans themselves go on the unescaped content.
        String con = escapeExprSpecialWord(content);
        keyword = escapeExprSpecialWord(keyword);
        if (!TextUtils.isEmpty(keyword) && con.contains(keyword)) {
            try {
                p = Pattern.compile(keyword);
                Matcher m = p.matcher(s);
                // Each match gets a new span instance, because setting the same span object again
                // would move it instead of adding another.
                while (m.find()) {
                    int start = m.start();
                    int end = m.end();
                    s.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }catch (Exception e){

            }

        }
        return s;
    }

    public static String escapeExprSpecialWord(String keyword) {
        // A null or empty keyword is returned unchanged.
        if (!TextUtils.isEmpty(keyword)) {
            String[] fbsArr = {"\\", "$", "(", ")", "*", "+", ".", "[", "]", "?", "^", "{", "}", "|"};
            // The backslash is first in the list so that backslashes added for later characters
            // are not escaped again; for example, "a.b" becomes "a\.b".
            for (String key : fbsArr) {
                if (keyword.contains(key)) {
                    keyword = keyword.replace(key, "\\" + key);
                }
            }
        }
        return keyword;
    }

}

/*
 * Small JSON helpers: a nullable string lookup, and a character-by-character pretty-printer. The
 * printer breaks lines after openers and commas and indents with tabs, while ignoring brackets and
 * commas inside quoted strings.
 */
package com.veldevia.app.ui.setting.test;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {
    /**
     * Returns null both when the key is missing and when it maps to JSON null; otherwise it
     * returns the value as a string.
     */
    public static String optionalStringKey(JSONObject json, String key) throws JSONException {
        return (json.has(key) && !json.isNull(key)) ? json.getString(key) : null;
    }

    private static void addIndentBlank(StringBuilder sb, int indent) {
        try {
            for (int i = 0; i < indent; i++) {
                sb.append('\t');
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works on the raw text without parsing, so invalid JSON is still reformatted and whitespace
     * outside strings is kept. For example, {"a":1,"b":[2]} becomes {, tab "a":1, then tab "b":[,
     * then two tabs 2, then tab ], then }, each shown step on its own line.
     */
    public static String formatJson(String json) {
        try {
            // Null or empty input, and any exception below, give an empty string.
            if (json == null || "".equals(json)) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            char last = 0;
            char current;
            int indent = 0;
            boolean isInQuotationMarks = false;
            for (int i = 0; i < json.length(); i++) {
                current = json.charAt(i);
                switch (current) {
                    case '"':
                        // A quote preceded by a backslash is escaped and neither opens nor closes
                        // a string.
                        if (last != '\\') {
                            isInQuotationMarks = !isInQuotationMarks;
                        }
                        sb.append(current);
                        break;
                    case '{':
                    case '[':
                        sb.append(current);
                        if (!isInQuotationMarks) {
                            sb.append('\n');
                            indent++;
                            addIndentBlank(sb, indent);
                        }
                        break;
                    case '}':
                    case ']':
                        if (!isInQuotationMarks) {
                            sb.append('\n');
                            // Unbalanced closers can drive indent below zero; addIndentBlank then
                            // adds no tabs.
                            indent--;
                            addIndentBlank(sb, indent);
                        }
                        sb.append(current);
                        break;
                    case ',':
                        sb.append(current);
                        if (last != '\\' && !isInQuotationMarks) {
                            sb.append('\n');
                            addIndentBlank(sb, indent);
                        }
                        break;
                    default:
                        sb.append(current);
                }

                // After a double backslash, last is reset to 0. So in "a\\" the closing quote is
                // not seen as escaped and still ends the string.
                last = (last == '\\' && current == '\\') ? 0 : current;
            }

            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}

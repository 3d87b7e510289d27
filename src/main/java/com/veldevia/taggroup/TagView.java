/*
 * Builds one tag label: the constructor makes a centred, single-line text view, and setStyle then
 * paints it with a text colour, a pixel text size, a rounded bordered GradientDrawable background
 * and equal padding on each pair of sides. setStyle is package-private, so only code in this
 * package can style a tag.
 */
package com.veldevia.taggroup;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.Gravity;

/**
 * One tag of a TagContainerLayout: its text in a rounded, bordered box.
 */
public class TagView extends AppCompatTextView {

    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);
    }

    public TagView(Context context, String text) {
        super(context);
        setText(text);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        // Text too long for the width is cut with an ellipsis at its end rather than wrapped to a
        // second line.
        setEllipsize(TextUtils.TruncateAt.END);
    }

    void setStyle(int textColor, float textSize, int backgroundColor, int borderColor, float borderWidth,
                  float cornerRadius, int horizontalPadding, int verticalPadding) {
        setTextColor(textColor);
        // The size is taken as raw pixels, so callers pass an already converted value.
        setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, textSize);
        GradientDrawable background = new GradientDrawable();
        background.setColor(backgroundColor);
        // The cast drops the fraction: a 1.5 px border becomes 1 px, and 0.9 becomes 0.
        background.setStroke((int) borderWidth, borderColor);
        background.setCornerRadius(cornerRadius);
        setBackground(background);
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
    }
}

/*
 * Text field for phone numbers: it accepts only digits, caps input at 11 characters and takes
 * focus as soon as it is built.
 */
package com.veldevia.user.widget.edittext;

import android.content.Context;
import android.support.design.widget.TextInputEditText;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

public class PhoneEditText extends TextInputEditText {

    public PhoneEditText(Context context) {
        super(context, null);
        init();
    }

    public PhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        this.setInputType(InputType.TYPE_CLASS_NUMBER);
        this.setFocusable(true);
        this.requestFocus();
        // setFilters replaces any filters already set, such as one from an XML maxLength, leaving
        // only this 11-character limit.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
    }

}

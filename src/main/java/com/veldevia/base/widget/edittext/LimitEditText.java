/*
 * Limits the text length with a TextWatcher that each constructor installs through init. The
 * watcher checks the length after every edit. If the text is over the limit, it deletes the tail.
 * That deletion runs afterTextChanged again on the trimmed text, so the listener first gets
 * onTextChanged with the limit and then onTextOutOfMax. For example, a paste that makes 53
 * characters with a limit of 50 is cut to 50, reported as 50, then reported as over.
 */
package com.veldevia.base.widget.edittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.veldevia.base.R;

/**
 * EditText holding at most max_number characters (attribute, default 50): it reports each new
 * length, and cuts longer text back to the limit, telling the listener it ran over.
 */
public class LimitEditText extends AppCompatEditText {

    public interface TextChangeListener {
        void onTextChanged(int number);

        void onTextOutOfMax();
    }

    private int mMaxNumber = 50;
    private TextChangeListener mListener;

    /**
     * Without attributes the limit stays at the default of 50.
     */
    public LimitEditText(Context context) {
        super(context);
        init();
    }

    public LimitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LimitEditText);
        // When the attribute isn't set, the default of 50 is kept.
        mMaxNumber = array.getInt(R.styleable.LimitEditText_max_number, mMaxNumber);
        array.recycle();
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > mMaxNumber) {
                    s.delete(mMaxNumber, s.length());
                    if (mListener != null) {
                        mListener.onTextOutOfMax();
                    }
                    return;
                }
                if (mListener != null) {
                    mListener.onTextChanged(s.length());
                }
            }
        });
    }

    /**
     * Only one listener is held; passing null stops the reports.
     */
    public void setListener(TextChangeListener listener) {
        mListener = listener;
    }
}

/*
 * Compound input field: it inflates layout_edittext into this FrameLayout, giving an icon, edit
 * box, clear button, error icon and message, and configures them from EditTextLayout attributes.
 * Visual state moves between selected (focused), activated (error) and normal through
 * requestSelected, requestError and requestNormal. Gaining focus selects the view; losing it
 * checks the trimmed text against the registered regex rules in order and shows the first failing
 * rule's message. The last error's text and message are remembered, so an unchanged value keeps
 * its error on a later blur. Text changes toggle the clear button and notify an optional
 * SimpleTextWatcher.
 */
package com.veldevia.user.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldevia.user.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class EditTextLayout extends FrameLayout implements View.OnClickListener, View.OnFocusChangeListener, TextWatcher {

    ImageView icon;
    ImageView errorIcon;
    EditText editText;
    TextView errorMsg;
    ImageView clearIcon;
    /**
     * Focus target used by clearFocus, so focus actually leaves editText and its blur handling
     * runs.
     */
    EditText normalFocusEdit;

    ViewGroup group;
    /**
     * Group background captured in init so setEnabled(true) can restore it after the disabled
     * drawable replaced it.
     */
    Drawable groupBackground;

    /**
     * One validation rule: the whole trimmed text must match regex, else regexMsg is shown.
     */
    public static class RegexBean implements Serializable{
        String regex = null;
        String regexMsg = null;
        public RegexBean(String regex,String regexMsg){
            this.regex = regex;
            this.regexMsg = regexMsg;
        }
    }

    /**
     * Checked in insertion order; the first entry's message doubles as the empty-field message in
     * isEmpty(true).
     */
    List<RegexBean> regexs = new ArrayList<>();

    /**
     * Text and message recorded by the last requestError; on blur the error is shown again while
     * the text still equals oldErrorText.
     */
    String oldErrorText = null;
    String oldErrorMsg = null;

    public EditTextLayout(Context context) {
        this(context,null);
    }


    /**
     * Optional; when null, afterTextChanged only updates the clear icon.
     */
    private SimpleTextWatcher watcher;

    public EditTextLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }


    public EditTextLayout(Context context, AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public void init(AttributeSet attrs){
        // Inflated without attaching so children can be looked up before root is added below.
        ViewGroup root = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.layout_edittext,this,false);

        icon = root.findViewById(R.id.icon);
        errorIcon = root.findViewById(R.id.error_icon);
        editText = root.findViewById(R.id.edittext);
        errorMsg = root.findViewById(R.id.error_msg);
        clearIcon = root.findViewById(R.id.clear_icon);
        normalFocusEdit = root.findViewById(R.id.normal_focus);
        group = root.findViewById(R.id.group);
        groupBackground = group.getBackground();

        clearIcon.setOnClickListener(this);
        addView(root);

        TypedArray typedArray = null;
        try {
            typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.EditTextLayout);
            Drawable iconDrawable = typedArray.getDrawable(R.styleable.EditTextLayout_el_icon);
            if(iconDrawable!=null){
                icon.setImageDrawable(iconDrawable);
            }else{
                icon.setVisibility(GONE);
            }

            // 用自定义布局替换默认输入框，保留原位置和布局参数
            int layout_id = typedArray.getResourceId(R.styleable.EditTextLayout_el_layout, -1);
            if (layout_id != -1) {
                // The index is taken before removal so the replacement lands in the same slot;
                // focus and text listeners are attached only at the end of init, so they reach the
                // final edit box.
                int index = group.indexOfChild(editText);
                group.removeView(editText);
                EditText newEditText = (EditText) LayoutInflater.from(getContext()).inflate(layout_id,group,false);
                newEditText.setLayoutParams(editText.getLayoutParams());
                editText = newEditText;
                group.addView(editText, index);
            }

            // 0 gives password text, 1 number, 2 email text; any other value leaves the layout's
            // input type unchanged.
            int editType = typedArray.getInt(R.styleable.EditTextLayout_el_type, -1);
            if (editType != -1) {
                if (editType == 0) {
                    editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                } else if (editType == 1) {
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else if (editType == 2) {
                    editText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT);
                }
            }

            String hint = typedArray.getString(R.styleable.EditTextLayout_el_hint);
            if(!TextUtils.isEmpty(hint)){
                editText.setHint(hint);
            }

            int max = typedArray.getInt(R.styleable.EditTextLayout_el_max,-1);
            if(max!=-1){
                // Replaces every filter already on the edit box; -1 means the attribute was
                // absent.
                InputFilter[] filters={new InputFilter.LengthFilter(max)};
                editText.setFilters(filters);
            }

            boolean showError = typedArray.getBoolean(R.styleable.EditTextLayout_el_error, true);
            // Hides the message only initially; requestNormal and requestError later set its
            // visibility regardless of this attribute.
            if(!showError){
                errorMsg.setVisibility(GONE);
            }
        } catch (Exception e) {
            // A failing attribute skips the attributes after it, but the TypedArray is still
            // recycled and listeners still attached.
            e.printStackTrace();
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
        editText.setOnFocusChangeListener(this);
        editText.addTextChangedListener(this);
    }

    public void setMax(int max){
        InputFilter[] filters={new InputFilter.LengthFilter(max)};
        editText.setFilters(filters);
    }

    public void setHint(String hint){
        editText.setHint(hint);
    }

    public void requestNormal() {
        setSelected(false);
        // Clears both selected and activated, so a pending error look is dropped; errorMsg goes
        // INVISIBLE, keeping its space, while errorIcon goes GONE.
        setActivated(false);
        errorIcon.setVisibility(View.GONE);
        errorMsg.setVisibility(View.INVISIBLE);
    }

    @TargetApi(21)
    public void requestSelected() {
        // Starts from the normal state, so gaining focus removes any shown error; the clear icon
        // appears only for non-empty text on an enabled view.
        requestNormal();
        setSelected(true);
        showClearIcon();
        errorIcon.setVisibility(View.GONE);
    }

    public void requestError(boolean bool){
        requestError(bool,null);
    }

    public void requestError(boolean bool,String star) {
        // Moving focus away can fire this view's own blur handling first, so the values written
        // below override whatever it set.
        clearFocus();

        oldErrorText = getText();
        oldErrorMsg = star;

        requestNormal();
        // bool alone drives the activated look; with an empty message the field is styled as an
        // error but shows no icon or text.
        setActivated(bool);
        if(!TextUtils.isEmpty(star)) {
            errorIcon.setVisibility(View.VISIBLE);
            errorMsg.setText(star);
            errorMsg.setVisibility(View.VISIBLE);
            clearIcon.setVisibility(View.GONE);
        }else{
            errorIcon.setVisibility(View.GONE);
            errorMsg.setVisibility(View.INVISIBLE);
        }
    }



    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.clear_icon) {
            // Emptying the text runs afterTextChanged, which hides the clear icon and notifies the
            // watcher.
            editText.setText("");
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            requestSelected();
        } else {
            hideClearIcon();
            // Validation runs only for non-empty text with at least one rule and at least one
            // failure; the loop then reports the first failing rule. E.g. rules [digits, length
            // 11] and text "12a" report the digits message.
            if(!TextUtils.isEmpty(getText()) && !check() && regexs.size()>0){
                for(int i=0;i<regexs.size();i++){
                    boolean b = checkStr(regexs.get(i).regex, getText());
                    if (!b) {
                        requestError(true,regexs.get(i).regexMsg);
                        return;
                    }
                }
            }else{
                // Covers empty text, no rules or all rules passing. E.g. after requestError(true,
                // "taken") on "abc", blurring with "abc" keeps "taken", while "abd" clears the
                // error and the remembered pair.
                if (getText().equals(oldErrorText) && !TextUtils.isEmpty(oldErrorMsg)) {
                    requestError(true,oldErrorMsg);
                } else {
                    requestNormal();
                    oldErrorText = null;
                    oldErrorMsg = null;
                }
            }
        }
    }



    /**
     * Pattern.matches needs the whole string to match: "\\d{6}" accepts "123456" but not
     * "1234567".
     */
    public static boolean checkStr(String regex, String str) {
        return Pattern.matches(regex, str);
    }

    /**
     * True when there are no rules; tests the trimmed text and stops at the first failure.
     */
    public boolean check(){
        for(int i=0;i<regexs.size();i++){
            boolean b = checkStr(regexs.get(i).regex, getText());
            if (!b) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The clear icon appears only while enabled and is hidden for empty trimmed text;
        // programmatic setText also passes through here and notifies the watcher.
        if (getText().length() > 0) {
            if(isEnabled()) {
                clearIcon.setVisibility(View.VISIBLE);
            }
        } else {
            clearIcon.setVisibility(View.GONE);
        }
        if(watcher!=null) {
            watcher.afterTextChanged();
        }
    }


    public String getText(){
        // Trimmed, so whitespace-only input counts as empty for isEmpty, the clear icon and
        // validation.
        return editText.getText().toString().trim();
    }

    public void setText(String text){
        editText.setText(text);
        // Moves the cursor to the end of the new text.
        editText.setSelection(editText.getText().length());
    }

    public SimpleTextWatcher getWatcher() {
        return watcher;
    }

    public void setWatcher(SimpleTextWatcher watcher) {
        this.watcher = watcher;
    }

    public interface SimpleTextWatcher {
        public void afterTextChanged();
    }

    private void showClearIcon(){
        if(getText().length()>0 && isEnabled()) {
            clearIcon.setVisibility(View.VISIBLE);
        }
    }

    private void hideClearIcon(){
        clearIcon.setVisibility(GONE);
    }

    /**
     * Both arguments are string resource IDs, resolved immediately; the rule is appended after
     * existing ones.
     */
    public void addRegex(int regex,int regexMsg){
        regexs.add(new RegexBean(getResources().getString(regex),getResources().getString(regexMsg)));
    }

    public void addRegex(String regex,int regexMsg){
        regexs.add(new RegexBean(regex,getResources().getString(regexMsg)));
    }

    public void clearRegex(){
        regexs.clear();
    }

    @Override
    public void clearFocus() {
        super.clearFocus();
        // Hands focus to normalFocusEdit so editText's focus listener sees the loss.
        normalFocusEdit.requestFocus();
    }

    public boolean isEmpty(){
        return isEmpty(false);
    }

    /**
     * Returns emptiness of the trimmed text either way; with star true and at least one rule, it
     * also shows the first rule's message as the error.
     */
    public boolean isEmpty(boolean star){
        if(TextUtils.isEmpty(getText())){
            try {
                if (star && regexs.size() > 0) {
                    requestError(true,regexs.get(0).regexMsg);
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
            return true;
        }
        return false;
    }

    public void setIcon(int res){
        icon.setImageResource(res);
        icon.setVisibility(VISIBLE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            group.setBackground(groupBackground);
        } else {
            group.setBackgroundResource(R.drawable.layout_edittext_disable);
        }
        editText.setEnabled(enabled);
        hideClearIcon();
    }
}

/*
 * Builds a themed dialog from one inflated layout. The Builder gathers text, listeners, text
 * colors and background resource ids through chained setters. create then inflates the layout,
 * shows or hides each part depending on whether its text is empty, picks the horizontal or
 * vertical container from orientation, and wires the buttons. Each wired button calls its listener
 * and then dismisses the dialog; the dialog class itself only adds a way to reach the checkbox.
 * The first button's text color lives in a static field, so all builders share it.
 */
package com.veldevia.lib.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldevia.lib.base.R;

/**
 * 自定义弹窗
 */
public class CustomDialog extends Dialog
{

    /**
     * Uses the context's default dialog theme; Builder.create uses the two-argument form with its
     * own style instead.
     */
    public CustomDialog(Context context)
    {
        super(context);
    }

    public CustomDialog(Context context, int theme)
    {
        super(context, theme);
    }

    /**
     * Callback for every button. which is a DialogInterface button constant: the cancel button
     * passes BUTTON_NEGATIVE, and the confirm, first, second and third buttons all pass
     * BUTTON_POSITIVE.
     */
    public interface OnClickListener
    {
        void onClick(CustomDialog dialog, int which);
    }

    /**
     * Looks the checkbox up in the dialog's content, so it is found only after create has
     * installed the layout. The box stays hidden unless a checkbox text was set.
     */
    public CheckBox getCheckBox()
    {
        return findViewById(R.id.dialog_checkbox);
    }


    public static class Builder
    {
        private Context context;
        private String title;
        /**
         * Kept as Spanned so that HTML parsed by the string and int setters and ready-made spans
         * share one field.
         */
        private Spanned message;
        private String confirmButtonText;
        private String cancelButtonText;
        private String checkBoxText;
        private String firstButtonText;
        private String secondButtonText;
        private String thirdButtonText;
        /**
         * Used only when message is empty; a non-empty message wins over this view.
         */
        private View contentView;
        private OnClickListener confirmButtonClickListener;
        private OnClickListener cancelButtonClickListener;
        private OnClickListener firstButtonClickListener;
        private OnClickListener secondButtonClickListener;
        private OnClickListener thirdButtonClickListener;
        /**
         * The constructor replaces this and the second and third backgrounds with the
         * theme-resolved value, so these initial values never reach create.
         */
        private int firstButtonBackground = R.attr.selectableItemBackground;
        /**
         * Static, unlike every other color here. setFirstButtonTextColor writes it for all
         * builders, and each later builder also copies its current value into its second, third
         * and cancel text colors when its fields initialize.
         */
        public static int firstButtonTextColor = Color.parseColor("#1e1e20");
        private int secondButtonTextColor = firstButtonTextColor;
        private int secondButtonBackground = firstButtonBackground;
        private int thirdButtonTextColor = firstButtonTextColor;
        private int thirdButtonBackground = BACKGROUND_ONE_CANCEL;
        /**
         * Defaults to 0, which is HORIZONTAL.
         */
        private int orientation;
        public static final int HORIZONTAL = 0;
        public static final int VERTICAL = 1;

        /**
         * The left and right backgrounds fit the two-button case; create swaps in the one-button
         * backgrounds when only one of cancel and confirm has text.
         */
        private int cancelButtonBackground = BACKGROUND_LEFT_BTN;

        private int confirmButtonBackground = BACKGROUND_RIGHT_BTN;

        /**
         * -1 as an ARGB int is 0xFFFFFFFF, opaque white.
         */
        private int confirmButtonTextColor = -1;
        private int cancelButtonTextColor = firstButtonTextColor;


        public static final int BACKGROUND_NORMAL = R.attr.selectableItemBackground;

        public static final int BACKGROUND_LEFT_BTN = R.drawable.custom_dialog_left_btn_background_selector;

        public static final int BACKGROUND_RIGHT_BTN = R.drawable.custom_dialog_right_btn_background_selector;
        
        public static final int BACKGROUND_ONE_CANCEL = R.drawable.custom_dialog_one_cancel_btn_background_selector;

        public static final int BACKGROUND_ONE_CONFIRM = R.drawable.custom_dialog_one_confirm_btn_background_selector;

        public static final int BACKGROUND_LEFT_BTN_BLUE = R.drawable.custom_dialog_left_btn_background_selector_blue;

        public static final int BACKGROUND_RIGHT_BTN_WHITE = R.drawable.custom_dialog_right_btn_background_selector_white;

        public Builder(Context context)
        {
            this.context = context;
            // Resolved per builder because the theme of the given context decides which resource
            // selectableItemBackground points to.
            firstButtonBackground = getDefaultBackgroundColor();
            secondButtonBackground = getDefaultBackgroundColor();
            thirdButtonBackground = getDefaultBackgroundColor();
        }

        /**
         * 设置是横向布局还是竖直布局,分别对应HORIZONTAL和VERTICAL
         */
        public Builder setOrientation(int orientation)
        {
            this.orientation = orientation;
            return this;
        }

        /**
         * Returns the resource id behind selectableItemBackground in the context's theme, not a
         * color. resourceId is 0 when the attribute does not resolve to a resource.
         */
        private int getDefaultBackgroundColor()
        {
            TypedValue typedValue = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.selectableItemBackground, typedValue, true);
            return typedValue.resourceId;
        }

        /**
         * 设置 message
         */
        public Builder setMessage(String message)
        {
            // Parses the text as HTML, so tags such as <b> style the message and a raw < or & is
            // read as markup.
            this.message = Html.fromHtml(message);
            return this;
        }

        public Builder setMessage(Spanned spanned)
        {
            this.message = spanned;
            return this;
        }

        /**
         * 设置 message
         */
        public Builder setMessage(int message)
        {
            // The resource must hold unstyled text: getText returns a String only for plain
            // strings, and the cast fails on styled ones.
            this.message = Html.fromHtml((String) context.getText(message));
            return this;
        }

        /**
         * 设置 title
         */
        public Builder setTitle(int title)
        {
            // The same plain-text rule as the int setMessage applies to every int text setter.
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * 设置 title
         */
        public Builder setTitle(String title)
        {
            this.title = title;
            return this;
        }

        /**
         * 设置view
         */
        public Builder setContentView(View contentView)
        {
            // Ignored by create whenever a non-empty message is set.
            this.contentView = contentView;
            return this;
        }

        /**
         * 设置 确定按钮
         */
        public Builder setConfirmButton(int confirmButtonText, OnClickListener confirmButtonClickListener)
        {
            this.confirmButtonText = (String) context.getText(confirmButtonText);
            // A null listener leaves the button without a click handler, so tapping it neither
            // calls back nor dismisses the dialog.
            this.confirmButtonClickListener = confirmButtonClickListener;
            return this;
        }

        /**
         * 设置 确定按钮
         */
        public Builder setConfirmButton(String confirmButtonText, OnClickListener confirmButtonClickListener)
        {
            this.confirmButtonText = confirmButtonText;
            this.confirmButtonClickListener = confirmButtonClickListener;
            return this;
        }

        /**
         * 设置 确定按钮字体颜色
         */
        public Builder setConfirmButtonTextColor(int confirmButtonTextColor)
        {
            // Applied as is, including 0, unlike the first, second and third color setters.
            this.confirmButtonTextColor = confirmButtonTextColor;
            return this;
        }

        /**
         * 设置 确定按钮背景颜色
         */
        public Builder setConfirmButtonBackground(int confirmButtonBackground)
        {
            // Used only when cancel text is also set; with no cancel button, create replaces it
            // with BACKGROUND_ONE_CONFIRM.
            this.confirmButtonBackground = confirmButtonBackground;
            return this;
        }

        /**
         * 第一个按钮
         */
        public Builder setFirstButton(int confirmButtonText, OnClickListener confirmButtonClickListener)
        {
            // The first, second and third buttons all report BUTTON_POSITIVE, so give each one its
            // own listener to tell them apart.
            this.firstButtonText = (String) context.getText(confirmButtonText);
            this.firstButtonClickListener = confirmButtonClickListener;
            return this;
        }

        /**
         * 第一个按钮
         */
        public Builder setFirstButton(String confirmButtonText, OnClickListener confirmButtonClickListener)
        {
            this.firstButtonText = confirmButtonText;
            this.firstButtonClickListener = confirmButtonClickListener;
            return this;
        }

        /**
         * 第二个按钮
         */
        public Builder setSecondButton(String confirmButtonText, OnClickListener confirmButtonClickListener)
        {
            this.secondButtonText = confirmButtonText;
            this.secondButtonClickListener = confirmButtonClickListener;
            return this;
        }

        public Builder setThirdButton(String confirmButtonText, OnClickListener confirmButtonClickListener)
        {
            this.thirdButtonText = confirmButtonText;
            this.thirdButtonClickListener = confirmButtonClickListener;
            return this;
        }

        /**
         * 设置 取消按钮
         */
        public Builder setCancelButton(int cancelButtonText, OnClickListener cancelButtonClickListener)
        {
            this.cancelButtonText = (String) context.getText(cancelButtonText);
            this.cancelButtonClickListener = cancelButtonClickListener;
            return this;
        }

        /**
         * 设置 取消按钮
         */
        public Builder setCancelButton(String cancelButtonText, OnClickListener cancelButtonClickListener)
        {
            this.cancelButtonText = cancelButtonText;
            this.cancelButtonClickListener = cancelButtonClickListener;
            return this;
        }

        /**
         * 设置 取消按钮字体颜色
         */
        public Builder setCancelButtonTextColor(int cancelButtonTextColor)
        {
            this.cancelButtonTextColor = cancelButtonTextColor;
            return this;
        }

        /**
         * 设置 取消按钮背景颜色
         */
        public Builder setCancelButtonBackground(int cancelButtonBackground)
        {
            // Ignored when the confirm text is empty, because create then uses
            // BACKGROUND_ONE_CANCEL.
            this.cancelButtonBackground = cancelButtonBackground;
            return this;
        }

        /**
         * 设置 checkbox 文字
         */
        public Builder setCheckBoxMessage(int checkBoxMessage)
        {
            this.checkBoxText = (String) context.getText(checkBoxMessage);
            return this;
        }

        /**
         * 设置 checkbox 文字
         */
        public Builder setCheckBoxMessage(String checkBoxMessage)
        {
            this.checkBoxText = checkBoxMessage;
            return this;
        }

        /**
         * 第一个按钮字体颜色
         */
        public Builder setFirstButtonTextColor(int firstButtonTextColor)
        {
            // 0 is ignored, so fully transparent 0x00000000 cannot be set. A non-zero value goes
            // into the static field and so also becomes the default for every later builder.
            if (firstButtonTextColor == 0) return this;
            Builder.firstButtonTextColor = firstButtonTextColor;
            return this;
        }

        /**
         * 第二个按钮字体颜色
         */
        public Builder setSecondButtonTextColor(int secondButtonTextColor)
        {
            // 0 is ignored, as for the first button, but this color stays with this builder.
            if (secondButtonTextColor == 0) return this;
            this.secondButtonTextColor = secondButtonTextColor;
            return this;
        }

        public Builder setThirdButtonTextColor(int thirdButtonTextColor)
        {
            if (thirdButtonTextColor == 0) return this;
            this.thirdButtonTextColor = thirdButtonTextColor;
            return this;
        }

        /**
         * 第一个按钮背景色
         */
        public Builder setFirstButtonBackground(int firstButtonBackground)
        {
            // Takes a drawable resource id, not a color, since create passes it to
            // setBackgroundResource.
            this.firstButtonBackground = firstButtonBackground;
            return this;
        }

        /**
         * 第二个按钮背景色
         */
        public Builder setSecondButtonBackground(int secondButtonBackground)
        {
            this.secondButtonBackground = secondButtonBackground;
            return this;
        }

        /**
         * 第三个按钮背景色
         */
        public Builder setThirdButtonBackground(int thirdButtonBackground)
        {
            this.thirdButtonBackground = thirdButtonBackground;
            return this;
        }

        /**
         * 创建 CustomDialog
         */
        public CustomDialog create()
        {
            // Text, colors and backgrounds are copied into the views here. The click handlers,
            // however, read the builder's listener fields at click time, so replacing a listener
            // after create still takes effect.
            LayoutInflater inflater = LayoutInflater.from(context);
            // instantiate the dialog with the custom Theme
            final CustomDialog dialog = new CustomDialog(context, R.style.MyDialogStyle);
            // Inflated without a parent, so the root's own layout attributes are dropped and the
            // params given to addContentView apply instead.
            View layout = inflater.inflate(R.layout.custom_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // Looks up every child once; all later steps work on these references, which are the
            // same views the dialog shows.
            ViewHolder viewHolder = new ViewHolder(layout);

            // set the dialog title
            if (!TextUtils.isEmpty(title))
            {
                viewHolder.dialogTitle.setText(title);
            } else
            {
                // if no title set the title invisible
                viewHolder.dialogTitle.setVisibility(View.GONE);
                // The divider is hidden together with the title.
                viewHolder.dialogTitleDivider.setVisibility(View.GONE);
            }

            // set the message
            if (!TextUtils.isEmpty(message))
            {
                // message takes priority, and contentView is only considered when it is empty.
                // With neither set, the message view keeps whatever the layout inflated.
                viewHolder.dialogMessage.setText(message);
            } else if (contentView != null)
            {
                // if no message set
                // add the contentView to the dialog body
                viewHolder.dialogMessageLayout.removeAllViews();
                // removeAllViews on the line before empties the container, so the custom view
                // becomes its only child.
                viewHolder.dialogMessageLayout.addView(contentView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            // 重新设置布局
            switch (orientation)
            {
                // Values other than HORIZONTAL and VERTICAL match no case and leave both
                // containers as inflated.
                case HORIZONTAL:
                    viewHolder.dialogHorizontalLayout.setVisibility(View.VISIBLE);
                    viewHolder.dialogVerticalLayout.setVisibility(View.GONE);
                    break;
                case VERTICAL:
                    viewHolder.dialogHorizontalLayout.setVisibility(View.GONE);
                    viewHolder.dialogVerticalLayout.setVisibility(View.VISIBLE);
                    break;
            }

            // set the confirm button
            if (!TextUtils.isEmpty(confirmButtonText))
            {
                viewHolder.confirmBtn.setText(confirmButtonText);
                viewHolder.confirmBtn.setTextColor(confirmButtonTextColor);
                viewHolder.confirmBtn.setBackgroundResource(confirmButtonBackground);
                // Without a listener the button shows, but no click handler is set here.
                if (confirmButtonClickListener != null)
                {
                    viewHolder.confirmBtn.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // The listener runs before dismiss, so it can still read dialog state
                            // such as the checkbox.
                            confirmButtonClickListener.onClick(dialog, BUTTON_POSITIVE);
                            dialog.dismiss();
                        }
                    });
                }
            } else
            {
                // With no confirm text the cancel button gets the one-button background; the
                // cancel block below sets the same background again when it shows that button.
                viewHolder.confirmBtn.setVisibility(View.GONE);
                viewHolder.cancelBtn.setBackgroundResource(R.drawable.custom_dialog_one_cancel_btn_background_selector);
            }

            // set the cancel button
            if (!TextUtils.isEmpty(cancelButtonText))
            {
                viewHolder.cancelBtn.setVisibility(View.VISIBLE);
                viewHolder.cancelBtn.setText(cancelButtonText);
                // For example, cancel set with confirm empty gives BACKGROUND_ONE_CANCEL, while
                // both set gives cancelButtonBackground.
                viewHolder.cancelBtn.setBackgroundResource(TextUtils.isEmpty(confirmButtonText) ? BACKGROUND_ONE_CANCEL : cancelButtonBackground);
                viewHolder.cancelBtn.setTextColor(cancelButtonTextColor);
                if (cancelButtonClickListener != null)
                {
                    viewHolder.cancelBtn.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            cancelButtonClickListener.onClick(dialog, BUTTON_NEGATIVE);
                            dialog.dismiss();
                        }
                    });
                }
            } else
            {
                // With both texts empty, both buttons end up hidden.
                viewHolder.cancelBtn.setVisibility(View.GONE);
                // This overrides confirmButtonBackground, so a custom confirm background shows
                // only when a cancel button is present too.
                viewHolder.confirmBtn.setBackgroundResource(R.drawable.custom_dialog_one_confirm_btn_background_selector);
            }

            // set the first button
            if (!TextUtils.isEmpty(firstButtonText))
            {
                viewHolder.dialogFirstBtn.setVisibility(View.VISIBLE);
                viewHolder.dialogFirstBtn.setText(firstButtonText);
                // Reads the static color, so it reflects the last non-zero value set through any
                // builder.
                viewHolder.dialogFirstBtn.setTextColor(firstButtonTextColor);
                // When left unset, this is the theme's selectableItemBackground resource taken in
                // the constructor.
                viewHolder.dialogFirstBtn.setBackgroundResource(firstButtonBackground);
                if (firstButtonClickListener != null)
                {
                    viewHolder.dialogFirstBtn.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // Reports BUTTON_POSITIVE, the same constant as the confirm, second
                            // and third buttons.
                            firstButtonClickListener.onClick(dialog, BUTTON_POSITIVE);
                            dialog.dismiss();
                        }
                    });
                }
            } else
            {
                viewHolder.dialogFirstBtn.setVisibility(View.GONE);
            }

            // set the second button
            if (!TextUtils.isEmpty(secondButtonText))
            {
                viewHolder.dialogSecondBtn.setVisibility(View.VISIBLE);
                viewHolder.dialogSecondBtn.setText(secondButtonText);
                viewHolder.dialogSecondBtn.setTextColor(secondButtonTextColor);
                viewHolder.dialogSecondBtn.setBackgroundResource(secondButtonBackground);
                // Divider 2 is only ever made visible here; when the second button is absent it
                // keeps its inflated visibility. create never touches dialogBtnDivider1.
                viewHolder.dialogBtnDivider2.setVisibility(View.VISIBLE);
                if (secondButtonClickListener != null)
                {
                    viewHolder.dialogSecondBtn.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            secondButtonClickListener.onClick(dialog, BUTTON_POSITIVE);
                            dialog.dismiss();
                        }
                    });
                }
            } else
            {
                viewHolder.dialogSecondBtn.setVisibility(View.GONE);
            }

            // set the third button
            if (!TextUtils.isEmpty(thirdButtonText))
            {
                viewHolder.dialogThirdBtn.setVisibility(View.VISIBLE);
                viewHolder.dialogThirdBtn.setText(thirdButtonText);
                viewHolder.dialogThirdBtn.setTextColor(thirdButtonTextColor);
                viewHolder.dialogThirdBtn.setBackgroundResource(thirdButtonBackground);
                // Divider 3 follows the same rule for the third button.
                viewHolder.dialogBtnDivider3.setVisibility(View.VISIBLE);
                if (thirdButtonClickListener != null)
                {
                    viewHolder.dialogThirdBtn.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            thirdButtonClickListener.onClick(dialog, BUTTON_POSITIVE);
                            dialog.dismiss();
                        }
                    });
                }
            } else
            {
                viewHolder.dialogThirdBtn.setVisibility(View.GONE);
            }

            // set the checkBox message
            if (!TextUtils.isEmpty(checkBoxText))
            {
                // No listener is attached; the checked state is read through
                // CustomDialog.getCheckBox.
                viewHolder.dialogCheckbox.setVisibility(View.VISIBLE);
                viewHolder.dialogCheckbox.setText(checkBoxText);
            } else
            {
                viewHolder.dialogCheckbox.setVisibility(View.GONE);
            }

            // Installs the same layout again as the window content, now that every child is
            // configured.
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * Holds the inflated children by id; a field is null if the layout lacks that id.
         */
        static class ViewHolder
        {
            TextView dialogTitle;
            View dialogTitleDivider;
            TextView dialogMessage;
            LinearLayout dialogMessageLayout;
            CheckBox dialogCheckbox;
            View dialogBtnDivider1;
            TextView dialogFirstBtn;
            View dialogBtnDivider2;
            TextView dialogSecondBtn;
            View dialogBtnDivider3;
            TextView dialogThirdBtn;
            Button cancelBtn;
            Button confirmBtn;
            View dialogHorizontalLayout;
            View dialogVerticalLayout;

            ViewHolder(View v)
            {
                dialogTitle = v.findViewById(R.id.dialog_title);
                dialogTitleDivider = v.findViewById(R.id.dialog_title_divider);
                dialogMessage = v.findViewById(R.id.dialog_message);
                dialogMessageLayout = v.findViewById(R.id.dialog_message_layout);
                dialogCheckbox = v.findViewById(R.id.dialog_checkbox);
                dialogBtnDivider1 = v.findViewById(R.id.dialog_btn_divider1);
                dialogFirstBtn = v.findViewById(R.id.dialog_first_btn);
                dialogBtnDivider2 = v.findViewById(R.id.dialog_btn_divider2);
                dialogSecondBtn = v.findViewById(R.id.dialog_second_btn);
                dialogBtnDivider3 = v.findViewById(R.id.dialog_btn_divider3);
                dialogThirdBtn = v.findViewById(R.id.dialog_third_btn);
                cancelBtn = v.findViewById(R.id.cancel_btn);
                confirmBtn = v.findViewById(R.id.confirm_btn);
                dialogHorizontalLayout = v.findViewById(R.id.dialog_horizontal_layout);
                dialogVerticalLayout = v.findViewById(R.id.dialog_vertical_layout);
            }
        }
    }
}

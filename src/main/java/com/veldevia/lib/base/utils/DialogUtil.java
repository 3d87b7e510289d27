/*
 * Builds CustomDialog instances through CustomDialog.Builder, shows each one immediately and
 * returns it, so callers can still change its cancelability or listeners. The int overloads turn
 * resource ids into strings. The String overloads turn the message into a Spanned with
 * Html.fromHtml. Both chains end in the Spanned overload, which has a confirm button and a cancel
 * button. Two separate overloads lay their buttons out vertically instead, one with three buttons
 * and one with two.
 */
package com.veldevia.lib.base.utils;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.widget.LinearLayout;

import com.veldevia.lib.base.widget.CustomDialog;

public class DialogUtil {

    /**
     * A titleResId of -1 passes a null title. Every other id goes through getString, which throws
     * Resources.NotFoundException for an unknown id. No checkbox text is passed.
     */
    public static CustomDialog show(Context context,
                                    int titleResId,
                                    int messageResId,
                                    int confirmButtonTextResId,
                                    int cancelButtonTextResId,
                                    CustomDialog.OnClickListener confirmButtonClickListener,
                                    CustomDialog.OnClickListener cancelButtonClickListener) {

        String titleString = null;
        if (titleResId != -1) {
            titleString = context.getString(titleResId);
        }

        String messageString = context.getString(messageResId);
        String confirm = context.getString(confirmButtonTextResId);
        String cancel = context.getString(cancelButtonTextResId);
        return show(context, titleString, messageString, confirm, cancel, null, confirmButtonClickListener, cancelButtonClickListener);
    }

    /**
     * The message is parsed as HTML, so markup such as <b> or <br> is rendered, and plain newline
     * characters do not produce line breaks.
     */
    public static CustomDialog show(Context context,
                                    String title,
                                    String message,
                                    String confirm,
                                    String cancel,
                                    String checkBoxText,
                                    CustomDialog.OnClickListener confirmButtonClickListener,
                                    CustomDialog.OnClickListener cancelButtonClickListener
    ) {
        return show(context, title, Html.fromHtml(message), confirm, cancel, checkBoxText, confirmButtonClickListener, cancelButtonClickListener);
    }

    /**
     * Single-button form: the cancel text, the checkbox text and the cancel listener are all null.
     */
    public static CustomDialog show(Context context,
                                    String title,
                                    String message,
                                    String confirm,
                                    CustomDialog.OnClickListener confirmButtonClickListener) {
        return show(context, title, Html.fromHtml(message), confirm, null, null, confirmButtonClickListener, null);
    }

    /**
     * All of the int and String overloads above end here. show() runs before the return, so the
     * caller gets a dialog that is already on screen.
     */
    public static CustomDialog show(Context context,
                                    String title,
                                    Spanned message,
                                    String confirm,
                                    String cancel,
                                    String checkBoxText,
                                    CustomDialog.OnClickListener confirmButtonClickListener,
                                    CustomDialog.OnClickListener cancelButtonClickListener) {
        CustomDialog customDialog = new CustomDialog.Builder(context)
                .setTitle(title)
                .setCheckBoxMessage(checkBoxText)
                .setMessage(message)
                .setConfirmButton(confirm, confirmButtonClickListener)
                .setCancelButton(cancel, cancelButtonClickListener)
                .create();
        customDialog.show();
        return customDialog;
    }


    /**
     * Passes -1 as the title id, so the dialog gets a null title.
     */
    public static CustomDialog show(Context context,
                                    int messageResId,
                                    int confirmButtonTextResId,
                                    int cancelButtonTextResId,
                                    CustomDialog.OnClickListener confirmButtonClickListener,
                                    CustomDialog.OnClickListener cancelButtonClickListener) {
        return show(context, -1, messageResId, confirmButtonTextResId, cancelButtonTextResId, confirmButtonClickListener, cancelButtonClickListener);
    }

    /**
     * Passes a null title and null checkbox text; the message still goes through Html.fromHtml.
     */
    public static CustomDialog show(Context context,
                                    String message,
                                    String confirm,
                                    String cancel,
                                    CustomDialog.OnClickListener confirmButtonClickListener,
                                    CustomDialog.OnClickListener cancelButtonClickListener) {
        return show(context, null, message, confirm, cancel, null, confirmButtonClickListener, cancelButtonClickListener);
    }

    /**
     * Vertical three-button layout. The message reaches the builder as a plain String, not through
     * Html.fromHtml, so no markup is parsed here. Each button color is set separately from its
     * text; GoPraiseDialogActivity uses this form and passes a resolved color only for the first
     * button.
     */
    public static CustomDialog show(Context context,
                                    String title,
                                    String message,
                                    String firstButtonText,
                                    int firstTextColor,
                                    String secondButtonText,
                                    int secondTextColor,
                                    String thirdButtonText,
                                    int thirdTextColor,
                                    CustomDialog.OnClickListener firstButtonClickListener,
                                    CustomDialog.OnClickListener secondButtonClickListener,
                                    CustomDialog.OnClickListener thirdButtonClickListener
    ) {
        CustomDialog customDialog = new CustomDialog.Builder(context)
                .setOrientation(LinearLayout.VERTICAL)
                .setTitle(title)
                .setMessage(message)
                .setFirstButton(firstButtonText, firstButtonClickListener)
                .setSecondButton(secondButtonText, secondButtonClickListener)
                .setThirdButton(thirdButtonText, thirdButtonClickListener)
                .setFirstButtonTextColor(firstTextColor)
                .setSecondButtonTextColor(secondTextColor)
                .setThirdButtonTextColor(thirdTextColor)
                .create();
        customDialog.show();
        return customDialog;
    }

    /**
     * Vertical two-button layout with a Spanned message. Only the second button gets a text color
     * and the BACKGROUND_ONE_CONFIRM background; the first button keeps whatever the builder uses
     * by default.
     */
    public static CustomDialog show(Context context,
                                    String title,
                                    Spanned message,
                                    String firstButtonText,
                                    String secondButtonText,
                                    int secondTextColor,
                                    CustomDialog.OnClickListener firstButtonClickListener,
                                    CustomDialog.OnClickListener secondButtonClickListener
    ) {
        CustomDialog customDialog = new CustomDialog.Builder(context)
                .setOrientation(LinearLayout.VERTICAL)
                .setTitle(title)
                .setMessage(message)
                .setFirstButton(firstButtonText, firstButtonClickListener)
                .setSecondButton(secondButtonText, secondButtonClickListener)
                .setSecondButtonBackground(CustomDialog.Builder.BACKGROUND_ONE_CONFIRM)
                .setSecondButtonTextColor(secondTextColor)
                .create();
        customDialog.show();
        return customDialog;
    }
}

/*
 * Tests the two DialogUtil.show overloads: a two-button confirm dialog with a title and an HTML
 * message, and a three-button dialog whose buttons stack vertically in the given colours. Every
 * listener appends its name plus the which code to clicks. Each test checks that a click calls the
 * right listener and then dismisses the dialog.
 */
package com.veldevia.lib.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.veldevia.lib.base.R;
import com.veldevia.lib.base.widget.CustomDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogUtilTest {

    /**
     * JUnit creates a new test instance for each method, so every test starts with an empty list.
     */
    private final List<String> clicks = new ArrayList<>();

    private CustomDialog.OnClickListener record(String name) {
        // Records entries such as "confirm" followed by the which code; BUTTON_POSITIVE is -1, so
        // a confirm click gives "confirm-1".
        return (dialog, which) -> clicks.add(name + which);
    }

    @Test
    public void confirmDialogShowsTextsAndAnswersThenCloses() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CustomDialog dialog = DialogUtil.show(activity, "提示", "确定<b>退出</b>?", "确定", "取消", null,
                record("confirm"), record("cancel"));

        assertTrue(dialog.isShowing());
        assertEquals("提示", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        // The bold tags are missing from the shown text, so the message is rendered as HTML, not
        // shown literally.
        assertEquals("确定退出?", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        // With two buttons, the vertical button layout and the checkbox stay hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_vertical_layout).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_checkbox).getVisibility());

        dialog.findViewById(R.id.confirm_btn).performClick();
        assertEquals("confirm" + DialogInterface.BUTTON_POSITIVE, clicks.get(0));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void threeButtonDialogStacksTheButtons() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CustomDialog dialog = DialogUtil.show(activity, null, "去评价", "好评", Color.BLUE, "吐槽", Color.BLACK,
                "以后再说", Color.GRAY, record("first"), record("second"), record("third"));

        // A null title hides the title view.
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_title).getVisibility());
        // With three buttons, the horizontal button row is hidden and the buttons stack
        // vertically.
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_horizontal_layout).getVisibility());
        assertEquals(Color.BLUE, ((TextView) dialog.findViewById(R.id.dialog_first_btn)).getCurrentTextColor());

        dialog.findViewById(R.id.dialog_second_btn).performClick();
        // The middle button also reports BUTTON_POSITIVE, so it is the listener that tells the
        // buttons apart, not the which code.
        assertEquals("second" + DialogInterface.BUTTON_POSITIVE, clicks.get(0));
        assertFalse(dialog.isShowing());
    }
}

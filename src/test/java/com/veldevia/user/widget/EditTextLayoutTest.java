/*
 * Checks EditTextLayout's regex rules. Rules are added in order, and each has its own message. An
 * empty field shows the first rule's message. A value that passes only the first rule shows the
 * second rule's message, and a value that passes both hides the message.
 */
package com.veldevia.user.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veldevia.user.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditTextLayoutTest {

    @Test
    public void eachRuleShowsItsMessageWhenTheFieldIsLeft() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditTextLayout field = new EditTextLayout(activity);
        activity.setContentView(field);
        // Rule order matters: an empty field shows this first message, and 158… fails only the
        // second rule.
        field.addRegex("^1\\d{10}$", R.string.entry_true_phone);
        field.addRegex("^13.*$", R.string.register_phone_hint);
        TextView message = field.findViewById(R.id.error_msg);
        EditText input = field.findViewById(R.id.edittext);

        assertTrue(field.isEmpty(true));
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(activity.getString(R.string.entry_true_phone), message.getText().toString());

        // Focusing and then clearing focus plays the user leaving the field before check runs.
        input.requestFocus();
        field.setText("15800000000");
        field.clearFocus();
        assertFalse(field.check());
        assertEquals(activity.getString(R.string.register_phone_hint), message.getText().toString());

        input.requestFocus();
        field.setText("13800000000");
        field.clearFocus();
        assertTrue(field.check());
        // The message is hidden with INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, message.getVisibility());
    }
}

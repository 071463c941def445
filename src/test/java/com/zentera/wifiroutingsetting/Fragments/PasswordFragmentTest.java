/*
 * Drives the password screen of MainActivity through its real views: each test sets checkboxes and
 * text fields, clicks generate, then reads results back from the password text views, the
 * clipboard and the latest toast. The helpers look views up on the activity each time, so they act
 * on whichever fragment the menu has shown.
 */
package com.zentera.wifiroutingsetting.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.zentera.wifiroutingsetting.MainActivity;
import com.zentera.wifiroutingsetting.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordFragmentTest {
    private MainActivity activity;

    /**
     * setup() takes the activity through create, start and resume; the menu click only queues the
     * fragment change, so the main looper is idled before any view lookup, or the password views
     * would not exist yet.
     */
    @Before
    public void openThePasswordScreen() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.password_item);
        ShadowLooper.idleMainLooper();
    }

    private void check(int id, boolean checked) {
        ((CheckBox) activity.findViewById(id)).setChecked(checked);
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void generatesFromTheChosenSetsCopiesAndRefreshClears() {
        // With length 12, a two-character prefix and a three-character suffix, only 12 - 2 - 3 = 7
        // characters come from the digit and lower-case sets, which is what the pattern below
        // expects.
        type(R.id.password_length, "12");
        check(R.id.numbersCheckBox, true);
        check(R.id.lowerCaseCheckBox, true);
        check(R.id.startWithCheckBox, true);
        type(R.id.startWithEditText, "ab");
        check(R.id.endsWithCheckBox, true);
        type(R.id.endsWithEditText, "xyz");
        activity.findViewById(R.id.generateButton).performClick();

        // A visible third result row shows that one click fills all three passwords, each checked
        // on its own.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.password_3_layout).getVisibility());
        for (int id : new int[]{R.id.password1, R.id.password2, R.id.password3})
            assertTrue(text(id), text(id).matches("ab[0-9a-z]{7}xyz"));

        activity.findViewById(R.id.copyPassword_2).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text(R.id.password2), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.copiedToClipboard), ShadowToast.getTextOfLatestToast());

        // Russian upper case only, no prefix or suffix.
        ((Spinner) activity.findViewById(R.id.languages_spinner)).setSelection(1);
        // Idled so the spinner's selection takes effect before generating; the length field still
        // holds 12 from above.
        ShadowLooper.idleMainLooper();
        check(R.id.numbersCheckBox, false);
        check(R.id.lowerCaseCheckBox, false);
        check(R.id.startWithCheckBox, false);
        check(R.id.endsWithCheckBox, false);
        check(R.id.upperCaseCheckBox, true);
        activity.findViewById(R.id.generateButton).performClick();
        assertTrue(text(R.id.password1), text(R.id.password1).matches("[А-ЯЁ]{12}"));
        // Upper case is cleared so the next run draws only from the special set.
        check(R.id.upperCaseCheckBox, false);
        // Special characters only: no letters at all.
        check(R.id.specialCharactersCheckBox, true);
        type(R.id.password_length, "60");
        activity.findViewById(R.id.generateButton).performClick();
        // The classes cover printable ASCII punctuation: space to slash, colon to at sign, bracket
        // to backtick, brace to tilde; at 60 characters any stray letter or digit would likely
        // show.
        assertTrue(text(R.id.password1), text(R.id.password1).matches("[ -/:-@\\[-`{-~]{60}"));

        // Refresh must reset the whole screen: results, length field, checkboxes and the button
        // label.
        shadowOf(activity).clickMenuItem(R.id.refresh_btn_favorite);
        ShadowLooper.idleMainLooper();
        assertEquals("", text(R.id.password1));
        assertEquals("", text(R.id.password_length));
        assertFalse(((CheckBox) activity.findViewById(R.id.specialCharactersCheckBox)).isChecked());
        assertEquals(activity.getString(R.string.generate_password_button), text(R.id.generateButton));
    }

    @Test
    public void withNoSetOrNoLengthAsksToSelect() {
        // A length with no set, and then a set with an empty length, must each be refused with the
        // same toast and leave the first result row hidden.
        type(R.id.password_length, "8");
        activity.findViewById(R.id.generateButton).performClick();
        assertEquals(activity.getString(R.string.pleaseSelectMsg), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.password_1_layout).getVisibility());

        // Cleared so the second check cannot pass on the toast left by the first click.
        ShadowToast.reset();
        type(R.id.password_length, "");
        check(R.id.numbersCheckBox, true);
        activity.findViewById(R.id.generateButton).performClick();
        assertEquals(activity.getString(R.string.pleaseSelectMsg), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.password_1_layout).getVisibility());
    }
}

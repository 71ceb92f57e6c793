/*
 * Drives the register and find-password screens through their UI, starting from the login screen
 * that launch() returns and the users that addUser puts in place. The register test fixes one
 * field at a time, so each click of the register button shows the next check in turn: privacy box,
 * password, confirmation, email, then a name already taken. A valid form finishes with a result
 * that the login screen turns into a logged-in main screen. The find-password test carries the
 * typed name over, reports an unknown user, then confirms the mail in a dialog.
 */
package com.jalmeto.activity;

import static com.jalmeto.TestUi.click;
import static com.jalmeto.TestUi.idle;
import static com.jalmeto.TestUi.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.jalmeto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileReader;

/**
 * Registering an account and finding a password, both opened from the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterFindPwdTest extends AccountTestBase {

    @Test
    public void registerChecksFieldsThenReturnsToLoginAndLogsIn() throws Exception {
        // The name taken exists before the screen opens, so the last check can fail on it once
        // every field is valid.
        addUser("taken", "secret9");
        Activity login = launch();
        click(login, R.id.ll_register);
        // The request intent is kept because it is needed again to hand the register screen's
        // result back to the login screen.
        Intent request = shadowOf(app).getNextStartedActivity();
        Activity reg = start(request);
        type(reg, R.id.et_user, "taken");
        type(reg, R.id.et_pass, "123");
        type(reg, R.id.et_pass_confirm, "123");
        type(reg, R.id.et_email, "bob.example.com");
        type(reg, R.id.phone, "13800000000");
        click(reg, R.id.btn_register);
        // With the privacy box unchecked, the click stops at a toast before any field is checked,
        // even though the password, confirmation and email are all still wrong.
        assertEquals(app.getString(R.string.privacy_hint), toast());
        ((CheckBox) reg.findViewById(R.id.ck_register_sure)).setChecked(true);
        // From here each assertError click stops at the first bad field: first the three-character
        // password, then secret3 against the confirmation 123, then the email with no @.
        assertError(reg, R.id.et_pass, R.string.error_invalid_password);
        type(reg, R.id.et_pass, "secret3");
        assertError(reg, R.id.et_pass_confirm, R.string.pass_not_match);
        type(reg, R.id.et_pass_confirm, "secret3");
        assertError(reg, R.id.et_email, R.string.error_invalid_email);
        type(reg, R.id.et_email, "bob@example.com");
        click(reg, R.id.btn_register);
        // Every field now passes, so only the existing name fails, and the screen stays open for
        // another try.
        assertEquals(app.getString(R.string.user_name_already_exists), toast());
        assertFalse(reg.isFinishing());

        type(reg, R.id.et_user, "bob");
        click(reg, R.id.btn_register);
        assertTrue(reg.isFinishing());
        assertEquals(RegisterActivity.REGESTER_RESULT_CODE, shadowOf(reg).getResultCode());
        // The phone number is kept as the account's phone
        File store = new File(app.getFilesDir(), "standin-server.json");
        // The JSON store in the app's files directory keeps users keyed by name under users, and
        // bob's entry must carry the number typed into the phone field.
        assertEquals("13800000000", new JsonParser().parse(new FileReader(store)).getAsJsonObject()
                .getAsJsonObject("users").getAsJsonObject("bob").get("phone").getAsString());

        // The result is handed to the login screen by hand, with the original request. idle(0)
        // lets the login screen act on it, which ends on the main screen.
        shadowOf(login).receiveResult(request, shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());
        idle(0);
        assertEquals(MainActivity.class, follow(shadowOf(app).getNextStartedActivity()).getClass());
    }

    /**
     * Clicks register, then checks the error text set on the given field. Unlike the privacy and
     * taken-name cases, these checks report on the field itself rather than in a toast.
     */
    private void assertError(Activity reg, int field, int message) {
        click(reg, R.id.btn_register);
        assertEquals(app.getString(message), ((EditText) reg.findViewById(field)).getError().toString());
    }

    @Test
    public void findPasswordReportsUnknownUserThenMailSent() throws Exception {
        addUser("tom", "secret1");
        Activity login = launch();
        // The name typed on the login screen is expected to prefill the find-password screen.
        type(login, R.id.et_uname, "tim");
        click(login, R.id.tv_find_pwd);
        Activity find = follow(shadowOf(app).getNextStartedActivity());
        assertEquals("tim", ((EditText) find.findViewById(R.id.et_user)).getText().toString());
        // tim is not among the users, so the search ends in a toast.
        click(find, R.id.btn_find_pass);
        assertEquals(app.getString(R.string.username_nonexistent), toast());

        type(find, R.id.et_user, "tom");
        click(find, R.id.btn_find_pass);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertNotNull(message);
        assertEquals(app.getString(R.string.send_email, "tom"), message.getText().toString());
        // Confirming the dialog closes the screen once idle(0) has run what the click posted.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(find.isFinishing());
    }
}

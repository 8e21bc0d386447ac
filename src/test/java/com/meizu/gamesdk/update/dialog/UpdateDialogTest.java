/*
 * Builds an UpdateDialog on a Robolectric activity, shows it, and inspects the resulting
 * AlertDialog through ShadowAlertDialog. The description carries HTML markup that must come out as
 * plain text, and the listener records each call in a list.
 */
package com.meizu.gamesdk.update.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.meizu.gamesdk.update.model.UpdateInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The dialog shows the UpdateInfo's description, and OK calls the listener. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {
	@Test
	public void showsTheDescriptionAndOkConfirms() {
		UpdateInfo info = new UpdateInfo();
		// The <b> tags are rendered rather than shown, so the message text reads "4.9 faster
		// sign-in".
		info.mVersionDesc = "<b>4.9</b> faster sign-in";
		UpdateDialog dialog = new UpdateDialog(Robolectric.buildActivity(Activity.class).setup().get(), info);
		List<String> calls = new ArrayList<String>();
		dialog.setListener(new UpdateDialog.UpdateDialogListener() {
			public void onConfirm() {
				calls.add("confirm");
			}

			public void onCancel() {
				calls.add("cancel");
			}
		});
		dialog.show();

		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("4.9 faster sign-in", shadowOf(shown).getMessage().toString());
		shown.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The click can reach the listener through a posted message, so the main looper is drained
		// before checking; only confirm may be recorded, never cancel.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[confirm]", calls.toString());
	}
}

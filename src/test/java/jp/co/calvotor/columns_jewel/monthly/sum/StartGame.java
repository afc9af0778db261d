/*
 * Each frame prints the certification state and the dialogs it newly opened; after the loop come
 * the view in front and which dialogs still show.
 */
package jp.co.calvotor.columns_jewel.monthly.sum;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the game as the launcher would, with the certification server stand-in behind the
 * JVM's HTTP proxy settings, draws its first frames and prints what the screen shows. Run it
 * with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
	@Test
	public void start() throws Exception {
		HttpServer server = TestHost.startServer();
		ColumnsActivity activity = TestHost.launch();
		TestHost host = new TestHost();
		// seen counts the shown dialogs already printed, so each is printed once.
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		int seen = 0;

		// Stops early at state 7, which TestHost.runCheck also takes as the answer being shown.
		for (int frame = 1; frame <= 10 && activity.networkState != 7; frame++) {
			host.frame(activity);
			System.out.println("frame " + frame + ": certification state " + activity.networkState);
			for (; seen < shown.size(); seen++) {
				System.out.println("  opens " + describe(shown.get(seen)));
			}
		}
		ViewGroup content = activity.findViewById(android.R.id.content);
		System.out.println("in front: " + content.getChildAt(0).getClass().getSimpleName());
		for (Dialog dialog : shown) {
			System.out.println((dialog.isShowing() ? "showing: " : "gone: ") + describe(dialog));
		}
		server.stop(0);
	}

	private static String describe(Dialog dialog) {
		if (dialog instanceof ProgressDialog) {
			// A spinner has only a message.
			return "spinner \"" + shadowOf((ProgressDialog)dialog).getMessage() + "\"";
		}
		AlertDialog alert = (AlertDialog)dialog;
		StringBuilder text = new StringBuilder("dialog \"" + shadowOf(alert).getTitle() + "\": \""
				+ shadowOf(alert).getMessage() + "\"");
		for (int which : new int[] { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE }) {
			// Only visible buttons are listed, so a one-button dialog shows just its OK.
			if (alert.getButton(which).getVisibility() == android.view.View.VISIBLE) {
				text.append(" [").append(alert.getButton(which).getText()).append("]");
			}
		}
		return text.toString();
	}
}

/*
 * Checks the monthly certification through its dialogs and screens under Robolectric. Most tests
 * start a local HTTP server, point the JVM's HTTP proxy at it through TestHost, launch
 * ColumnsActivity and draw frames until the server's answer reaches a dialog. The others call the
 * activity's show methods, or the sign-up page's client and script bridge, directly. Results are
 * read from the dialogs Robolectric records, the activity's fields and the view in front.
 */
package jp.co.calvotor.columns_jewel.monthly.sum;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CertificationTest {
	/**
	 * The server a test last started; stopServer shuts it down after the test, so a test that
	 * stops it earlier sets this to null.
	 */
	private HttpServer server;
	private final TestHost host = new TestHost();

	@After
	public void stopServer() {
		if (server != null) {
			server.stop(0);
		}
	}

	@Test
	public void theStandInRefusesWithSignUpForAMemberIdAndWithLinesWithout() throws Exception {
		server = TestHost.startServer();
		ColumnsActivity activity = TestHost.launch(new Intent().putExtra("esubid", "M123"));

		// The first frame starts the check and shows the spinner; the second hides it before
		// runCheck waits for the answer.
		host.frame(activity);
		Dialog spinner = ShadowDialog.getLatestDialog();
		assertTrue(spinner instanceof ProgressDialog && spinner.isShowing());
		host.frame(activity);
		assertFalse(spinner.isShowing());
		host.runCheck(activity);

		AlertDialog signUp = ShadowAlertDialog.getLatestAlertDialog();
		// The refusal for a member id names that id with the current year and month, and dialog
		// 500 shows this second field.
		assertEquals("会員ID M123 は" + new SimpleDateFormat("yyyy年MM月").format(new Date()) + "の月額会員登録がありません。",
				shadowOf(signUp).getMessage());
		// The third field is the sign-up address, built from the member id and the package name
		// the activity sends as its game id.
		assertEquals("http://game-server.example/signup?esubid=M123&gid=jp.co.calvotor.columns_jewel.monthly.sum", activity.labels[2]);
		assertTrue(activity.networkMode);

		// Without an esubid extra the server answers with description lines, which dialog 400
		// joins with a newline.
		ColumnsActivity unknown = TestHost.launch();
		host.runCheck(unknown);
		assertEquals("月額会員の確認ができませんでした。\n会員ページからゲームを起動してください。",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void aFailedRequestShowsTheCommunicationErrorAndRetryChecksAgain() throws Exception {
		server = TestHost.startServer();
		ColumnsActivity activity = TestHost.launch();
		activity.gameId = "";
		host.runCheck(activity);
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("通信エラー", shadowOf(error).getTitle());
		assertTrue(error.isShowing());

		// Retry sets the state back to 1 so the next frame asks again; with the server stopped
		// that request fails, and the dialog instance onCreateDialog made once is shown again.
		click(error, DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, activity.networkState);
		server.stop(0);
		// Cleared so stopServer does not stop it a second time.
		server = null;
		host.runCheck(activity);
		assertTrue(error.isShowing());
		assertTrue(activity.networkMode);
	}

	@Test
	public void answersOtherThanZeroAreRefusals() throws Exception {
		// Neither answer is zero; each comes from a server of the test's own and must end in
		// dialog 400 with the game not loaded.
		for (byte[] answer : new byte[][] { "00,一行".getBytes("Shift_JIS"), { (byte)0xFF, '0' } }) {
			server = TestHost.proxyTo(answering(answer));
			ColumnsActivity activity = TestHost.launch();
			host.runCheck(activity);
			assertEquals("お知らせ", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
			assertTrue(activity.networkMode);
			server.stop(0);
		}
	}

	/** A server of the test's own that gives every request the same answer. */
	private static HttpServer answering(byte[] answer) throws Exception {
		// Port 0 lets the system choose a free loopback port, which proxyTo reads back from the
		// address.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			// The fixed length lets the client read exactly the answer; closing the body stream
			// ends the exchange.
			exchange.sendResponseHeaders(200, answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		});
		server.start();
		return server;
	}

	@Test
	public void theCertifiedPathSavesTheTimeAndLoadsTheGame() throws Exception {
		ColumnsActivity activity = TestHost.launch();
		// No server is needed: showOkDialog stamps the birth fields with the current time and
		// posts dialog 200 itself.
		activity.showOkDialog();
		ShadowLooper.idleMainLooper();
		AlertDialog certified = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("認証完了", shadowOf(certified).getTitle());

		// OK leaves certification mode and writes each stamp as a decimal string to its own
		// private file.
		click(certified, DialogInterface.BUTTON_POSITIVE);
		assertFalse(activity.networkMode);
		String[] names = { "bYear", "bMonth", "bDay", "bHour", "bMinute", "bSecond" };
		int[] values = { activity.birthYear, activity.birthMonth, activity.birthDay, activity.birthHour, activity.birthMinute, activity.birthSecond };
		for (int i = 0; i < names.length; i++) {
			assertEquals(Integer.toString(values[i]), new String(Files.readAllBytes(new File(activity.getFilesDir(), names[i]).toPath())));
		}
		assertEquals(new SimpleDateFormat("yyyy").format(new Date()), Integer.toString(activity.birthYear));
	}

	@Test
	public void signUpOpensThePageWithOneSpinnerAndItsBridgeReturnsOrQuits() throws Exception {
		ColumnsActivity activity = signUpPage();
		WebView page = (WebView)content(activity);
		assertEquals(activity.labels[2], shadowOf(page).getLastLoadedUrl());
		WebViewClient client = shadowOf(page).getWebViewClient();
		assertTrue(client instanceof ProgressWebViewClient);

		// A second page start must reuse the spinner instead of opening another, and the page
		// finishing hides it.
		client.onPageStarted(page, activity.labels[2], null);
		Dialog spinner = activity.progressDialog;
		client.onPageStarted(page, activity.labels[2], null);
		assertSame(spinner, activity.progressDialog);
		assertTrue(spinner.isShowing());
		client.onPageFinished(page, activity.labels[2]);
		assertFalse(spinner.isShowing());

		ActivityLauncher bridge = (ActivityLauncher)shadowOf(page).getJavascriptInterface("columns");
		// Without @JavascriptInterface the page's scripts could not call these methods.
		assertTrue(ActivityLauncher.class.getMethod("start").isAnnotationPresent(JavascriptInterface.class));
		assertTrue(ActivityLauncher.class.getMethod("exit").isAnnotationPresent(JavascriptInterface.class));
		// start brings the game view back with the state reset to 1, so the check runs again; exit
		// finishes the activity.
		bridge.start();
		assertSame(activity.view, content(activity));
		assertEquals(1, activity.networkState);
		bridge.exit();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pageErrorsShowTheirTextAndOkReturnsToTheGame() throws Exception {
		ColumnsActivity activity = signUpPage();
		WebView page = (WebView)content(activity);
		WebViewClient client = shadowOf(page).getWebViewClient();

		client.onPageStarted(page, activity.labels[2], null);
		// The error code goes into the text of dialog 600 and the spinner is dropped.
		client.onReceivedError(page, -2, "net::ERR_NAME_NOT_RESOLVED", activity.labels[2]);
		ShadowLooper.idleMainLooper();
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("ページを表示できませんでした。(-2)", shadowOf(error).getMessage());
		assertNull(activity.progressDialog);

		click(error, DialogInterface.BUTTON_POSITIVE);
		assertSame(activity.view, content(activity));
		assertEquals(1, activity.networkState);

		// The same dialog is shown again and its show listener sets the text anew, so it now reads
		// the SSL error instead of -2.
		client.onReceivedSslError(page, null, null);
		ShadowLooper.idleMainLooper();
		assertEquals("ページを表示できませんでした。(SSL ERROR)", shadowOf(error).getMessage());
	}

	/** Runs the check against the stand-in with a member id and presses sign-up on its refusal. */
	private ColumnsActivity signUpPage() throws Exception {
		server = TestHost.startServer();
		ColumnsActivity activity = TestHost.launch(new Intent().putExtra("esubid", "M123"));
		host.runCheck(activity);
		// The positive button of the refusal opens the sign-up page at labels[2].
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		return activity;
	}

	private static void click(AlertDialog dialog, int which) {
		// Idling the main looper runs what the listener posted to the UI thread before the caller
		// asserts.
		dialog.getButton(which).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static Object content(ColumnsActivity activity) {
		// The first child of the content frame is whatever setContentView last put in front.
		return ((ViewGroup)activity.findViewById(android.R.id.content)).getChildAt(0);
	}
}

package jp.co.calvotor.columns_jewel.monthly.sum;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;

/**
 * The game's activity: holds the renderer and its view, runs the monthly certification's
 * dialogs and the sign-up page. The renderer calls the show and handle methods from the GL
 * thread; each hands its work to the UI thread through the handler.
 */
public class ColumnsActivity extends Activity {
	/** The monthly certification always runs before the game loads. */
	static final boolean online = true;

	boolean networkMode = true;
	int networkState = 1;

	Handler handler;
	Context context;
	ColumnsGLRenderer renderer;
	ColumnsGLSurfaceView view;
	/** The question whether to quit the game. */
	Dialog dialog;
	ProgressDialog progressDialog;
	boolean pageLoading;
	boolean progressSuppressed;
	String errorMessage;
	String gameId;
	/** The fields of the server's last refusal. */
	String[] labels;
	/** When the last certification succeeded. */
	int birthYear;
	int birthMonth;
	int birthDay;
	int birthHour;
	int birthMinute;
	int birthSecond;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		handler = new Handler();
		context = this;
		gameId = getPackageName();

		renderer = new ColumnsGLRenderer(this, this);
		view = new ColumnsGLSurfaceView(this);
		view.setRenderer(renderer);
		// Back を受け取れるようにフォーカスを持たせる
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		setContentView(view);
		view.requestFocus();

		dialog = new AlertDialog.Builder(this)
				.setTitle("終了確認")
				.setMessage("ゲームを終了しますか？")
				.setPositiveButton("はい", new QuitYesListener(this))
				.setNegativeButton("いいえ", new QuitNoListener(this))
				.setOnCancelListener(new QuitCancelListener(this))
				.create();
	}

	@Override
	protected void onPause() {
		super.onPause();
		renderer.onPause();
		view.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		view.onResume();
		renderer.onResume();
	}

	void showProgress() {
		new ResumeHandlerTask(this).run();
	}

	void hideProgress() {
		new ScreenHandlerTask(this).run();
	}

	void showOkDialog() {
		Calendar calendar = Calendar.getInstance();
		birthYear = calendar.get(Calendar.YEAR);
		birthMonth = calendar.get(Calendar.MONTH) + 1;
		birthDay = calendar.get(Calendar.DATE);
		birthHour = calendar.get(Calendar.HOUR_OF_DAY);
		birthMinute = calendar.get(Calendar.MINUTE);
		birthSecond = calendar.get(Calendar.SECOND);
		new MenuHandlerTask(this).run();
	}

	void showErrorDialog() {
		new DialogHandlerTask(this).run();
	}

	void handleMessages(String[] tokens) {
		labels = tokens;
		new PostUpdateRunnable(this).run();
	}

	void handleUrls(String[] tokens) {
		labels = tokens;
		new PostUpdateRunnableX(this).run();
	}

	void notifyError(int code) {
		new PostUpdateRunnableY(this).run();
	}

	void finishGame() {
		new PauseHandlerTask(this).run();
	}

	void refreshPause() {
		new DialogShower(this).run();
	}

	void onConfirmed() {
		finish();
	}

	void returnToTitle() {
		showScreen(this, 3);
	}

	void dismissDialog() {
		dialog.dismiss();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setCancelable(false)
				.setMessage(dialogMessage(id));

		switch (id) {
		case 200:
			builder.setTitle("認証完了")
					.setPositiveButton("OK", new SaveDataClickListener(this));
			break;
		case 300:
			builder.setTitle("通信エラー")
					.setPositiveButton("再試行", new ShowMenuClickListener(this))
					.setNegativeButton("終了", new ConfirmClickListener2(this));
			break;
		case 400:
			builder.setTitle("お知らせ")
					.setPositiveButton("OK", new ConfirmClickListener2(this));
			break;
		case 500:
			builder.setTitle("月額会員登録")
					.setPositiveButton("登録する", new ConfirmClickListener(this))
					.setNegativeButton("終了", new ConfirmClickListener2(this));
			break;
		case 600:
			builder.setTitle("ページエラー")
					.setPositiveButton("OK", new CancelClickListener(this));
			break;
		default:
			return null;
		}
		// A dialog is created once and shown again later, so its text is set anew on every showing.
		AlertDialog created = builder.create();
		created.setOnShowListener(shown -> created.setMessage(dialogMessage(id)));
		return created;
	}

	private String dialogMessage(int id) {
		switch (id) {
		case 200:
			return "認証されました。";
		case 300:
			return "通信に失敗しました。";
		case 400:
			// サーバーの説明文は2番目以降の項目に1行ずつ入っている
			StringBuilder lines = new StringBuilder();
			for (int i = 1; i < labels.length; i++) {
				lines.append(i > 1 ? "\n" : "").append(labels[i]);
			}
			return lines.toString();
		case 500:
			return labels[1];
		default:
			return "ページを表示できませんでした。(" + errorMessage + ")";
		}
	}

	/**
	 * Shows the page at url in a WebView, with ActivityLauncher as the page's script bridge.
	 */
	static void showLabel(ColumnsActivity activity, String url) {
		WebView webView = new WebView(activity);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new ProgressWebViewClient(activity, activity));
		webView.addJavascriptInterface(new ActivityLauncher(activity, activity), "columns");
		activity.setContentView(webView);
		webView.loadUrl(url);
	}

	/**
	 * Brings the game view back in front; the certification then runs again.
	 */
	static void showScreen(ColumnsActivity activity, int screen) {
		activity.setContentView(activity.view);
		activity.view.requestFocus();
		activity.networkState = 1;
	}

	static void saveData(ColumnsActivity activity, String name, byte[] data) {
		try {
			FileOutputStream fos = activity.openFileOutput(name, Context.MODE_PRIVATE);
			try {
				fos.write(data);
			}
			finally {
				fos.close();
			}
		}
		catch (IOException e) {
		}
	}

	/**
	 * Returns the whole body of a GET on url; an HTTP error status throws.
	 */
	static byte[] fetchUrl(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection)new URL(url).openConnection();

		try {
			InputStream stream = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];

			for (int length; (length = stream.read(buf)) != -1; ) {
				body.write(buf, 0, length);
			}
			stream.close();
			return body.toByteArray();
		}
		finally {
			connection.disconnect();
		}
	}

	String getEsubId() {
		return getIntent().getStringExtra("esubid");
	}
}

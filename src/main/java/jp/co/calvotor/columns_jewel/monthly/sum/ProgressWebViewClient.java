/*
 * WebView client that shows a spinner dialog while a page loads and reports load errors to the
 * activity. The activity's pageLoading flag ties the callbacks together. onPageStarted sets the
 * flag and shows the dialog only if the flag was clear, while onPageFinished and the error path
 * clear it and dismiss the dialog. A new dialog therefore opens only after the previous load has
 * ended. Links are loaded in the same WebView, and each error stores a message before calling
 * notifyError(1).
 */
package jp.co.calvotor.columns_jewel.monthly.sum;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ProgressWebViewClient extends WebViewClient {
	private ColumnsActivity activity;
	private Activity        hostActivity;

	/**
	 * The constructor clears the shared flag, so the first onPageStarted for this client shows a
	 * dialog unless progress is suppressed.
	 */
	public ProgressWebViewClient(ColumnsActivity parent, Activity hostActivity){
		this.activity = parent;
		this.hostActivity = hostActivity;
		
		//ロードフラグの初期化
		activity.pageLoading = false;
	}

	/**
	 * When no load is in progress the dialog is left alone, but the error is still stored and
	 * reported.
	 */
	private void onLoadError() {
		// ページ読み込み中であれば読み込み中プログレスを消す
		if(activity.pageLoading == true) {
			activity.pageLoading = false;

			if(activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
		}

		// エラー発生通知
		activity.notifyError(1);
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);

		// リクエストエラーのコードをエラーメッセージとして残す
		activity.errorMessage = Integer.toString(errorCode);

		// At this point errorMessage holds the numeric code as text, e.g. -2 becomes "-2".
		onLoadError();
	}
	
	@Override
	public final void onReceivedSslError (WebView view, SslErrorHandler handler, SslError sslerror){
		// SSL failures record a fixed message instead of a code.
		activity.errorMessage = "SSL ERROR";
		onLoadError();
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		super.shouldOverrideUrlLoading(view, url);

		// リンクをクリックした場合は、アプリ内のWebViewで表示させる
		view.loadUrl(url);

		// Returning true tells the WebView the navigation is handled here, since the loadUrl call
		// above has already started it.
		return true;
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		// プログレス表示が抑止されている場合は何もしない
		if(activity.progressSuppressed == false) {
			super.onPageStarted(view, url, favicon);

			// ページ読み込み開始を示すプログレスを出していない場合、ページ
			// 読み込み開始を示し、読み込み中はダイアログを出さないようにする。
			if(activity.pageLoading == false) {
				// The flag is set before the dialog is built, so repeated start events during the
				// same load skip this block.
				activity.pageLoading = true;
	
				// 読み込み中を示すプログレスダイアログを出す
				activity.progressDialog = new ProgressDialog(hostActivity);
				activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				activity.progressDialog.setMessage("通信中…");
				activity.progressDialog.setIndeterminate(false);
				// The dialog cannot be cancelled by the user and stays until onPageFinished or an
				// error dismisses it.
				activity.progressDialog.setCancelable(false);
				activity.progressDialog.show();
			}
		}
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);

		// ページ読み込み中でない場合は、ダイアログを消さないようにする
		//（各ページがロードされたときだけダイアログを消す）
		if(activity.pageLoading == true) {
			activity.pageLoading = false;

			// プログレスダイアログを消す
			if(activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
		}
	}
}

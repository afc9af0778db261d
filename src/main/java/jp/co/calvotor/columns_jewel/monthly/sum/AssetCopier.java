/*
 * Copies the bundled image and string assets into a "data" folder under the app's private data
 * directory on a background thread, then records success in shared preferences. run checks that an
 * AssetManager was given and calls copyAllAssets. That method walks each listed image folder under
 * "img/" and then the "str" folder, and copyAsset reads each asset into memory and writes it to
 * the matching path. The "assets_copy" flag is written only when the whole pass finishes without
 * an IOException.
 */
package jp.co.calvotor.columns_jewel.monthly.sum;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class AssetCopier extends Thread
{
	/** コピー対象のアセットフォルダ名 */
	private static final String[] assetFolders = {
		"bg00", "bg01", "bg02", "bg03", "bg04", "bg05", "bg06",
		"chr00", "chr01", "chr02", "chr03", "chr04", "chr05",
		"face00", "face01", "face02", "face03", "face04", "face05",
		"gem0", "gem1", "gem3", "gem8", "gem9",
		"sys0", "title0", "softkey"
	};

	private AssetManager assets = null;
	private Context context = null;


	public AssetCopier(AssetManager assets, Context pkgContext) {
		this.assets = assets;
		this.context = pkgContext;
	}


	private void copyAsset(String path) throws IOException {
		// The destination mirrors the asset path, e.g. "img/bg00/a.png" lands at
		// /data/data/<package>/data/img/bg00/a.png.
		String dstPath = "/data/data/" + context.getPackageName() + "/data/" + path;
		File file;
		byte[] buf = null;
		InputStream stream;

		file = new File(dstPath);

		// 出力先のディレクトリを作成する
		file.getParentFile().mkdirs();

		// アセットを読み込む
		stream = assets.open(path);
		buf = new byte[stream.available()];

		stream.read(buf);

		stream.close();

		// ファイルに書き出す
		FileOutputStream fos = new FileOutputStream(file);

		// The try/finally closes the output stream even if the write throws, and the IOException
		// still reaches copyAllAssets.
		try {
			fos.write(buf);
		}
		finally {
			fos.close();
		}
	}


	/**
	 * Returns true only if every folder listing and every copy succeeds; a failed read or write
	 * ends the pass with false.
	 */
	private boolean copyAllAssets() {
		// Stays false unless both loops complete, because any IOException from list or copyAsset
		// jumps past the assignment below.
		boolean result = false;

        try {
			for (int folderIndex = 0; folderIndex < assetFolders.length; folderIndex++) {
				String[] assetList = assets.list("img/" + assetFolders[folderIndex]);

		        for (int i=0; i<assetList.length; i++) {
					copyAsset("img/" + assetFolders[folderIndex] + "/" + assetList[i]);
		        }
			}

			// String assets are copied after all image folders, from "str/" with no "img/" prefix.
			String[] assetList = assets.list("str");

	        for (int i=0; i<assetList.length; i++) {
				copyAsset("str/" + assetList[i]);
	        }

			result = true;
        }
        catch (IOException e) {
        }

        return result;
	}


    @Override
	public final void run() {
		boolean assetCopyOk;

		assetCopyOk = false;

		// With no AssetManager nothing is copied and the flag is left unwritten.
		if (assets != null) {
			assetCopyOk = copyAllAssets();
		}

		// コピーが完了したらSharedPreferencesに記録する
		if (assetCopyOk) {
			// The preferences file "pref" is opened in private mode, and commit writes it
			// synchronously on this background thread.
			SharedPreferences prefs = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
			SharedPreferences.Editor e = prefs.edit();

			e.putBoolean("assets_copy", true);

			e.commit();
		}
	}
}

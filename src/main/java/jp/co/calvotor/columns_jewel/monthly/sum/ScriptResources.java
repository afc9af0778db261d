/*
 * Static, shared script state: loadScript reads a numbered asset into one byte buffer,
 * parseStrings decodes Shift_JIS lines from it into a 16-slot table, and one TextTexture is
 * created, rebuilt or deleted on a GL context. setAssets must run before loadScript, and
 * loadScript before parseStrings.
 */
package jp.co.calvotor.columns_jewel.monthly.sum;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import javax.microedition.khronos.opengles.GL10;

public final class ScriptResources {
	private static byte[] data = null;
	private static String[] strings = new String[16];
	private static Context context = null;
	private static AssetManager assets = null;
	private static TextTexture texture = null;
	private static String firstString = null;
	
	private ScriptResources() {}
	
	public static void loadScript(int index) {
		String path = "str/ss" + index + ".dat";
		
		try {
			InputStream stream = assets.open(path);
			data = new byte[stream.available()];
			
			// 全データを配列に読み込み
			stream.read(data);
			stream.close();
		} catch (IOException e) {}
	}
	
	/**
	 * The byte at basePos+1 marks where this block's records end; each record begins with a length
	 * byte counting itself, so a length of 5 copies 4 text bytes and moves pos on by 5, filling
	 * slots from firstIndex upward.
	 */
	public static void parseStrings(int basePos, int firstIndex, int startPos) {
		int pos = startPos;
		int index = firstIndex;
		
		// 1回の呼び出しで最大3行まで読み込む
		for (int i = 0; i < 3; ++i) {
			// データがなくなったら終了
			if (pos >= data[basePos + 1]) break;
			
			// 文字列をSJISとして読み込み
			byte[] line = new byte[data[basePos + pos] - 1];
			for (int j = 0; j < data[basePos + pos] - 1; ++j) {
				line[j] = data[basePos + pos + j + 1];
			}
			
			try {
				strings[index] = new String(line, "SJIS");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			// 次の文字列データがあれば読み込んでいく
			pos += data[basePos + pos];
			index++;
		}
	}
	
	public static void setContext(Context context) {
		ScriptResources.context = context;
	}
	
	public static void setAssets(AssetManager assets) {
		ScriptResources.assets = assets;
	}
	
	public static void initTexture(GL10 gl) {
		if (texture == null) {
			texture = new TextTexture(gl);
		}
	}
	
	public static String[] getStrings() {
		return strings;
	}
	
	public static TextTexture getTexture() {
		return texture;
	}
	
	/**
	 * Does nothing before initTexture; otherwise builds the texture again on gl and uploads its
	 * bitmap anew.
	 */
	public static void reloadTexture(GL10 gl) {
		if (texture != null) {
			texture.createTexture(gl);
			texture.uploadBitmap(gl);
		}
	}
	
	public static void saveFirstString() {
		firstString = new String(strings[0]);
	}
	
	public static void releaseTexture(GL10 gl) {
		if (texture != null) {
			texture.deleteTexture(gl);
		}
	}
	
	/**
	 * False until saveFirstString has run; afterwards compares that copy with the current first
	 * slot.
	 */
	public static boolean hasMatchingFirstString() {
		return firstString == null ? false : firstString.equals(strings[0]);
	}
}

/*
 * Holds the game's fixed Japanese screen text as static string arrays, grouped by screen or
 * feature, and does no work of its own. Entries have no keys, so an entry's position is its
 * identity: inserting or reordering one shifts every later index.
 */
package jp.co.calvotor.columns_jewel.monthly.sum;

public final class MonthlyTextTables {
	/**
	 * Each row starts with a category heading, then lists that category's choices, and ends with
	 * an empty string.
	 */
	private static String[][] optionCategories = {
			{ "背景", "卑弥呼", "楊貴妃", "かぐや姫", "ビーナス", "" },
			{ "BGM", "ジュエル", "" },
			{ "宝石", "クリスタル", "" }
	};

	/**
	 * Names run in the same order as the choices in optionCategories, read row by row, each
	 * followed by the subject particle.
	 */
	public static final String[] characterUnlockMessages = {
			"『卑弥呼』が", "『楊貴妃』が", "『かぐや姫』が", "『ビーナス』が", "『ジュエル』が", "『クリスタル』が"
	};

	/**
	 * Sentences are split into display-line fragments, some padded with full-width spaces, so
	 * pairs such as entries 3 and 4 read as one sentence.
	 */
	public static final String[] unlockMessages = {
			"新しい『BGM』 　　　　", "新しい『背景』 　　　　", "新しい『宝石』 　　　　",
			"オプションで選択できる", "ようになりました。 ", "オプションの背景 ＢＧＭ 宝石で",
			"『クラシック』が選択できる", "ようになりました。 "
	};

	public static final String[] abilityNames = {
			"ブロック", "アッパー", "バニッシュ", "インビジブル", "フリーズ", "スピードアップ"
	};

	/**
	 * Indexed as topic, then page, then line; the five topics follow modeNames order. Pages hold
	 * four to nine lines, and empty strings give blank lines.
	 */
	public static final String[][][] itemDescriptions = {
			{
					{ "画面をタッチ", "宝石を回転させます。上にスライド", "すると逆に回転させる事が出来ます。", "左右にスライド", "宝石を左右に移動させます。", "下にスライド", "宝石の落下速度を早めます。" },
					{ "落ちてくる宝石をタテ、ヨコ、ナナ", "メのいずれかに３つ以上並べると消", "すことができます。", "", "宝石が上まで積みあがったらゲーム", "オーバーになります。" }
			},
			{
					{ "全５ステージのコンピューターキャ", "ラクターを相手にしたモードです。", "宝石を消すごとに魔法石ゲージが溜", "まり、満タンになると魔法石が出現", "します。" },
					{ "魔法石攻撃は着地したところにある", "宝石と同じ色のものを全て消しさら", "に消した色により異なる魔法石攻撃", "が発動します。詳しくは「魔法石に", "ついて」をご覧ください。" },
					{ "魔法石を駆使して、対戦を有利に進", "めていきましょう。", "全てのステージをクリアすることで", "オプションで設定できるアイテムを", "獲得できます。" }
			},
			{
					{ "◆ストーリーモード", "　魔法石", "魔法石は消した宝石と同じ色の宝石", "を全て消しさらに消した色により異", "なる効果が発動します。" },
					{ "　ブロック", "相手フィールドにおじゃま宝石を落", "下させます。", "おじゃま宝石は1ターンずつ数字が", "減っていき、数字が0になった時に", "消滅します。", "　フリーズ", "一定時間、相手の宝石の回転が不能", "になります。" },
					{ "　インビジブル", "一定時間、相手の宝石が見えなくな", "ります。", "　バニッシュ", "自分のフィールドの宝石を一定数消", "去します。", "　アッパー", "全体がせりあがってフィールドが狭", "くなります。" },
					{ "　スピードアップ", "一定時間、相手の宝石の落下速度が", "増します。", "", "なにも消さないで地面に落とした場", "合とおじゃま宝石を消した場合は魔", "法石攻撃は発動しません。" },
					{ "◆ひたすらモード", "　魔法石", "ひたすらモードでは消した宝石と同", "じ色の宝石を全て消します。" }
			},
			{
					{ "時間無制限で宝石が積み上がるまで", "遊ぶことができるスタンダードなコ", "ラムスです。", "", "宝石を消すごとにゲージが溜まって", "いき、ゲージがマックスになると魔", "法石が降ってきます。" },
					{ "魔法石は着地したところにある宝石", "と同じ色のものを全て消します。", "", "ピンチの時にうまく利用すると高得", "点を出すことができるでしょう。", "", "また、魔法石を地面に落として何も", "消さなかった場合10000点のボーナ", "スが入ります！" },
					{ "一定のスコア以上でハイスコアをだ", "すとオプションで設定できるアイテ", "ムを獲得できます。" }
			},
			{
					{ "全40問の様々な問題を様々な条件で", "解いていくモードです。", "", "一定の問題数を解くことでオプショ", "ンで設定できるアイテムを獲得でき", "ます。" }
			}
	};

	/**
	 * Each entry is one or two display lines.
	 */
	public static final String[][] introMessages = {
			{ "サナと不思議な　　　　　", "ブレスレットのお話だよ！" },
			{ "ひたすら宝石消して", "ハイスコアを目指そう！" },
			{ "全部で40問。全部解けるまで", "がんばろー！" },
			{ "ゲーム中のいろいろな", "設定ができるよ。" },
			{ "遊び方はここを見てね。" },
			{ "アプリを終了するよ。" }
	};

	/**
	 * Every row has exactly three lines, with empty strings filling rows whose text needs only
	 * two.
	 */
	public static final String[][] clearConditions = {
			{ "同じ色の宝石を", "同時に４個以上", "消してね" },
			{ "宝石をラインの", "下までさげてね", "" },
			{ "２回以内に", "枠付きの宝石を", "全部消してね" },
			{ "２連鎖以上", "してね", "" },
			{ "枠付きの宝石を", "全部消してね", "" },
			{ "２回以内に", "宝石を全部", "消してね" },
			{ "宝石を９９個以上", "消してね", "" },
			{ "宝石をラインの", "下までさげてね", "" },
			{ "同じ色の宝石を", "同時に６個以上", "消してね" },
			{ "１２０秒以内に", "宝石をラインの", "下までさげてね" },
			{ "同じ色の宝石を", "同時に８個以上", "消してね" },
			{ "１回で宝石を", "ラインの下まで", "さげてね" },
			{ "６０秒以内に", "枠付きの宝石を", "全部消してね" },
			{ "３連鎖以上", "してね", "" },
			{ "６回以内に", "宝石を全部", "消してね" },
			{ "４回以内に宝石を", "ラインの下まで", "さげてね" },
			{ "同色の宝石を", "同時に９個以上", "消してね" },
			{ "５回以内に", "宝石を全部", "消してね" },
			{ "１２０秒以内に", "枠付きの宝石を", "全部消してね" },
			{ "４回以内に", "宝石を全部", "消してね" },
			{ "１０回以内に", "宝石を全部", "消してね" },
			{ "７回以内に", "宝石を全部", "消してね" },
			{ "１１回以内に", "宝石を全部", "消してね" }
	};

	/**
	 * Grouped by position: four volume steps, then off, on and default, then the named choices,
	 * ending with a placeholder label.
	 */
	public static final String[] optionValueLabels = {
			"VOL100", "VOL 75", "VOL 50", "VOL 25",
			"オフ", "オン", "デフォルト",
			"ジュエル", "クラシック", "クレオパトラ",
			"卑弥呼", "楊貴妃", "かぐや姫", "ビーナス", "クリスタル", "？？？"
	};

	public static final String[] confirmLabels = { "はい", "いいえ", "戻る" };

	/**
	 * Two labels use half-width katakana, which keeps them short on screen.
	 */
	public static final String[] menuLabels = {
			"BGM選択", "背景選択", "宝石選択",
			"サウンド", "ﾊﾞｲﾌﾞﾚｰｼｮﾝ", "ハイスコア", "ﾃﾞｰﾀｸﾘｱ"
	};

	public static final String[] modeNames = {
			"基本操作", "ストーリーモード", "魔法石について",
			"ひたすらモード", "パズルモード"
	};

	/**
	 * Parallel to modeNames, so the same index gives a mode's name and its description.
	 */
	public static final String[] modeDescriptions = {
			"基本操作説明", "ストーリーモード説明",
			"魔法石について", "ひたすらモード説明", "パズルモード説明"
	};

	public static final String[] continueMenuLabels = {
			"ゲーム続ける", "タイトルへ", "リトライ", "問題選択へ"
	};

	public static final String[] resetMessages = {
			"挑戦する？", "初期化しました。", "本当に初期化",
			"しますよ！？", "全てのデータを　　", "初期化しますか？　", "データクリア",
			"ひたすらモード ハイスコア"
	};

	public static final String[] rankingHeaders = {
			"レベル", "宝石", "スコア", "1位", "2位", "3位", "4位", "5位"
	};

	/**
	 * The index equals the digit shown, so digitLabels[7] is "7", letting a number be drawn one
	 * digit at a time.
	 */
	public static final String[] digitLabels = {
			"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"
	};

	/**
	 * Stored one letter per element, so the word can be drawn or animated letter by letter.
	 */
	public static final String[] loadingText = {
			"N", "O", "W", "L", "O", "A", "D", "I", "N", "G"
	};
}

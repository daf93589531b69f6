/*
 * Holds process-wide static state: preference key names, the shared PreferenceStore reached as
 * AppConfig.prefs, screen size defaults, flags, text buffers and two small helpers. Nothing here
 * loads or saves itself. prefs must be assigned before DatabaseHelper is constructed, because its
 * init reads it.
 */
package app.storage;

import com.xyz.wubixuexi.R;
import com.xyz.wubixuexi.util.JiGuangUtil;
import app.ui.util.LogUtil;

import java.util.Random;

public class AppConfig {
	public static final String KEY_JF = "jf";
	public static final String KEY_TC = "tc";
	public static final String KEY_INST_TIME = "instTime";
	public static final String KEY_LAST_LOGIN = "lastLogin";
	public static final String KEY_IS_CJ_IMAGE_ON = "isCjImageOn";
	public static final String KEY_IS_HIDDEN_BIAO_DIAN = "isHiddenBiaoDian"; // 隐藏标点
	public static final String KEY_IS_INPUT_TIP = "isInputTip"; // 输入提示
	public static final String KEY_HIDDEN_FT_ZG = "hiddenFtZg";
	public static final String KEY_MODEL_TYPING = "modelTyping"; // 输入模式
	public static final String KEY_PRAC_TYPE_IS_NUM = "pracTypeIsNum";

	public static final String KEY_PRAC_IS_RANDOM = "pracIsRandom"; // 练习是否随机

	public static final String KEY_PRAC_NUM = "pracNum"; // 练习字数或章数

	public static final String KEY_PRAC_PAGE = "pracPage"; // 练习页码

	public static final String KEY_IS_DEFAULT_BORD = "isDefaultBord";

	public static final String KEY_GONG_NENG0 = "gongNeng0";

	/**
	 * Null until assigned elsewhere; every reader shares this one instance.
	 */
	public static PreferenceStore prefs;

	public static final String KEY_PRACTIC_TYPE = "practicType";

	public static final int PRACTICE_LOCAL_ID = R.id.practicWzLocal;
	public static final int PRACTICE_NET_ID = R.id.practicNetWz;
	public static final String COPY_FILE_TAG = "[CopyFile]-";

	public static JiGuangUtil jiGuangUtil = null;

	public static final String appKey = new String(new char[] { 'c', 'o', 'm', '.', 'x', 'y', 'z', '.', 'w', 'u', 'b', 'i', 'x', 'u', 'e', 'x', 'i' });
	public static boolean flagOne = true;
	public static boolean flagTwo = true;
	public static boolean flagThree = true;
	/** 屏幕的宽 */
	public static int screenWidth = 480;

	/** 屏幕的高 */
	public static int screenHeight = 800;
	public static boolean flagFour = true;
	
	public static String currentText = "";
	public static String pendingText = null;
	public static boolean loaded = false;
	/** While on, practice pages leave out the characters of CharFilter.excludedChars. */
	public static boolean skipExcluded = false;
	static Random random = new Random();

	
	/**
	 * nextInt(max) gives 0 to max-1, so the chance is (to+1)/max. For example, max 10 and to 2 is
	 * true for 0, 1 and 2, which is 30%. When to is max-1 or more the result is always true, and
	 * max of 0 or less throws IllegalArgumentException.
	 */
	public static boolean randomChance(int max, int to) {
		return random.nextInt(max) <= to;
	}

	/**
	 * True for null, empty, or text whose trimmed form is empty, such as "  ".
	 */
	public static boolean isBlank(String s) {
		if (s == null) {
			return true;
		}

		if (s.length() == 0) {
			return true;
		}

		return s.trim().length() == 0;
	}

	/**
	 * Works through the object's string form and truncates at the first dot: 12.7 becomes 12 and
	 * "-3.5" becomes -3. ".5" has its dot at index 0, which is not above 0, so parsing fails. null
	 * becomes "null", and values beyond int range also fail; each failure returns 0.
	 */
	public static Integer toInteger(Object pc) {
		try {
			String substr = pc + "";
			LogUtil.printLog("toInt pc=" + substr);
			if (substr.indexOf(".") > 0) {
				substr = substr.substring(0, substr.indexOf("."));
			}
			LogUtil.printLog("toInt substr=" + substr);

			return Integer.parseInt(substr);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			LogUtil.printLog("toInt substr err=" + 0);

			return 0;
		}

	}

}

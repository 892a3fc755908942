/*
 * Holds named colour constants as packed ARGB ints, each parsed once from a hex string when the
 * class loads; the fields are static but not final, so any code can reassign them.
 */
package cn.melbemex.ebto.ui.activity;

import android.graphics.Color;

public class ChartPointColorUtils {
	public static int YELLOW = Color.parseColor("#FFFF00");
	public static int LEMONCHIFFON = Color.parseColor("#FFFACD");
	public static int SALMON = Color.parseColor("#FA8072");
	public static int PALETYRQUOISE = Color.parseColor("#AFEEEE");
	public static int DARKVIOLET = Color.parseColor("#9400D3");
	public static int PLUM = Color.parseColor("#DDA0DD");
	public static int MEDIUMVIOLETRED = Color.parseColor("#C71585");
	public static int LIGHTSTEELBLUE = Color.parseColor("#B0C4DE");
}

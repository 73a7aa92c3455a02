/*
 * Inflates its nine text slots once and fills them from a shake-result list.
 */
package com.obriza.fsj.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obriza.fsj.R;
import com.obriza.fsj.response.YaoyiyaoShakeNum;

import java.util.List;

/**
 * The nine numbers of a shake result (yaoyiyao_nums: num1..num9); winning ones (win 1) in orange.
 */
public class YaoyiyaoNumsLayout extends LinearLayout {
	/**
	 * The order of this array decides which slot list index i fills.
	 */
	private static final int[] IDS = { R.id.num1, R.id.num2, R.id.num3, R.id.num4, R.id.num5, R.id.num6,
			R.id.num7, R.id.num8, R.id.num9 };
	private TextView[] nums = new TextView[IDS.length];

	public YaoyiyaoNumsLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.yaoyiyao_nums, this);
		for (int i = 0; i < IDS.length; i++) {
			nums[i] = (TextView) findViewById(IDS[i]);
		}
	}

	public void addNineNums(List<YaoyiyaoShakeNum> list) {
		// Stops at the shorter of the nine slots and the list: extra entries are dropped, and with
		// fewer entries the later slots keep their old text.
		for (int i = 0; i < nums.length && i < list.size(); i++) {
			nums[i].setText(String.valueOf(list.get(i).getValue()));
			// win is compared with 1 exactly; any other value shows in black.
			nums[i].setTextColor(getResources().getColor(list.get(i).getWin() == 1 ? R.color.orange_fsj : android.R.color.black));
		}
	}
}

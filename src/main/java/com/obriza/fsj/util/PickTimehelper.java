/*
 * Builds an alert dialog around inflated date and time pickers and reports the choice only through
 * the listener on the positive button. Cancelling reports nothing.
 */
package com.obriza.fsj.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.obriza.fsj.R;

import java.util.Locale;

/**
 * Date and time dialog for the group-buy start/end rows.
 */
public class PickTimehelper {

	/**
	 * Receives the formatted pick; it is never called on cancel.
	 */
	public interface OnTimePickerSelectedListener {
		void onTimePickerSelected(String date);
	}

	/**
	 * On "确定" the listener gets "yyyy-MM-dd HH:mm", the form of the starttime/endtime the server
	 * sends back (WoSellerProduct shows them in the same text views).
	 */
	public static void showTimerPickerDialog(Context context, final OnTimePickerSelectedListener listener) {
		View view = LayoutInflater.from(context).inflate(R.layout.pick_time_layout, null);
		final DatePicker datePicker = (DatePicker) view.findViewById(R.id.datePicker);
		final TimePicker timePicker = (TimePicker) view.findViewById(R.id.timePicker);
		// Shows 24-hour columns. getCurrentHour gives 0–23 either way, which matches HH.
		timePicker.setIs24HourView(true);
		new AlertDialog.Builder(context).setTitle("选择时间").setView(view)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// DatePicker months start at 0, hence the +1. Locale.US keeps the digits
						// ASCII, so month index 0, hour 9 and minute 5 come out as "01" and
						// "09:05".
						listener.onTimePickerSelected(String.format(Locale.US, "%04d-%02d-%02d %02d:%02d",
								datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth(),
								timePicker.getCurrentHour(), timePicker.getCurrentMinute()));
					}
				}).setNegativeButton("取消", null).show();
	}
}

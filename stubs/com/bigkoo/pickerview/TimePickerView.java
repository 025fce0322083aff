// Stands in for Android-PickerView 2.x's TimePickerView: a dialog with year, month and day wheels.
package com.bigkoo.pickerview;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * show fills the year, month and day wheels from the stored range and date; a year or month change
 * resizes the day wheel, and confirm reports and keeps the date.
 */
public class TimePickerView extends BasePickerView {
	/** Which fields the wheels show; the callers use only year-month-day. */
	public enum Type {
		YEAR_MONTH_DAY
	}

	public interface OnTimeSelectListener {
		void onTimeSelect(Date date);
	}

	private final NumberPicker yearWheel, monthWheel, dayWheel;
	private int startYear = 1900, endYear = 2100;
	private final Calendar time = Calendar.getInstance();
	private boolean cyclic;
	private OnTimeSelectListener listener;

	/**
	 * The type is ignored here; the library picks its wheels by it.
	 */
	public TimePickerView(Context context, Type type) {
		super(context);
		yearWheel = addWheel();
		monthWheel = addWheel();
		dayWheel = addWheel();
		yearWheel.setOnValueChangedListener((picker, oldVal, newVal) -> fillDays(dayWheel.getValue()));
		monthWheel.setOnValueChangedListener((picker, oldVal, newVal) -> fillDays(dayWheel.getValue()));
	}

	public void setRange(int startYear, int endYear) {
		this.startYear = startYear;
		this.endYear = endYear;
	}

	/** The date the wheels start on; null means today. */
	public void setTime(Date date) {
		time.setTime(date == null ? new Date() : date);
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
	}

	public void setOnTimeSelectListener(OnTimeSelectListener listener) {
		this.listener = listener;
	}

	@Override
	protected void fill() {
		setWheel(yearWheel, startYear, endYear, time.get(Calendar.YEAR));
		setWheel(monthWheel, 1, 12, time.get(Calendar.MONTH) + 1);
		fillDays(time.get(Calendar.DAY_OF_MONTH));
	}

	private void fillDays(int day) {
		setWheel(dayWheel, 1, daysIn(yearWheel.getValue(), monthWheel.getValue()), day);
	}

	private void setWheel(NumberPicker wheel, int min, int max, int value) {
		wheel.setMinValue(min);
		wheel.setMaxValue(max);
		wheel.setValue(value);
		wheel.setWrapSelectorWheel(cyclic);
	}

	private static int daysIn(int year, int month) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, 1);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/** Reports the chosen day at midnight. */
	@Override
	protected void onConfirm() {
		int year = yearWheel.getValue(), month = monthWheel.getValue();
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, Math.min(dayWheel.getValue(), daysIn(year, month)));
		time.setTime(c.getTime());
		if (listener != null) {
			listener.onTimeSelect(c.getTime());
		}
	}
}

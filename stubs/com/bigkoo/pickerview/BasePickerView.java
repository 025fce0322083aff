// Part of the stand-in for Android-PickerView 2.x: the bottom dialog (cancel/confirm bar over a row of NumberPicker wheels) its pickers share.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.List;

public abstract class BasePickerView extends Dialog {
	private final LinearLayout wheelRow;

	public BasePickerView(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		LinearLayout bar = new LinearLayout(context);
		bar.setBackgroundColor(Color.rgb(240, 240, 240));
		Button cancel = new Button(context, null, android.R.attr.borderlessButtonStyle);
		cancel.setText("取消");
		cancel.setOnClickListener(v -> dismiss());
		Button confirm = new Button(context, null, android.R.attr.borderlessButtonStyle);
		confirm.setText("确定");
		confirm.setOnClickListener(v -> {
			dismiss();
			onConfirm();
		});
		bar.addView(cancel);
		bar.addView(new LinearLayout(context), new LinearLayout.LayoutParams(0, 1, 1));
		bar.addView(confirm);
		root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		wheelRow = new LinearLayout(context);
		root.addView(wheelRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(root);
	}

	/** Adds a wheel of equal width to the row. */
	protected NumberPicker addWheel() {
		NumberPicker wheel = new NumberPicker(getContext());
		wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		wheelRow.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return wheel;
	}

	/** Shows texts on the wheel (one blank row when there are none) and selects index. */
	protected static void setTexts(NumberPicker wheel, List<String> texts, int index, boolean cyclic) {
		wheel.setDisplayedValues(null);
		wheel.setMinValue(0);
		wheel.setMaxValue(Math.max(texts.size() - 1, 0));
		wheel.setDisplayedValues(texts.isEmpty() ? new String[]{""} : texts.toArray(new String[0]));
		wheel.setValue(index);
		wheel.setWrapSelectorWheel(cyclic);
	}

	/** Puts the current data and selection on the wheels, then shows the dialog at the bottom. */
	@Override
	public void show() {
		fill();
		super.show();
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	protected abstract void fill();

	/** The confirm button was pressed (the dialog is already closing). */
	protected abstract void onConfirm();
}

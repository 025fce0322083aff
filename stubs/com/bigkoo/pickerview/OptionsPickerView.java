// Stands in for Android-PickerView 2.x's OptionsPickerView: a dialog with one wheel, or three linked wheels, of options.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
	public interface OnOptionsSelectListener {
		void onOptionsSelect(int options1, int option2, int options3);
	}

	private final NumberPicker wheel1, wheel2, wheel3;
	private List<T> items1 = Collections.emptyList();
	private List<?> items2;
	private List<?> items3;
	private final int[] selected = new int[3];
	private final boolean[] cyclic = new boolean[3];
	private OnOptionsSelectListener listener;

	public OptionsPickerView(Context context) {
		super(context);
		wheel1 = addWheel();
		wheel2 = addWheel();
		wheel3 = addWheel();
		// Turning a wheel refills the wheels to its right from the top.
		wheel1.setOnValueChangedListener((picker, oldVal, newVal) -> {
			fill2(newVal, 0);
			fill3(newVal, 0, 0);
		});
		wheel2.setOnValueChangedListener((picker, oldVal, newVal) -> fill3(wheel1.getValue(), newVal, 0));
	}

	/** One wheel. */
	public void setPicker(List<T> options1Items) {
		setPicker(options1Items, null, null, true);
	}

	/**
	 * Three wheels: options2Items.get(i) lists the second wheel under first option i, and
	 * options3Items.get(i).get(j) the third wheel under i and j. The callers pass linkage true;
	 * the lists are always read as linked.
	 */
	public void setPicker(List<T> options1Items, List<? extends List<?>> options2Items,
			List<? extends List<? extends List<?>>> options3Items, boolean linkage) {
		items1 = options1Items;
		items2 = options2Items;
		items3 = options3Items;
	}

	public void setSelectOptions(int option1) {
		setSelectOptions(option1, 0, 0);
	}

	public void setSelectOptions(int option1, int option2, int option3) {
		selected[0] = option1;
		selected[1] = option2;
		selected[2] = option3;
	}

	public void setCyclic(boolean cyclic) {
		setCyclic(cyclic, cyclic, cyclic);
	}

	public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
		cyclic[0] = cyclic1;
		cyclic[1] = cyclic2;
		cyclic[2] = cyclic3;
	}

	public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
		this.listener = listener;
	}

	@Override
	protected void fill() {
		setTexts(wheel1, texts(items1), selected[0], cyclic[0]);
		wheel2.setVisibility(items2 == null ? View.GONE : View.VISIBLE);
		wheel3.setVisibility(items3 == null ? View.GONE : View.VISIBLE);
		fill2(wheel1.getValue(), selected[1]);
		fill3(wheel1.getValue(), wheel2.getValue(), selected[2]);
	}

	private void fill2(int i1, int index) {
		if (items2 != null) {
			setTexts(wheel2, texts(at(items2, i1)), index, cyclic[1]);
		}
	}

	private void fill3(int i1, int i2, int index) {
		if (items3 != null) {
			setTexts(wheel3, texts(at(at(items3, i1), i2)), index, cyclic[2]);
		}
	}

	/** Reports the chosen indices, kept within the lists that the first choices lead to. */
	@Override
	protected void onConfirm() {
		if (items1.isEmpty()) {
			return;
		}
		int i1 = Math.min(wheel1.getValue(), items1.size() - 1);
		int i2 = items2 == null ? 0 : clamp(wheel2.getValue(), at(items2, i1));
		int i3 = items3 == null ? 0 : clamp(wheel3.getValue(), at(at(items3, i1), i2));
		setSelectOptions(i1, i2, i3);
		if (listener != null) {
			listener.onOptionsSelect(i1, i2, i3);
		}
	}

	private static int clamp(int index, List<?> list) {
		return Math.max(0, Math.min(index, list.size() - 1));
	}

	private static List<?> at(List<?> lists, int index) {
		return index < lists.size() ? (List<?>) lists.get(index) : Collections.emptyList();
	}

	/** An IPickerViewData shows its picker text, anything else its toString(). */
	private static List<String> texts(List<?> items) {
		List<String> texts = new ArrayList<>();
		for (Object item : items) {
			String text = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
			texts.add(text == null ? "" : text);
		}
		return texts;
	}
}

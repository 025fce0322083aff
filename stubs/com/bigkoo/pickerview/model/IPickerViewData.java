// Stands in for Android-PickerView 2.x's IPickerViewData: an item that gives the text a wheel shows.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
	String getPickerViewText();
}

package com.synedex.yhr.model;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * A picker choice that is only its text.
 */
public class PickerViewData implements IPickerViewData {
    private String content;

    public PickerViewData(String content) {
        this.content = content;
    }

    @Override
    public String getPickerViewText() {
        return content;
    }
}

package com.synedex.yhr.model;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * One picker choice: the name shown, and a description that carries the value sent (an id or code).
 * The position and the last text that callers pass are not kept: nothing reads them.
 */
public class ProvinceBean implements IPickerViewData {
    private String name;
    private String description;

    public ProvinceBean(long id, String name, String description, String others) {
        this.name = name;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}

/*
 * Holds the data for a redemption form: a wallet balance plus arrays of item categories and bonus
 * periods. Only EwalletBalance takes part in the ksoap2 property contract, as index 0 with a count
 * of one. The two arrays are therefore filled and read only through direct field access.
 */
package com.synedex.webservice.entity;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class RedemptionFormInfo implements KvmSerializable, Serializable {

    private static final long serialVersionUID = -3243498119033834485L;

    public double EwalletBalance;
    /**
     * Both arrays start empty rather than null, so toString and callers can iterate them without a
     * null check; the property methods never touch them.
     */
    public ItemCategoryInfo[] itemCategoryInfos = new ItemCategoryInfo[0];
    public BonusPeriodInfo[] bonusPeriodInfos = new BonusPeriodInfo[0];

    @Override
    public Object getProperty(int index) {
        switch (index) {
            case 0:
                return EwalletBalance;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        return 1;
    }

    @Override
    public void setProperty(int index, Object obj) {
        switch (index) {
            case 0:
                // Parses the text form of the value, so "40.5" gives 40.5, while a null argument
                // throws NumberFormatException.
                EwalletBalance = Double.parseDouble(String.valueOf(obj));
                break;
        }
    }

    @Override
    public void getPropertyInfo(int index, Hashtable hashtable, PropertyInfo info) {
        switch (index) {
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "EwalletBalance";
                break;
        }
    }

    @Override
    public String toString() {
        return "RedemptionFormInfo{" +
                "EwalletBalance=" + EwalletBalance +
                ", itemCategoryInfos=" + Arrays.toString(itemCategoryInfos) +
                ", bonusPeriodInfos=" + Arrays.toString(bonusPeriodInfos) +
                '}';
    }
}

/*
 * Holds the data for an upgrade form: a wallet balance plus arrays of item categories, bonus
 * periods and ranks. Only EwalletBalance is a ksoap2 property, at index 0 with a count of one. The
 * three arrays sit outside the serializer and are set and read through the fields.
 */
package com.synedex.webservice.entity;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class UpgradeFormInfo implements KvmSerializable, Serializable {

    private static final long serialVersionUID = 5588936592211834634L;

    public double EwalletBalance;
    /**
     * Each array is initialised empty, so toString prints [] for it until a real array is
     * assigned.
     */
    public ItemCategoryInfo[] itemCategoryInfos = new ItemCategoryInfo[0];
    public BonusPeriodInfo[] bonusPeriodInfos = new BonusPeriodInfo[0];
    public RankInfo[] rankInfos = new RankInfo[0];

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
                // Parses the text form of the value, so "75" gives 75.0, while a null argument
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
        return "UpgradeFormInfo{" +
                "EwalletBalance=" + EwalletBalance +
                ", itemCategoryInfos=" + Arrays.toString(itemCategoryInfos) +
                ", bonusPeriodInfos=" + Arrays.toString(bonusPeriodInfos) +
                ", rankInfos=" + Arrays.toString(rankInfos) +
                '}';
    }
}

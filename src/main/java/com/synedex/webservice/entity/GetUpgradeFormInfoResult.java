/*
 * Holds upgrade-form data: five lookup arrays and an e-wallet balance. Only the balance is mapped,
 * at index 0, through the KvmSerializable property methods, while toString prints every field
 * including the arrays.
 */
package com.synedex.webservice.entity;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class GetUpgradeFormInfoResult implements Serializable, KvmSerializable{

	private static final long serialVersionUID = 6087606065337448948L;
	
	/**
	 * The arrays start empty rather than null, so Arrays.toString in toString prints "[]" for any
	 * array left unset.
	 */
	public RankInfo[] rankInfos = new RankInfo[0]; 
	public BranchInfo[] branchInfos = new BranchInfo[0]; 
	public BonusPeriodInfo[] bonusPeriodInfos = new BonusPeriodInfo[0]; 
	public ItemCategoryInfo[] itemCategoryInfos = new ItemCategoryInfo[0]; 
	public PurchaseFormInfo[] purchaseFormInfos = new PurchaseFormInfo[0];
	public double EwalletBalance;
	
	@Override
	public Object getProperty(int index) {
		switch (index) {
        case 0:
            return EwalletBalance;

        default:
            return null;
        }
	}

	@Override
	public int getPropertyCount() {
		return 1;
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
        case 0:
            // Parses the value's text form, so "100" gives 100.0; other indexes are ignored
            // without error.
            EwalletBalance = Double.parseDouble(String.valueOf(value));
            break;
        }
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch (index) {
		case 0:
			// Typed as a string although the field is a double, so the balance is described as
			// text and parsed back in setProperty.
			info.type = PropertyInfo.STRING_CLASS;
            info.name = "EwalletBalance";
            break;
        }	
	}

	@Override
	public String toString() {
		return "GetUpgradeFormInfoResult{" +
				"rankInfos=" + Arrays.toString(rankInfos) +
				", branchInfos=" + Arrays.toString(branchInfos) +
				", bonusPeriodInfos=" + Arrays.toString(bonusPeriodInfos) +
				", itemCategoryInfos=" + Arrays.toString(itemCategoryInfos) +
				", purchaseFormInfos=" + Arrays.toString(purchaseFormInfos) +
				", EwalletBalance=" + EwalletBalance +
				'}';
	}
}

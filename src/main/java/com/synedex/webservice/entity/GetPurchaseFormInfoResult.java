/*
 * Holds the data behind a purchase form: four lookup arrays and an e-wallet balance. Only the
 * balance is exposed to ksoap2, as index 0, through the indexed KvmSerializable property methods.
 * getPropertyInfo, getProperty and setProperty must agree on that index for the balance to
 * round-trip.
 */
package com.synedex.webservice.entity;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class GetPurchaseFormInfoResult implements KvmSerializable,Serializable{

	private static final long serialVersionUID = -8095102779529142889L;
	
	@Override
	public String toString() {
		return "GetPurchaseFormInfoResult{" +
				"branchInfos=" + Arrays.toString(branchInfos) +
				", bonusPeriodInfos=" + Arrays.toString(bonusPeriodInfos) +
				", itemCategoryInfos=" + Arrays.toString(itemCategoryInfos) +
				", purchaseFormInfos=" + Arrays.toString(purchaseFormInfos) +
				", EwalletBalance=" + EwalletBalance +
				'}';
	}

	/**
	 * The arrays start empty rather than null, so toString prints "[]" and callers can loop over
	 * them without null checks.
	 */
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
			// The value is turned into text and then parsed, so "12.50" becomes 12.5. A null value
			// becomes "null", and parseDouble then throws NumberFormatException.
			EwalletBalance = Double.parseDouble(String.valueOf(value));
			break;
		}
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch (index) {
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
            info.name = "EwalletBalance";
            break;
		}
	}

}

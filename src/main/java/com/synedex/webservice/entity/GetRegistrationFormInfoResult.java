/*
 * Holds eight lookup arrays for a registration form plus an e-wallet balance. Only the balance, at
 * index 0, passes through the KvmSerializable property methods, and the class defines no toString.
 */
package com.synedex.webservice.entity;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class GetRegistrationFormInfoResult implements KvmSerializable,Serializable {
	
    /**
     * Each array starts empty, not null, so code that iterates over a result that was never filled
     * sees zero entries.
     */
    public JoinInType[] joinInTypes = new JoinInType[0];
    public SalesItemInfo[] salesItemInfos = new SalesItemInfo[0];
    public BonusPeriodInfo[] bonusPeriodInfos = new BonusPeriodInfo[0];
    public GenderInfo[] genderInfos = new GenderInfo[0];
    public RaceInfo[] raceInfos = new RaceInfo[0];
    public RegistrationPrefix[] registrationPrefixs = new RegistrationPrefix[0];
    public BranchInfo[] branchInfos = new BranchInfo[0];
    public ItemCategoryInfo[] itemCategoryInfos = new ItemCategoryInfo[0];
    public double EwalletBalance;

	private static final long serialVersionUID = 8160759447729846140L;

	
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
			// The text is parsed to a double, so "0" gives 0.0; a non-numeric value throws
			// NumberFormatException and leaves the old balance in place.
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

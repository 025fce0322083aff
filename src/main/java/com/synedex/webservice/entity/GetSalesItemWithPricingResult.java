/*
 * Serializable holder for sales items returned with pricing; the array defaults to empty, so
 * toString yields "salesItemInfos=[]" until it is filled.
 */
package com.synedex.webservice.entity;

import java.io.Serializable;
import java.util.Arrays;

public class GetSalesItemWithPricingResult implements Serializable {
	
	public SalesItemInfo[] salesItemInfos = new SalesItemInfo[0];

	private static final long serialVersionUID = -8240302528067167784L;

	@Override
	public String toString() {
		return "GetSalesItemWithPricingResult{" +
				"salesItemInfos=" + Arrays.toString(salesItemInfos) +
				'}';
	}
}

/*
 * Represents one product-wallet transaction record and exposes its nine fields to ksoap2 as
 * indexed properties 0 to 8 through KvmSerializable. getProperty returns field values, setProperty
 * converts incoming values according to each field's type, and getPropertyInfo names each index.
 * All three use the same order, and getPropertyCount must equal the number of cases.
 */
package com.synedex.webservice.entity;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class ProductWalletInfo implements KvmSerializable,Serializable {

	/**
	 * Parsed with Long.parseLong, so values beyond the int range, such as 3000000000, are
	 * accepted.
	 */
	public long Id;
    public String OwnerId;
    public String OwnerName;
    public String TrxType;
    public String Remark;
    /**
     * Money in and money out are kept as two separate doubles rather than as one signed value.
     */
    public double AmountIn;
    public double AmountOut;
	public String TrxDate;
    public String DoneBy;

	private static final long serialVersionUID = -3638926528549042751L;
	
	@Override
	public Object getProperty(int index) {
		switch (index) {
        case 0:
            return Id;
        case 1:
            return OwnerId;
        case 2:
            return OwnerName;
        case 3:
            return TrxType;
        case 4:
        	return Remark;
        case 5:
        	return AmountIn;
        case 6:
        	return AmountOut;
		case 7:
			return TrxDate;
		case 8:
			return DoneBy;
        default:
            return null;
        }
	}

	@Override
	public int getPropertyCount() {
		return 9;
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
        case 0:
            // A null value becomes "null", which makes parseLong throw NumberFormatException and
            // leaves Id unchanged.
            Id = Long.parseLong(String.valueOf(value));
            break;
        case 1:
        	// String fields go through String.valueOf, so a null value is stored as the text
        	// "null".
        	OwnerId = String.valueOf(value);
            break;
        case 2:
        	OwnerName = String.valueOf(value);
            break;
        case 3:
        	TrxType = String.valueOf(value);
        	break;
        case 4:
        	Remark = String.valueOf(value);
            break;
        case 5:
        	// Amounts are parsed from text, so "25.5" gives 25.5, while "abc" throws
        	// NumberFormatException.
        	AmountIn = Double.parseDouble(String.valueOf(value));
            break;
        case 6:
        	AmountOut = Double.parseDouble(String.valueOf(value));
        	break;
        case 7:
        	TrxDate = String.valueOf(value);
            break;
		case 8:
			DoneBy = String.valueOf(value);
			break;
        }
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch (index) {
        case 0:
            // Id is announced as a long, which matches the Long.parseLong call in setProperty.
            info.type = PropertyInfo.LONG_CLASS;
            info.name = "Id";
            break;

        case 1:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "OwnerId";
            break;
        case 2:
        	info.type = PropertyInfo.STRING_CLASS;
            info.name = "OwnerName";
            break;
        case 3:
        	info.type = PropertyInfo.STRING_CLASS;
            info.name = "TrxType";
        	break;
        case 4:
        	info.type = PropertyInfo.STRING_CLASS;
            info.name = "Remark";
            break;
        case 5:
        	// The amounts are announced as strings even though the fields are doubles, so they are
        	// described as text and parsed back by setProperty.
        	info.type = PropertyInfo.STRING_CLASS;
            info.name = "AmountIn";
            break;
        case 6:
        	info.type = PropertyInfo.STRING_CLASS;
            info.name = "AmountOut";
        	break;
        case 7:
        	info.type = PropertyInfo.STRING_CLASS;
            info.name = "TrxDate";
            break;
		case 8:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "DoneBy";
			break;
        }
		
	}
	
	@Override
	public String toString() {
		// Quotes the string fields and prints numbers bare, for example Id=5, AmountIn=25.5.
		return "ProductWalletInfo{" +
				"Id=" + Id +
				", OwnerId='" + OwnerId + '\'' +
				", OwnerName='" + OwnerName + '\'' +
				", TrxType='" + TrxType + '\'' +
				", Remark='" + Remark + '\'' +
				", AmountIn=" + AmountIn +
				", AmountOut=" + AmountOut +
				", TrxDate='" + TrxDate + '\'' +
				", DoneBy='" + DoneBy + '\'' +
				'}';
	}

}

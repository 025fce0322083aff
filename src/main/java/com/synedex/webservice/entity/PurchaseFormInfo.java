/*
 * Represents one purchase-form record as ten fields that ksoap2 reads and writes under indexes 0
 * to 9 through KvmSerializable. getProperty, setProperty and getPropertyInfo each walk the same
 * index order, so a field must sit at the same index in all three, and getPropertyCount must match
 * the number of cases. Nine fields are text; JoinInType is an int and is the one field that gets
 * parsed when set.
 */
package com.synedex.webservice.entity;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class PurchaseFormInfo implements Serializable, KvmSerializable {

	private static final long serialVersionUID = 8677160243917675539L;
	
    /**
     * The fields are public and set directly by setProperty; nothing checks their content.
     */
    public String SellerCode;
    public String SellerName;
    public String Type;
    public String MemberCode;
    public String MemberName;
    public String NRIC;
    public String MailingAddress;
    public String ContactNo;
    /**
     * The sole int field: it is boxed when read and parsed with Integer.parseInt when written.
     */
    public int JoinInType;
	public String TrxDate;
	
	
	@Override
	public Object getProperty(int index) {
		switch(index)
		{
		case 0:
			return SellerCode;
		case 1:
			return SellerName;
		case 2:
			return Type;
		case 3:
			return MemberCode;
		case 4:
			return MemberName;
		case 5:
			return NRIC;
		case 6:
			return MailingAddress;
		case 7:
			return ContactNo;
		case 8:
			// Returned boxed as an Integer rather than as the primitive int.
			return JoinInType;	
		case 9:
			return TrxDate;
		}
		// Reached for any index outside 0 to 9, since no case returns a value for it.
		return null;
	}

	@Override
	public int getPropertyCount() {
		
		// Has to equal the ten cases in each switch; a larger count makes getProperty return null
		// for the extra indexes.
		return 10;
	}

	@Override
	public void setProperty(int index, Object value) {
		switch(index)
        {
            case 0:
                // String.valueOf keeps text values as they are, but a null value is stored as the
                // text "null".
                SellerCode = String.valueOf(value);
                break;

            case 1:
                SellerName = String.valueOf(value);
                break;

            case 2:
                Type = String.valueOf(value);
                break;

            case 3:
                MemberCode = String.valueOf(value);
                break;

            case 4:
                MemberName = String.valueOf(value);
                break;
            case 5:
            	NRIC = String.valueOf(value);
            	break;
            case 6:
            	MailingAddress = String.valueOf(value);
                break;
            case 7:
            	ContactNo = String.valueOf(value);
            	break;
            case 8:
            	// Parses the text form, so "2" gives 2; a blank, decimal or null value throws
            	// NumberFormatException, and JoinInType keeps its old value.
            	JoinInType = Integer.parseInt(String.valueOf(value));
            	break;
			case 9:
				TrxDate = String.valueOf(value);
				break;
        }
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch(index)
        {
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "SellerCode";
                break;

            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "SellerName";
                break;

            case 2:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Type";
                break;

            case 3:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "MemberCode";
                break;

            case 4:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "MemberName";
                break;
            case 5:
            	info.type = PropertyInfo.STRING_CLASS;
                info.name = "NRIC";
            	break;
            case 6:
            	info.type = PropertyInfo.STRING_CLASS;
                info.name = "MailingAddress";
                break;
            case 7:
            	info.type = PropertyInfo.STRING_CLASS;
                info.name = "ContactNo";
                break;
            case 8:
            	// JoinInType is the only property announced as an integer; all the others are
            	// announced as strings.
            	info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "JoinInType";
            	break;
			case 9:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "TrxDate";
				break;
        }
	}

	@Override
	public String toString() {
		// Quotes every string field and prints JoinInType bare, for example Type='A',
		// JoinInType=1.
		return "PurchaseFormInfo{" +
				"SellerCode='" + SellerCode + '\'' +
				", SellerName='" + SellerName + '\'' +
				", Type='" + Type + '\'' +
				", MemberCode='" + MemberCode + '\'' +
				", MemberName='" + MemberName + '\'' +
				", NRIC='" + NRIC + '\'' +
				", MailingAddress='" + MailingAddress + '\'' +
				", ContactNo='" + ContactNo + '\'' +
				", JoinInType=" + JoinInType +
				", TrxDate='" + TrxDate + '\'' +
				'}';
	}
}

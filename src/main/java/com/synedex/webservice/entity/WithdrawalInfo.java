/*
 * Holds one withdrawal record as ten public fields and exposes them to ksoap2 by index, so the
 * SOAP serializer can read, write and describe each field. getPropertyCount fixes the index range
 * at 0 to 9. getProperty, setProperty and getPropertyInfo must all map the same index to the same
 * field, or a value is paired with the wrong element name. Because the class is also Serializable,
 * an instance can be passed through Java serialization.
 */
package com.synedex.webservice.entity;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class WithdrawalInfo implements KvmSerializable, Serializable
{

	/**
	 * Keeps serialized instances readable after the class is recompiled; change it only when the
	 * field layout becomes incompatible.
	 */
	private static final long serialVersionUID = 3964156687780977058L;
	
	public long Id;
	public String OwnerId;
	public String OwnerName;
	public double Amount;
	public String TrxDate;
	public String Status;
	public String BankAccount;
	public String BankName;
	public String PayeeName;
	public String DoneBy;

	@Override
	public Object getProperty(int index) {
		// Indexes outside 0 to 9 match no case and return null.
		Object property = null;
		
		switch (index) {
		case 0:
			property = Id;
			break;
		case 1:
			property = OwnerId;
			break;
		case 2:
			property = OwnerName;
			break;
		case 3:
			property = Amount;
			break;
		case 4:
			property = TrxDate;
			break;
		case 5:
			property = Status;
			break;
		case 6:
			property = BankAccount;
			break;
		case 7:
			property = BankName;
			break;
		case 8:
			property = PayeeName;
			break;
		case 9:
			property = DoneBy;
			break;
		}
		
		return property;
	}

	@Override
	public int getPropertyCount() {
		// Must equal the number of cases in each switch, since ksoap2 walks indexes from zero up
		// to this count.
		return 10;
	}

	@Override
	public void setProperty(int index, Object value) {
		
		// Each value is turned into text with String.valueOf first, so both a numeric string and a
		// boxed number parse; for example "125.50" at index 3 gives Amount 125.5. A null value
		// becomes the text "null", which makes the numeric cases throw NumberFormatException and
		// which the string cases store as is. Unknown indexes are ignored.
		switch (index) {
		case 0:
			Id = Long.parseLong(String.valueOf(value));
			break;
		case 1:
			OwnerId = String.valueOf(value);
			break;
		case 2:
			OwnerName = String.valueOf(value);
			break;
		case 3:
			Amount = Double.parseDouble(String.valueOf(value));
			break;
		case 4:
			TrxDate = String.valueOf(value);
			break;
		case 5:
			Status = String.valueOf(value);
			break;
		case 6:
			BankAccount = String.valueOf(value);
			break;
		case 7:
			BankName = String.valueOf(value);
			break;
		case 8:
			PayeeName = String.valueOf(value);
			break;
		case 9 :
			DoneBy = String.valueOf(value);
			break;
		}

	
	}

	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
		// Supplies the element name and declared type that ksoap2 pairs with getProperty at the
		// same index. Index 0 is declared long and the rest string, and indexes outside 0 to 9
		// leave info unchanged.
		switch (index) {
		case 0:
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
			info.name = "Amount";
			break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "TrxDate";
			break;
		case 5:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Status";
			break;
		case 6:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "BankAccount";
			break;
			
		case 7:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "BankName";
			break;
		case 8:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "PayeeName";
			break;
		case 9:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "DoneBy";
			
			break;

		}
		
	}

	@Override
	public String toString() {
		return "WithdrawalInfo{" +
				"Id=" + Id +
				", OwnerId='" + OwnerId + '\'' +
				", OwnerName='" + OwnerName + '\'' +
				", Amount=" + Amount +
				", TrxDate='" + TrxDate + '\'' +
				", Status='" + Status + '\'' +
				", BankAccount='" + BankAccount + '\'' +
				", BankName='" + BankName + '\'' +
				", PayeeName='" + PayeeName + '\'' +
				", DoneBy='" + DoneBy + '\'' +
				'}';
	}
}

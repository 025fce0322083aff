/*
 * Describes one node of a sponsor tree as five fields, which ksoap2 reads and writes under indexes
 * 0 to 4 through KvmSerializable. getProperty, setProperty and getPropertyInfo share the same
 * index order, so reordering one without the others swaps values between fields.
 */
package com.synedex.webservice.entity;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class GetSponsorTreeInfo implements KvmSerializable,Serializable{

	private static final long serialVersionUID = -9166585237571322058L;
	
	public String MemberId;
    public String Name;
    public int Level;
    public int DownlineCount;
	public String Gender;
	
	@Override
	public Object getProperty(int index) {
		switch (index) {
        case 0:
            return MemberId;
        case 1:
            return Name;
        case 2:
            return Level;
        case 3:
            return DownlineCount;
		case 4:
			return Gender;
        default:
            return null;
        }
	}

	@Override
	public int getPropertyCount() {
		return 5;
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
        case 0:
            // String.valueOf turns a null value into the text "null" rather than leaving the field
            // null.
            MemberId = String.valueOf(value);
            break;

        case 1:
            Name = String.valueOf(value);
            break;

        case 2:
            // Integer fields are parsed from text, so "3" gives 3; a decimal such as "3.0", or a
            // null value, throws NumberFormatException.
            Level = Integer.parseInt(String.valueOf(value));
            break;

        case 3:
            DownlineCount = Integer.parseInt(String.valueOf(value));
            break;
		case 4:
			Gender = String.valueOf(value);
			break;
        }
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch (index) {
        case 0:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "MemberId";
            break;

        case 1:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "Name";
            break;

        case 2:
            // Level and DownlineCount are announced as integers, which matches the parseInt calls
            // in setProperty.
            info.type = PropertyInfo.INTEGER_CLASS;
            info.name = "Level";
            break;

        case 3:
            info.type = PropertyInfo.INTEGER_CLASS;
            info.name = "DownlineCount";
            break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Gender";
			break;
        }		
	}

	@Override
	public String toString() {
		// Quotes the string fields but not the numeric ones, for example MemberId='A1', Level=2.
		return "GetSponsorTreeInfo{" +
				"MemberId='" + MemberId + '\'' +
				", Name='" + Name + '\'' +
				", Level=" + Level +
				", DownlineCount=" + DownlineCount +
				", Gender='" + Gender + '\'' +
				'}';
	}
}

/*
 * Holds the member details returned by a login check, moved to and from a SOAP response through
 * ksoap2's index-based KvmSerializable interface. All nine fields are strings, at indices 0 to 8
 * in the same order in getProperty, setProperty and getPropertyInfo, and getPropertyCount returns
 * 9 to match. ksoap2 matches element names against getPropertyInfo and stores each value with
 * setProperty at that index. Adding a field therefore means adding a case at the same index in all
 * three methods and raising the count.
 */
package com.synedex.webservice.entity;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class GetLoginValidateResult implements KvmSerializable, Serializable {
    /**
     * Fixed value that Java serialization compares when reading a stored instance back, so stored
     * and loaded forms of the class are checked against each other.
     */
    private static final long serialVersionUID = -7557469017758729536L;
    public String MemberId;
    public String Username;
    public String Name;
    public String EmailAddress;
    public String PreferredLanguage;
    public String Country;
    public String MemberType;
    public String SponsorId;
    public String Avatar;

    /**
     * Returns the field at the index. The result is null for any index outside 0 to 8 and for a
     * field that has not been set yet.
     */
    @Override
    public Object getProperty(int index) {
        Object object = null;
        switch (index){
            case 0:
                object = MemberId;
                break;
            case 1:
                object = Username;
                break;
            case 2:
                object = Name;
                break;
            case 3:
                object = EmailAddress;
                break;
            case 4:
                object = PreferredLanguage;
                break;
            case 5:
                object = Country;
                break;
            case 6:
                object = MemberType;
                break;
            case 7:
                object = SponsorId;
                break;
            case 8:
                object = Avatar;
                break;
        }
        return object;
    }

    @Override
    public int getPropertyCount() {
        return 9;
    }

    /**
     * Stores String.valueOf(obj), so a boxed number is kept as its text. A null obj is stored as
     * the four-letter string "null", not as null. Indices outside 0 to 8 change nothing.
     */
    @Override
    public void setProperty(int index, Object obj) {
        switch (index){
            case 0:
                MemberId = String.valueOf(obj);
                break;
            case 1:
                Username = String.valueOf(obj);
                break;
            case 2:
                Name = String.valueOf(obj);
                break;
            case 3:
                EmailAddress = String.valueOf(obj);
                break;
            case 4:
                PreferredLanguage = String.valueOf(obj);
                break;
            case 5:
                Country = String.valueOf(obj);
                break;
            case 6:
                MemberType = String.valueOf(obj);
                break;
            case 7:
                SponsorId = String.valueOf(obj);
                break;
            case 8:
                Avatar = String.valueOf(obj);
                break;
        }
    }

    /**
     * Sets only type and name, all as STRING_CLASS, and ignores the properties table. For an index
     * outside 0 to 8, info is left as the caller passed it.
     */
    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        switch (index){
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "MemberId";
                break;
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Username";
                break;
            case 2:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Name";
                break;
            case 3:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "EmailAddress";
                break;
            case 4:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "PreferredLanguage";
                break;
            case 5:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Country";
                break;
            case 6:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "MemberType";
                break;
            case 7:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "SponsorId";
                break;
            case 8:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Avatar";
                break;
        }
    }

    /**
     * Quotes every field, so an unset field prints as 'null'. That is the same text a null obj
     * leaves after setProperty, so the two cases look alike in this output.
     */
    @Override
    public String toString() {
        return "GetLoginValidateResult{" +
                "MemberId='" + MemberId + '\'' +
                ", Username='" + Username + '\'' +
                ", Name='" + Name + '\'' +
                ", EmailAddress='" + EmailAddress + '\'' +
                ", PreferredLanguage='" + PreferredLanguage + '\'' +
                ", Country='" + Country + '\'' +
                ", MemberType='" + MemberType + '\'' +
                ", SponsorId='" + SponsorId + '\'' +
                ", Avatar='" + Avatar + '\'' +
                '}';
    }
}

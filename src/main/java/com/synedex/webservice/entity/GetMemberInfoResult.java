/*
 * Holds a member's profile, address and bank details, exchanged with a SOAP service through
 * ksoap2's index-based KvmSerializable interface. The indexed fields run from 1 to 22 while
 * getPropertyCount reports 23, so index 0 has no case in any of the three index methods. Index 0
 * reads as null, is ignored on write and leaves the PropertyInfo untouched. Each index must name
 * the same field in getProperty, setProperty and getPropertyInfo. The countryInfos array has no
 * index and is reached only directly or through toString.
 */
package com.synedex.webservice.entity;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class GetMemberInfoResult implements KvmSerializable, Serializable {
    private static final long serialVersionUID = 1063360563365184207L;
    public String MemberId;
    public String Name;
    public String Username;
    /**
     * JoinInType and Ranking are ints filled with Integer.parseInt, so their incoming text must be
     * a whole number such as "2".
     */
    public int JoinInType;
    public int Ranking;
    public String Address;
    public String Postcode;
    public String Country;
    public String CountryCode;
    /**
     * StateId is an int while CityId and DistrictId stay strings, so only StateId fails on text
     * like "" or "A1".
     */
    public int StateId;
    public String State;
    public String City;
    public String CityId;
    public String District;
    public String DistrictId;
    public String BankAccountNo;
    public String BankName;
    public String PayeeName;
    public String BankAddress;
    public String AutoRepeatSales;
    /**
     * Kept as the received text, with no date parsing done in this class.
     */
    public String LastLoginDate;
    /**
     * Parsed as a double in setProperty, but described to ksoap2 as STRING_CLASS in
     * getPropertyInfo.
     */
    public double AutoRepeatAmount;
    /**
     * Not among the indexed fields. It starts empty, so toString prints [] until the array is
     * replaced.
     */
    public CountryInfo[] countryInfos = new CountryInfo[0];

    /**
     * Looks up a field by index and boxes the int and double fields. Index 0, any index above 22
     * and any negative index return null.
     */
    @Override
    public Object getProperty(int index) {
        Object result = null;
        switch (index){
            case 1:
                result = MemberId;
                break;
            case 2:
                result = Name;
                break;
            case 3:
                result = Username;
                break;
            case 4:
                result = JoinInType;
                break;
            case 5:
                result = Ranking;
                break;
            case 6:
                result = Address;
                break;
            case 7:
                result = Postcode;
                break;
            case 8:
                result = Country;
                break;
            case 9:
                result = CountryCode;
                break;
            case 10:
                result = StateId;
                break;
            case 11:
                result = State;
                break;
            case 12:
                result = City;
                break;
            case 13:
                result = CityId;
                break;
            case 14:
                result = District;
                break;
            case 15:
                result = DistrictId;
                break;
            case 16:
                result = BankAccountNo;
                break;
            case 17:
                result = BankName;
                break;
            case 18:
                result = PayeeName;
                break;
            case 19:
                result = BankAddress;
                break;
            case 20:
                result = AutoRepeatSales;
                break;
            case 21:
                result = LastLoginDate;
                break;
            case 22:
                result = AutoRepeatAmount;
                break;
        }
        return result;
    }

    /**
     * Counts index 0 even though no field sits there, so walking indices 0 to 22 meets one null
     * slot at the start before the 22 real fields.
     */
    @Override
    public int getPropertyCount() {
        return 23;
    }

    /**
     * Converts obj with String.valueOf before storing or parsing it. Text fields keep that string,
     * so a null obj becomes "null". Cases 4, 5 and 10 use Integer.parseInt, so "3" gives 3 while
     * "3.0", "" or null throw NumberFormatException. Case 22 uses Double.parseDouble, so "150"
     * gives 150.0. Index 0 and indices above 22 are ignored.
     */
    @Override
    public void setProperty(int index, Object obj) {
        switch (index){
            case 1:
                MemberId = String.valueOf(obj);
                break;
            case 2:
                Name = String.valueOf(obj);
                break;
            case 3:
                Username = String.valueOf(obj);
                break;
            case 4:
                JoinInType = Integer.parseInt(String.valueOf(obj));
                break;
            case 5:
                Ranking = Integer.parseInt(String.valueOf(obj));
                break;
            case 6:
                Address = String.valueOf(obj);
                break;
            case 7:
                Postcode = String.valueOf(obj);
                break;
            case 8:
                Country = String.valueOf(obj);
                break;
            case 9:
                CountryCode = String.valueOf(obj);
                break;
            case 10:
                StateId = Integer.parseInt(String.valueOf(obj));
                break;
            case 11:
                State = String.valueOf(obj);
                break;
            case 12:
                City = String.valueOf(obj);
                break;
            case 13:
                CityId = String.valueOf(obj);
                break;
            case 14:
                District = String.valueOf(obj);
                break;
            case 15:
                DistrictId = String.valueOf(obj);
                break;
            case 16:
                BankAccountNo = String.valueOf(obj);
                break;
            case 17:
                BankName = String.valueOf(obj);
                break;
            case 18:
                PayeeName = String.valueOf(obj);
                break;
            case 19:
                BankAddress = String.valueOf(obj);
                break;
            case 20:
                AutoRepeatSales = String.valueOf(obj);
                break;
            case 21:
                LastLoginDate = String.valueOf(obj);
                break;
            case 22:
                AutoRepeatAmount = Double.parseDouble(String.valueOf(obj));
                break;
        }
    }

    /**
     * Indices 1 to 22 each set a name and a type. The three int fields are declared INTEGER_CLASS
     * and all others, including the double AutoRepeatAmount, STRING_CLASS. The properties table is
     * never read.
     */
    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        switch (index){
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "MemberId";
                break;
            case 2:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Name";
                break;
            case 3:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Username";
                break;
            case 4:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "JoinInType";
                break;
            case 5:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "Ranking";
                break;
            case 6:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Address";
                break;
            case 7:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Postcode";
                break;
            case 8:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Country";
                break;
            case 9:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "CountryCode";
                break;
            case 10:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "StateId";
                break;
            case 11:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "State";
                break;
            case 12:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "City";
                break;
            case 13:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "CityId";
                break;
            case 14:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "District";
                break;
            case 15:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "DistrictId";
                break;
            case 16:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "BankAccountNo";
                break;
            case 17:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "BankName";
                break;
            case 18:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "PayeeName";
                break;
            case 19:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "BankAddress";
                break;
            case 20:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "AutoRepeatSales";
                break;
            case 21:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "LastLoginDate";
                break;
            case 22:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "AutoRepeatAmount";
        }
    }

    /**
     * Builds a one-line text with string fields quoted. countryInfos is rendered element by
     * element through Arrays.toString, which calls each element's own toString.
     */
    @Override
    public String toString() {
        return "GetMemberInfoResult{" +
                "MemberId='" + MemberId + '\'' +
                ", Name='" + Name + '\'' +
                ", Username='" + Username + '\'' +
                ", JoinInType=" + JoinInType +
                ", Ranking=" + Ranking +
                ", Address='" + Address + '\'' +
                ", Postcode='" + Postcode + '\'' +
                ", Country='" + Country + '\'' +
                ", CountryCode='" + CountryCode + '\'' +
                ", StateId=" + StateId +
                ", State='" + State + '\'' +
                ", City='" + City + '\'' +
                ", CityId='" + CityId + '\'' +
                ", District='" + District + '\'' +
                ", DistrictId='" + DistrictId + '\'' +
                ", BankAccountNo='" + BankAccountNo + '\'' +
                ", BankName='" + BankName + '\'' +
                ", PayeeName='" + PayeeName + '\'' +
                ", BankAddress='" + BankAddress + '\'' +
                ", AutoRepeatSales='" + AutoRepeatSales + '\'' +
                ", LastLoginDate='" + LastLoginDate + '\'' +
                ", countryInfos=" + Arrays.toString(countryInfos) +
                '}';
    }


}

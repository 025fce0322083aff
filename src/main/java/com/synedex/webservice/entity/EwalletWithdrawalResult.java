/*
 * Holds a withdrawal's member, amount, date, balance, payee bank details, status code and
 * processing details as fourteen ksoap2 properties numbered 0 to 13. getPropertyCount,
 * getPropertyInfo, getProperty and setProperty all follow this one order. Amount and Balance are
 * parsed as double and Status as int from the incoming text, and every other property stays a
 * string. The class is also java.io.Serializable, so a filled instance can be passed whole
 * wherever Java serialization is used.
 */
package com.synedex.webservice.entity;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class EwalletWithdrawalResult implements KvmSerializable, Serializable
{
    private static final long serialVersionUID = 2598528717969457360L;

    public String MemberId, MemberName;
    public double Amount;
    public String TrxDate;
    public double Balance;
    public String AccountNo, AccountName, BankName, BankAddress;
    public int Status;
    /**
     * The element name for index 10 is the string "Createby" in getPropertyInfo. Renaming this
     * field does not change what ksoap2 matches; only changing that string does.
     */
    public String Createby, ProcessBy, ProcessDate, Remark;

    public EwalletWithdrawalResult()
    {
    }

    @Override
    public Object getProperty(int i)
    {
        switch (i)
        {
            case 0:
                return MemberId;
            case 1:
                return MemberName;
            case 2:
                // Amount, Balance and Status come back autoboxed as Double, Double and Integer.
                return Amount;
            case 3:
                return TrxDate;
            case 4:
                return Balance;
            case 5:
                return AccountNo;
            case 6:
                return AccountName;
            case 7:
                return BankName;
            case 8:
                return BankAddress;
            case 9:
                return Status;
            case 10:
                return Createby;
            case 11:
                return ProcessBy;
            case 12:
                return ProcessDate;
            case 13:
                return Remark;
            default:
                return null;
        }
    }

    @Override
    public int getPropertyCount()
    {
        // Must stay equal to the last case index plus one (13 + 1); a lower number hides the
        // trailing fields from ksoap2.
        return 14;
    }

    @Override
    public void setProperty(int i, Object o)
    {
        // An index outside 0 to 13 matches no case and changes nothing.
        switch (i)
        {
            case 0:
                MemberId = String.valueOf(o);
                break;

            case 1:
                MemberName = String.valueOf(o);
                break;

            case 2:
                // Example: "500" parses to 500.0. Anything non-numeric, including the "null" text
                // that String.valueOf makes of a null o, throws NumberFormatException.
                Amount = Double.parseDouble(String.valueOf(o));
                break;

            case 3:
                TrxDate = String.valueOf(o);
                break;

            case 4:
                Balance = Double.parseDouble(String.valueOf(o));
                break;

            case 5:
                AccountNo = String.valueOf(o);
                break;
            case 6:
                AccountName = String.valueOf(o);
                break;
            case 7:
                BankName = String.valueOf(o);
                break;
            case 8:
                BankAddress = String.valueOf(o);
                break;

            case 9:
                // Integer.parseInt accepts only whole numbers: "1" gives 1, while "1.0" or an
                // empty string throws NumberFormatException.
                Status = Integer.parseInt(String.valueOf(o));
                break;

            case 10:
                Createby = String.valueOf(o);
                break;

            case 11:
                ProcessBy = String.valueOf(o);
                break;

            case 12:
                ProcessDate = String.valueOf(o);
                break;

            case 13:
                Remark = String.valueOf(o);
                break;
        }
    }

    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo)
    {
        switch (i)
        {
            case 0:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "MemberId";
                break;

            case 1:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "MemberName";
                break;

            case 2:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "Amount";
                break;

            case 3:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "TrxDate";
                break;

            case 4:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "Balance";
                break;

            case 5:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "AccountNo";
                break;

            case 6:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "AccountName";
                break;

            case 7:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "BankName";
                break;

            case 8:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "BankAddress";
                break;

            case 9:
                // Status is the only property typed INTEGER_CLASS; Amount and Balance, although
                // they are double fields, are typed STRING_CLASS like the text fields.
                propertyInfo.type = PropertyInfo.INTEGER_CLASS;
                propertyInfo.name = "Status";
                break;

            case 10:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "Createby";
                break;

            case 11:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "ProcessBy";
                break;

            case 12:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "ProcessDate";
                break;

            case 13:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "Remark";
                break;
        }
    }
}

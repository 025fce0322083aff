/*
 * Models one e-wallet transaction row (id, owner, type, remark, amounts in and out, date and who
 * did it) as nine ksoap2 properties numbered 0 to 8. getPropertyInfo gives each index its element
 * name, and getProperty returns the matching field, with the numbers boxed as Long or Double.
 * setProperty stores incoming values and converts the id and the two amounts by parsing their
 * text. All four methods and the count of 9 share one index order, so a new field needs a new
 * index in each of them.
 */
package com.synedex.webservice.entity;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class EwalletInfo implements KvmSerializable, Serializable
{
    private static final long serialVersionUID = 849455470705286280L;

    public long Id;
    public String OwnerId, OwnerName, TrxType, Remark;
    public double AmountIn, AmountOut;
    public String TrxDate, DoneBy;

    /**
     * Explicit no-argument constructor, equivalent to the default one, which lets an instance be
     * created reflectively before setProperty fills it.
     */
    public EwalletInfo()
    {
    }

    @Override
    public Object getProperty(int i)
    {
        switch (i)
        {
            case 0:
                // Returned autoboxed as a Long; the amounts at indices 5 and 6 likewise come back
                // as Double.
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
    public int getPropertyCount()
    {
        return 9;
    }

    @Override
    public void setProperty(int i, Object o)
    {
        switch (i)
        {
            case 0:
                // Goes through String.valueOf before parsing, so both a Long and its text form
                // work: 1024 becomes "1024" and then 1024L. A null or non-numeric value throws
                // NumberFormatException and leaves Id unchanged.
                Id = Long.parseLong(String.valueOf(o));
                break;

            case 1:
                OwnerId = String.valueOf(o);
                break;

            case 2:
                OwnerName = String.valueOf(o);
                break;

            case 3:
                TrxType = String.valueOf(o);
                break;

            case 4:
                Remark = String.valueOf(o);
                break;

            case 5:
                // Example: "150.75" parses to 150.75, while an empty string makes
                // Double.parseDouble throw NumberFormatException.
                AmountIn = Double.parseDouble(String.valueOf(o));
                break;

            case 6:
                AmountOut = Double.parseDouble(String.valueOf(o));
                break;

            case 7:
                TrxDate = String.valueOf(o);
                break;

            case 8:
                DoneBy = String.valueOf(o);
                break;
        }
    }

    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo)
    {
        switch (i)
        {
            case 0:
                // Id is the only property typed LONG_CLASS; the other eight, including the double
                // amounts at indices 5 and 6, are typed STRING_CLASS.
                propertyInfo.type = PropertyInfo.LONG_CLASS;
                propertyInfo.name = "Id";
                break;

            case 1:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "OwnerId";
                break;

            case 2:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "OwnerName";
                break;

            case 3:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "TrxType";
                break;

            case 4:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "Remark";
                break;

            case 5:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "AmountIn";
                break;

            case 6:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "AmountOut";
                break;

            case 7:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "TrxDate";
                break;

            case 8:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "DoneBy";
                break;
        }
    }

    @Override
    public String toString()
    {
        // Amounts print with Double's default formatting, so an amount of 100 shows as 100.0.
        return "EwalletInfo{" +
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

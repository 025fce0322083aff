/*
 * Holds one purchase record exchanged with a SOAP web service through the ksoap2 KvmSerializable
 * contract, and also supports plain Java serialization. ksoap2 reads getPropertyCount, then for
 * each index from 0 upward uses getPropertyInfo for the element name and type and getProperty or
 * setProperty for the value. All four methods must therefore agree on one index-to-field mapping,
 * running from 0 for Id to 10 for SalesAmount. Incoming values are turned into text with
 * String.valueOf before the numeric fields are parsed.
 */
package com.synedex.webservice.entity;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class PurchaseInfo implements KvmSerializable, Serializable {

    /**
     * Explicit stream identifier, so Java serialization does not derive one from the class
     * structure; keep it unchanged to read instances written earlier.
     */
    private static final long serialVersionUID = 6413597617063873495L;

    /**
     * Each public field carries the same name that getPropertyInfo sends as the element name, so
     * renaming a field alone does not change the wire name.
     */
    public long Id;
    public String MemberId;
    public String MemberName;
    public double Bv;
    public String TrxDate;
    public String BonusDate;
    public String Status;
    public String DoneBy;
    public String InvoiceNo;
    public double TotalAmount;
    public double SalesAmount;

    @Override
    public Object getProperty(int index) {
        switch (index) {
            case 0:
                return Id;
            case 1:
                return MemberId;
            case 2:
                return MemberName;
            case 3:
                return Bv;
            case 4:
                return TrxDate;
            case 5:
                return BonusDate;
            case 6:
                return Status;
            case 7:
                return DoneBy;
            case 8:
                return InvoiceNo;
            case 9:
                return TotalAmount;
            case 10:
                return SalesAmount;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        // Must equal the number of cases handled in the switches; a larger count would hand ksoap2
        // null values and unnamed infos for the extra indexes.
        return 11;
    }

    @Override
    public void setProperty(int index, Object obj) {
        switch (index) {
            case 0:
                // For example, "1001" or a Long 1001 gives 1001, while "1001.0" throws.
                Id = Long.parseLong(String.valueOf(obj));
                break;
            case 1:
                MemberId = String.valueOf(obj);
                break;
            case 2:
                MemberName = String.valueOf(obj);
                break;
            case 3:
                Bv = Double.parseDouble(String.valueOf(obj));
                break;
            case 4:
                TrxDate = String.valueOf(obj);
                break;
            case 5:
                BonusDate = String.valueOf(obj);
                break;
            case 6:
                Status = String.valueOf(obj);
                break;
            case 7:
                DoneBy = String.valueOf(obj);
                break;
            case 8:
                InvoiceNo = String.valueOf(obj);
                break;
            case 9:
                TotalAmount = Double.parseDouble(String.valueOf(obj));
                break;
            case 10:
                SalesAmount = Double.parseDouble(String.valueOf(obj));
                break;
        }
    }

    @Override
    public void getPropertyInfo(int index, Hashtable hashtable, PropertyInfo info) {
        switch (index) {
            case 0:
                info.type = PropertyInfo.LONG_CLASS;
                info.name = "Id";
                break;
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "MemberId";
                break;
            case 2:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "MemberName";
                break;
            case 3:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Bv";
                break;
            case 4:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "TrxDate";
                break;
            case 5:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "BonusDate";
                break;
            case 6:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Status";
                break;
            case 7:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "DoneBy";
                break;
            case 8:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "InvoiceNo";
                break;
            case 9:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "TotalAmount";
                break;
            case 10:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "SalesAmount";
                break;
        }
    }

    @Override
    public String toString() {
        return "PurchaseInfo{" +
                "Id=" + Id +
                ", MemberId='" + MemberId + '\'' +
                ", MemberName='" + MemberName + '\'' +
                ", Bv=" + Bv +
                ", TrxDate='" + TrxDate + '\'' +
                ", BonusDate='" + BonusDate + '\'' +
                ", Status='" + Status + '\'' +
                ", DoneBy='" + DoneBy + '\'' +
                ", InvoiceNo='" + InvoiceNo + '\'' +
                ", TotalAmount=" + TotalAmount +
                ", SalesAmount=" + SalesAmount +
                '}';
    }
}

/*
 * Holds the reply from saving a purchase: a wallet balance, a status, party, invoice and date
 * fields, and two totals. It follows the ksoap2 KvmSerializable contract with twelve indexes, 0 to
 * 11, mapped in field declaration order by getProperty, setProperty and getPropertyInfo, and
 * getPropertyCount must stay at 12 to match. It implements Serializable without declaring a
 * serialVersionUID, so Java derives one from the class structure and any change to the fields
 * alters it.
 */
package com.synedex.webservice.entity;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class SavePurchaseResult implements KvmSerializable, Serializable {
    /**
     * Each public field keeps the exact element name that getPropertyInfo reports; renaming a
     * field changes nothing on the wire unless the matching info.name changes too.
     */
    public double EwalletBalance;
    public String Status;
    public String From;
    public String SoldTo;
    public String Nric;
    public String MailingAddress;
    public String TelephoneNo;
    public String Invoice;
    public String TrxDate;
    public String BonusDate;
    public double GrandTotal;
    public double TotalPV;

    @Override
    public Object getProperty(int index) {
        switch (index) {
            case 0:
                return EwalletBalance;
            case 1:
                return Status;
            case 2:
                return From;
            case 3:
                return SoldTo;
            case 4:
                return Nric;
            case 5:
                return MailingAddress;
            case 6:
                return TelephoneNo;
            case 7:
                return Invoice;
            case 8:
                return TrxDate;
            case 9:
                return BonusDate;
            case 10:
                return GrandTotal;
            case 11:
                return TotalPV;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        return 12;
    }

    @Override
    public void setProperty(int index, Object obj) {
        switch (index) {
            case 0:
                EwalletBalance = Double.parseDouble(String.valueOf(obj));
                break;
            case 1:
                Status = String.valueOf(obj);
                break;
            case 2:
                From = String.valueOf(obj);
                break;
            case 3:
                SoldTo = String.valueOf(obj);
                break;
            case 4:
                Nric = String.valueOf(obj);
                break;
            case 5:
                MailingAddress = String.valueOf(obj);
                break;
            case 6:
                TelephoneNo = String.valueOf(obj);
                break;
            case 7:
                Invoice = String.valueOf(obj);
                break;
            case 8:
                TrxDate = String.valueOf(obj);
                break;
            case 9:
                BonusDate = String.valueOf(obj);
                break;
            case 10:
                GrandTotal = Double.parseDouble(String.valueOf(obj));
                break;
            case 11:
                TotalPV = Double.parseDouble(String.valueOf(obj));
                break;
        }
    }

    @Override
    public void getPropertyInfo(int index, Hashtable hashtable, PropertyInfo info) {
        switch (index) {
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "EwalletBalance";
                break;
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Status";
                break;
            case 2:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "From";
                break;
            case 3:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "SoldTo";
                break;
            case 4:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Nric";
                break;
            case 5:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "MailingAddress";
                break;
            case 6:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "TelephoneNo";
                break;
            case 7:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Invoice";
                break;
            case 8:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "TrxDate";
                break;
            case 9:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "BonusDate";
                break;
            case 10:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "GrandTotal";
                break;
            case 11:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "TotalPV";
                break;
        }
    }

    @Override
    public String toString() {
        return "SavePurchaseResult{" +
                "EwalletBalance=" + EwalletBalance +
                ", Status='" + Status + '\'' +
                ", From='" + From + '\'' +
                ", SoldTo='" + SoldTo + '\'' +
                ", Nric='" + Nric + '\'' +
                ", MailingAddress='" + MailingAddress + '\'' +
                ", TelephoneNo='" + TelephoneNo + '\'' +
                ", Invoice='" + Invoice + '\'' +
                ", TrxDate='" + TrxDate + '\'' +
                ", BonusDate='" + BonusDate + '\'' +
                ", GrandTotal=" + GrandTotal +
                ", TotalPV=" + TotalPV +
                '}';
    }
}

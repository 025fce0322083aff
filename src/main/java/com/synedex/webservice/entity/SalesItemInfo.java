/*
 * Describes one sale item exchanged with the SOAP service through ksoap2. Indexes 0 to 6 follow
 * the field declaration order from Id to Bv in getProperty, setProperty and getPropertyInfo, and
 * getPropertyCount returns 7 to match. The quantity field sits outside that mapping, so the
 * serializer never sends or fills it, and it appears only in toString.
 */
package com.synedex.webservice.entity;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class SalesItemInfo implements KvmSerializable, Serializable {

    private static final long serialVersionUID = -8625568866124463597L;

    public long Id;
    public String SmCode;
    public String SmName;
    public String Description;
    public double Price;
    public double Discount;
    public double Bv;

    /**
     * Not a SOAP property: it stays at 0 unless assigned directly. Putting it on the wire would
     * need index 7 in all three switches and a count of 8.
     */
    public int quantity;

    @Override
    public Object getProperty(int index) {
        switch (index) {
            case 0:
                return Id;
            case 1:
                return SmCode;
            case 2:
                return SmName;
            case 3:
                return Description;
            case 4:
                return Price;
            case 5:
                return Discount;
            case 6:
                return Bv;

        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        return 7;
    }

    @Override
    public void setProperty(int index, Object obj) {
        switch (index) {
            case 0:
                Id = Long.parseLong(String.valueOf(obj));
                break;
            case 1:
                SmCode = String.valueOf(obj);
                break;
            case 2:
                SmName = String.valueOf(obj);
                break;
            case 3:
                Description = String.valueOf(obj);
                break;
            case 4:
                Price = Double.parseDouble(String.valueOf(obj));
                break;
            case 5:
                Discount = Double.parseDouble(String.valueOf(obj));
                break;
            case 6:
                Bv = Double.parseDouble(String.valueOf(obj));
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
                info.name = "SmCode";
                break;
            case 2:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "SmName";
                break;
            case 3:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Description";
                break;
            case 4:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Price";
                break;
            case 5:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Discount";
                break;
            case 6:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Bv";
                break;
        }
    }

    @Override
    public String toString() {
        return "SalesItemInfo{" +
                "Id=" + Id +
                ", SmCode='" + SmCode + '\'' +
                ", SmName='" + SmName + '\'' +
                ", Description='" + Description + '\'' +
                ", Price=" + Price +
                ", Discount=" + Discount +
                ", Bv=" + Bv +
                ", quantity=" + quantity +
                '}';
    }
}

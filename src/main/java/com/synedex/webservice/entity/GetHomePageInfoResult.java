/*
 * Holds the home page summary read from a SOAP response through ksoap2's KvmSerializable
 * interface, which addresses fields by index instead of by name. getPropertyCount fixes the index
 * range at 0 to 6. getProperty, setProperty and getPropertyInfo must give each index the same
 * field, because ksoap2 matches element names against getPropertyInfo and stores values through
 * setProperty at that index. Incoming values are turned into text with String.valueOf and then
 * parsed where the field is numeric. The bulletinInfos array has no index, so none of the indexed
 * methods reads or writes it.
 */
package com.synedex.webservice.entity;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class GetHomePageInfoResult implements KvmSerializable, Serializable {
    private static final long serialVersionUID = 6490984972271907731L;
    public double EwalletBalance;
    public double ProductBalance;
    public String MemberRank;
    public String JoinInType;
    /**
     * Starts as an empty array, so toString prints [] until the array is replaced.
     */
    public BulletinInfo[] bulletinInfos = new BulletinInfo[0];
    public int TotalNewSponsor;
    public int TotalNewPlacement;
    public double NextRankAccPGBV;

    /**
     * Returns the field at the given index and boxes primitives, so index 0 gives a Double and
     * index 4 gives an Integer. Any index outside 0 to 6 returns null.
     */
    @Override
    public Object getProperty(int index) {
        Object result = null;
        switch (index){
            case 0:
                result = EwalletBalance;
                break;
            case 1:
                result = ProductBalance;
                break;
            case 2:
                result = MemberRank;
                break;
            case 3:
                result = JoinInType;
                break;
            case 4:
                result = TotalNewSponsor;
                break;
            case 5:
                result = TotalNewPlacement;
                break;
            case 6:
                result = NextRankAccPGBV;
                break;
        }
        return result;
    }

    @Override
    public int getPropertyCount() {
        return 7;
    }

    /**
     * Numeric cases parse the text form of obj, so a value of "125.50" becomes 125.5. A null obj
     * becomes the text "null", which makes the numeric cases throw NumberFormatException and
     * stores the word "null" in MemberRank or JoinInType. Indices outside 0 to 6 change nothing.
     */
    @Override
    public void setProperty(int index, Object obj) {
        switch (index){
            case 0:
                EwalletBalance = Double.parseDouble(String.valueOf(obj));
                break;
            case 1:
                ProductBalance = Double.parseDouble(String.valueOf(obj));
                break;
            case 2:
                MemberRank = String.valueOf(obj);
                break;
            case 3:
                JoinInType = String.valueOf(obj);
                break;
            case 4:
                TotalNewSponsor = Integer.parseInt(String.valueOf(obj));
                break;
            case 5:
                TotalNewPlacement = Integer.parseInt(String.valueOf(obj));
                break;
            case 6:
                NextRankAccPGBV = Double.parseDouble(String.valueOf(obj));
                break;
        }
    }

    /**
     * The three double fields are declared STRING_CLASS and the two counts INTEGER_CLASS.
     * setProperty goes through String.valueOf, so it accepts either text or boxed numbers for any
     * of them. An index outside 0 to 6 leaves info as passed, and the properties table is not
     * used.
     */
    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        switch (index){
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "EwalletBalance";
                break;
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "ProductBalance";
                break;
            case 2:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "MemberRank";
                break;
            case 3:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "JoinInType";
                break;
            case 4:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "TotalNewSponsor";
                break;
            case 5:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "TotalNewPlacement";
                break;
            case 6:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "NextRankAccPGBV";
                break;
        }
    }

    @Override
    public String toString() {
        return "GetHomePageInfoResult{" +
                "EwalletBalance=" + EwalletBalance +
                ", ProductBalance=" + ProductBalance +
                ", MemberRank='" + MemberRank + '\'' +
                ", JoinInType='" + JoinInType + '\'' +
                ", bulletinInfos=" + Arrays.toString(bulletinInfos) +
                ", TotalNewSponsor=" + TotalNewSponsor +
                ", TotalNewPlacement=" + TotalNewPlacement +
                ", NextRankAccPGBV=" + NextRankAccPGBV +
                '}';
    }
}

/*
 * Holds one node of a placement tree sent by a SOAP service, read and written through ksoap2's
 * index-based KvmSerializable interface with indices 0 to 15. Each node carries its own member id
 * and unit together with the PlacementId, PlacementUnit and PlacementPosition of its placement.
 * GetPlacementTreeResult keeps an array of these nodes. The four Bv values are doubles, Unit,
 * PlacementUnit, Level and IsRoot are ints, and the other fields are text. The same index must
 * name the same field in getProperty, setProperty and getPropertyInfo.
 */
package com.synedex.webservice.entity;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class GetPlacementTreeInfo implements KvmSerializable, Serializable {
    private static final long serialVersionUID = -6192706279361062435L;
    public String MemberId;
    /**
     * Unit and PlacementUnit are ints parsed in setProperty, so their incoming text must be a
     * whole number such as "2".
     */
    public int Unit;
    public String PlacementId;
    public int PlacementUnit;
    public String PlacementPosition;
    public String Name;
    public int Level;
    public String Gender;
    public String Status;
    public String Avatar;
    /**
     * The four Bv fields are doubles parsed from text, although getPropertyInfo labels them
     * STRING_CLASS. setProperty accepts either form because it goes through String.valueOf first.
     */
    public double LeftBv;
    public double RightBv;
    public double CfLeftBv;
    public double CfRightBv;
    /**
     * Stored as an int, not a boolean. setProperty parses it with Integer.parseInt, so text such
     * as "true" throws NumberFormatException.
     */
    public int IsRoot;
    public String JoinDate;

    /**
     * Returns the field at the index and boxes ints to Integer and doubles to Double, so index 10
     * returns LeftBv as a Double. An index outside 0 to 15 returns null.
     */
    @Override
    public Object getProperty(int index) {
        Object result = null;
        switch (index){
            case 0:
                result = MemberId;
                break;
            case 1:
                result = Unit;
                break;
            case 2:
                result = PlacementId;
                break;
            case 3:
                result = PlacementUnit;
                break;
            case 4:
                result = PlacementPosition;
                break;
            case 5:
                result = Name;
                break;
            case 6:
                result = Level;
                break;
            case 7:
                result = Gender;
                break;
            case 8:
                result = Status;
                break;
            case 9:
                result = Avatar;
                break;
            case 10:
                result = LeftBv;
                break;
            case 11:
                result = RightBv;
                break;
            case 12:
                result = CfLeftBv;
                break;
            case 13:
                result = CfRightBv;
                break;
            case 14:
                result = IsRoot;
                break;
            case 15:
                result = JoinDate;
                break;
        }
        return result;
    }

    /**
     * Must equal the number of cases handled by the three index methods, which cover indices 0 to
     * 15.
     */
    @Override
    public int getPropertyCount() {
        return 16;
    }

    /**
     * String fields store String.valueOf(obj), so a null obj becomes the text "null". The int
     * cases 1, 3, 6 and 14 and the double cases 10 to 13 parse that text and throw
     * NumberFormatException on null, empty or non-numeric input. An index outside 0 to 15 is
     * ignored.
     */
    @Override
    public void setProperty(int index, Object obj) {
        switch (index){
            case 0:
                MemberId = String.valueOf(obj);
                break;
            case 1:
                Unit = Integer.parseInt(String.valueOf(obj));
                break;
            case 2:
                PlacementId = String.valueOf(obj);
                break;
            case 3:
                PlacementUnit = Integer.parseInt(String.valueOf(obj));
                break;
            case 4:
                PlacementPosition = String.valueOf(obj);
                break;
            case 5:
                Name = String.valueOf(obj);
                break;
            case 6:
                Level = Integer.parseInt(String.valueOf(obj));
                break;
            case 7:
                Gender = String.valueOf(obj);
                break;
            case 8:
                Status = String.valueOf(obj);
                break;
            case 9:
                Avatar = String.valueOf(obj);
                break;
            case 10:
                LeftBv = Double.parseDouble(String.valueOf(obj));
                break;
            case 11:
                RightBv = Double.parseDouble(String.valueOf(obj));
                break;
            case 12:
                CfLeftBv = Double.parseDouble(String.valueOf(obj));
                break;
            case 13:
                CfRightBv = Double.parseDouble(String.valueOf(obj));
                break;
            case 14:
                IsRoot = Integer.parseInt(String.valueOf(obj));
                break;
            case 15:
                JoinDate = String.valueOf(obj);
                break;
        }

    }

    /**
     * Gives ksoap2 the element name for each index. Only the four int fields are marked
     * INTEGER_CLASS, and every other field is STRING_CLASS. Out-of-range indices leave info
     * unchanged, and the properties table is not used.
     */
    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        switch (index){
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "MemberId";
                break;
            case 1:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "Unit";
                break;
            case 2:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "PlacementId";
                break;
            case 3:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "PlacementUnit";
                break;
            case 4:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "PlacementPosition";
                break;
            case 5:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Name";
                break;
            case 6:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "Level";
                break;
            case 7:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Gender";
                break;
            case 8:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Status";
                break;
            case 9:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Avatar";
                break;
            case 10:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "LeftBv";
                break;
            case 11:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "RightBv";
                break;
            case 12:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "CfLeftBv";
                break;
            case 13:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "CfRightBv";
                break;
            case 14:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "IsRoot";
                break;
            case 15:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "JoinDate";
                break;
        }
    }

    /**
     * Produces a one-line text of all sixteen fields with strings quoted, so an unset string
     * prints as 'null'.
     */
    @Override
    public String toString() {
        return "GetPlacementTreeInfo{" +
                "MemberId='" + MemberId + '\'' +
                ", Unit=" + Unit +
                ", PlacementId='" + PlacementId + '\'' +
                ", PlacementUnit=" + PlacementUnit +
                ", PlacementPosition='" + PlacementPosition + '\'' +
                ", Name='" + Name + '\'' +
                ", Level=" + Level +
                ", Gender='" + Gender + '\'' +
                ", Status='" + Status + '\'' +
                ", Avatar='" + Avatar + '\'' +
                ", LeftBv=" + LeftBv +
                ", RightBv=" + RightBv +
                ", CfLeftBv=" + CfLeftBv +
                ", CfRightBv=" + CfRightBv +
                ", IsRoot=" + IsRoot +
                ", JoinDate='" + JoinDate + '\'' +
                '}';
    }
}

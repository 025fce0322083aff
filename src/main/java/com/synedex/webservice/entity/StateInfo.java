/*
 * Describes a state with its id, name and array of cities. Only StateId (index 0) and Name (index
 * 1) are ksoap2 properties, so the serializer never fills or sends the cities array, which must be
 * assigned directly.
 */
package com.synedex.webservice.entity;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class StateInfo implements KvmSerializable, Serializable {

    private static final long serialVersionUID = 4185686761390395348L;

    public int StateId;
    public String Name;
    /**
     * Starts as an empty array, so toString prints [] rather than null; toString labels it
     * cityInfos.
     */
    public CityInfo[] cities = new CityInfo[0];

    @Override
    public Object getProperty(int index) {
        switch (index) {
            case 0:
                return StateId;
            case 1:
                return Name;

        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        return 2;
    }

    @Override
    public void setProperty(int index, Object obj) {
        switch (index) {
            case 0:
                // Integer.parseInt needs whole-number text: "14" gives 14, while "14.0" or a null
                // argument throws.
                StateId = Integer.parseInt(String.valueOf(obj));
                break;
            case 1:
                Name = String.valueOf(obj);
                break;

        }
    }

    @Override
    public void getPropertyInfo(int index, Hashtable hashtable, PropertyInfo info) {
        switch (index) {
            case 0:
                // The only INTEGER_CLASS entry among these classes, which matches the boxed
                // Integer that getProperty returns.
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "StateId";
                break;
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Name";
                break;
        }
    }

    @Override
    public String toString() {
        return "StateInfo{" +
                "StateId=" + StateId +
                ", Name='" + Name + '\'' +
                ", cityInfos=" + Arrays.toString(cities) +
                '}';
    }
}

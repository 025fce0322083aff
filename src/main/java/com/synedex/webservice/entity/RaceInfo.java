/*
 * Carries a race identifier and name across the ksoap2 SOAP layer. Index 0 maps to RaceId and
 * index 1 to RaceName in getProperty, setProperty and getPropertyInfo alike, and getPropertyCount
 * reports both.
 */
package com.synedex.webservice.entity;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class RaceInfo implements KvmSerializable, Serializable {

    private static final long serialVersionUID = 7941959605015578848L;

    public String RaceId;
    public String RaceName;

    @Override
    public Object getProperty(int index) {
        switch (index) {
            case 0:
                return RaceId;
            case 1:
                return RaceName;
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
                RaceId = String.valueOf(obj);
                break;
            case 1:
                RaceName = String.valueOf(obj);
                break;
        }
    }

    @Override
    public void getPropertyInfo(int index, Hashtable hashtable, PropertyInfo info) {
        switch (index) {
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "RaceId";
                break;
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "RaceName";
                break;
        }
    }

    @Override
    public String toString() {
        return "RaceInfo{" +
                "RaceId='" + RaceId + '\'' +
                ", RaceName='" + RaceName + '\'' +
                '}';
    }
}

/*
 * Carries a rank number and its name through the ksoap2 index-based property contract. Index 0 is
 * RankName and index 1 is Rank, which is the reverse of the field declaration order, and every
 * method keeps that order.
 */
package com.synedex.webservice.entity;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class RankInfo implements KvmSerializable, Serializable {

    private static final long serialVersionUID = -8458884525628507534L;

    public int Rank;
    public String RankName;

    @Override
    public Object getProperty(int index) {
        switch (index) {
            case 0:
                return RankName;
            case 1:
                return Rank;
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
                RankName = String.valueOf(obj);
                break;
            case 1:
                Rank = Integer.parseInt(String.valueOf(obj));
                break;

        }
    }

    @Override
    public void getPropertyInfo(int index, Hashtable hashtable, PropertyInfo info) {
        switch (index) {
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "RankName";
                break;
            case 1:
                // Rank is described to ksoap2 as a string type, although getProperty returns it as
                // a boxed Integer.
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Rank";
                break;
        }
    }

    @Override
    public String toString() {
        return "RankInfo{" +
                "RankName='" + RankName + '\'' +
                ", Rank=" + Rank +
                '}';
    }
}

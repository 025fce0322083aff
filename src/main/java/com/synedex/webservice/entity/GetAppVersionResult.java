/*
 * A single int is filled by CastObject from the leaf "version". setProperty turns the leaf's text
 * into a number.
 */
package com.synedex.webservice.entity;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Latest app version code on the server.
 */
public class GetAppVersionResult implements KvmSerializable, Serializable {

    private static final long serialVersionUID = 3471902816696921513L;

    /**
     * Stays 0 when the reply has no "version" leaf.
     */
    public int version;

    @Override
    public Object getProperty(int index) {
        switch (index) {
            case 0:
                // Returned as an autoboxed Integer.
                return version;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        return 1;
    }

    @Override
    public void setProperty(int index, Object obj) {
        switch (index) {
            case 0:
                // Integer.parseInt throws NumberFormatException on text such as "1.2" or an empty
                // leaf, and that exception leaves parseToObject uncaught.
                version = Integer.parseInt(String.valueOf(obj));
                break;
        }
    }

    @Override
    public void getPropertyInfo(int index, Hashtable hashtable, PropertyInfo info) {
        switch (index) {
            case 0:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "version";
                break;
        }
    }
}

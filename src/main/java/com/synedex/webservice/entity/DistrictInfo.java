package com.synedex.webservice.entity;

import java.io.Serializable;

/**
 * One district of a city, read by Gson from the region asset.
 */
public class DistrictInfo implements Serializable {
    private static final long serialVersionUID = 4518201937640215873L;
    public String DistrictId, DistrictName;
}

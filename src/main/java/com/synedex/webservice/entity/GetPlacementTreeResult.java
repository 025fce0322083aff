/*
 * Wraps a placement tree as an array of GetPlacementTreeInfo nodes. The array starts empty, so
 * toString prints [] until it is replaced.
 */
package com.synedex.webservice.entity;

import java.io.Serializable;
import java.util.Arrays;

public class GetPlacementTreeResult implements Serializable {
    private static final long serialVersionUID = 3379615333467017286L;
    public GetPlacementTreeInfo[] treeInfos = new GetPlacementTreeInfo[0];

    @Override
    public String toString() {
        return "GetPlacementTreeResult{" +
                "treeInfos=" + Arrays.toString(treeInfos) +
                '}';
    }
}

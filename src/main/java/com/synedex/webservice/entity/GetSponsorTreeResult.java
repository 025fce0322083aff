/*
 * Serializable holder for a list of sponsor-tree nodes; the array defaults to empty, so an unset
 * result prints "treeInfos=[]".
 */
package com.synedex.webservice.entity;

import java.io.Serializable;
import java.util.Arrays;

public class GetSponsorTreeResult implements Serializable {
	
	public GetSponsorTreeInfo[] treeInfos = new GetSponsorTreeInfo[0]; 

	private static final long serialVersionUID = 333608536137566678L;

	@Override
	public String toString() {
		return "GetSponsorTreeResult{" +
				"treeInfos=" + Arrays.toString(treeInfos) +
				'}';
	}
}

/*
 * Holds a change type string given at construction; CREATE is the one named value defined here.
 */
package com.brinotix.mediamanager.datalayer.api.dv.user.repo;

public class TypeOfChange {
    public static final String CREATE = "create";
    public TypeOfChange(String type){
	mType = type;	
    }
    public String getType() {
	return mType;
    }
    public String mType;
}

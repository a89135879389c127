/*
 * Serves as the common base of the dv model classes. It sets the namespace string when an object
 * is built and answers property-metadata lookups for a fixed set of element names. A caller passes
 * a name and a PropertyInfo, and the matching branch writes name, type and flags into it.
 * Subclasses fill in their own properties first and defer to this method for any name they do not
 * handle.
 */
package com.bridato.lcc.dv.model;

import com.bridato.lcc.LCCObject;
import com.bridato.serialization.PropertyInfo;

/**
 * Adds no fields and does not override setProperty or getProperty, so subclasses that delegate
 * those calls reach LCCObject directly.
 */
public class DVObject extends LCCObject {

	/**
	 * Writes the inherited _namespace field. Subclass constructors run this first, then write the
	 * same value again along with their own _className.
	 */
	public DVObject(){
		_namespace = "http://dv.bridato.com/ns/1.0";
	}
	/**
	 * Fills anInfo only when pName matches one of the listed names. Any other name leaves every
	 * field of anInfo as it was, and neither parent nor namespace is set here. Because subclasses
	 * set parent before delegating, Error.getPropertyInfo("user") ends with parent naming Error,
	 * name "user" and type User.
	 */
	public void getPropertyInfo(String pName, PropertyInfo anInfo) {

		// equals is called on the literal, so a null pName matches no branch instead of throwing.
		// No branch sets elementType, so it keeps whatever value anInfo already held, and every
		// entry uses flags 8.
		if( "userAuth".equals(pName)){
			anInfo.name = "userAuth";
			anInfo.type = "com.bridato.lcc.dv.model.UserAuth";
			anInfo.flags = 8;
		}else if( "shareAuth".equals(pName)){
			anInfo.name = "shareAuth";
			anInfo.type = "com.bridato.lcc.dv.model.ShareAuth";
			anInfo.flags = 8;
		}else if( "contents".equals(pName)){
			anInfo.name = "contents";
			anInfo.type = "com.bridato.lcc.dv.model.Contents";
			anInfo.flags = 8;
		}else if( "content".equals(pName)){
			anInfo.name = "content";
			anInfo.type = "com.bridato.lcc.dv.model.Content";
			anInfo.flags = 8;
		}else if( "file".equals(pName)){
			anInfo.name = "file";
			anInfo.type = "com.bridato.lcc.dv.model.File";
			anInfo.flags = 8;
		}else if( "files".equals(pName)){
			anInfo.name = "files";
			anInfo.type = "com.bridato.lcc.dv.model.Files";
			anInfo.flags = 8;
		}else if( "trashCan".equals(pName)){
			anInfo.name = "trashCan";
			anInfo.type = "com.bridato.lcc.dv.model.TrashCan";
			anInfo.flags = 8;
		}else if( "nodeCollection".equals(pName)){
			anInfo.name = "nodeCollection";
			anInfo.type = "com.bridato.lcc.dv.model.NodeCollection";
			anInfo.flags = 8;
		}else if( "contentChallengeResponses".equals(pName)){
			anInfo.name = "contentChallengeResponses";
			anInfo.type = "com.bridato.lcc.dv.model.ContentChallengeResponses";
			anInfo.flags = 8;
		}else if( "folder".equals(pName)){
			anInfo.name = "folder";
			anInfo.type = "com.bridato.lcc.dv.model.Folder";
			anInfo.flags = 8;
		}else if( "snapshots".equals(pName)){
			anInfo.name = "snapshots";
			anInfo.type = "com.bridato.lcc.dv.model.Snapshots";
			anInfo.flags = 8;
		}else if( "snapshotDescription".equals(pName)){
			anInfo.name = "snapshotDescription";
			anInfo.type = "com.bridato.lcc.dv.model.SnapshotDescription";
			anInfo.flags = 8;
		}else if( "snapshot".equals(pName)){
			anInfo.name = "snapshot";
			anInfo.type = "com.bridato.lcc.dv.model.Snapshot";
			anInfo.flags = 8;
		}else if( "searchResults".equals(pName)){
			anInfo.name = "searchResults";
			anInfo.type = "com.bridato.lcc.dv.model.SearchResults";
			anInfo.flags = 8;
		}else if( "summaryResults".equals(pName)){
			anInfo.name = "summaryResults";
			anInfo.type = "com.bridato.lcc.dv.model.SummaryResults";
			anInfo.flags = 8;
		}else if( "summaryResult".equals(pName)){
			anInfo.name = "summaryResult";
			anInfo.type = "com.bridato.lcc.dv.model.SummaryResult";
			anInfo.flags = 8;
		}else if( "repository".equals(pName)){
			anInfo.name = "repository";
			anInfo.type = "com.bridato.lcc.dv.model.Repository";
			anInfo.flags = 8;
		}else if( "repositories".equals(pName)){
			anInfo.name = "repositories";
			anInfo.type = "com.bridato.lcc.dv.model.Repositories";
			anInfo.flags = 8;
		}else if( "share".equals(pName)){
			anInfo.name = "share";
			anInfo.type = "com.bridato.lcc.dv.model.Share";
			anInfo.flags = 8;
		}else if( "shares".equals(pName)){
			anInfo.name = "shares";
			anInfo.type = "com.bridato.lcc.dv.model.Shares";
			anInfo.flags = 8;
		}else if( "shareMembership".equals(pName)){
			anInfo.name = "shareMembership";
			anInfo.type = "com.bridato.lcc.dv.model.ShareMembership";
			anInfo.flags = 8;
		}else if( "shareMemberships".equals(pName)){
			anInfo.name = "shareMemberships";
			anInfo.type = "com.bridato.lcc.dv.model.ShareMemberships";
			anInfo.flags = 8;
		}else if( "user".equals(pName)){
			anInfo.name = "user";
			anInfo.type = "com.bridato.lcc.dv.model.User";
			anInfo.flags = 8;
		}else if( "users".equals(pName)){
			anInfo.name = "users";
			anInfo.type = "com.bridato.lcc.dv.model.Users";
			anInfo.flags = 8;
		}else if( "versions".equals(pName)){
			anInfo.name = "versions";
			anInfo.type = "com.bridato.lcc.dv.model.Versions";
			anInfo.flags = 8;
		}else if( "usage".equals(pName)){
			anInfo.name = "usage";
			anInfo.type = "com.bridato.lcc.dv.model.Usage";
			anInfo.flags = 8;
		}else if( "errors".equals(pName)){
			anInfo.name = "errors";
			anInfo.type = "com.bridato.lcc.dv.model.Errors";
			anInfo.flags = 8;
		}else if( "job".equals(pName)){
			anInfo.name = "job";
			anInfo.type = "com.bridato.lcc.dv.model.Job";
			anInfo.flags = 8;
		}
	}

}

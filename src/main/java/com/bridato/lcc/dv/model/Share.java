/*
 * Share describes a share record: uid, owner, description, creation, invitation and expiration
 * dates, an expired flag, a role, and three String lists for repository paths, emails and msisdns,
 * beside the inherited link list. Scalar properties are replaced by setProperty, while the three
 * list properties gain one element per call. getProperty returns the lists themselves rather than
 * copies. getPropertyInfo gives every field flags 8 except role, which gets 16. Names not matched
 * here go to Linkable, so "link" closes NAMES.
 */
package com.bridato.lcc.dv.model;

import com.bridato.serialization.PropertyInfo;

import java.util.Vector;

public class Share extends Linkable
{
	   protected String uid; 
	   /**
	    * UserDetails is a separate model type; setProperty casts to it.
	    */
	   protected UserDetails owner; 
	   protected String description; 
        /**
         * These three lists are created per instance and have no setters. They change only by
         * appending through setProperty or by mutating the returned Vector.
         */
        protected Vector repositoryPathList = new Vector();
        protected Vector emailList = new Vector();
        protected Vector msisdnList = new Vector();
	   protected java.util.Date expirationDate; 
	   /**
	    * A Boolean rather than boolean, so it can be null; nothing here relates it to
	    * expirationDate.
	    */
	   protected Boolean expired; 
	   protected java.util.Date invitationDate; 
	   protected java.util.Date creationDate; 
	   protected String role; 
   
	   public Share() {
		   _className = "Share";
     	   _namespace = "http://dv.bridato.com/ns/1.0";
       }
   	
	   public String getUid() {
		   return uid;
	   }
	   
	   public void setUid(String uid) {
		   this.uid = uid;
	   }

	   public UserDetails getOwner() {
		   return owner;
	   }
	   
	   public void setOwner(UserDetails owner) {
		   this.owner = owner;
	   }

	   public String getDescription() {
		   return description;
	   }
	   
	   public void setDescription(String description) {
		   this.description = description;
	   }

	   
	   public Vector getRepositoryPathList() {
		   return repositoryPathList;
	   }
	   
	   
	   public Vector getEmailList() {
		   return emailList;
	   }
	   
	   
	   public Vector getMsisdnList() {
		   return msisdnList;
	   }
	   
	   public java.util.Date getExpirationDate() {
		   return expirationDate;
	   }
	   
	   public void setExpirationDate(java.util.Date expirationDate) {
		   this.expirationDate = expirationDate;
	   }

	   /**
	    * Returns the boxed value, which is null when never set, so unboxing it directly would
	    * throw NullPointerException.
	    */
	   public Boolean isExpired() {
		   return expired;
	   }
	   
	   public void setExpired(Boolean expired) {
		   this.expired = expired;
	   }

	   public java.util.Date getInvitationDate() {
		   return invitationDate;
	   }
	   
	   public void setInvitationDate(java.util.Date invitationDate) {
		   this.invitationDate = invitationDate;
	   }

	   public java.util.Date getCreationDate() {
		   return creationDate;
	   }
	   
	   public void setCreationDate(java.util.Date creationDate) {
		   this.creationDate = creationDate;
	   }

	   public String getRole() {
		   return role;
	   }
	   
	   public void setRole(String role) {
		   this.role = role;
	   }

       /**
        * Scalars are cast to their field types, so a mismatched value throws ClassCastException.
        * For example, a String passed for "expirationDate" fails the Date cast.
        */
       public void setProperty(String pName, Object value) {
           if ("uid".equals(pName)) {
               setUid((String)value); 
           }
           else if ("owner".equals(pName)) {
               setOwner((UserDetails)value); 
           }
           else if ("description".equals(pName)) {
               setDescription((String)value); 
           }
           else if ("repositoryPath".equals(pName)) {
               // These three branches append without a cast, even though getPropertyInfo declares
               // String elements.
               repositoryPathList.addElement(value);
           }
           else if ("email".equals(pName)) {
               // Two "email" calls with the same address store it twice.
               emailList.addElement(value);
           }
           else if ("msisdn".equals(pName)) {
               msisdnList.addElement(value);
           }
           else if ("expirationDate".equals(pName)) {
               setExpirationDate((java.util.Date)value); 
           }
           else if ("expired".equals(pName)) {
               setExpired((Boolean)value); 
           }
           else if ("invitationDate".equals(pName)) {
               setInvitationDate((java.util.Date)value); 
           }
           else if ("creationDate".equals(pName)) {
               setCreationDate((java.util.Date)value); 
           }
           else if ("role".equals(pName)) {
               setRole((String)value); 
           }
           else {
               super.setProperty(pName, value);
           }
       } 
    
       /**
        * "expired" is read through isExpired, the getter name used for the Boolean field.
        */
       public Object getProperty(String pName) {
           return "uid".equals(pName) ? getUid() :        
                  "owner".equals(pName) ? getOwner() :        
                  "description".equals(pName) ? getDescription() :        
                  "repositoryPath".equals(pName) ? repositoryPathList :        
                  "email".equals(pName) ? emailList :        
                  "msisdn".equals(pName) ? msisdnList :        
                  "expirationDate".equals(pName) ? getExpirationDate() :        
                  "expired".equals(pName) ? isExpired() :        
                  "invitationDate".equals(pName) ? getInvitationDate() :        
                  "creationDate".equals(pName) ? getCreationDate() :        
                  "role".equals(pName) ? getRole() :        
                  super.getProperty(pName);
       } 
    
       /**
        * parent and namespace are set before the name check; for "link", Linkable overwrites them.
        */
       public void getPropertyInfo(String pName, PropertyInfo anInfo) {
           anInfo.parent = "com.bridato.lcc.dv.model.Share";
           anInfo.namespace = "http://dv.bridato.com/ns/1.0";
           if ("uid".equals(pName)) {
               anInfo.name = "uid";
               anInfo.type = "java.lang.String"; 
	   anInfo.flags = 8;
           }
           else if ("owner".equals(pName)) {
               anInfo.name = "owner";
               anInfo.type = "com.bridato.lcc.dv.model.UserDetails"; 
	   anInfo.flags = 8;
           }
           else if ("description".equals(pName)) {
               anInfo.name = "description";
               anInfo.type = "java.lang.String"; 
	   anInfo.flags = 8;
           }
           else if ("repositoryPath".equals(pName)) {
               anInfo.name = "repositoryPath";
               anInfo.type = "java.util.Vector"; 
               // All three lists declare java.lang.String elements, unlike the model-typed lists
               // in other classes.
               anInfo.elementType = "java.lang.String"; 
	   anInfo.flags = 8;
           }
           else if ("email".equals(pName)) {
               anInfo.name = "email";
               anInfo.type = "java.util.Vector"; 
               anInfo.elementType = "java.lang.String"; 
	   anInfo.flags = 8;
           }
           else if ("msisdn".equals(pName)) {
               anInfo.name = "msisdn";
               anInfo.type = "java.util.Vector"; 
               anInfo.elementType = "java.lang.String"; 
	   anInfo.flags = 8;
           }
           else if ("expirationDate".equals(pName)) {
               anInfo.name = "expirationDate";
               anInfo.type = "java.util.Date"; 
	   anInfo.flags = 8;
           }
           else if ("expired".equals(pName)) {
               anInfo.name = "expired";
               anInfo.type = "java.lang.Boolean"; 
	   anInfo.flags = 8;
           }
           else if ("invitationDate".equals(pName)) {
               anInfo.name = "invitationDate";
               anInfo.type = "java.util.Date"; 
	   anInfo.flags = 8;
           }
           else if ("creationDate".equals(pName)) {
               anInfo.name = "creationDate";
               anInfo.type = "java.util.Date"; 
	   anInfo.flags = 8;
           }
           else if ("role".equals(pName)) {
               anInfo.name = "role";
               anInfo.type = "java.lang.String"; 
	   // role is the only Share field with flags 16; every other field here gets 8.
	   anInfo.flags = 16;
           }
           else {
               super.getPropertyInfo(pName, anInfo);
           }
       } 

       /**
        * Twelve names in all: eleven own properties in field order, then the inherited "link".
        */
       private static final String[] NAMES = { "uid", "owner", "description", "repositoryPath", "email", "msisdn", "expirationDate", "expired", "invitationDate", "creationDate", "role", "link"  };   

       public String[] getNames() {
           return NAMES;
       } 
}

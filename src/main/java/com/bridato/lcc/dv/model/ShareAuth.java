package com.bridato.lcc.dv.model;

import com.bridato.serialization.PropertyInfo;

public class ShareAuth extends DVObject 
  {
  /**
   * Property names in serialization order; each entry must match a branch in setProperty,
   * getProperty and getPropertyInfo below, or fall through to DVObject.
   */
  private static final String[] NAMES = 
    {
    "shareUid",
    "token",
    };
  protected String shareUid;
  protected String token;
  
  
/**
   * Default constructor only calls super() 
   * and initializes namespace and type.
   */
  public ShareAuth() 
    {
    super();
    // Both values are set after super() so they override whatever the parent constructor assigned.
    _className = "ShareAuth";
    _namespace = "http://dv.bridato.com/ns/1.0";
    }

  /**
   * Getter for shareUid
   * @return Returns a String
   */
  public String getShareUid()
    {
    return shareUid;
    }


  /**
   * Setter for shareUid
   * @param shareUid The String to set.
   */
  public void setShareUid(String shareUid)
    {
    this.shareUid = shareUid;
    }


  /**
   * Getter for token
   * @return Returns a String
   */
  public String getToken()
    {
    return token;
    }


  /**
   * Setter for token
   * @param token The String to set.
   */
  public void setToken(String token)
    {
    this.token = token;
    }


  /**
   *  {@inheritDoc} 
   */
  public void setProperty(String name, Object value) 
    {
    // Names are matched exactly and case-sensitively; a null name matches no branch and is passed
    // to the parent.
    if("shareUid".equals(name))
      {
      // A value that is not a String throws ClassCastException here; null is accepted and clears
      // the field.
      setShareUid((String)value);
      }
    else if("token".equals(name))
      {
      setToken((String)value);
      }
    else
      {
      // Unknown names are delegated so inherited properties still resolve.
      super.setProperty(name, value);
      }
    }

  /**
   *  {@inheritDoc} 
   */
  public Object getProperty(String name) 
    {
    if("shareUid".equals(name))
      {
      return getShareUid();
      }
    else if("token".equals(name))
      {
      return getToken();
      }
    else
      {
      return super.getProperty(name);
      }
    }

  @Override
  public void getPropertyInfo(String pName, PropertyInfo anInfo)
    {
    // Parent and namespace are written for every name, even ones the superclass then describes.
    anInfo.parent = "com.bridato.lcc.dv.model.ShareAuth";
    anInfo.namespace = "http://dv.bridato.com/ns/1.0";

    if("shareUid".equals(pName))
      {
      anInfo.name = "shareUid";
      anInfo.type = "java.lang.String";
      anInfo.flags = 8;
      }
    else if("token".equals(pName))
      {
      anInfo.name = "token";
      anInfo.type = "java.lang.String";
      anInfo.flags = 8;
      }
    else
      {
      super.getPropertyInfo(pName, anInfo);
      }
    }

  @Override
  public String[] getNames()
    {
    return NAMES;
    }
  }

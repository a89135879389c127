package com.bridato.lcc.dv.model;

import com.bridato.serialization.PropertyInfo;

import java.util.Date;

public class ShareMembership extends Linkable 
  {
  /**
   * Order of serialized elements; the last entry, link, is handled by Linkable rather than by this
   * class.
   */
  private static final String[] NAMES = 
    {
    "uid",
    "owner",
    "description",
    "expirationDate",
    "expired",
    "invitationDate",
    "inviteKey",
    "password",
    "creationDate",
    "subscribed",
    "link",
    };
  protected String uid;
  protected UserDetails owner;
  protected String description;
  protected Date expirationDate;
  /**
   * Boxed Boolean, so null means not set, distinct from false.
   */
  protected Boolean expired;
  protected Date invitationDate;
  protected String inviteKey;
  /**
   * Held as a plain String with no masking; getProperty and getPassword return it unchanged.
   */
  protected String password;
  protected Date creationDate;
  protected Boolean subscribed;
  
  
/**
   * Default constructor only calls super() 
   * and initializes namespace and type.
   */
  public ShareMembership() 
    {
    super();
    _className = "ShareMembership";
    _namespace = "http://dv.bridato.com/ns/1.0";
    }

  /**
   * Getter for uid
   * @return Returns a String
   */
  public String getUid()
    {
    return uid;
    }


  /**
   * Setter for uid
   * @param uid The String to set.
   */
  public void setUid(String uid)
    {
    this.uid = uid;
    }


  /**
   * Getter for owner
   * @return Returns a UserDetails
   */
  public UserDetails getOwner()
    {
    return owner;
    }


  /**
   * Setter for owner
   * @param owner The UserDetails to set.
   */
  public void setOwner(UserDetails owner)
    {
    this.owner = owner;
    }


  /**
   * Getter for description
   * @return Returns a String
   */
  public String getDescription()
    {
    return description;
    }


  /**
   * Setter for description
   * @param description The String to set.
   */
  public void setDescription(String description)
    {
    this.description = description;
    }


  /**
   * Getter for expirationDate
   * @return Returns a Date
   */
  public Date getExpirationDate()
    {
    return expirationDate;
    }


  /**
   * Setter for expirationDate
   * @param expirationDate The Date to set.
   */
  public void setExpirationDate(Date expirationDate)
    {
    this.expirationDate = expirationDate;
    }


  /**
   * Getter for expired
   * @return Returns a Boolean
   */
  public Boolean isExpired()
    {
    return expired;
    }


  /**
   * Setter for expired
   * @param expired The Boolean to set.
   */
  public void setExpired(Boolean expired)
    {
    this.expired = expired;
    }


  /**
   * Getter for invitationDate
   * @return Returns a Date
   */
  public Date getInvitationDate()
    {
    return invitationDate;
    }


  /**
   * Setter for invitationDate
   * @param invitationDate The Date to set.
   */
  public void setInvitationDate(Date invitationDate)
    {
    this.invitationDate = invitationDate;
    }


  /**
   * Getter for inviteKey
   * @return Returns a String
   */
  public String getInviteKey()
    {
    return inviteKey;
    }


  /**
   * Setter for inviteKey
   * @param inviteKey The String to set.
   */
  public void setInviteKey(String inviteKey)
    {
    this.inviteKey = inviteKey;
    }


  /**
   * Getter for password
   * @return Returns a String
   */
  public String getPassword()
    {
    return password;
    }


  /**
   * Setter for password
   * @param password The String to set.
   */
  public void setPassword(String password)
    {
    this.password = password;
    }


  /**
   * Getter for creationDate
   * @return Returns a Date
   */
  public Date getCreationDate()
    {
    return creationDate;
    }


  /**
   * Setter for creationDate
   * @param creationDate The Date to set.
   */
  public void setCreationDate(Date creationDate)
    {
    this.creationDate = creationDate;
    }


  /**
   * Getter for subscribed
   * @return Returns a Boolean
   */
  public Boolean isSubscribed()
    {
    return subscribed;
    }


  /**
   * Setter for subscribed
   * @param subscribed The Boolean to set.
   */
  public void setSubscribed(Boolean subscribed)
    {
    this.subscribed = subscribed;
    }


  /**
   *  {@inheritDoc} 
   */
  public void setProperty(String name, Object value) 
    {
    // Each branch casts to the field type; a value of another type throws ClassCastException, and
    // null clears the field.
    if("uid".equals(name))
      {
      setUid((String)value);
      }
    else if("owner".equals(name))
      {
      // The owner is stored by reference, so later changes to the passed object show through this
      // membership.
      setOwner((UserDetails)value);
      }
    else if("description".equals(name))
      {
      setDescription((String)value);
      }
    else if("expirationDate".equals(name))
      {
      setExpirationDate((Date)value);
      }
    else if("expired".equals(name))
      {
      setExpired((Boolean)value);
      }
    else if("invitationDate".equals(name))
      {
      setInvitationDate((Date)value);
      }
    else if("inviteKey".equals(name))
      {
      setInviteKey((String)value);
      }
    else if("password".equals(name))
      {
      setPassword((String)value);
      }
    else if("creationDate".equals(name))
      {
      setCreationDate((Date)value);
      }
    else if("subscribed".equals(name))
      {
      setSubscribed((Boolean)value);
      }
    else
      {
      // Anything not listed here, including link, goes to Linkable.
      super.setProperty(name, value);
      }
    }

  /**
   *  {@inheritDoc} 
   */
  public Object getProperty(String name) 
    {
    // Booleans are returned through isExpired and isSubscribed, not get-methods, so
    // reflection-based lookups by get prefix would miss them.
    if("uid".equals(name))
      {
      return getUid();
      }
    else if("owner".equals(name))
      {
      return getOwner();
      }
    else if("description".equals(name))
      {
      return getDescription();
      }
    else if("expirationDate".equals(name))
      {
      return getExpirationDate();
      }
    else if("expired".equals(name))
      {
      return isExpired();
      }
    else if("invitationDate".equals(name))
      {
      return getInvitationDate();
      }
    else if("inviteKey".equals(name))
      {
      return getInviteKey();
      }
    else if("password".equals(name))
      {
      return getPassword();
      }
    else if("creationDate".equals(name))
      {
      return getCreationDate();
      }
    else if("subscribed".equals(name))
      {
      return isSubscribed();
      }
    else
      {
      return super.getProperty(name);
      }
    }

  @Override
  public void getPropertyInfo(String pName, PropertyInfo anInfo)
    {
    // Parent and namespace are set first for every name so the superclass branch only has to fill
    // in the remaining fields.
    anInfo.parent = "com.bridato.lcc.dv.model.ShareMembership";
    anInfo.namespace = "http://dv.bridato.com/ns/1.0";

    if("uid".equals(pName))
      {
      anInfo.name = "uid";
      anInfo.type = "java.lang.String";
      anInfo.flags = 8;
      }
    else if("owner".equals(pName))
      {
      anInfo.name = "owner";
      // The type is a fully qualified class name; it must stay in step with the cast in
      // setProperty.
      anInfo.type = "com.bridato.lcc.dv.model.UserDetails";
      anInfo.flags = 8;
      }
    else if("description".equals(pName))
      {
      anInfo.name = "description";
      anInfo.type = "java.lang.String";
      anInfo.flags = 8;
      }
    else if("expirationDate".equals(pName))
      {
      anInfo.name = "expirationDate";
      anInfo.type = "java.util.Date";
      anInfo.flags = 8;
      }
    else if("expired".equals(pName))
      {
      anInfo.name = "expired";
      anInfo.type = "java.lang.Boolean";
      anInfo.flags = 8;
      }
    else if("invitationDate".equals(pName))
      {
      anInfo.name = "invitationDate";
      anInfo.type = "java.util.Date";
      anInfo.flags = 8;
      }
    else if("inviteKey".equals(pName))
      {
      anInfo.name = "inviteKey";
      anInfo.type = "java.lang.String";
      anInfo.flags = 8;
      }
    else if("password".equals(pName))
      {
      anInfo.name = "password";
      anInfo.type = "java.lang.String";
      anInfo.flags = 8;
      }
    else if("creationDate".equals(pName))
      {
      anInfo.name = "creationDate";
      anInfo.type = "java.util.Date";
      anInfo.flags = 8;
      }
    else if("subscribed".equals(pName))
      {
      anInfo.name = "subscribed";
      anInfo.type = "java.lang.Boolean";
      anInfo.flags = 8;
      }
    else
      {
      // Unknown names leave name, type and flags to the superclass.
      super.getPropertyInfo(pName, anInfo);
      }
    }

  @Override
  public String[] getNames()
    {
    return NAMES;
    }
  }

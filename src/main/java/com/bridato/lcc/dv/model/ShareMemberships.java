/*
 * Holds a page of share memberships for the reflective serializer. setProperty appends each
 * incoming "shareMembership" value to one Vector and stores totalCount, getProperty hands back
 * that same Vector, and getPropertyInfo gives each name its type. Names not matched here, such as
 * "link", are passed on to Linkable.
 */
package com.bridato.lcc.dv.model;

import com.bridato.serialization.PropertyInfo;

import java.util.Vector;

public class ShareMemberships extends Linkable
  {
  private static final String[] NAMES =
    {
    "shareMembership",
    "totalCount",
    "link",
    };
  /**
   * Starts empty and is never replaced, so getShareMembershipList and getProperty return the live
   * list that setProperty keeps growing.
   */
  protected Vector shareMembershipList = new Vector();

  protected Long totalCount;


  /**
     * Default constructor only calls super()
     * and initializes namespace and type.
     */
  public ShareMemberships()
  {
    super();
    _className = "ShareMemberships";
    _namespace = "http://dv.bridato.com/ns/1.0";
  }

  /**
   * Getter for shareMembershipList
   * @return Returns a Vector
   */
  public Vector getShareMembershipList()
  {
    return shareMembershipList;
  }


  /**
   * Getter for totalCount
   * @return Returns a Long
   */
  public Long getTotalCount()
  {
    return totalCount;
  }

  /**
   * Setter for totalCount
   * @param totalCount The Long to set.
   */
  public void setTotalCount(Long totalCount)
  {
    this.totalCount = totalCount;
  }

  /**
   *  {@inheritDoc} 
   */
  public void setProperty(String name, Object value)
  {
    if ("shareMembership".equals(name))
    {
      // Appends rather than replaces: two calls with values a and b leave the list as [a, b], and
      // a null value is added as an entry too.
      shareMembershipList.addElement(value);
    }
    else if ("totalCount".equals(name))
    {
      // The cast throws ClassCastException unless value is a Long or null, so an Integer such as 5
      // is rejected here.
      setTotalCount((Long)value);
    }
    else
    {
      super.setProperty(name, value);
    }
  }

  /**
   *  {@inheritDoc} 
   */
  public Object getProperty(String name)
  {
    if ("shareMembership".equals(name))
    {
      return shareMembershipList;
    }
    else if ("totalCount".equals(name))
    {
      return getTotalCount();
    }
    else
    {
      return super.getProperty(name);
    }
  }

  @Override
  public void getPropertyInfo(String pName, PropertyInfo anInfo)
  {
    anInfo.parent = "com.bridato.lcc.dv.model.ShareMemberships";
    anInfo.namespace = "http://dv.bridato.com/ns/1.0";

    if ("shareMembership".equals(pName))
    {
      anInfo.name = "shareMembership";
      anInfo.type = "java.util.Vector";
      // The raw Vector carries no element type, so elementType names the class each entry should
      // have.
      anInfo.elementType = "com.bridato.lcc.dv.model.ShareMembership";
      anInfo.flags = 8;
    }
    else if ("totalCount".equals(pName))
    {
      anInfo.name = "totalCount";
      anInfo.type = "java.lang.Long";
      anInfo.flags = 16;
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

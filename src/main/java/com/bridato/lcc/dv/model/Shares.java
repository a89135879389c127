/*
 * Holds a list of shares and a total count for the reflective serializer. Each "share" value given
 * to setProperty is appended to one Vector, getProperty returns that same Vector, and
 * getPropertyInfo reports the name, type and element type of each property. Other names go to
 * Linkable.
 */
package com.bridato.lcc.dv.model;

import com.bridato.serialization.PropertyInfo;

import java.util.Vector;

public class Shares extends Linkable
  {
  private static final String[] NAMES =
    {
    "share",
    "totalCount",
    "link",
    };
  /**
   * Created once with the object; callers of getShareList receive this instance, so changes they
   * make show in later getProperty("share") results.
   */
  protected Vector shareList = new Vector();

  protected Long    totalCount;


  /**
     * Default constructor only calls super()
     * and initializes namespace and type.
     */
  public Shares()
  {
    super();
    _className = "Shares";
    _namespace = "http://dv.bridato.com/ns/1.0";
  }

  /**
   * Getter for shareList
   * @return Returns a Vector
   */
  public Vector getShareList()
  {
    return shareList;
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
    if ("share".equals(name))
    {
      // Each call adds one entry and makes no duplicate check, so passing the same share twice
      // stores it twice.
      shareList.addElement(value);
    }
    else if ("totalCount".equals(name))
    {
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
    if ("share".equals(name))
    {
      return shareList;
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
    anInfo.parent = "com.bridato.lcc.dv.model.Shares";
    anInfo.namespace = "http://dv.bridato.com/ns/1.0";

    if ("share".equals(pName))
    {
      anInfo.name = "share";
      anInfo.type = "java.util.Vector";
      anInfo.elementType = "com.bridato.lcc.dv.model.Share";
      anInfo.flags = 8;
    }
    else if ("totalCount".equals(pName))
    {
      anInfo.name = "totalCount";
      anInfo.type = "java.lang.Long";
      // totalCount is reported with flags 16 while the list uses 8, as in ShareMemberships and
      // SummaryResults.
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

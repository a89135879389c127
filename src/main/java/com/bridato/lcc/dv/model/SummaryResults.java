/*
 * Collects summary results and their total count for the reflective serializer. setProperty
 * appends each "summaryResult" value to a Vector and casts "totalCount" to Long, getProperty
 * returns the stored values, and getPropertyInfo fills a PropertyInfo with each name, type and
 * flags. Names it does not match, such as "link", are handled by Linkable.
 */
package com.bridato.lcc.dv.model;

import com.bridato.serialization.PropertyInfo;

import java.util.Vector;

public class SummaryResults extends Linkable 
  {
  private static final String[] NAMES = 
    {
    "summaryResult",
    "totalCount",
    "link",
    };
  protected Vector summaryResultList = new Vector();
  /**
   * Stays null until set, and nothing here ties it to the list size: a list of 10 entries can sit
   * beside a total of 250.
   */
  protected Long totalCount;
  
  
/**
   * Default constructor only calls super() 
   * and initializes namespace and type.
   */
  public SummaryResults() 
    {
    super();
    _className = "SummaryResults";
    _namespace = "http://dv.bridato.com/ns/1.0";
    }

  /**
   * Getter for summaryResultList
   * @return Returns a Vector
   */
  public Vector getSummaryResultList()
    {
    return summaryResultList;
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
    if("summaryResult".equals(name))
      {
      // Three calls yield a list of three entries, kept in call order.
      summaryResultList.addElement(value);
      }
    else if("totalCount".equals(name))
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
    if("summaryResult".equals(name))
      {
      return summaryResultList;
      }
    else if("totalCount".equals(name))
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
    anInfo.parent = "com.bridato.lcc.dv.model.SummaryResults";
    anInfo.namespace = "http://dv.bridato.com/ns/1.0";

    if("summaryResult".equals(pName))
      {
      anInfo.name = "summaryResult";
      anInfo.type = "java.util.Vector";
      anInfo.elementType = "com.bridato.lcc.dv.model.SummaryResult";
      anInfo.flags = 8;
      }
    else if("totalCount".equals(pName))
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
    // Returns the shared static array itself, so any change a caller makes to it is seen by every
    // SummaryResults instance.
    return NAMES;
    }
  }

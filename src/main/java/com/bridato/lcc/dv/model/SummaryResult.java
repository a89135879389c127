package com.bridato.lcc.dv.model;

import com.bridato.serialization.PropertyInfo;

public class SummaryResult extends Linkable 
  {
  /**
   * value and count are matched exactly as written here in all three lookup methods.
   */
  private static final String[] NAMES = 
    {
    "value",
    "count",
    "link",
    };
  protected String value;
  /**
   * Boxed Long, so null means the count was not supplied.
   */
  protected Long count;
  
  
/**
   * Default constructor only calls super() 
   * and initializes namespace and type.
   */
  public SummaryResult() 
    {
    super();
    _className = "SummaryResult";
    _namespace = "http://dv.bridato.com/ns/1.0";
    }

  /**
   * Getter for value
   * @return Returns a String
   */
  public String getValue()
    {
    return value;
    }


  /**
   * Setter for value
   * @param value The String to set.
   */
  public void setValue(String value)
    {
    this.value = value;
    }


  /**
   * Getter for count
   * @return Returns a Long
   */
  public Long getCount()
    {
    return count;
    }


  /**
   * Setter for count
   * @param count The Long to set.
   */
  public void setCount(Long count)
    {
    this.count = count;
    }


  /**
   *  {@inheritDoc} 
   */
  public void setProperty(String name, Object value) 
    {
    if("value".equals(name))
      {
      // The parameter named value shadows the field; the setter call avoids assigning it to
      // itself.
      setValue((String)value);
      }
    else if("count".equals(name))
      {
      // A value that is not a Long throws ClassCastException.
      setCount((Long)value);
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
    if("value".equals(name))
      {
      return getValue();
      }
    else if("count".equals(name))
      {
      return getCount();
      }
    else
      {
      return super.getProperty(name);
      }
    }

  @Override
  public void getPropertyInfo(String pName, PropertyInfo anInfo)
    {
    anInfo.parent = "com.bridato.lcc.dv.model.SummaryResult";
    anInfo.namespace = "http://dv.bridato.com/ns/1.0";

    if("value".equals(pName))
      {
      anInfo.name = "value";
      anInfo.type = "java.lang.String";
      anInfo.flags = 8;
      }
    else if("count".equals(pName))
      {
      anInfo.name = "count";
      anInfo.type = "java.lang.Long";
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

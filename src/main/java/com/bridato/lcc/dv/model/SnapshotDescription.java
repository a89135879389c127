package com.bridato.lcc.dv.model;

import com.bridato.serialization.PropertyInfo;

import java.util.Date;

public class SnapshotDescription extends Linkable 
  {
  /**
   * Subclasses such as Snapshot copy these names into their own list, so a change here must be
   * mirrored there.
   */
  private static final String[] NAMES = 
    {
    "uid",
    "name",
    "creationDate",
    "fileCount",
    "snapshotSize",
    "link",
    };
  protected String uid;
  protected String name;
  protected Date creationDate;
  /**
   * Integer while snapshotSize is Long; the casts in setProperty require exactly these boxed
   * types, so an Integer size fails.
   */
  protected Integer fileCount;
  protected Long snapshotSize;
  
  
/**
   * Default constructor only calls super() 
   * and initializes namespace and type.
   */
  public SnapshotDescription() 
    {
    super();
    // Overwritten again by subclass constructors that run after this one.
    _className = "SnapshotDescription";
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
   * Getter for name
   * @return Returns a String
   */
  public String getName()
    {
    return name;
    }


  /**
   * Setter for name
   * @param name The String to set.
   */
  public void setName(String name)
    {
    this.name = name;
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
   * Getter for fileCount
   * @return Returns a Integer
   */
  public Integer getFileCount()
    {
    return fileCount;
    }


  /**
   * Setter for fileCount
   * @param fileCount The Integer to set.
   */
  public void setFileCount(Integer fileCount)
    {
    this.fileCount = fileCount;
    }


  /**
   * Getter for snapshotSize
   * @return Returns a Long
   */
  public Long getSnapshotSize()
    {
    return snapshotSize;
    }


  /**
   * Setter for snapshotSize
   * @param snapshotSize The Long to set.
   */
  public void setSnapshotSize(Long snapshotSize)
    {
    this.snapshotSize = snapshotSize;
    }


  /**
   *  {@inheritDoc} 
   */
  public void setProperty(String name, Object value) 
    {
    // Matching is exact and case-sensitive; unmatched names go to Linkable.
    if("uid".equals(name))
      {
      setUid((String)value);
      }
    else if("name".equals(name))
      {
      setName((String)value);
      }
    else if("creationDate".equals(name))
      {
      setCreationDate((Date)value);
      }
    else if("fileCount".equals(name))
      {
      // Needs an Integer; a Long value throws ClassCastException.
      setFileCount((Integer)value);
      }
    else if("snapshotSize".equals(name))
      {
      // Needs a Long; an Integer value throws ClassCastException.
      setSnapshotSize((Long)value);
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
    if("uid".equals(name))
      {
      return getUid();
      }
    else if("name".equals(name))
      {
      return getName();
      }
    else if("creationDate".equals(name))
      {
      return getCreationDate();
      }
    else if("fileCount".equals(name))
      {
      return getFileCount();
      }
    else if("snapshotSize".equals(name))
      {
      return getSnapshotSize();
      }
    else
      {
      return super.getProperty(name);
      }
    }

  @Override
  public void getPropertyInfo(String pName, PropertyInfo anInfo)
    {
    // When a subclass delegates here, parent is overwritten with this class name.
    anInfo.parent = "com.bridato.lcc.dv.model.SnapshotDescription";
    anInfo.namespace = "http://dv.bridato.com/ns/1.0";

    if("uid".equals(pName))
      {
      anInfo.name = "uid";
      anInfo.type = "java.lang.String";
      anInfo.flags = 8;
      }
    else if("name".equals(pName))
      {
      anInfo.name = "name";
      anInfo.type = "java.lang.String";
      anInfo.flags = 8;
      }
    else if("creationDate".equals(pName))
      {
      anInfo.name = "creationDate";
      anInfo.type = "java.util.Date";
      anInfo.flags = 8;
      }
    else if("fileCount".equals(pName))
      {
      anInfo.name = "fileCount";
      // Must match the Integer cast in setProperty.
      anInfo.type = "java.lang.Integer";
      anInfo.flags = 8;
      }
    else if("snapshotSize".equals(pName))
      {
      anInfo.name = "snapshotSize";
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

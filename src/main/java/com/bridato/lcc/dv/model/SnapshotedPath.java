package com.bridato.lcc.dv.model;

import com.bridato.serialization.PropertyInfo;

public class SnapshotedPath extends Linkable 
  {
  /**
   * Serialization order of the properties; link is inherited from Linkable.
   */
  private static final String[] NAMES = 
    {
    "path",
    "key",
    "size",
    "link",
    };
  protected String path;
  /**
   * Kept as an opaque String; nothing here interprets it.
   */
  protected String key;
  protected Long size;
  
  
/**
   * Default constructor only calls super() 
   * and initializes namespace and type.
   */
  public SnapshotedPath() 
    {
    super();
    _className = "SnapshotedPath";
    _namespace = "http://dv.bridato.com/ns/1.0";
    }

  /**
   * Getter for path
   * @return Returns a String
   */
  public String getPath()
    {
    return path;
    }


  /**
   * Setter for path
   * @param path The String to set.
   */
  public void setPath(String path)
    {
    this.path = path;
    }


  /**
   * Getter for key
   * @return Returns a String
   */
  public String getKey()
    {
    return key;
    }


  /**
   * Setter for key
   * @param key The String to set.
   */
  public void setKey(String key)
    {
    this.key = key;
    }


  /**
   * Getter for size
   * @return Returns a Long
   */
  public Long getSize()
    {
    return size;
    }


  /**
   * Setter for size
   * @param size The Long to set.
   */
  public void setSize(Long size)
    {
    this.size = size;
    }


  /**
   *  {@inheritDoc} 
   */
  public void setProperty(String name, Object value) 
    {
    if("path".equals(name))
      {
      setPath((String)value);
      }
    else if("key".equals(name))
      {
      setKey((String)value);
      }
    else if("size".equals(name))
      {
      // A value must already be a Long; an Integer throws ClassCastException and null clears size.
      setSize((Long)value);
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
    if("path".equals(name))
      {
      return getPath();
      }
    else if("key".equals(name))
      {
      return getKey();
      }
    else if("size".equals(name))
      {
      return getSize();
      }
    else
      {
      return super.getProperty(name);
      }
    }

  @Override
  public void getPropertyInfo(String pName, PropertyInfo anInfo)
    {
    // Parent and namespace are set even for names the superclass describes.
    anInfo.parent = "com.bridato.lcc.dv.model.SnapshotedPath";
    anInfo.namespace = "http://dv.bridato.com/ns/1.0";

    if("path".equals(pName))
      {
      anInfo.name = "path";
      anInfo.type = "java.lang.String";
      anInfo.flags = 8;
      }
    else if("key".equals(pName))
      {
      anInfo.name = "key";
      anInfo.type = "java.lang.String";
      anInfo.flags = 8;
      }
    else if("size".equals(pName))
      {
      anInfo.name = "size";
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

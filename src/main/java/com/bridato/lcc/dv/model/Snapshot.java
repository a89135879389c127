/*
 * Extends a snapshot description with a list of snapshoted paths. setProperty appends each
 * "snapshotedPath" value to a Vector and passes every other name up to SnapshotDescription, which
 * stores uid, name, creationDate, fileCount and snapshotSize.
 */
package com.bridato.lcc.dv.model;

import com.bridato.serialization.PropertyInfo;

import java.util.Vector;

public class Snapshot extends SnapshotDescription 
  {
  /**
   * Repeats SnapshotDescription's names after its own, so a property added there is listed by this
   * class only once it is added here too.
   */
  private static final String[] NAMES = 
    {
    "snapshotedPath",
    "uid",
    "name",
    "creationDate",
    "fileCount",
    "snapshotSize",
    "link",
    };
  protected Vector snapshotedPathList = new Vector();
  
  
/**
   * Default constructor only calls super() 
   * and initializes namespace and type.
   */
  public Snapshot() 
    {
    super();
    _className = "Snapshot";
    _namespace = "http://dv.bridato.com/ns/1.0";
    }

  /**
   * Getter for snapshotedPathList
   * @return Returns a Vector
   */
  public Vector getSnapshotedPathList()
    {
    return snapshotedPathList;
    }


  /**
   *  {@inheritDoc} 
   */
  public void setProperty(String name, Object value) 
    {
    if("snapshotedPath".equals(name))
      {
      snapshotedPathList.addElement(value);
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
    if("snapshotedPath".equals(name))
      {
      return snapshotedPathList;
      }
    else
      {
      return super.getProperty(name);
      }
    }

  @Override
  public void getPropertyInfo(String pName, PropertyInfo anInfo)
    {
    // For inherited names SnapshotDescription overwrites parent with its own class, so only
    // snapshotedPath reports Snapshot as parent.
    anInfo.parent = "com.bridato.lcc.dv.model.Snapshot";
    anInfo.namespace = "http://dv.bridato.com/ns/1.0";

    if("snapshotedPath".equals(pName))
      {
      anInfo.name = "snapshotedPath";
      anInfo.type = "java.util.Vector";
      anInfo.elementType = "com.bridato.lcc.dv.model.SnapshotedPath";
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

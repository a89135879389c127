/*
 * Holds the list of snapshot descriptions for the reflective serializer. setProperty appends each
 * "snapshotDescription" value to one Vector, getProperty and getSnapshotDescriptionList return
 * that same Vector, and getPropertyInfo gives SnapshotDescription as its element type. Every other
 * name, including "link", is passed to Linkable.
 */
package com.bridato.lcc.dv.model;

import com.bridato.serialization.PropertyInfo;

import java.util.Vector;

public class Snapshots extends Linkable 
  {
  private static final String[] NAMES = 
    {
    "snapshotDescription",
    "link",
    };
  /**
   * Has no setter, so the only ways to fill it are setProperty or changing the Vector returned by
   * the getter.
   */
  protected Vector snapshotDescriptionList = new Vector();
  
  
/**
   * Default constructor only calls super() 
   * and initializes namespace and type.
   */
  public Snapshots() 
    {
    super();
    _className = "Snapshots";
    _namespace = "http://dv.bridato.com/ns/1.0";
    }

  /**
   * Getter for snapshotDescriptionList
   * @return Returns a Vector
   */
  public Vector getSnapshotDescriptionList()
    {
    return snapshotDescriptionList;
    }


  /**
   *  {@inheritDoc} 
   */
  public void setProperty(String name, Object value) 
    {
    if("snapshotDescription".equals(name))
      {
      // No type check is made here; any object, even one that is not a SnapshotDescription, is
      // stored as given.
      snapshotDescriptionList.addElement(value);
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
    if("snapshotDescription".equals(name))
      {
      return snapshotDescriptionList;
      }
    else
      {
      return super.getProperty(name);
      }
    }

  @Override
  public void getPropertyInfo(String pName, PropertyInfo anInfo)
    {
    anInfo.parent = "com.bridato.lcc.dv.model.Snapshots";
    anInfo.namespace = "http://dv.bridato.com/ns/1.0";

    if("snapshotDescription".equals(pName))
      {
      anInfo.name = "snapshotDescription";
      anInfo.type = "java.util.Vector";
      anInfo.elementType = "com.bridato.lcc.dv.model.SnapshotDescription";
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

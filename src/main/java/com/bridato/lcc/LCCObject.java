package com.bridato.lcc;

import com.bridato.serialization.PropertyInfo;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Base for serialized objects; unknown attributes and skipped XML are kept so they are not lost.
 */
public class LCCObject {

    /**
     * Shared empty array; subclasses with named properties return their own list.
     */
    private static final String[] NAMES = new String[0];
    
    private Hashtable _otherAttributes = new Hashtable();
    private Vector _skippedXml;
    
    protected String _className;
    protected String _namespace;
    
    /**
     * A repeated name turns the stored value into a Vector holding every value in arrival order,
     * e.g. "a"=1 then "a"=2 stores Vector [1, 2].
     */
    public void setProperty(String name, Object value) {
        if(_otherAttributes.containsKey(name)) {
            Object obj = _otherAttributes.get(name);
            Vector v;
            if(obj instanceof Vector == false) {
                v = new Vector();
                v.addElement(obj);
            } else {
                // An existing Vector is appended to in place, so a single value that is itself a
                // Vector is taken as a list.
                v = (Vector) obj;
            }
            
            v.addElement(value);
        } else {
            _otherAttributes.put(name, value);
        }
    }
    
    public Object getProperty(String name) {
        return _otherAttributes.get(name);
    }
    
    public Hashtable getOtherAttributes() {
        return _otherAttributes;
    }
    
    /**
     * Created lazily, so getSkippedXml returns null until something has been added.
     */
    public void addSkippedXml(String xml) {
        if (_skippedXml == null) {
            _skippedXml = new Vector();
        }
        _skippedXml.addElement(xml);
    }

    public Vector getSkippedXml() {
        return _skippedXml;
    }

    
    public void getPropertyInfo(String name, PropertyInfo pi) {
    }
    
    public String[] getNames() {
        return NAMES;
    }
    
    public String getNamespace() {
        return _namespace;
    }
    
    public String getClassName() {
        return _className;
    }
    
}

/*
 * Holds every Cookie attribute in plain fields. A cookie can be built either by copying another
 * Cookie or from column values read back from storage. It offers the Cookie getters over those
 * fields plus a short string form for logging.
 */
package com.bridato.lcc.platform.android;

import java.io.Serializable;
import java.util.Date;

import org.apache.http.cookie.Cookie;

class SerializableCookie implements Cookie,Serializable {
	
	private String _name;
    private String _value;
    private String _domain;
    private String _path;
    private String  _comment;
    private String _commentUrl;
    private Date _expiryDate;
    private boolean _persistent;
    private boolean _secure;
    private int _version;
    private int[] _ports; 
    
    /**
     * Copies attributes one by one from any Cookie; the ports array is stored as getPorts returned
     * it, without cloning.
     */
    public SerializableCookie(Cookie cookie) {
        _name = cookie.getName();
        _value = cookie.getValue();
		_comment = cookie.getComment();
		_commentUrl = cookie.getCommentURL();
		_expiryDate = cookie.getExpiryDate();
		_persistent =  cookie.isPersistent();
		_domain = cookie.getDomain();
		_path = cookie.getPath();
		_ports = cookie.getPorts();
		_secure = cookie.isSecure();
		_version =  cookie.getVersion();
	}
    
    public SerializableCookie(String name,String value,String comment,String commentUrl, Date expiryDate,boolean persistent,String domain,
							String path, int[] ports, boolean secure, int version){
    	
    	_name = name;
        _value = value;
        _comment = comment;
		_commentUrl = commentUrl;
		_expiryDate = expiryDate;
		_persistent = persistent;
		_domain = domain;
		_path = path;
		_ports = ports;
		_secure = secure;
		_version = version;
    }
    
	public String getName() {
		return _name;
	}


	public String getValue() {
		return _value;
	}

	public String getComment() {
		return _comment;
	}

	public String getCommentURL() {
		return _commentUrl;
	}

	public Date getExpiryDate() {
		return _expiryDate;
	}

	public boolean isPersistent() {
		return _persistent;
	}

	public String getDomain() {
		return _domain;
	}

	public String getPath() {
		return _path;
	}

	public int[] getPorts() {
		return _ports;
	}

	public boolean isSecure() {
		return _secure;
	}

	public int getVersion() {
		return _version;
	}

	/**
	 * A null expiry never expires; otherwise the cookie counts as expired only strictly after its
	 * expiry, so a date equal to the expiry gives false.
	 */
	public boolean isExpired(Date date) {
		return _expiryDate != null && date.after(_expiryDate);
	}

	/**
	 * Lists only version, name, value, domain, path and expiry; comment, ports and the secure and
	 * persistent flags are left out.
	 */
	public String toString(){
		StringBuilder strBuilder = new StringBuilder();
		strBuilder .append("[version: ").append(_version).append("]");
		strBuilder .append("[name: ").append(_name).append("]");
		strBuilder .append("[value: ").append(_value).append("]");
		strBuilder .append("[domain: ").append(_domain).append("]");
		strBuilder .append("[path: "). append(_path).append("]");
		strBuilder .append("[expiry: "). append(_expiryDate).append("]");
		return strBuilder .toString();
	}

}

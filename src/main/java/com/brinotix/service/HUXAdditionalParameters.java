package com.brinotix.service;

import com.bridato.lcc.platform.KeyValuePair;

import java.util.Vector;

/**
 * Class defining additional headers to be used in HUXHttpManager. All the extra headers are 
 * added to the existing list of headers. If there are headers in the original set with same
 * Key as one used in _extraHeaders vector and it is desired not to keep those headers key 
 * names should be add to the _redundantHeaders vector.
 * ForceHttps can be used to ask HTTP manager to apply http2https onto the URL used in HTTP operations
 */
public class HUXAdditionalParameters 
{
	/**
	 * Headers appended to every request; keys may repeat, and nothing removes duplicates.
	 */
	private Vector<KeyValuePair> _extraHeaders = new Vector<KeyValuePair>();
	/**
	 * Keys whose original headers are dropped before the extras are added.
	 */
	private Vector<String> _redundantHeaders = new Vector<String>();
	private boolean _forceHttps=false;
	
	public void addExtraHeader( String key, String value )
	{
		KeyValuePair kvp = new KeyValuePair( key, value );
		_extraHeaders.add( kvp );
	}
	
	public Vector<KeyValuePair> getExtraHeaders()
	{
		return _extraHeaders;
	}
	
	public void addRedundantHeader( String key )
	{
		_redundantHeaders.add( key );
	}
	
	public Vector<String> getRedundantHeaders()
	{
		return _redundantHeaders;
	}
	
	/**
	 * Leaves the forceHttps flag unchanged.
	 */
	public void ClearAll()
	{
		_extraHeaders.clear();
		_redundantHeaders.clear();
	}
	
	public boolean getForceHttps()
	{
		return _forceHttps;
	}
	public void setForceHttps( boolean forceHttps )
	{
		_forceHttps = forceHttps;
	}

}

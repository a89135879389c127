package com.bridato.lcc.dv.ext.model;

import com.bridato.serialization.PropertyInfo;

/**
 *
 * Class representing user details
 */
public class UserDetails extends Linkable {

	/** The phone. */
	protected String phone;

	/** The email. */
	protected String email;

	/** The first name. */
	protected String firstName;

	/** The last name. */
	protected String lastName;


	/**
	 * Instantiates a new user details.
	 */
	public UserDetails() {
		// The class name and namespace set here identify these details to the serializer and must
		// match what getPropertyInfo reports.
		_className = "UserDetails";
		_namespace = "http://playlist.dv.bridato.com/ns/1.0";
	}

	/**
	 * Gets the phone.
	 *
	 * @return the phone
	 */
	public String getPhone() {
		return phone;
	}

	/**
	 * Sets the phone.
	 *
	 * @param phone
	 *            the new phone
	 */
	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * Gets the email.
	 *
	 * @return the email
	 */
	public String getEmail() {
		return email;
	}

	/**
	 * Sets the email.
	 *
	 * @param email
	 *            the new email
	 */
	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * Gets the first name.
	 *
	 * @return the first name
	 */
	public String getFirstName() {
		return firstName;
	}

	/**
	 * Sets the first name.
	 *
	 * @param firstName
	 *            the new first name
	 */
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	/**
	 * Gets the last name.
	 *
	 * @return the last name
	 */
	public String getLastName() {
		return lastName;
	}

	/**
	 * Sets the last name.
	 *
	 * @param lastName
	 *            the new last name
	 */
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}


	/* (non-Javadoc)
	 * @see com.bridato.lcc.dv.ext.model.Linkable#setProperty(java.lang.String, java.lang.Object)
	 */
	public void setProperty(String name, Object value) {

		// Values must be Strings, or the cast throws; unknown names are passed on to Linkable.
		if ("phone".equals(name)) {
			setPhone((String) value);
		} else if ("email".equals(name)) {
			setEmail((String) value);
		} else if ("firstName".equals(name)) {
			setFirstName((String) value);
		} else if ("lastName".equals(name)) {
			setLastName((String) value);
		} else {
			super.setProperty(name, value);
		}
	}

	/* (non-Javadoc)
	 * @see com.bridato.lcc.dv.ext.model.Linkable#getProperty(java.lang.String)
	 */
	public Object getProperty(String name) {
		// The names checked here must match setProperty, getPropertyInfo and NAMES, or a property
		// will not round-trip.
		return "phone".equals(name) ? getPhone()
				: "email".equals(name) ? getEmail()
						: "firstName".equals(name) ? getFirstName()
								: "lastName".equals(name) ? getLastName() : super.getProperty(name);
	}

	/* (non-Javadoc)
	 * @see com.bridato.lcc.dv.ext.model.Linkable#getPropertyInfo(java.lang.String, com.bridato.serialization.PropertyInfo)
	 */
	public void getPropertyInfo(String pName, PropertyInfo anInfo) {
		// These parent and namespace values are set before delegation, so super may replace them
		// for inherited names.
		anInfo.parent = "com.bridato.lcc.dv.ext.model.UserDetails";
		anInfo.namespace = "http://playlist.dv.bridato.com/ns/1.0";

		if ("phone".equals(pName)) {
			anInfo.name = "phone";
			anInfo.type = "java.lang.String";
			anInfo.flags = 8;
		} else if ("email".equals(pName)) {
			anInfo.name = "email";
			anInfo.type = "java.lang.String";
			anInfo.flags = 8;
		} else if ("firstName".equals(pName)) {
			anInfo.name = "firstName";
			anInfo.type = "java.lang.String";
			anInfo.flags = 8;
		} else if ("lastName".equals(pName)) {
			anInfo.name = "lastName";
			anInfo.type = "java.lang.String";
			anInfo.flags = 8;
		} else {
			super.getPropertyInfo(pName, anInfo);
		}
	}


	/** Names of the serialized properties. */
	private static final String NAMES[] = {
		"phone"
		, "email"
		, "firstName"
		, "lastName",
		"link"
	};

	/* (non-Javadoc)
	 * @see com.bridato.lcc.dv.ext.model.Linkable#getNames()
	 */
	public String[] getNames() {
		// The list ends with "link", which is served by Linkable. The static array is returned
		// without a copy.
		return NAMES;
	}

}

package com.bridato.lcc.dv.ext.model;

import com.bridato.serialization.PropertyInfo;

/**
 *
 * Class representing a path in the repository
 */
public class RepositoryPath extends DVPObject {

	/** The path id. */
	protected String pathId;

	/** The element text. */
	protected String elementText;

	/**
	 * Instantiates a new repository path.
	 */
	public RepositoryPath() {
		// The class name and namespace set here identify this path to the serializer and must
		// match what getPropertyInfo reports.
		_className = "RepositoryPath";
		_namespace = "http://playlist.dv.bridato.com/ns/1.0";
	}

	/**
	 * Gets the path id.
	 *
	 * @return the path id
	 */
	public String getPathId() {
		return pathId;
	}

	/**
	 * Sets the path id.
	 *
	 * @param pathId
	 *            the new path id
	 */
	public void setPathId(String pathId) {
		this.pathId = pathId;
	}

	/**
	 * Gets the element text.
	 *
	 * @return the element text
	 */
	public String getElementText() {
		return elementText;
	}

	/**
	 * Sets the element text.
	 *
	 * @param elementText
	 *            the new element text
	 */
	public void setElementText(String elementText) {
		this.elementText = elementText;
	}

	/* (non-Javadoc)
	 * @see com.bridato.lcc.dv.ext.model.DVPObject#setProperty(java.lang.String, java.lang.Object)
	 */
	public void setProperty(String name, Object value) {

		if ("pathId".equals(name)) {
			setPathId((String) value);
		} else if ("elementText".equals(name)) {
			setElementText((String) value);
		} else {
			// Names other than pathId and elementText are handled by DVPObject.
			super.setProperty(name, value);
		}
	}

	/* (non-Javadoc)
	 * @see com.bridato.lcc.dv.ext.model.DVPObject#getProperty(java.lang.String)
	 */
	public Object getProperty(String name) {
		return "pathId".equals(name) ? getPathId()
				: "elementText".equals(name) ? getElementText() : super.getProperty(name);
	}

	/* (non-Javadoc)
	 * @see com.bridato.lcc.dv.ext.model.DVPObject#getPropertyInfo(java.lang.String, com.bridato.serialization.PropertyInfo)
	 */
	public void getPropertyInfo(String pName, PropertyInfo anInfo) {
		anInfo.parent = "com.bridato.lcc.dv.ext.model.RepositoryPath";
		anInfo.namespace = "http://playlist.dv.bridato.com/ns/1.0";

		if ("pathId".equals(pName)) {
			anInfo.name = "pathId";
			anInfo.type = "java.lang.String";
			// pathId uses flags 16 and elementText uses 32; these differ from the 8 used
			// elsewhere, so the two fields are serialized in different ways. Keep each value
			// paired with its field.
			anInfo.flags = 16;
		} else if ("elementText".equals(pName)) {
			anInfo.name = "elementText";
			anInfo.type = "java.lang.String";
			anInfo.flags = 32;
		} else {
			super.getPropertyInfo(pName, anInfo);
		}
	}


	/** Names of the serialized properties. */
	private static final String NAMES[] = {
		"pathId"
		, "elementText"
	};

	/* (non-Javadoc)
	 * @see com.bridato.lcc.dv.ext.model.DVPObject#getNames()
	 */
	public String[] getNames() {
		// Unlike the Linkable subclasses, this list has no "link" entry because the class extends
		// DVPObject. The array is shared and not copied.
		return NAMES;
	}
}

// Stand-in for ksoap2's SoapObject: a named SOAP element whose properties are String leaves or nested SoapObjects.
package org.ksoap2.serialization;

import java.util.ArrayList;

public class SoapObject {
	private final String namespace;
	private final String name;
	private final ArrayList<PropertyInfo> properties = new ArrayList<PropertyInfo>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns nothing here, whereas ksoap2's addProperty returns this SoapObject so that calls can
	 * be chained.
	 */
	public void addProperty(PropertyInfo property) {
		properties.add(property);
	}

	public int getPropertyCount() {
		return properties.size();
	}

	public PropertyInfo getPropertyInfo(int index) {
		return properties.get(index);
	}

	public Object getProperty(int index) {
		return properties.get(index).getValue();
	}

	public boolean hasProperty(String name) {
		for (PropertyInfo p : properties) {
			if (p.name.equals(name)) {
				return true;
			}
		}
		return false;
	}

	// value of the first property with this name
	public Object getPrimitiveProperty(String name) {
		for (PropertyInfo p : properties) {
			if (p.name.equals(name)) {
				return p.getValue();
			}
		}
		throw new RuntimeException("illegal property: " + name);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(name).append('{');
		for (PropertyInfo p : properties) {
			sb.append(p.name).append('=').append(p.getValue()).append("; ");
		}
		return sb.append('}').toString();
	}
}

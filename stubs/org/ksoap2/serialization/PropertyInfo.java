// Stand-in for ksoap2's PropertyInfo: the name, declared type and value of one SOAP property.
package org.ksoap2.serialization;

public class PropertyInfo {
	public static final Class<String> STRING_CLASS = String.class;
	public static final Class<Integer> INTEGER_CLASS = Integer.class;
	public static final Class<Long> LONG_CLASS = Long.class;

	public String name;
	public Object type;
	private Object value;

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}

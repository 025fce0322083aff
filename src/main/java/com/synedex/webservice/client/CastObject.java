package com.synedex.webservice.client;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * Fills a KvmSerializable entity from a SOAP reply: each index named by getPropertyInfo takes the
 * text of the leaf with that name. Indexes without a leaf keep their default value.
 */
public class CastObject {

	public static Object parseToObject(SoapObject so, Class<?> clazz) {
		KvmSerializable entity;
		try {
			entity = (KvmSerializable) clazz.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		for (int i = 0; i < entity.getPropertyCount(); i++) {
			PropertyInfo info = new PropertyInfo();
			entity.getPropertyInfo(i, null, info);
			if (info.name != null && so.hasProperty(info.name)) {
				Object value = so.getPrimitiveProperty(info.name);
				// nested objects and xsi:nil leaves are not field values
				if (value instanceof String) {
					entity.setProperty(i, value);
				}
			}
		}
		return entity;
	}
}

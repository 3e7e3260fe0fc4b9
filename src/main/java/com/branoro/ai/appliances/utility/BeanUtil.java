/*
 * Builds a text form of any object by reflection over the fields its own class declares, skipping
 * static ones; inherited fields are left out.
 */
package com.branoro.ai.appliances.utility;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** toString() helper for data beans: "Class{field=value, ...}" over the declared instance fields. */
public class BeanUtil {

	public static String getString(Object bean) {
		StringBuilder sb = new StringBuilder(bean.getClass().getSimpleName()).append('{');
		for (Field field : bean.getClass().getDeclaredFields()) {
			if (Modifier.isStatic(field.getModifiers())) {
				continue;
			}
			field.setAccessible(true);
			try {
				// Every field, the last one included, ends with ", ", so a bean with a=1 gives
				// "Bean{a=1, }". A null bean throws NullPointerException.
				sb.append(field.getName()).append('=').append(field.get(bean)).append(", ");
			} catch (IllegalAccessException e) {
				sb.append(field.getName()).append("=?, ");
			}
		}
		return sb.append('}').toString();
	}
}

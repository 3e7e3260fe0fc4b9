/*
 * Binds a model object to an appliance's function values by reflection over fields annotated with
 * MapAnnotation. init copies each annotated field's value out of the appliance, through
 * DefaultConvert or the annotation's IConvert class. setUpdateMap writes non-null field values
 * back with updateItemValue. The appliance field is the default target, and the overloads that
 * take an appliance use theirs for that call only, without rebinding. Only fields declared on the
 * runtime class itself are visited, since getDeclaredFields excludes inherited ones.
 */
package com.ixralin.api;

import android.util.Log;

import com.selmeria.think.MideaAppliance;
import com.selmeria.utility.TypeValueTools;
import com.ixralin.api.annotation.DefaultConvert;
import com.ixralin.api.annotation.IConvert;
import com.ixralin.api.annotation.MapAnnotation;

import java.lang.reflect.Field;

public class BaseModel {
	
	final static String tag = BaseModel.class.getName();
	
	protected BaseAppliance appliance;
	
	public BaseModel(){
		
	}
	
	/**
	 * Binds the appliance and loads the annotated fields from it at once; with a null appliance
	 * the fields stay untouched because setFieldValue returns early.
	 */
	protected BaseModel(BaseAppliance BaseAppliance){
		this.appliance = BaseAppliance;
		init(BaseAppliance);
	}

	public BaseAppliance getAppliance() {
		return appliance;
	}

	public void setAppliance(BaseAppliance BaseAppliance) {
		this.appliance = BaseAppliance;
	}
	
	/**
	 * Returns null while no appliance is bound.
	 */
	public String getValue(String fun) {
		return appliance == null? null : appliance.getStringFunValue(fun);
	}
	
	/**
	 * Writes are dropped silently when no appliance is bound.
	 */
	public void setValue(String fun, String value) {
		if (appliance != null) appliance.updateItemValue(fun, value);
	}
	
	
	/**
	 * 设置属性值
	 * @param appliance
	 */
	protected void setFieldAnnotation(MideaAppliance appliance) {
		Field[] fields = getClass().getDeclaredFields();
		getClass().getAnnotations();
		int len = fields.length;
		
		// Fields are walked from last to first, and getDeclaredFields gives no guaranteed order,
		// so no field may rely on another being set first.
		while (--len >= 0) {
			Field fld = fields[len];
			fld.setAccessible(true);
			
			fld.getAnnotations();
			setFieldValue(fld, appliance);
		}
	}
	
	public void init() {
		init(appliance);
	}
	
	/**
	 * The given appliance is only read here and does not replace the bound one; the elapsed
	 * milliseconds are logged.
	 */
	public void init(MideaAppliance appliance) {
		long current = System.currentTimeMillis();
		setFieldAnnotation(appliance);
		Log.d(tag, "init timer=" + (System.currentTimeMillis() - current));
	}
	
	public void setUpdateMap(MideaAppliance appliance) {
		long current = System.currentTimeMillis();
		Field[] fields = getClass().getDeclaredFields();
		int len = fields.length;
		while (--len >= 0) {
			Field fld = fields[len];
			if (fld.isAnnotationPresent(MapAnnotation.class)) {
				setMapValue(fld, appliance);
			}
		}
		
		Log.d(tag, "setUpdateMap timer=" + (System.currentTimeMillis() - current));
	}
	
	public void setUpdateMap() {
		setUpdateMap(appliance);
	}
	
	/**
	 * 设置异步返回的属性值
	 * @param fld
	 * @param appliance
	 */
	void setFieldValue(Field fld, MideaAppliance appliance) {
		if (fld == null || appliance == null) return;
		
		fld.setAccessible(true);
		if (fld.isAnnotationPresent(MapAnnotation.class)) {
			MapAnnotation map = fld.getAnnotation(MapAnnotation.class);
			
			String v = appliance.getStringFunValue(map.name());
			String d = map.defValue();
			
			Class<?> convClass = map.convert(); 
			// DefaultConvert is applied through its static helper. Any other converter class is
			// instantiated anew for each field on every call, needs an accessible no-argument
			// constructor, and is skipped if it does not implement IConvert.
			if (convClass == DefaultConvert.class) {
				DefaultConvert.setFieldValue(fld, this, v, d);
			}
			else {
				try {
					Object conv = convClass.newInstance();
					if (conv instanceof IConvert) {
						((IConvert) conv).setValue(fld, this, v, d);
					}
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 将属性值值设置到Map中 
	 * @param fld
	 * @param appliance
	 */
	void setMapValue(Field fld, MideaAppliance appliance) {
		try {
			if (fld == null || appliance == null) return;
			if (fld.isAnnotationPresent(MapAnnotation.class)) {
				fld.setAccessible(true);
				MapAnnotation map = fld.getAnnotation(MapAnnotation.class);
				
				String key = map.name();
				Object val = fld.get(this);
				// A null field value is skipped, so the appliance keeps what it already holds for
				// that key.
				if (null == val) {
					return;
				}
				
				// Only a primitive boolean field goes through TypeValueTools.toInt; a boxed
				// Boolean falls to toString like every other type.
				if (fld.getType() == boolean.class) {
					appliance.updateItemValue(key, TypeValueTools.toInt(val, false));
				} else {
					appliance.updateItemValue(key, val.toString());
				}
			}
		
		} catch(IllegalArgumentException e) {
			// Failures are logged and swallowed, so setUpdateMap goes on with the remaining
			// fields.
			e.printStackTrace();
			Log.d(tag, "setFieldValue type conversion error");
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			Log.d(tag, "setFieldValue type conversion error");
		} catch(Exception e) {
			e.printStackTrace();
			Log.d(tag, "setFieldValue type conversion error");
		}
	}

}

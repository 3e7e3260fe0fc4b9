/*
 * Thin wrappers over Java reflection that find classes, nested classes and methods, create
 * instances and invoke methods. Failures are logged or printed, and most return null instead of
 * throwing. Callers typically chain them: getClass or getObject yields a target, getMethod finds a
 * Method, and invoke calls it. Each result must be checked for null, because the nested-class
 * lookup and the name-only getMethod throw when given a null class.
 */
package com.branoro.ai.binddevice.sdk.utility;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 反射工具类
 */
public class HelperReflect {

	/**
	 * 根据类名，获取类
	 * @param className 类全名
	 * @return 类
	 */
	public static Class<?> getClass(String className) {
		Class<?> cls = null;
		try {
			// Class.forName also initialises the class, running its static initialisers.
			cls = Class.forName(className);
			LogUtil.d("GaramutHelperReflect", "getClass cls:"+cls);
		} catch (ClassNotFoundException e) {
			LogUtil.d("GaramutHelperReflect", "getClass className:"+className+"exception ： "+e);
			e.printStackTrace();
		}
		return cls;
	}
    /**
     * 根据类名，再宿主中查找内部类
     * @param cls 宿主类
     * @param className 内部类名称
     * @return 内部类
     */
	public static Class<?> getClass(Class<?> cls,String className) {
		
		// Names are compared with getName, the binary name, so a nested class must be given in the
		// form package.Outer$Inner.
		Class<?>[] itemClasss = cls.getClasses();
		Class<?> cls2 = null;
		for(Class<?> itemClass : itemClasss){
			LogUtil.d("GaramutHelperReflect", "getClass getClasses "+itemClass.toString());
			if(itemClass.getName().equals(className)){
				cls2 = itemClass;
				return cls2;
			}
		}
		// The second pass finds non-public nested classes declared directly in cls, which
		// getClasses skips; the first pass also covers inherited public member classes.
		itemClasss = cls.getDeclaredClasses();
		for(Class<?> itemClass : itemClasss){
			LogUtil.d("GaramutHelperReflect", "getClass getDeclaredClasses "+itemClass.toString());
			if(itemClass.getName().equals(className)){
				cls2 = itemClass;
				return cls2;
			}
		}
		return null;
	}
	/**
	 * 获取类下的方法
	 * @param cls 类
	 * @param methodName 方法名称
	 * @return 方法，找不到时为null
	 */
	public static Method getMethod(Class<?> cls,String methodName) {
		Method method = null;
	    Method[] methods = null;
	    
	    // Matches by name only; with overloads, whichever declared method comes first is returned,
	    // and that order is not specified.
	    methods = cls.getDeclaredMethods();
	    LogUtil.d("GaramutHelperReflect", "getMethod getMethodsDeclared "+methods.toString());
	    for(Method itemMethod : methods){
	    	if(itemMethod.getName().equals(methodName)){
	    		return itemMethod;
	    	}
	    }
	    
	    // Falls back to public methods, including inherited ones not declared in cls itself.
	    methods = cls.getMethods();
	    LogUtil.d("GaramutHelperReflect", "getMethod getMethodsBase "+methods.toString());
	    for(Method itemMethod : methods){
	    	if(itemMethod.getName().equals(methodName)){
	    		return itemMethod;
	    	}
	    }
	    LogUtil.d("GaramutHelperReflect", "getMethod fail");
		return method;
	}
	
	/**
	 * 获取类下的方法
	 * @param cls 类
	 * @param methodName 方法名称
	 * @param args 参数（数组）
	 * @return method 方法
	 */
	public static Method getMethod(Class<?> cls,String methodName,Class<?>...args) {
		
		Method method = null;
		try {
			// Needs exact parameter types and searches only cls's own declarations, so inherited
			// methods are not found here.
			method = cls.getDeclaredMethod(methodName, args);
		} catch (NoSuchMethodException e) {
			LogUtil.d("GaramutHelperReflect", "getMethod fail : "+e.toString());
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return method;
	}

	/**
	 * 获取类下的对象
	 * @param className 类全名
	 * @return 对象，失败时为null
	 */
	public static Object getObject(String className) {
		
		return getObject(getClass(className)); 
	}
	/**
	 * 获取类下的对象
	 * @param cls 类
	 * @return 对象，失败时为null
	 */
	public static Object getObject(Class<?> cls) {
		Object object = null;
		try {
			// Requires an accessible no-argument constructor. A null class throws
			// NullPointerException, which the last handler catches, so an unknown name passed to
			// the String overload also ends as null.
			object = (Object) cls.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
			LogUtil.d("GaramutHelperReflect", "getObject fail :"+e.toString());
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			LogUtil.d("GaramutHelperReflect", "getObject  fail :"+e.toString());
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			LogUtil.d("GaramutHelperReflect", "getObject  fail :"+e.toString());
		}catch (Exception e){
			e.printStackTrace();
			LogUtil.d("GaramutHelperReflect", "getObject  fail :"+e.toString());
		}
		return object;
	}
	/**
	 * 反射调用方法
	 * @param objectFunction 调用对象
	 * @param method 方法
	 * @param values 参数
	 * @return 方法返回值，失败时为null
	 */
	public static Object invoke(Object objectFunction,Method method,Object...values) {
		Object obj = null;
		try {
			// Pass null as objectFunction for a static method. A non-public method fails with
			// IllegalAccessException, since nothing here calls setAccessible. Exceptions from the
			// target arrive wrapped in InvocationTargetException and are swallowed, so null can
			// mean failure, a void method or a real null return.
			obj = method.invoke(objectFunction,values);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}
}

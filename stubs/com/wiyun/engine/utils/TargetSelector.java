/*
 * Stand-in for the WiYun engine's selector: a public method of a target, named by its signature
 * string ("updateTime(float)", "setActionState(int,int,String)", or a bare name for no
 * parameters), called with the arguments given.
 */
package com.wiyun.engine.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Parses parameter types (int, float, boolean, String) from the selector, finds that public method
 * on the target, invokes it, and rethrows its unchecked exceptions, wrapping others.
 */
public class TargetSelector {
	private final Object target;
	private final String selector;
	private final Object[] arguments;

	public TargetSelector(Object target, String selector, Object[] arguments) {
		this.target = target;
		this.selector = selector;
		this.arguments = arguments == null ? new Object[0] : arguments;
	}

	public void invoke() {
		int open = selector.indexOf('(');
		String name = open < 0 ? selector : selector.substring(0, open);
		String params = open < 0 ? "" : selector.substring(open + 1, selector.lastIndexOf(')')).trim();
		String[] typeNames = params.isEmpty() ? new String[0] : params.split(",");
		Class<?>[] types = new Class<?>[typeNames.length];
		for (int i = 0; i < types.length; i++)
			types[i] = typeOf(typeNames[i].trim());
		try {
			Method method = target.getClass().getMethod(name, types);
			method.invoke(target, arguments);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException)
				throw (RuntimeException) cause;
			throw new IllegalStateException(cause);
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("no method " + selector + " on " + target.getClass(), e);
		}
	}

	private static Class<?> typeOf(String name) {
		switch (name) {
		case "int":
			return int.class;
		case "float":
			return float.class;
		case "boolean":
			return boolean.class;
		case "String":
			return String.class;
		default:
			throw new IllegalArgumentException("unknown parameter type " + name);
		}
	}
}

/*
 * Calls bean getters and setters through reflection and turns any invocation failure into a
 * TransException whose error code names the bean class and the method. Both overloads are named
 * getVu: the two-argument form reads a value, and the three-argument form writes one.
 */
package com.briradex.base.jar.core.factory;

import com.briradex.base.jar.core.exception.TransException;

import java.lang.reflect.Method;
import java.util.List;

public class InvokeProxyFactory {
	/** 
	 * get 数据操作
	 * @param producerbean
	 * @param m
	 * @return
	 * @throws TransException
	 */
	public static Object getVu(Object producerbean, Method m) throws TransException{
		Object obj = null;
		try{
			// The method m must take no arguments, and its return value is passed back unchanged.
			obj = m.invoke(producerbean);
		}catch(Exception e){
			e.printStackTrace();
			// The original exception is only printed and is not attached as the cause, so callers
			// see just the class and method names.
			throw new TransException( "Invoke Exception " + "调用错误"
				, "对象[" + producerbean.getClass().getName() 
				+ "]的get方法[" + m.getName() + "]调用出错！");		
		}
		return obj;
	}
	/** 
	 * set 数据操作
	 * @param producerbean
	 * @param m
	 * @param value
	 * @throws TransException
	 */
	public static void getVu(Object producerbean, Method m, Object value) throws TransException{
		try{
			// Every branch passes the value as the single argument; the casts don't change which
			// method runs, since m is already fixed.
			if(value instanceof String){
				m.invoke(producerbean, new Object[]{(java.lang.String)value});
			}else if(value instanceof java.util.List){
		    	m.invoke(producerbean, new Object[]{(java.util.List)value});
		    }else if(value instanceof java.lang.Boolean){
		   		m.invoke(producerbean, new Object[]{(java.lang.Boolean)value});
		   	}else if(value instanceof java.lang.Byte[]){
		    	m.invoke(producerbean, new Object[]{(java.lang.Byte[])value});
		    }else{
		    	// Any other type, including null, is passed here as one argument.
		    	m.invoke(producerbean, new Object[]{value});
		    }	
		}catch(Exception e){
			e.printStackTrace();
			throw new TransException( "Invoke Exception " + "调用错误"
				, "对象[" + producerbean.getClass().getName() 
				+ "]的set方法[" + m.getName() + "]调用出错！");		
		}
	}
}

/*
 * Maps each key to a list of string values, creating the map on first access; addValue appends to
 * a key's list, and the clear methods empty one list or the whole map.
 */
package com.briradex.base.jar.core.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class MultiValueStore {
	
	private String tag;
	
	public String getTag(){
		return tag;
	}
	
	public void setTag(String newTag){
		tag = newTag;
	}

	private HashMap values;

	public void addValue(String key, String value){
		List list = (List) getValues().get(key);
		if(list == null)
			list = new ArrayList();
		list.add(value);
		
		// The put matters for the first value of a key, when the list was just created.
		getValues().put(key, list);
		
	}
	
	public void setValues(HashMap newValues){
		values = newValues;
 	}
	
	public HashMap getValues(){
		
		if(values == null)
			values = new HashMap();
		return values;		
	}
	
	public void clearValues(String key){
		if( values == null)
			return;
		
		List list = (List) values.get(key);
		
		if( list == null || list.isEmpty())
			return;
		
		// The key stays mapped to the now-empty list rather than being removed.
		list.clear();
	}

	public void clearAll( ){
		if( values == null)
			return;
		
		values.clear();
	}
}

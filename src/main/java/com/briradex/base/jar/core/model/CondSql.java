/*
 * Gathers the parts of a query description (key, count and update fields, tables, criteria, sort
 * orders and groupings) through add methods that return this, so calls chain. Each collection
 * getter creates an empty Collection on first use, so add methods never meet null. Criteria become
 * Critical objects that carry the joiner to the next criterion. Tables come from entity objects,
 * and each one is kept in referenceList beside its class name.
 */
package com.briradex.base.jar.core.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CondSql implements Serializable {
	private static final long serialVersionUID = -4030297302126794623L;
	
	
	private Collection keyFields = null; //需要的字段名
	private Collection countFields = null; //需要的字段名
	private Collection fields = null;  //set 字段名=值，用在update
	private Collection tables = null; //表名	
	private Collection criticals = null; // Critical 
	private Collection orders = null; //  orderColumn ASC  ? DESC
	private Collection groups = null; 	
	
	/**
	 * Entity objects accepted by addTable, in the order their names entered tables; stays null
	 * until the first one is accepted.
	 */
	private List referenceList = null;
	
	/**
	 * Adds raw clause text as one criterion joined onward with AND; null or empty text adds
	 * nothing.
	 */
	public CondSql addANDCriticals(String  aLine){
		
		if(aLine == null || "".equals(aLine))
			return this;
		
		Critical critical = new Critical(aLine,"");
		critical.setIsClause();
		critical.setNextCritical(" AND ");
		this.getCriticals().addElement(critical);			
		return this;
	}
	
	public CondSql addANDCriticals( String  columnName,Object columnValue){
	
		return this.addCriticals(columnName, columnValue, " = " , " AND ");
	}
	
	public CondSql addANDCriticals(String  columnName,Object columnValue, String conditionType){
	
		return this.addCriticals(columnName, columnValue, conditionType , " AND ");
	}

	/**
	 * Nulls and elements that containElement already reports present are skipped; addFields and
	 * addKeyFields work the same way.
	 */
	public CondSql addCountFields( Object  aValue){
		
		if(aValue != null && ! this.getCountFields().containElement(aValue))
			this.getCountFields().addElement(aValue);
		return this;
		
	}
		
	public CondSql addCriticals(String  columnName,Object columnValue){
		
		return addCriticals(columnName, columnValue, " = " , " AND ");
	}
	
	/**
	 * The other column overloads delegate here, defaulting to " = " and " AND ". Nothing is added
	 * when the name or value is null, so optional filters can be passed unconditionally.
	 */
	public CondSql addCriticals(String  columnName,Object columnValue, String conditionType,String nextJoinType){
		if( columnValue != null && columnName != null){
			Critical critical = new Critical(columnName,columnValue);
			critical.setCritical(conditionType);
			critical.setNextCritical(nextJoinType);
			this.getCriticals().addElement(critical);
		
		}
		return this;
	}
	
	
	public CondSql addFields(Object  aValue){

		if(aValue != null && ! this.getFields().containElement(aValue))
			this.getFields().addElement(aValue);
		return this;
				
	}
	
	
	public CondSql addGroups(String  aLine){

		if(aLine == null || "".equals(aLine))
			return this;
		
		this.getGroups().addElement(aLine);
		
		return this;
	}

	public CondSql addKeyFields(Object  aValue){

		if(aValue != null && ! this.getKeyFields().containElement(aValue))
			this.getKeyFields().addElement(aValue);
		return this;

	}

	public CondSql addORCriticals(String  aLine){
		
		if(aLine == null || "".equals(aLine))
			return this;
		
		Critical critical = new Critical(aLine,"");
		critical.setIsClause();
		critical.setNextCritical(" OR ");
		this.getCriticals().addElement(critical);	
		return this;
		
	}

	public CondSql addORCriticals(String  columnName,Object columnValue){
		
		return this.addCriticals(columnName, columnValue, " = " , " OR ");
	}
	
	public CondSql addORCriticals(String  columnName,Object columnValue,String conditionType){
		return this.addCriticals(columnName, columnValue, conditionType , " OR ");
	}
	
	
	/**
	 * Both arguments must be non-empty or nothing is added; the order type is not checked against
	 * ASC or DESC.
	 */
	public CondSql addOrders(String  orderColumnName, String orderType){
		if(orderColumnName == null || "".equals(orderColumnName) )
			return this;		
		if(orderType == null || "".equals(orderType))
			return this;
		
		SortOrderUnit order = new SortOrderUnit();
		order.setName(orderColumnName);
		order.setOrderType(orderType);		
		this.getOrders().addElement(order);	
		return this;
	}
	
	public CondSql addTable(Object aValue){

		if(aValue == null )
			return this;
		
		// Strings are refused, because the table name is taken from the object's simple class
		// name.
		if(( aValue instanceof String))
			return this;
		
		String name = aValue.getClass().getSimpleName();
		
		// An anonymous class has an empty simple name, so its instances are skipped.
		if(name == null || "".equals(name) )
			return this;
		
		// Example: two instances of a class Order record "Order" once and keep only the first
		// instance in referenceList, when containElement reports the name present.
		if(! this.getTables().containElement(name)){
			
			this.getTables().addElement(name);
			
			if(this.referenceList == null)
				referenceList = new ArrayList();	
			
			referenceList.add(aValue);			
		}
		return this;
		
		
	}
	
	
	/**
	 * Unlike addFields, there is no null check or duplicate filter, so the same name given twice
	 * produces two Field entries.
	 */
	public CondSql addUpdateFields(String name, Object value){
		Field field = new Field(name,value);		
		this.getFields().addElement(field);		
		return this;
		
	}
	

	/**
	 * A setter given null is undone here, since the next get creates a fresh empty Collection; the
	 * other collection getters behave alike.
	 */
	public Collection getCountFields() {
		if(countFields == null)
			countFields = new Collection();
		return countFields;
	}


	public Collection getCriticals() {
		if(criticals == null)
			criticals = new Collection();
		return criticals;
	}


	public Collection getFields() {
		if(fields == null)
			fields = new Collection();
		return fields;
	}


	public Collection getGroups() {
		if(groups == null)
			groups = new Collection();
		return groups;
	}


	
	public Collection getKeyFields() {
		if(keyFields == null)
			keyFields = new Collection();
		return keyFields;
	}


	public Collection getOrders() {
		if(orders == null)
			orders = new Collection();
		return orders;
	}
	
	/**
	 * Unlike the other getters, this may return null.
	 */
	public List getReferenceList(){
		return referenceList;
	}
	

	public Collection getTables() {
		if(tables == null)
			tables = new Collection();
		return tables;
	}

	public void setCountFields(Collection countFields) {
		this.countFields = countFields;
	}

	public void setCriticals(Collection criticals) {
		this.criticals = criticals;
	}
	
	public void setFields(Collection fields) {
		this.fields = fields;
	}
	
	public void setGroups(Collection groups) {
		this.groups = groups;
	}

	
	public void setKeyFields(Collection keyFields) {
		this.keyFields = keyFields;
	}

	public void setOrders(Collection orders) {
		this.orders = orders;
	}

	public void setTables(Collection tables) {
		this.tables = tables;
	}

}

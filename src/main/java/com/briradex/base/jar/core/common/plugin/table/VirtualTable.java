package com.briradex.base.jar.core.common.plugin.table;

import com.briradex.base.jar.core.common.log.AppLog;
import com.briradex.base.jar.core.common.log.AppLogFactory;
import com.briradex.base.jar.core.common.plugin.PlugInException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>虚拟表</p>
 * 
 *
 */
public class VirtualTable {
	/** 日志记录器 */
	protected static AppLog log = AppLogFactory.getLog(VirtualTable.class);
	/** 最大列数 */
	private int maxColumn = 100;
	/** 最大行数 */
	private int maxRow = 100;
	/** 表数据结构 */
	private Map table = new HashMap();
	/** 列名称集 */
	private List colNames = new ArrayList();
	/** 参数集 */
	private Map params = new HashMap();
	
	/**
	 * 构造虚拟表
	 */
	public VirtualTable() {}
	
	/**
	 * 构造虚拟表
	 * @param colNames 列名称集
	 * @throws PlugInException
	 */
	public VirtualTable(String[] colNames) throws PlugInException {
		// Data is stored by column: each trimmed column name maps to a list that holds that
		// column's value for every row. All column lists must always have the same length.
		if (colNames == null || colNames.length < 1) {
			log.error("VirtualTable error: invalid column names");
			throw new PlugInException("VirtualTable error: invalid column names");
		}
		// Checked against the current maxColumn, which is 100 unless changed by setMaxColumn.
		if (colNames.length > maxColumn) {
			log.error("VirtualTable error: column length is out of bounds");
			throw new PlugInException("VirtualTable error: column length is out of bounds");
		}
		// Names are trimmed before storage, so " a" and "a" refer to the same column. If a name
		// repeats, the table keeps only one list for it, while colNames lists it twice.
		for (int i = 0; i < colNames.length; i++) {
			if (colNames[i] == null || colNames[i].trim().length() < 1) {
				// invalid column data
				log.error("VirtualTable error: invalid column name, index " + i);
				throw new PlugInException("VirtualTable error: invalid column name, index " + i);
			}
			this.table.put(colNames[i].trim(), new ArrayList());
			this.colNames.add(colNames[i].trim());
		}
	}
	
	/**
	 * 程序入口
	 * @param args 命令行参数
	 * @throws Exception
	 */
	public static void main(String[] args) throws Exception {
		// Demonstration run: five rows, then a replace, a sixth column, a row move and a column
		// move.
		VirtualTable vt = new VirtualTable(new String[]{"a", "b", "c", "d", "e"});
		vt.addRecord(new String[]{"a0", "b0", "c0", "d0", "e0"});
		vt.addRecord(new String[]{"a1", "b1", "c1", "d1", "e1"});
		vt.addRecord(new String[]{"a2", "b2", "c2", "d2", "e2"});
		vt.addRecord(new String[]{"a3", "b3", "c3", "d3", "e3"});
		vt.addRecord(new String[]{"a4", "b4", "c4", "d4", "e4"});
		vt.replaceRecord(2, new String[]{"A2", "B2", "C2", "D2", "E2"});
		vt.addColumn("f", new String[]{"f0", "f1", "f2", "f3", "f4"});
		vt.addRecord(new String[]{"a5", "b5", "c5", "d5", "e5", "f5"});
		vt.moveRecord(3, 2);
		vt.moveColumn("b", "c");
		vt.addRecord(new String[]{"a6", "b6", "c6", "d6", "e6", "f6"});
	}
	
	/**
	 * 验证列索引值
	 * @param index 列索引值
	 * @return 验证结果
	 */
	private boolean validateColumnIndex(int index) {
		// Allows index equal to columnLength(), so insertColumn can place a column at the end. For
		// example, with 5 columns the valid indexes are 0 to 5.
		return index >= 0 && columnLength() >= index;
	}
	
	/**
	 * 验证记录索引值
	 * @param index 记录索引值
	 * @return 验证结果
	 */
	private boolean validateRecordIndex(int index) {
		// Only indexes of existing records pass. With 5 records the valid indexes are 0 to 4.
		return index >= 0 && recordLength() > index;
	}
	
	/**
	 * 添加列
	 * @param colName 列名称
	 * @param objects 列数据集
	 * @throws PlugInException 
	 */
	public void addColumn(String colName, Object[] objects) throws PlugInException {
		// validate column name
		if (colName == null) {
			log.error("addColumn error: invalid column name " + colName);
			throw new PlugInException("addColumn error: invalid column name " + colName);
		}
		// column name can not exist
		if (this.colNames.contains(colName.trim())) {
			log.error("addColumn error: column name " + colName + " is exist");
			throw new PlugInException("addColumn error: column name " + colName + " is exist");
		}
		// validate objects
		if (objects == null) {
			log.error("addColumn error: invalid column values");
			throw new PlugInException("addColumn error: invalid column values");
		}
		// On a table with no columns a column of any length is accepted, and its length then sets
		// the record count.
		if (this.columnLength() > 0 && objects.length != this.recordLength()) {
			log.error("addColumn error: objects length can not matched record length");
			throw new PlugInException("addColumn error: objects length can not matched record length");
		}
		// The limit is checked after the other validations, so a bad name or length is reported
		// first.
		if (this.columnLength() >= maxColumn) {
			log.error("addColumn error: column length is out of bounds");
			throw new PlugInException("addColumn error: column length is out of bounds");
		}
		// colNames and table must be updated together, since recordLength() and every row access
		// rely on both.
		this.colNames.add(colName.trim());
		List values = new ArrayList();
		for (int i = 0; i < objects.length; i++) {
			values.add(objects[i]);
		}
		this.table.put(colName.trim(), values);
	}
	
	/**
	 * 添加记录
	 * @param objects 行数据集
	 * @throws PlugInException 
	 */
	public void addRecord(Object[] objects) throws PlugInException {
		// A row must supply exactly one value per column, in the order of colNames.
		if (objects == null || objects.length != this.colNames.size()) {
			log.error("addRecord error: objects length can not match table column length");
			throw new PlugInException("addRecord error: objects length can not match table column length");
		}
		// The row limit is maxRow, which is 100 by default. For example, the 101st addRecord call
		// throws.
		if (this.recordLength() >= maxRow) {
			log.error("addRecord error: record length is out of bounds");
			throw new PlugInException("addRecord error: record length is out of bounds");
		}
		for (int i = 0; i < this.colNames.size(); i++) {
			((List)this.table.get(colNames.get(i))).add(objects[i]);
		}
	}
	
	/**
	 * 取列长度
	 * @return 列长度
	 */
	public int columnLength() {
		return this.colNames.size();
	}
	
	/**
	 * 取列数据集
	 * @param colName 列名称
	 * @return 列数据集
	 * @throws PlugInException 
	 */
	public Object[] getColumn(String colName) throws PlugInException {
		// validate column name
		if (colName == null || !this.colNames.contains(colName.trim())) {
			log.error("getColumn error: invalid column name " + colName);
			throw new PlugInException("getColumn error: invalid column name " + colName);
		}
		List list = (List)this.table.get(colName.trim());
		return list == null ? null : list.toArray(new Object[]{});
	}
	
	/**
	 * 取列名称集
	 * @return 列名称集
	 */
	public String[] getColumnNames() {
		// Returns a new array, so changing it does not reorder the table.
		return (String[]) this.colNames.toArray(new String[]{});
	}
	
	/**
	 * 取参数值
	 * @param paramId 参数标识
	 * @return 参数值
	 */
	public Object getParameter(String paramId) {
		return this.params.get(paramId);
	}
	
	/**
	 * 取记录数据集
	 * @param index 记录索引
	 * @return 记录数据集
	 * @throws PlugInException
	 */
	public Object[] getRecord(int index) throws PlugInException {
		// validate record index
		if (!validateRecordIndex(index)) {
			log.error("getRecord error: invalid record index");
			throw new PlugInException("getRecord error: invalid record index");
		}
		// The values follow the current order of colNames, so moveColumn changes the order of what
		// is returned.
		Object[] record = new Object[this.colNames.size()];
		for (int i = 0; i < this.colNames.size(); i++) {
			record[i] = ((List)this.table.get(this.colNames.get(i))).get(index);
		}
		return record;
	}
	
	/**
	 * 取数据值
	 * @param colName 列名称
	 * @param index 记录索引
	 * @return 数据值
	 * @throws PlugInException
	 */
	public Object getValue(String colName, int index) throws PlugInException {
		// Unlike most accessors, this logs and returns null on a bad name or index instead of
		// throwing. A null result is therefore ambiguous with a stored null.
		Object data = null;
		
		// validate column name
		if (colName == null || !this.colNames.contains(colName.trim())) {
			log.error("getValue error: invalid column name " + colName);
		} else {
			// validate record index
			if (!validateRecordIndex(index)) {
				// invalid record index
				log.error("getValue error: invalid record index " + index);
			} else {
				data = ((List)this.table.get(colName.trim())).get(index);
			}
		}
		return data;
	}
	
	/**
	 * 判断是否存在列名称
	 * @param colName 列名称
	 * @return 判断结果
	 */
	public boolean hasColumn(String colName) {
		return colName == null ? false : this.colNames.contains(colName.trim());
	}
	
	/**
	 * 判断是否存在数据
	 * @param colName 列名称
	 * @param data 数据
	 * @return 判断结果
	 */
	public boolean hasValue(String colName, Object data) {
		// Returns false for an unknown column instead of throwing. The exception is used only to
		// reach the shared log call.
		boolean has = false;
		
		try {
			// validate column name
			if (colName == null || !this.colNames.contains(colName.trim())) {
				throw new PlugInException("getColumn error: invalid column name " + colName);
			}
			List list = (List)this.table.get(colName.trim());
			has = list.contains(data);
		} catch (PlugInException e) {
			log.error("hasValue error: " + e.getMessage(), e);
		}
		return has;
	}
	
	/**
	 * 插入列
	 * @param index 列索引
	 * @param colName 列名称
	 * @param objects 行数据集
	 * @throws PlugInException 
	 */
	public void insertColumn(int index, String colName, Object[] objects) throws PlugInException {
		// validate column name
		if (colName == null) {
			log.error("insertColumn error: invalid column name " + colName);
			throw new PlugInException("insertColumn error: invalid column name " + colName);
		}
		// column name can not exist
		if (this.colNames.contains(colName.trim())) {
			log.error("insertColumn error: column name " + colName + " is exist");
			throw new PlugInException("insertColumn error: column name " + colName + " is exist");
		}
		// validate objects
		if (objects == null) {
			log.error("insertColumn error: invalid column values");
			throw new PlugInException("insertColumn error: invalid column values");
		}
		// Unlike addColumn, the length must equal the record count even when the table has no
		// columns, so inserting into such a table requires an empty array.
		if (objects.length != this.recordLength()) {
			log.error("insertColumn error: objects length can not matched record length");
			throw new PlugInException("insertColumn error: objects length can not matched record length");
		}
		// validate index
		if (!validateColumnIndex(index)) {
			log.error("insertColumn error: invalid column index");
			throw new PlugInException("insertColumn error: invalid column index");
		}
		if (this.columnLength() >= maxColumn) {
			log.error("insertColumn error: column length is out of bounds");
			throw new PlugInException("insertColumn error: column length is out of bounds");
		}
		// Inserting shifts later columns right in colNames. The map holding the data does not
		// depend on position.
		this.colNames.add(index, colName.trim());
		List values = new ArrayList();
		for (int i = 0; i < objects.length; i++) {
			values.add(objects[i]);
		}
		this.table.put(colName.trim(), values);
	}
	
	/**
	 * 插入记录
	 * @param index 记录索引
	 * @param objects 行数据集
	 * @throws PlugInException 
	 */
	public void insertRecord(int index, Object[] objects) throws PlugInException {
		// validate record index
		if (!validateRecordIndex(index)) {
			log.error("insertRecord error: invalid record index " + index);
			throw new PlugInException("insertRecord error: invalid record index " + index);
		}
		if (objects == null || objects.length != this.colNames.size()) {
			log.error("insertRecord error: objects length can not match table column length");
			throw new PlugInException("insertRecord error: objects length can not match table column length");
		}
		if (this.recordLength() >= maxRow) {
			log.error("insertRecord error: record length is out of bounds");
			throw new PlugInException("insertRecord error: record length is out of bounds");
		}
		// Each column list is shifted at the same index, which keeps rows aligned across columns.
		for (int i = 0; i < this.colNames.size(); i++) {
			((List)this.table.get(this.colNames.get(i))).add(index, objects[i]);
		}
	}
	
	/**
	 * 是否为空
	 * @return 判断结果
	 */
	public boolean isEmpty() {
		// A table with columns but no rows counts as empty.
		return this.recordLength() < 1 || this.columnLength() < 1;
	}

	/**
	 * 移动列到指定列名称前
	 * @param colName 列名称
	 * @param otherColName 指定列名称
	 * @throws PlugInException 
	 */
	public void moveColumn(String colName, String otherColName) throws PlugInException {
		// validate column name
		if (colName == null || !this.colNames.contains(colName.trim())) {
			log.error("moveColumn error: invalid column name " + colName);
			throw new PlugInException("moveColumn error: invalid column name " + colName);
		}
		if (otherColName == null || !this.colNames.contains(otherColName.trim())) {
			log.error("moveColumn error: invalid column name " + otherColName);
			throw new PlugInException("moveColumn error: invalid column name " + otherColName);
		}
		// The target position is read before removal; a column that sat before otherColName
		// shifts it left by one, so the column always lands just before otherColName.
		int index = this.colNames.indexOf(otherColName.trim());
		if (this.colNames.indexOf(colName.trim()) < index) {
			index--;
		}
		this.colNames.remove(colName.trim());
		this.colNames.add(index, colName.trim());
	}
	
	/**
	 * 移动行
	 * @param from 移动起始行
	 * @param to 移动结束行
	 * @throws PlugInException
	 */
	public void moveRecord(int from, int to) throws PlugInException {
		// "to" is checked before the row is removed; moving to the last index appends it.
		if (!validateRecordIndex(to)) {
			log.error("moveRecord error: invalid record index " + to);
			throw new PlugInException("moveRecord error: invalid record index " + to);
		}
		Object[] row = removeRecord(from);
		if (to < recordLength()) {
			insertRecord(to, row);
		} else {
			addRecord(row);
		}
	}
	
	/**
	 * 取记录长度
	 * @return 记录长度
	 */
	public int recordLength() {
		// The length of the first column stands for every column, which relies on all column lists
		// having equal length.
		return columnLength() < 1 ? 0 : ((List)this.table.get(this.colNames.get(0))).size(); 
	}
	
	/**
	 * 移除列数据
	 * @param colName 列名称
	 * @return 列数据集
	 * @throws PlugInException 
	 */
	public Object[] removeColumn(String colName) throws PlugInException {
		// validate column name
		if (colName == null || !this.colNames.contains(colName.trim())) {
			log.error("removeColumn error: invalid column name " + colName);
			throw new PlugInException("removeColumn error: invalid column name " + colName);
		}
		this.colNames.remove(colName.trim());
		// After the last column is removed, recordLength() reports 0 even if rows had existed.
		return ((List)this.table.remove(colName.trim())).toArray(new Object[] {});
	}
	
	/**
	 * 移除记录数据
	 * @param index 记录索引
	 * @return 记录数据集
	 * @throws PlugInException 
	 */
	public Object[] removeRecord(int index) throws PlugInException {
		// validate record index
		if (!validateRecordIndex(index)) {
			log.error("removeRecord error: invalid record index " + index);
			throw new PlugInException("removeRecord error: invalid record index " + index);
		}
		Object[] record = new Object[this.colNames.size()];
		for (int i = 0; i < this.colNames.size(); i++) {
			record[i] = ((List)this.table.get(this.colNames.get(i))).remove(index);
		}
		return record;
	}
	
	/**
	 * 替换列数据
	 * @param colName 列名称
	 * @param objects 列数据集
	 * @return 原列数据集
	 * @throws PlugInException
	 */
	public Object[] replaceColumn(String colName, Object[] objects) throws PlugInException {
		// validate column name
		if (colName == null || !this.colNames.contains(colName.trim())) {
			log.error("replaceColumn error: invalid column name " + colName);
			throw new PlugInException("replaceColumn error: invalid column name " + colName);
		}
		// validate objects
		if (objects == null) {
			log.error("replaceColumn error: invalid column values");
			throw new PlugInException("replaceColumn error: invalid column values");
		}
		if (objects.length != this.recordLength()) {
			log.error("replaceColumn error: objects length can not matched record length");
			throw new PlugInException("replaceColumn error: objects length can not matched record length");
		}
		List list = (List)this.table.get(colName.trim());
		// Returns a snapshot of the old values. The list is refilled in place, so the map entry
		// keeps the same list object.
		Object[] oldObjects = list.toArray(new Object[]{});
		list.clear();
		for (int i = 0; i < objects.length; i++) {
			list.add(objects[i]);
		}
		return oldObjects;
	}
	
	/**
	 * 替换记录数据
	 * @param index 记录索引
	 * @param objects 记录数据
	 * @return 原记录数据
	 * @throws PlugInException 
	 */
	public Object[] replaceRecord(int index, Object[] objects) throws PlugInException {
		// validate record index
		if (!validateRecordIndex(index)) {
			log.error("replaceRecord error: invalid record index");
			throw new PlugInException("replaceRecord error: invalid record index");
		}
		if (objects == null || objects.length != this.colNames.size()) {
			log.error("replaceRecord error: objects length can not match table record length");
			throw new PlugInException("replaceRecord error: objects length can not match table record length");
		}
		Object[] oldObjects = new Object[this.colNames.size()];
		for (int i = 0; i < this.colNames.size(); i++) {
			// set returns the previous value, so the result holds the old row in column order.
			oldObjects[i] = ((List)this.table.get(this.colNames.get(i))).set(index, objects[i]);
		}
		return oldObjects;
	}
	
	/**
	 * 替换数据
	 * @param colName 列名称
	 * @param index 记录索引
	 * @param data 数据值
	 * @return 原数据值
	 */
	public Object replaceValue(String colName, int index, Object data) throws PlugInException {
		// validate column name
		if (colName == null || !this.colNames.contains(colName.trim())) {
			log.error("replaceValue error: invalid column name " + colName);
			throw new PlugInException("replaceValue error: invalid column name " + colName);
		}
		// validate record index
		if (!validateRecordIndex(index)) {
			// invalid record index
			log.error("replaceValue error: invalid record index " + index);
			throw new PlugInException("replaceValue error: invalid record index " + index);
		}
		// Returns the value that was replaced.
		return ((List)this.table.get(colName.trim())).set(index, data);
	}
	
	/**
	 * 设置最大列数
	 * @param maxColumn 最大列数
	 */
	public void setMaxColumn(int maxColumn) {
		// Not checked against the current size. Lowering the limit below the current column count
		// only blocks further additions.
		this.maxColumn = maxColumn;
	}
	
	/**
	 * 设置最大行数
	 * @param maxRow 最大行数
	 */
	public void setMaxRow(int maxRow) {
		// Not checked against the current size. Existing rows are kept, and only later add and
		// insert calls compare against the new limit.
		this.maxRow = maxRow;
	}
	
	/**
	 * 设置附加参数
	 * @param paramId 参数标识
	 * @param paramObj 参数对象
	 */
	public void setParameter(String paramId, Object paramObj) {
		// Parameters are stored separately from the table data. A repeated paramId overwrites the
		// earlier value.
		this.params.put(paramId, paramObj);
	}
}

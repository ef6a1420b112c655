/*
 * Reads an XML model definition for a given object's class and turns it into a ModelDefinition
 * with one ColumnDefinition per mapped property. getDefineModel derives two classpath locations
 * from the object's class name and checks the shared cache first. On a miss it calls
 * loadModelDefinition, which parses the file and keeps only the model element named like the
 * class. That step uses loadAllColumns to filter field elements down to properties with both a
 * public getter and setter. Successful results are cached by lower-case model name for every later
 * instance.
 */
package com.briradex.base.jar.core.xml;

import com.briradex.base.jar.core.exception.TransException;
import com.briradex.base.jar.core.interfaces.DefineInterface;
import com.briradex.base.jar.core.model.ModelDefinition;
import com.briradex.base.jar.core.model.ColumnDefinition;
import com.briradex.base.jar.core.common.toolkit.StringTk;
import com.briradex.base.jar.core.tools.StringUnit;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 加载xml配置文件转义成DefineInterface对象处理<br>
 */
public class LoadXmlFile {
	private static final HashMap defineMap = new HashMap();// 已加载的模型定义，以小写模型名为键
	/**
	 * Supplies the class loader used to read the XML, the public methods scanned for properties,
	 * and the class name.
	 */
	private Object obj = null;
	/**
	 * Fully qualified class name of obj; getDefineModel splits it into package path and simple
	 * name.
	 */
	private String namePath = null;

	/**
	 * obj must be non-null because getClass is called on it; getInstance ensures this by returning
	 * null instead of constructing.
	 */
	protected LoadXmlFile(Object obj) {
		this.obj = obj;
		this.namePath = obj.getClass().getName();
	}

	public static LoadXmlFile getInstance(Object obj) {
		return obj == null ? null : new LoadXmlFile(obj);
	}

	/**
	 * 将字段类型名称转换为java.sql.Types常量，未知类型按VARCHAR处理
	 * 
	 * @param vtype 类型名称
	 * @return java.sql.Types常量
	 */
	private int getValueType(final String vtype) {
		// Matching ignores case, so "bigint" gives BIGINT, while null, "" or an unlisted name such
		// as "CHAR" fall through to VARCHAR.
		int ret = java.sql.Types.VARCHAR;
		if (vtype != null && !"".equals(vtype)) {
			if ("BIGINT".equalsIgnoreCase(vtype))
				ret = java.sql.Types.BIGINT;
			else if ("INTEGER".equalsIgnoreCase(vtype))
				ret = java.sql.Types.INTEGER;
			else if ("SMALLINT".equalsIgnoreCase(vtype))
				ret = java.sql.Types.SMALLINT;
			else if ("TINYINT".equalsIgnoreCase(vtype))
				ret = java.sql.Types.TINYINT;
			else if ("FLOAT".equalsIgnoreCase(vtype))
				ret = java.sql.Types.FLOAT;
			else if ("DECIMAL".equalsIgnoreCase(vtype))
				ret = java.sql.Types.DECIMAL;
			else if ("DOUBLE".equalsIgnoreCase(vtype))
				ret = java.sql.Types.DOUBLE;
			else if ("NUMERIC".equalsIgnoreCase(vtype))
				ret = java.sql.Types.NUMERIC;
			else if ("REAL".equalsIgnoreCase(vtype))
				ret = java.sql.Types.REAL;
			else if ("BINARY".equalsIgnoreCase(vtype))
				ret = java.sql.Types.BINARY;
			else if ("BLOB".equalsIgnoreCase(vtype))
				ret = java.sql.Types.BLOB;
			else if ("VARBINARY".equalsIgnoreCase(vtype))
				ret = java.sql.Types.VARBINARY;
			else if ("LONGVARBINARY".equalsIgnoreCase(vtype))
				ret = java.sql.Types.LONGVARBINARY;
			else if ("LONGVARCHAR".equalsIgnoreCase(vtype))
				ret = java.sql.Types.LONGVARCHAR;
			else if ("DATE".equalsIgnoreCase(vtype))
				ret = java.sql.Types.DATE;
			else if ("TIMESTAMP".equalsIgnoreCase(vtype))
				ret = java.sql.Types.TIMESTAMP;
		}
		return ret;
	}

	/**
	 * Synchronized per instance; getDefineModel calls it holding the lock on the static defineMap,
	 * so two instances never parse and store the same model at once.
	 */
	@SuppressWarnings({ "unchecked" })
	private synchronized ModelDefinition loadModelDefinition(final String defineurl,
			String defineurlOther, final String className)
			throws TransException {
		// Stays null, and so is returned, when no document could be read or no model element
		// exists.
		ModelDefinition model = null;

		Document document = null;
		SAXReader reader = new SAXReader();
		try {
			// Resources are resolved through the class loader of obj, so paths are
			// classpath-relative without a leading slash.
			document = reader.read(obj.getClass().getClassLoader()
					.getResourceAsStream(defineurl));
		} catch (DocumentException e) {
			// The second location is tried only when the first read throws DocumentException; if
			// it also fails the method returns null.
			try {
				document = reader.read(obj.getClass().getClassLoader()
						.getResourceAsStream(defineurlOther));
			} catch (DocumentException e2) {
				e2.printStackTrace();
				document = null;
			}
		}

		if (document == null)
			return model;
		// The // prefix matches configure elements at any depth, and each model child of them is
		// examined in document order.
		List list = document.selectNodes("//configure/model");
		if (list == null || list.isEmpty()) {
			return model;
		}
		for (int i = 0; i < list.size(); i++) {
			model = new ModelDefinition();
			Element ele = (Element) list.get(i);
			String modelName = ele.attributeValue("name");
			model.setModelName(modelName);
			// Models whose lower-case name is already cached are skipped, so a cached definition
			// is never rebuilt or replaced here.
			if (model.getModelName() != null
					&& !defineMap.containsKey(model.getModelName().toLowerCase())) {
				// 只作取单个model对象
				if (className.equalsIgnoreCase(model.getModelName())) {
					List objectClassList = StringUnit.stringToList(ele
							.attributeValue("class"), ",");
					if (objectClassList != null && !objectClassList.isEmpty()) {
						String[] objectClasses = new String[objectClassList.size()];
						objectClassList.toArray(objectClasses);
						model.setObjectClass(objectClasses);
					}
					String dn = ele.attributeValue("dn");
					if (dn != null) {
						model.setBaseDN(dn);
					}
					String modelClass = ele.attributeValue("modelClass");
					if (modelClass != null) {
						model.setModelClass(modelClass);
					}
					String cacheSize = ele.attributeValue("cacheSize");// cacheSize设置
					if ((cacheSize != null) && (!"".equals(cacheSize))){
						// A non-numeric cacheSize makes Integer.parseInt throw
						// NumberFormatException, which is not caught here.
						model.setCacheSize(Integer.parseInt(cacheSize));
					}
					HashMap allCols = this.loadAllColumns();
					// With no getter/setter pairs the method returns null before caching, so a
					// later call will parse the file again.
					if (allCols == null || allCols.isEmpty())
						return null;
					List collist = new ArrayList();
					List fieldNodes = ele.selectNodes("field");
					if (fieldNodes != null && !fieldNodes.isEmpty()) {
						for (int j = 0; j < fieldNodes.size(); j++) {
							Element fieldElement = (Element) fieldNodes.get(j);
							String column = fieldElement.attributeValue("column");
							String from = fieldElement.attributeValue("from");
							String relation = fieldElement.attributeValue("relation");
							String strType = fieldElement.attributeValue("type");
							String mutiFlag = fieldElement.attributeValue("mutiFlag");
							String keyFlag = fieldElement.attributeValue("keyFlag");
							String blurFlag = fieldElement.attributeValue("blurFlag");
							String mustFlag = fieldElement.attributeValue("mustFlag");
							String dateFormat = fieldElement
									.attributeValue("dateFormat");
							String property = fieldElement.attributeValue("property");
							// A field without a property attribute is ignored even if it has a
							// column.
							if (property == null || "".equals(property)) {
								continue;
							}
							property = property.toLowerCase();
							// Properties are matched case-insensitively and only if they have both
							// a getter and a setter on obj.
							if (!allCols.containsKey(property)) {
								continue;
							}
							ColumnDefinition colDef = new ColumnDefinition();
							// Stores the setter-derived spelling of the property name, not the
							// spelling used in the XML.
							colDef.setPropertyName((String) allCols.get(property));
							if (column != null && !"".equals(column)) {
								colDef.setColName(column);
							}
							colDef.setValueType(this.getValueType(strType));
							// Each flag is set only for the exact value "1"; "true" or "yes" leave
							// it unset.
							if (mutiFlag!=null&&"1".equals(mutiFlag)) {
								colDef.setMutiFlag(true);
							}
							if (keyFlag!=null&&"1".equals(keyFlag)) {
								colDef.setKeyFlag(true);
								// Builds the key prefix from the column name, e.g. column="uid"
								// gives "uid="; if several fields have keyFlag="1", the last one
								// wins.
								model.setPreFixKey(colDef.getColName() + "=");
							}
							if (relation != null && !"".equals(relation)) {
								colDef.setRelationName(relation);
							}
							if (from != null && !"".equals(from)) {
								colDef.setParentName(from);
							}
							if (blurFlag!=null&&"1".equals(blurFlag)) {
								colDef.setBlurFlag(true);
							}
							if (mustFlag!=null&&"1".equals(mustFlag)) {
								colDef.setMustFlag(true);
							}
							if (dateFormat != null
									&& !"".equals(dateFormat.trim())) {
								colDef.setFormatPattern(dateFormat.trim());
							}

							collist.add(colDef);
							// Removing the matched property makes any later field with the same
							// property fail the containsKey check, so the first occurrence is
							// kept.
							allCols.remove(property);
						}
					}
					model.setFList(collist);
					// Caching under the lower-case name lets getDefineModel find it whatever the
					// class name's case.
					defineMap.put(model.getModelName().toLowerCase(), model);
					return model;
				}
			}
		}
		return null;
	}

	/**
	 * Collects bean-style properties of obj in a fresh map on each call, so removals by the caller
	 * affect only that call. Getter names are stored fully lower-cased; setter names are keyed by
	 * their lower-cased form, with StringTk.toLowerCaseIndex giving the stored spelling. Names
	 * shorter than four characters, such as a bare "get", are skipped. For getName plus setName
	 * the key is "name"; getClass has no matching setter, so its "class" entry is dropped.
	 */
	@SuppressWarnings("unchecked")
	private HashMap loadAllColumns() throws TransException {
		Method[] methods = obj.getClass().getMethods();
		HashMap setterNames = new HashMap();// set函数
		List getterNames = new ArrayList();// get函数
		for (int i = 0; i < methods.length; i++) {
			String name = methods[i].getName();
			if (name.length() < 4)
				continue;
			if (name.startsWith("get")) {
				name = name.substring(3);
				if (!getterNames.contains(name.toLowerCase())) {
					getterNames.add(name.toLowerCase());
				}
			} else if (name.startsWith("set")) {
				name = name.substring(3);
				name = StringTk.toLowerCaseIndex(name, 0);
				if (!setterNames.containsKey(name.toLowerCase())) {
					setterNames.put(name.toLowerCase(), name);
				}
			}
		}
		// Removals are collected first and applied after the loop, because removing from the key
		// set while iterating it would fail.
		List toremove = new ArrayList();
		Set keySet = setterNames.keySet();
		for (Iterator it = keySet.iterator(); it.hasNext();) {
			String name = (String) it.next();
			if (!getterNames.contains(name)) {
				toremove.add(name);
			}
		}
		for (Iterator it = toremove.iterator(); it.hasNext();)
			setterNames.remove(it.next());
		return setterNames;
	}

	/**
	 * For com.acme.User it looks up "user" in the cache, then tries com/acme/User.xml and
	 * com/acme/xml/User.xml. A class name without a dot leaves the result null.
	 */
	public DefineInterface getDefineModel() throws TransException {
		DefineInterface defineModel = null;
		if (namePath != null && !"".equals(namePath)) {
			int index = namePath.lastIndexOf(".");
			if (index != -1) {
				String className = namePath.substring(index + 1);
				// defineMap is read and filled under its own lock, shared by every instance.
				synchronized (defineMap) {
					defineModel = (ModelDefinition) defineMap.get(className
							.toLowerCase());
					if (defineModel == null) {
						String packageName = namePath.substring(0, index).replace(
								".", "/");
						String config = packageName + "/";
						String configOther = packageName + "/xml/";
						String configUrl = config + className + ".xml";
						String configUrlOther = configOther + className + ".xml";
						defineModel = loadModelDefinition(configUrl, configUrlOther,
								className);
					}
				}
			}
		}
		return defineModel;
	}
}

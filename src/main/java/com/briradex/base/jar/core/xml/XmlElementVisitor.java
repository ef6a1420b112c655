/*
 * A dom4j visitor with two modes, chosen by which constructor is used. With a non-empty attribute
 * name and value it edits every element of the given name whose attribute matches, copying the
 * map's entries onto it. Without them it matches every element of that name and, if a list was
 * given, collects each one's text. Each new match overwrites matchedElement, so after a traversal
 * it holds the last match.
 */
package com.briradex.base.jar.core.xml;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.VisitorSupport;

/**
 * xml元素访问器<br>
 *
 */
public class XmlElementVisitor extends VisitorSupport {

	private String matchedName;
	public String getMatchedName() {
		return matchedName;
	}
	public Element getMatchedElement() {
		return matchedElement;
	}
	// 此类变量
	private Element matchedElement;
	private String elementName = "", attributeName = "",attributeValue = "";
	private HashMap attributes;
	private List collectedTexts;

	public XmlElementVisitor(String elementName, String attributeName,String attributeValue,HashMap attributes) {
		// 此写法需要判断不为空不然容易报错
		this.elementName = elementName;
		this.attributeName = attributeName;
		this.attributeValue = attributeValue;
		this.attributes = attributes;
	}
	/**
	 * Leaves attributeName and attributeValue as "", which sends visit into the collecting branch
	 * for every element with this name.
	 */
	public XmlElementVisitor(String elementName,List collectedTexts){
		this.elementName=elementName;
		this.collectedTexts = collectedTexts;
	}
	public void visit(Attribute attribute) {}
	public void visit(Element element) {
		// Element names are compared exactly and case-sensitively, without namespace handling.
		if (elementName!=null&&elementName.equals(element.getName())) {
			// With attributeName "id" and attributeValue "7", only elements having id="7" match;
			// if either is null or empty, every element of the name matches.
			if (attributeName!=null&&!"".equals(attributeName)&&attributeValue!=null&&!"".equals(attributeValue)) {
				if (element.attributeCount()>0&&attributeValue.equals(element.attributeValue(attributeName))) {
					if(attributes!=null&&!attributes.isEmpty()){
						Set keys=attributes.keySet();
						for(Iterator keyIter = keys.iterator();keyIter.hasNext();){
							String key = (String)keyIter.next();
							// Map keys and values must be Strings, otherwise the casts throw
							// ClassCastException partway through the edit.
							String value = (String) attributes.get(key);
							element.setAttributeValue(key,value);
						}
					}
					matchedElement=element;
				}
			} else {
				matchedElement=element;
				if (collectedTexts!=null) {
					collectedTexts.add(element.getText());
				}
			}
		}
	}

}

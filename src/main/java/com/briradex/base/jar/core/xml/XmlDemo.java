/*
 * Shows the attribute-edit mode of XmlElementVisitor on a document read from a fixed local file.
 */
package com.briradex.base.jar.core.xml;

import java.util.HashMap;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * xml相关操作
 */
public class XmlDemo {
	public static void runDemo(String[] args) {
		try {
			SAXReader saxReader= new SAXReader();
			Document doc=null;
			HashMap map=new HashMap();
			map.put("value", "bbbbb");
			doc=saxReader.read("d:\\TIMService.xml");
			Element root=doc.getRootElement();//取根节点
			
			// Matches input elements whose name attribute is exactly "accountModel.id" and sets
			// their value attribute to "bbbbb"; the change stays in memory and the match is
			// discarded.
			XmlElementVisitor visitor=new XmlElementVisitor("input","name","accountModel.id",map);
			root.accept(visitor);
			visitor.getMatchedElement();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static XmlDemo getInstance() {
		return new XmlDemo();
	}

}

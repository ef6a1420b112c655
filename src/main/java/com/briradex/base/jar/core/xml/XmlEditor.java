/*
 * Keeps one parsed dom4j Document per instance, filled by one of the three load methods and then
 * queried or edited through XmlElementVisitor. A load with null or empty input leaves the current
 * document untouched, while a load that throws clears it. Until a document is loaded,
 * applyAttributes returns null and collectTexts adds nothing.
 */
package com.briradex.base.jar.core.xml;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * xml加载与编辑相关操作
 *
 */
public class XmlEditor {
	private static final Logger logger = Logger.getLogger(XmlEditor.class);

	private Document doc;

	public static XmlEditor getInstance() {
		return new XmlEditor();
	}

	/**
	 * Every load method parses through this reader, which has external general and parameter
	 * entities and external DTD loading switched off.
	 */
	private static SAXReader createReader() throws SAXException {
		SAXReader reader = new SAXReader();
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return reader;
	}

	 /**
     * 修改xml中指定元素属性值<br>
     * 
     * @param findEleName  元素名
     * @param findEleKey   查询元素属性名
     * @param findEleVal   查询元素属性值
     * @param editAttsMap  要修改的属性名与属性值
     * @return 修改后的xml文本，未加载文档时返回null
     */
    public String applyAttributes(String findEleName, String findEleKey, String findEleVal,
            HashMap editAttsMap) {
        // The edit is applied to every element that matches, and the whole document is serialized
        // afterwards even when nothing matched.
        if (doc == null) {
            return null;
        }
        // 初始化XmlElementVisitor用于匹配查找元素
        XmlElementVisitor visitor = new XmlElementVisitor(findEleName, findEleKey,
                findEleVal, editAttsMap);
        doc.getRootElement().accept(visitor);
        return doc.asXML();
    }

	public void loadFromFile(File file) {
		if (file != null) {
			try {
				BufferedReader bf = new BufferedReader(new InputStreamReader(
						new FileInputStream(file), "UTF-8"));
				StringBuffer sb = new StringBuffer();
				int ch = 0;
				// Decodes the file as UTF-8 one character at a time and drops every character with
				// code 0x1a before parsing.
				while ((ch = bf.read()) > -1) {
					if (ch != 0x1a) {
						sb.append((char) ch);
					}
				}
				bf.close();
				// An empty file leaves any earlier document in place instead of clearing it.
				if (sb.length() > 0) {
					logger.debug(sb.toString());
					this.doc = createReader().read(new StringReader(sb.toString()));
				}
			} catch (Exception e) {
				e.printStackTrace();
				this.doc = null;
			}
		}
	}

	public void loadFromPath(String filePath) {
		if (filePath != null && !"".equals(filePath)) {
			try {
				SAXReader saxReader = createReader();
				this.doc = saxReader.read(filePath);
			} catch (Exception e) {
				e.printStackTrace();
				this.doc = null;
			}
		}
	}

	/**
	 * Appends the text of every element named findEleName, in traversal order and including the
	 * root, to the caller's list.
	 */
	public void collectTexts(String findEleName, List targetList) {
		if (this.doc == null)
			return;
		this.doc.getRootElement().accept(
				new XmlElementVisitor(findEleName, targetList));
	}

	public void loadFromText(String text) {
		if (text != null && !"".equals(text)) {
			logger.debug(text);
			try {
				// A parse failure drops the earlier document, so later calls find none.
				this.doc = createReader().read(new StringReader(text));
			} catch (Exception e) {
				e.printStackTrace();
				this.doc = null;
			}
		}
	}

}

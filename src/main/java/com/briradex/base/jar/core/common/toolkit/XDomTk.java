/*
 * Helpers for reading and editing W3C DOM trees: adding, cloning and removing nodes and
 * attributes, looking up children by name, building slash-separated paths, and checking or
 * serializing XML. Most methods log an error or warning on null or unusable input and return null,
 * false or nothing instead of throwing. Child lookups go through getSpecChildNodeList. Root checks
 * combine getNodeXPath with getRootNode, so delNode and isRootNode depend on the path format.
 * Nodes created here belong to the owner document of the node passed in and are attached only
 * where a method appends them.
 */
package com.briradex.base.jar.core.common.toolkit;

import com.briradex.base.jar.core.common.log.AppLog;
import com.briradex.base.jar.core.common.log.AppLogFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Attr;
import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ProcessingInstruction;
import org.w3c.dom.Text;

public class XDomTk {

	/**
	 * Path separator used by formatXPath, getNodeXPath and isRootNode. The paths built here carry
	 * names only, with no positional indices.
	 */
	public static final String XPATH_SP = "/";

	protected static AppLog log = AppLogFactory.getLog(XDomTk.class);

	/**
	 * 向一个已经存在的parent node中增加一个child node，节点的值为 nodeValue，并可为child node设置attributes
	 * 
	 * @param parent
	 * @param nodeName
	 * @param nodeValue
	 * @param attributes
	 * @return added child node
	 */
	public static Node addNode(Node parent, String nodeName, String nodeValue,
			Map attributes) {
		// Creates an element in the parent's owner document and appends it as the parent's last
		// child. Map keys and values are cast to String, so non-String entries throw
		// ClassCastException.
		Node node = null;
		if (parent == null) {
			log
					.error("addNode error: invalid parent node.");
		} else if (nodeName == null) {
			log
					.error("addNode error: invalid child node name.");
		} else {
			node = parent.getOwnerDocument().createElement(nodeName);
			if (attributes != null && attributes.size() > 0) {
				String[] names = (String[]) attributes.keySet().toArray(
						new String[0]);
				for (int i = 0; i < names.length; i++) {
					((Element) node).setAttribute(names[i], (String) attributes
							.get(names[i]));
				}
			}
			// A null value becomes an empty text node, so the new element always gets exactly one
			// text child.
			if (nodeValue == null) {
				nodeValue = "";
			}
			node.appendChild(parent.getOwnerDocument().createTextNode(
					nodeValue));
			parent.appendChild(node);
		}
		return node;
	}

	/**
	 * 向一个已经存在的parent node中增加一个child node，child node为一个ready node
	 * 这里用了一个clone的机制来复制child node到parent node之中
	 * 
	 * @param parent
	 * @param node
	 * @return added child node
	 */
	public static Node addNode(Node parent, Node node) {
		// The original node stays where it is, and only the clone is appended. The clone lives in
		// node's owner document, so parent must belong to that same document for appendChild to
		// accept it.
		Node newNode = null;
		if (parent == null) {
			log
					.error("addNode error: invalid parent node.");
		} else if (node == null) {
			log
					.error("addNode error: invalid child node.");
		} else {
			newNode = cloneNode(node);
			parent.appendChild(newNode);
		}
		return newNode;
	}

	/**
	 * give a duplicate to the node except Document Node. do not add to the DOM
	 * Tree
	 * 
	 * @param node
	 * @return node
	 */
	public static Node cloneNode(Node node) {
		// Rebuilds the node by type through its owner document's create methods, then recurses
		// over its children, and the result is left unattached. Types in the last case group yield
		// null, and the child loop skips such null clones.
		Node newNode = null;

		if (node == null || (node instanceof Document)) {
			log
					.error("cloneNode error: invalid node or node is Document.");
		} else {
			Document doc = node.getOwnerDocument();
			switch (node.getNodeType()) {

			case Node.ELEMENT_NODE:
				newNode = doc
						.createElement(((Element) node).getTagName());
				// Attributes are copied by name and value through setAttribute, so each copy is a
				// plain attribute without a namespace.
				NamedNodeMap nodeMap = node.getAttributes();
				// Copy over the attributes
				for (int k = 0; k < nodeMap.getLength(); k++) {
					Attr att = (Attr) nodeMap.item(k);
					((Element) newNode).setAttribute(att.getName(), att
							.getValue());
				}
				break;

			case Node.ATTRIBUTE_NODE:
				// Only the name is set here, and any child nodes of the attribute are copied by
				// the loop below.
				newNode = doc.createAttribute(((Attr) node).getName());
				break;

			case Node.TEXT_NODE:
				newNode = doc.createTextNode(((CharacterData) node).getData());
				break;

			case Node.CDATA_SECTION_NODE:
				newNode = doc.createCDATASection(((CharacterData) node)
						.getData());
				break;

			case Node.ENTITY_REFERENCE_NODE:
				newNode = doc.createEntityReference(node.getNodeName());
				break;

			case Node.PROCESSING_INSTRUCTION_NODE:
				newNode = doc.createProcessingInstruction(
						((ProcessingInstruction) node).getTarget(),
						((ProcessingInstruction) node).getData());
				break;

			case Node.COMMENT_NODE:
				newNode = doc.createComment(((CharacterData) node).getData());
				break;

			case Node.ENTITY_NODE:
			case Node.DOCUMENT_NODE:
			case Node.DOCUMENT_TYPE_NODE:
			case Node.DOCUMENT_FRAGMENT_NODE:
			case Node.NOTATION_NODE:
			default:
				// Returns before the child loop, so unsupported nodes and their whole subtrees are
				// dropped.
				return newNode;
			}

			NodeList list = node.getChildNodes();
			for (int i = 0; i < list.getLength(); i++) {
				Node tempNewNode = cloneNode(list.item(i));
				if (tempNewNode != null) {
					newNode.appendChild(tempNewNode);
				}
			}
		}
		return newNode;
	}

	/**
	 * 删除一个节点中所有的属性，如果原先有的话
	 * 
	 * @param node
	 */
	public static void delAllAttributes(Node node) {
		if (node == null) {
			log
					.error("delAllAttributes error: invalid node.");
		} else if (!node.hasAttributes()) {
			log
					.warn("delAllAttributes error: the node has no attributes.");
		} else {
			// The map is live, so removing item 0 shifts the rest down. The loop repeats until
			// hasAttributes turns false.
			NamedNodeMap attrs = node.getAttributes();
			while (node.hasAttributes()) {
				attrs.removeNamedItem(((Attr) attrs.item(0)).getNodeName());
			}
		}
	}

	/**
	 * 删除一个指定属性的属性
	 * 
	 * @param node
	 * @param attributeName
	 * @return removed attribute
	 */
	public static Node delAttribute(Node node, String attributeName) {
		if (node == null) {
			log.error("delAttribute error: invalid node.");
		} else if (attributeName == null || attributeName.trim().length() < 1) {
			log
					.error("delAttribute error: invalid attribute name.");
		} else {
			// The name match is exact and case-sensitive. The removed Attr is returned, or null
			// when no attribute matches.
			if (node.hasAttributes()) {
				NamedNodeMap attrs = node.getAttributes();
				for (int i = 0; i < attrs.getLength(); i++) {
					if (((Attr) attrs.item(i)).getNodeName().equals(
							attributeName)) {
						return attrs.removeNamedItem(attributeName);
					}
				}
			} else {
				log
						.warn("delAttribute error: the node has no attributes.");
			}
		}
		return null;
	}

	/**
	 * 删除一个节点自身
	 * 
	 * @param node
	 * @return removed node
	 */
	public static Node delNode(Node node) {
		// The document element cannot be removed. Any other node that has a parent is detached by
		// that parent, and the detached node is returned.
		Node result = null;
		if (node == null) {
			log
					.error("delNode error: node is invalid.");
		} else if (isRootNode(node)) {
			log
					.error("delNode error: can not delete root node.");
		} else {
			Node parentNode = node.getParentNode();
			if (parentNode == null) {
				log
						.error("delNode error: invalid parent node.");
			} else {
				result = parentNode.removeChild(node);
			}
		}
		return result;
	}

	/**
	 * 格式化XPath
	 * 
	 * @param xpath
	 * @return String
	 */
	public static String formatXPath(String xpath) {
		// Hands the string to StringTk.replaceAll with a backslash and XPATH_SP, then drops at
		// most one trailing separator, so "a/b//" becomes "a/b/". Null or blank input gives an
		// empty string.
		String result = "";
		if (xpath != null && xpath.trim().length() != 0) {
			result = StringTk.replaceAll(xpath, "\\", XPATH_SP);
			if ((result.lastIndexOf(XPATH_SP)) == (result.length() - 1)) {
				result = result.substring(0, result.length() - 1);
			}
		}

		return result;
	}

	/**
	 * 列举出节点所有的子节点
	 * 
	 * @param parent
	 * @return List
	 */
	public static List getAllChildNodeList(Node parent) {
		// Collects only direct element children in document order, skipping text, comment and
		// other node types. A null parent gives null rather than an empty list.
		List result = null;
		if (parent != null) {
			result = new ArrayList();
			NodeList nl = parent.getChildNodes();
			for (int i = 0; i < nl.getLength(); i++) {
				Node node = nl.item(i);
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					result.add(node);
				}
			}
		} else {
			log
					.error("getAllChildNodeList error: invalid parent node.");
		}
		return result;
	}

	/**
	 * 获得节点的一个指定名字的属性
	 * 
	 * @param node
	 * @param attributeName
	 * @return String
	 */
	public static String getAttributeValue(Node node, String attributeName) {
		// Null when the node is null, has no attributes, the name is blank, or no attribute has
		// that name. These cases differ only in what is logged.
		String result = null;
		if (node == null) {
			log.error("getAttributeValue error: invalid node.");
		} else if (!node.hasAttributes()) {
			log
					.warn("getAttributeValue error: node has no attributes.");
		} else if (attributeName == null || attributeName.trim().length() < 1) {
			log
					.error("getAttributeValue error: invalid attribute name.");
		} else {
			NamedNodeMap attrs = node.getAttributes();
			Node attrNode = attrs.getNamedItem(attributeName);
			if (attrNode != null) {
				result = attrNode.getNodeValue();
			}
		}
		return result;
	}

	/**
	 * 获得节点的属性的集合
	 * 
	 * @param node
	 * @return Map
	 */
	public static Map getAttributes(Node node) {
		// Returns null, not an empty map, for a node without attributes. The HashMap does not keep
		// attribute order.
		Map attrsMap = null;
		if (node == null) {
			log.error("getAttributes error: invalid node.");
		} else {
			if (node.hasAttributes()) {
				attrsMap = new HashMap();
				NamedNodeMap attrs = node.getAttributes();
				for (int i = 0; i < attrs.getLength(); i++) {
					Attr attrNode = (Attr) attrs.item(i);
					attrsMap.put(attrNode.getNodeName(), attrNode
							.getNodeValue());
				}
			} else {
				log
						.warn("getAttributes error: node has no attributes.");
			}
		}
		return attrsMap;
	}

	/**
	 * 获得节点中的第一个给定名称的子节点
	 * 
	 * @param parent
	 * @param name
	 * @return firest Node
	 */
	public static Node getFirstSpecChildNode(Node parent, String name) {
		return getSpecChildNode(parent, name, 0);
	}

	/**
	 * 获取指定节点数据
	 * 
	 * @param node
	 * @return String
	 */
	public static String getNodeValue(Node node) {
		// Reads only the first child's value: for <a>x<b/>y</a> it gives "x", and if the first
		// child is an element its node value is null.
		String nodeValue = null;

		if (node == null || node.getFirstChild() == null) {
			log
					.error("getNodeValue error: invalid node "
							+ "or the node has no value.");
		} else {
			nodeValue = node.getFirstChild().getNodeValue();
		}

		return nodeValue;
	}

	/**
	 * 获得节点的Xpath
	 * 
	 * @param node
	 * @return String
	 */
	public static String getNodeXPath(Node node) {
		// Joins node names from the document element down, so a <b> inside root <a> gives "/a/b",
		// and non-element ancestors are skipped on the way up. Same-named siblings get the same
		// path, and a node directly under the Document gets "/" plus the document element's name.
		String xpath = null;
		if (node == null || (node instanceof Document) || node.getParentNode() == null) {
			log
					.error("getNodeXPath error: invalid node, node is Document or has no parent.");
		} else {
			if (node.getParentNode() instanceof Document) {
				xpath = XPATH_SP + getRootNode(node).getNodeName();
			} else {
				Node parent = node.getParentNode();
				while (parent.getNodeType() != Node.ELEMENT_NODE) {
					parent = parent.getParentNode();
				}
				return getNodeXPath(parent) + XPATH_SP + node.getNodeName();
			}
		}
		return xpath;
	}

	/**
	 * 获得节点的父节点的根节点
	 * 
	 * @param node
	 * @return Node
	 */
	public static Node getRootNode(Node node) {
		// Finds the document element, the first element child of the Document, reached through the
		// owner document for any other node. Null when no element exists or node is null.
		NodeList childs;
		if (node != null) {
			if (node instanceof Document) {
				childs = node.getChildNodes();
			} else {
				childs = node.getOwnerDocument().getChildNodes();
			}

			for (int i = 0; i < childs.getLength(); i++) {
				if (childs.item(i).getNodeType() == Node.ELEMENT_NODE) {
					return childs.item(i);
				}
			}
		} else {
			log.error("getRootNode error: invalid node.");
		}
		return null;
	}

	/**
	 * 获得一个父节点下特定名称的第index个子节点，index越界时取第一个或最后一个
	 * 
	 * @param parent
	 * @param name
	 * @param index
	 * @return Node
	 */
	public static Node getSpecChildNode(Node parent, String name, int index) {
		// Out-of-range indexes are clamped: with three matches, index 5 gives the third and -1
		// gives the first. Null comes back only when the list is null or empty.
		List list = getSpecChildNodeList(parent, name);
		if (list != null && list.size() > 0) {
			if (index < 0) {
				return (Node) list.get(0);
			} else if (index >= list.size()) {
				return (Node) list.get(list.size() - 1);
			} else {
				return (Node) list.get(index);
			}
		} else {
			return null;
		}
	}

	/**
	 * 取得所有给定名称的子节点
	 * 
	 * @param parent
	 * @param name
	 * @return a list of the Node
	 */
	public static List getSpecChildNodeList(Node parent, String name) {
		List result = null;
		if (parent == null) {
			log
					.error("getSpecChildNodeList error: invalid parent node.");
		} else if (name == null || name.trim().length() == 0) {
			log
					.error("getSpecChildNodeList error: invalid child node name.");
		} else {
			// Names are matched against every child node type, not just elements, so "#text"
			// matches text nodes. No matches give an empty list, while a null parent or blank name
			// gives null.
			result = new ArrayList();
			NodeList nl = parent.getChildNodes();
			for (int i = 0; i < nl.getLength(); i++) {
				if (name.equals(nl.item(i).getNodeName())) {
					result.add(nl.item(i));
				}
			}
		}
		return result;
	}

	/**
	 * 获得不重复的节点
	 * 
	 * @param parent
	 * @return List of Node
	 */
	public static List getUniqueChildNodeList(Node parent) {
		if (parent != null) {
			// Keeps the first element child for each distinct name, in document order, so children
			// b, c, b give [first b, c]. tempList holds the names already seen, so each check is a
			// linear scan.
			List result = new ArrayList();
			List tempList = new ArrayList();

			NodeList nl = parent.getChildNodes();
			for (int i = 0; i < nl.getLength(); i++) {
				Node node = nl.item(i);
				if (node.getNodeType() == Node.ELEMENT_NODE
						&& !tempList.contains(nl.item(i).getNodeName())) {
					result.add(node);
					tempList.add(node.getNodeName());
				}
			}
			return result;
		} else {
			log
					.error("getUniqueChildNodeList error: invalid parent node.");
		}
		return null;
	}

	/**
	 * 判断节点中是否包含所制定的属性
	 * 
	 * @param node
	 * @param attributeName
	 * @return hasAttribue
	 */
	public static boolean hasAttribute(Node node, String attributeName) {
		// False for a null node, a blank name, a node without attributes, or a missing attribute,
		// and none of these cases is logged.
		boolean result = true;
		if (node == null || attributeName == null
				|| attributeName.trim().length() < 1) {
			result = false;
		} else {
			if (node.hasAttributes()) {
				NamedNodeMap map = node.getAttributes();
				if (map.getNamedItem(attributeName) == null) {
					result = false;
				}
			} else {
				result = false;
			}
		}
		return result;
	}

	/**
	 * 判断是否包含特定名称的子节点
	 * 
	 * @param parent
	 * @param name
	 * @return true if has , else false
	 */
	public static boolean hasChildNode(Node parent, String name) {
		// Goes through getFirstSpecChildNode, so a child of any type counts when its name matches,
		// and an empty match list gives false.
		boolean result = true;
		if (parent == null || name == null || name.trim().length() < 1
				|| getFirstSpecChildNode(parent, name) == null) {
			result = false;
		}
		return result;
	}

	/**
	 * 判断输入节点是否是文档
	 * 
	 * @param node
	 * @return true if Document , else false
	 */
	public static boolean isDocumentNode(Node node) {
		boolean result = true;

		// Null input is logged and gives false rather than throwing.
		if (node == null) {
			log.error("isDocumentNode error: invalid node.");
			result = false;
		} else {
			result = (node instanceof Document);
		}
		return result;
	}

	/**
	 * 判断输入的节点是否是根节点
	 * 
	 * @param node
	 * @return true if root node , else false
	 */
	public static boolean isRootNode(Node node) {
		boolean result = true;
		if (node == null) {
			log.error("isRootNode error: invalid node.");
			result = false;
		} else {
			// True only for the document element, whose path is "/" plus its own name. Nested
			// elements have longer paths, and a Document has a null path, so both give false.
			result = ((XPATH_SP + node.getNodeName())
					.equals(getNodeXPath(node)));
		}
		return result;
	}

	/**
	 * 判断字符串是否是XML格式
	 * 
	 * @param xmlContent
	 * @return true if XML , else false
	 */
	public static boolean isXMLString(String xmlContent) {
		boolean result = true;
		// Parses the whole string and reports only whether parsing succeeds. The factory is left
		// non-validating, so only well-formedness counts. Null, blank or malformed input gives
		// false, and parse errors are logged at debug level.
		if (xmlContent == null || xmlContent.trim().length() < 1) {
			result = false;
		} else {
			try {
				DocumentBuilderFactory factory = DocumentBuilderFactory
						.newInstance();
				factory.setNamespaceAware(true);
				// keep external entities and DTDs from being loaded
				try {
					factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
					factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				} catch (ParserConfigurationException pce) {
					log.debug(pce.getMessage(), pce);
				}
				DocumentBuilder builder = factory.newDocumentBuilder();
				builder.parse(StreamTk.toInputStream(xmlContent));
			} catch (Exception e) {
				log.debug(e.getMessage(), e);
				result = false;
			}
		}
		return result;
	}

	/**
	 * @param args
	 */
	public static void main(String[] args) throws Exception {
	}

	/**
	 * 为指定节点增加属性
	 * 
	 * @param node
	 * @param attributeName
	 * @param attributeValue
	 */
	public static void setAttributeValue(Node node, String attributeName,
			String attributeValue) {
		// An existing attribute is updated through setAttribute, which assumes node is an Element.
		// A new one is created in the owner document and added to the node's attribute map.
		if (node == null || (node instanceof Document)) {
			log
					.error("setAttributeValue error: invalid node or node is Document.");
		} else {
			if (node.getAttributes().getNamedItem(attributeName) != null) {
				((Element) node).setAttribute(attributeName, attributeValue);
			} else {
				NamedNodeMap attributes = node.getAttributes();
				Attr attr = node.getOwnerDocument().createAttribute(
						attributeName);
				attr.setValue(attributeValue);
				attributes.setNamedItemNS(attr);
			}
		}
	}

	/**
	 * 设置节点的文本数据：无子节点时新增文本节点，否则修改第一个文本子节点
	 * 
	 * @param node
	 * @param nodeValue
	 */
	public static void setNodeValue(Node node, String nodeValue) {
		if (node == null || (node instanceof Document)) {
			log
					.error("setNodeValue error: invalid node or node is Document.");
		} else {
			// The node must be an Element, and other non-Document types fail this cast. A node
			// whose children include no Text node, for example only elements, is left unchanged.
			Element eleNode = (Element) node;
			NodeList list = eleNode.getChildNodes();

			if (list.getLength() == 0) {//real child node maybe: node->text
				eleNode.appendChild(node.getOwnerDocument().createTextNode(
						nodeValue));
			} else {

				for (int i = 0; i < list.getLength(); i++) {
					if (list.item(i).getNodeType() == Node.TEXT_NODE) {
						((Text) list.item(i)).setNodeValue(nodeValue);
						return;
					}
				}
			}

		}
	}

	/**
	 * 将Document转换为String， 并进行编码的设置
	 * 
	 * @param document
	 * @param encoding
	 * @return String
	 * @throws IOException
	 */
	public static String toFormatString(Document document, String encoding)
			throws IOException {
		// A null document gives an empty string, unlike the Node overload, which gives null. A
		// blank encoding falls back to UTF-8, and an unsupported encoding throws
		// UnsupportedEncodingException from the writer.
		String result = null;
		if (document == null) {
			result = "";
		} else {
			// set encode of the document
			if (encoding == null || encoding.trim().length() == 0) {
				encoding = "UTF-8";
			}

			// create parser DOM
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			factory.setNamespaceAware(false);
			factory.setValidating(false);
			factory.setIgnoringElementContentWhitespace(false);
			factory.setCoalescing(false);

			// The serializer indents and uses CRLF line breaks. The same encoding writes the bytes
			// and later decodes them back into the returned string.
			OutputFormat outputFormat = new OutputFormat(document);
			outputFormat.setEncoding(encoding);
			// auto indenting gramme
			outputFormat.setIndenting(true);
			// dos os, otherwise unix
			outputFormat.setLineSeparator("\r\n");

			// direct output to a byte array for subsequent recovery
			ByteArrayOutputStream xmlBuff = new ByteArrayOutputStream();

			OutputStreamWriter encodedOut = new OutputStreamWriter(xmlBuff,
					encoding);
			// XMLSerializer seralizes and writes data
			XMLSerializer xmlSerializer = new XMLSerializer(encodedOut,
					outputFormat);
			xmlSerializer.serialize(document);

			result = new String(xmlBuff.toByteArray(), encoding);

		}
		return result;
	}

	/**
	 * 将Node转换为String， 并进行编码的设置
	 * 
	 * @param node
	 * @param encoding
	 * @return String
	 */
	public static String toFormatString(Node node, String encoding) {
		// Overloads are chosen by static type, so a Document held in a Node variable comes here
		// and goes through the identity transformer instead of the serializer above.
		String result = null;
		if (node == null) {
			log.error("toFormatString error: invalid node");
		} else {
			// set encode of the document
			if (encoding == null || encoding.trim().length() < 1) {
				encoding = "UTF-8";
			}
			// create transformer
			TransformerFactory factory = TransformerFactory.newInstance();

			ByteArrayOutputStream xmlBuff = new ByteArrayOutputStream();
			try {
				Transformer transformer = factory.newTransformer();
				transformer.setOutputProperty(OutputKeys.ENCODING, encoding);
				// An identity transform written in the given encoding; the output is not indented.
				// Failures are logged and null is returned.
				transformer.transform(new DOMSource(node), new StreamResult(
						xmlBuff));
				result = new String(xmlBuff.toByteArray(), encoding);
			} catch (TransformerConfigurationException tce) {
				log.error("toFormatString error: "
						+ tce.getMessage(), tce);
			} catch (TransformerException te) {
				log.error("toFormatString error: "
						+ te.getMessage(), te);
			} catch (UnsupportedEncodingException uee) {
				log.error("toFormatString error: "
						+ uee.getMessage(), uee);
			}

		}
		return result;
	}

}

package com.briradex.base.jar.core.common.config.xml.dom;

import com.briradex.base.jar.core.common.config.ConfigException;
import com.briradex.base.jar.core.common.config.xml.XmlConfig;
import com.briradex.base.jar.core.common.encrypt.EncryptException;
import com.briradex.base.jar.core.common.encrypt.Encrypter;
import com.briradex.base.jar.core.common.log.AppLog;
import com.briradex.base.jar.core.common.log.AppLogFactory;
import com.briradex.base.jar.core.common.toolkit.StringTk;
import com.briradex.base.jar.core.common.toolkit.StreamTk;
import com.briradex.base.jar.core.common.toolkit.XDomTk;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * XML configuration backed by a DOM document, with optional encryption of the
 * stored content.
 */

public class LightXDomConfig implements XmlConfig {

    /**
     * log for this class
     */
    protected static AppLog log = AppLogFactory
	    .getLog(LightXDomConfig.class);

    /**
     * Only save() reads this field, and it refuses to write while the field is null or blank.
     */
    private String filepath; // xml file path

    private String encoding = "UTF-8";

    private String version = "1.0";

    /**
     * This flag decides whether save() encrypts the bytes it writes; it is set by each constructor
     * and by setEncrypted.
     */
    private boolean encrypted = false;

    private boolean readOnly = false;

    private Document xDoc; // xml document object

    /**
     * Paths that do not start with "/" are resolved from this node. load() sets it to the root
     * when nothing else was given.
     */
    private Node xTransNode; // current transaction node

    /**
     * xml config class constructor.
     *
     * @param xmlis
     *            : xml data InputStream
     * @exception ConfigException
     */
    public LightXDomConfig(InputStream xmlis) throws ConfigException {
	// The same stream is first checked for an encryption header and then, if encrypted, read by
	// decrypt.
	InputStream ins = xmlis;
	try {
	    // decrpt xml data if its header is encrypted data
	    Encrypter encrypter = Encrypter.getInstance();
	    encrypted = encrypter.isEncrypted(ins);
	    if (encrypted) {
		ins = StreamTk.toInputStream(encrypter.decrypt(xmlis));
		xmlis.close();
	    }
	    // creates a new instance of DocumentBuilderFactory
	    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	    // set DocumentBuilder of DocumentBuilderFactory Object to support
	    // namespace
	    dbf.setNamespaceAware(true);
	    // do not resolve external entities or load external DTDs
	    dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    // Turning these features off stops the parser from fetching external entities or DTDs
	    // while it reads the content.
	    dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	    // parse the InputerStream that contains the xml data,then
	    // constructs a xml document Object
	    xDoc = dbf.newDocumentBuilder().parse(ins);
	    // initial this xml document Obeject.
	    load();
	} catch (IOException e) {
	    log.error("read xml config error: " + e.getMessage(), e);
	    throw new ConfigException("read xml config error: " + e.getMessage(),	    e);
	} catch (SAXException e) {
	    log.error("xml parse error: " + e.getMessage(), e);
	    throw new ConfigException("xml parse error: " + e.getMessage(), e);
	} catch (ParserConfigurationException e) {
	    log.error("creates a new instance of DocumentBuilderFactory error: " + e.getMessage(), e);
	    throw new ConfigException("creates a new instance of DocumentBuilderFactory error: " + e.getMessage(), e);
	} catch (EncryptException e) {
	    log.error("xml InputerStream decrypt error: " + e.getMessage(), e);
	    throw new ConfigException("xml InputerStream decrypt error: " + e.getMessage(), e);
	} finally {
	    // When the content is not encrypted, this closes the caller's stream. When it is
	    // encrypted, the caller's stream was closed once read, and this closes the stream
	    // holding the decrypted text.
	    if (ins != null)
		try {
		    ins.close();
		} catch (IOException e) {
		    log.error("close xml InputStream error: " + e.getMessage(), e);
		}
	}
    }

    /**
     * xml config class constructor.
     *
     * @param filepath
     *            : xml file path
     *
     * @exception ConfigException
     */
    public LightXDomConfig(String filepath) throws ConfigException {
	this.filepath = filepath;
	InputStream ins = null;
	try {
	    // A missing or unreadable file surfaces as an IOException and is rethrown with the path in
	    // the message.
	    ins = new FileInputStream(filepath);
	    // decrpt xml data if its header is encrypted data
	    Encrypter encrypter = Encrypter.getInstance();
	    encrypted = encrypter.isEncrypted(ins);
	    if (encrypted) {
		byte[] plain = encrypter.decrypt(ins);
		ins.close();
		ins = StreamTk.toInputStream(plain);
	    }
	    // creates a new instance of DocumentBuilderFactory
	    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	    // set DocumentBuilder of DocumentBuilderFactory Object to support
	    // namespace
	    dbf.setNamespaceAware(true);
	    // do not resolve external entities or load external DTDs
	    dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	    // parse the InputerStream that contains the xml data,then
	    // constructs a xml document Object
	    xDoc = dbf.newDocumentBuilder().parse(ins);
	    // initial this xml document Obeject.
	    load();
	} catch (IOException e) {
	    log.error("read xml config[" + filepath + "] error: " + e.getMessage(), e);
	    throw new ConfigException("read xml config[" + filepath + "] error: " + e.getMessage(), e);
	} catch (SAXException e) {
	    log.error("xml parse error: " + e.getMessage(), e);
	    throw new ConfigException("xml parse error: " + e.getMessage(), e);
	} catch (ParserConfigurationException e) {
	    log.error("creates a new instance of DocumentBuilderFactory error: " + e.getMessage(), e);
	    throw new ConfigException("creates a new instance of DocumentBuilderFactory error: " + e.getMessage(), e);
	} catch (EncryptException e) {
	    log.error("xml InputerStream decrypt error: " + e.getMessage(), e);
	    throw new ConfigException("xml InputerStream decrypt error: " + e.getMessage(), e);
	} finally {
	    if (ins != null)
		try {
		    ins.close();
		} catch (IOException e) {
		    log.error("close xml InputStream error: " + e.getMessage(), e);
		}
	}
    }

    /**
     * xml config class constructor.
     *
     * @param availnode
     *            : avail node
     * @param readOnly
     *            : readOnly config
     * @exception ConfigException
     */
    public LightXDomConfig(Node availnode, boolean readOnly) throws ConfigException {
	// A null node leaves xDoc null, so the load() below throws a ConfigException.
	if (availnode != null) {
	    if (availnode instanceof Document)
		xDoc = (Document) availnode;
	    else {
		xDoc = availnode.getOwnerDocument();
		// A non-document node becomes the base for relative paths, and its owner document becomes
		// the document.
		xTransNode = availnode;
	    }
	}
	// The flag must be set before load(), because load() copies the nodes into a new document only
	// when this is true.
	this.readOnly = readOnly;
	load();
    }

    /**
     * xml config class constructor.
     *
     * @param content
     *            : xml content
     * @exception ConfigException
     */
    public LightXDomConfig(byte[] content) throws ConfigException {
	InputStream ins = null;
	try {
	    // decrpt xml if its header is encrypted data
	    Encrypter encrypter = Encrypter.getInstance();
	    encrypted = encrypter.isEncrypted(content);
	    // The decrypted bytes are parsed directly, as in the stream constructors.
	    ins = StreamTk.toInputStream(encrypted ? encrypter.decrypt(content) : content);
	    // creates a new instance of DocumentBuilderFactory
	    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	    // set DocumentBuilder of DocumentBuilderFactory Object to support
	    // namespace
	    dbf.setNamespaceAware(true);
	    // do not resolve external entities or load external DTDs
	    dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	    // parse the InputerStream that contains the xml data,then
	    // constructs a xml document Object
	    xDoc = dbf.newDocumentBuilder().parse(ins);
	    // initial this xml document Obeject.
	    load();

	} catch (IOException e) {
	    log.error("read xml bytes error.", e);
	    throw new ConfigException("read xml bytes error.", e);
	} catch (SAXException e) {
	    log.error("xml parse error.", e);
	    throw new ConfigException("xml parse error.", e);
	} catch (ParserConfigurationException e) {
	    log.error("creates a new instance of DocumentBuilderFactory error.",	    e);
	    throw new ConfigException("creates a new instance of DocumentBuilderFactory error.", e);
	} catch (EncryptException e) {
	    log.error("xml bytes decrypt error.", e);
	    throw new ConfigException("xml bytes decrypt error.", e);
	} finally {
	    if (ins != null)
		try {
		    ins.close();
		} catch (IOException e) {
		    log.error("close xml InputStream error.");
		}
	}
    }

    /**
     * xml config test function.
     *
     * @param args
     *            : param
     * @exception Exception
     */
    public static void main(String[] args) throws Exception {
	// This sample run needs a file at a fixed local path. Indices that are too large, such as 9,
	// are clamped by getNode.
	LightXDomConfig insx = new LightXDomConfig("e:\\pie.xml");
	insx.delAllAttribute("/Draw/Position",0);
	insx.setAttributeValue("/Draw/Position", 0, "address", "sample");
	Map map = new HashMap();
	map.put("prex", "300%");
	insx.addChildNode("/Draw/Position", 0, "width", "800", map);
	insx.setAttributeValue("/Draw/Position/width",0,"prex","100%");
	insx.delAllChildNodes("/Draw/", "DataArr");
	insx.delAllChildNodes("/Draw/", "title");
	insx.setNodeValue("/Draw/Position/top", 9, "8000");
    }

    /**
     * add nodes to specified parent node
     *
     * @param parentNodeXPath
     *            : specified parent node
     * @param parentNodeIndex
     *            : index of the parent node located by the xpath
     * @param nodeName
     *            : node name
     * @param nodeValue
     *            : node value
     * @param nodeAttrs
     *            : attribute list
     * @exception ConfigException
     * @return
     */
    public Node addChildNode(String parentNodeXPath, int parentNodeIndex,
	    String nodeName, String nodeValue, Map nodeAttrs)
    throws ConfigException {
	// getNode throws when the path matches nothing, so the null check below is a second guard.
	Node parentNode = getNode(parentNodeXPath, parentNodeIndex);
	if (parentNode == null) {
	    log.error("addChildNode error: invalid parent node.");
	    throw new ConfigException(
	    "addChildNode error: invalid parent node.");
	}
	return XDomTk.addNode(parentNode, nodeName, nodeValue, nodeAttrs);
    }

    /**
     * add nodes to specified parent node
     *
     * @param parentNodeXPath
     *            : specified parent node
     * @param parentNodeIndex
     *            : index of the parent node located by the xpath
     * @param childNode
     *            : new node
     * @exception ConfigException
     * @return
     */
    public Node addChildNode(String parentNodeXPath, int parentNodeIndex,
	    Node childNode) throws ConfigException {
	if (childNode == null) {
	    log.error("addChildNode error: invalid child node.");
	    throw new ConfigException("addChildNode error: invalid child node.");
	}
	Node parentNode = getNode(parentNodeXPath, parentNodeIndex);
	if (parentNode == null) {
	    log.error("addChildNode error: invalid parent node.");
	    throw new ConfigException("addChildNode error: invalid parent node.");
	}
	return XDomTk.addNode(parentNode, childNode);
    }

    /**
     * delete all attributes from node
     *
     * @param nodeXPath
     *            : node xpath
     * @param nodeIndex
     *            : index of the node located by the xpath
     *
     * @exception ConfigException
     */
    public void delAllAttribute(String nodeXPath, int nodeIndex)
    throws ConfigException {
	// Any problem resolving the path is thrown by getNode before any attributes are removed.
	XDomTk.delAllAttributes(getNode(nodeXPath, nodeIndex));
    }

    /**
     * delect all child nodes from specified parent node
     *
     * @param parentNodeXPath
     *            : specified parent node
     * @param childNodeName
     *            : node name
     *
     * @exception ConfigException
     */
    public void delAllChildNodes(String parentNodeXPath, String childNodeName)
    throws ConfigException {
	// A blank parent path is rejected here rather than being passed on to getNodeList.
	if (parentNodeXPath == null || parentNodeXPath.trim().length() < 1) {
	    log.error("delChildNode error: invalid parent xpath.");
	    throw new ConfigException(
	    "delChildNode error: invalid parent xpath.");
	}
	if (childNodeName == null || childNodeName.trim().length() < 1) {
	    log.error("delChildNode error: invalid child node name.");
	    throw new ConfigException(
	    "delChildNode error: invalid child node name.");
	}
	// Only the children of the first element that matches each step of the parent path are
	// searched. A path such as "/Draw/" is normalised by formatXPath before "/" and the child name
	// are appended.
	List nodeList = getNodeList(XDomTk.formatXPath(parentNodeXPath) + "/" + childNodeName);
	// Deleting nothing is not an error here, unlike delChildNode, which throws through getNode.
	if (nodeList == null || nodeList.size() <= 0)
	    return;
	for (int i = 0; i < nodeList.size(); i++) {
	    Object obj = nodeList.get(i);
	    if (obj instanceof Node)
		XDomTk.delNode((Node) obj);
	}

    }

    /**
     * delete a attribute from node
     *
     * @param nodeXPath
     *            : node xpath
     * @param nodeIndex
     *            : index of the node located by the xpath
     * @param attributeName
     *            : attribute name
     * @exception ConfigException
     * @return
     */
    public Node delAttribute(String nodeXPath, int nodeIndex,
	    String attributeName) throws ConfigException {
	return XDomTk.delAttribute(getNode(nodeXPath, nodeIndex), attributeName);
    }

    /**
     * delect a child node from specified parent node
     *
     * @param parentNodeXPath
     *            : specified parent node
     * @param childNodeName
     *            : child node name
     * @param childNodeIndex
     *            : when set index is zero then delect the first node else if
     *            locate the num. node
     * @exception ConfigException
     * @return
     */
    public Node delChildNode(String parentNodeXPath, String childNodeName, int childNodeIndex)
    throws ConfigException {
	if (parentNodeXPath == null || parentNodeXPath.trim().length() < 1) {
	    log.error("delChildNode error: invalid parent xpath.");
	    throw new ConfigException("delChildNode error: invalid parent xpath.");
	}
	if (childNodeName == null || childNodeName.trim().length() < 1) {
	    log.error("delChildNode error: invalid child node name.");
	    throw new ConfigException("delChildNode error: invalid child node name.");
	}
	// An index beyond the matches deletes the last match, and a negative index deletes the first,
	// because getNode clamps the index.
	return XDomTk.delNode(getNode(XDomTk.formatXPath(parentNodeXPath) + "/" + childNodeName, childNodeIndex));
    }

    /**
     * return all child node list of specified parent node include the child of
     * this child node
     *
     * @param nodeXPath
     *            : parent node xpath
     * @param nodeIndex
     *            : index of the parent node located by the xpath
     * @exception ConfigException
     * @return
     */
    public List getAllChildNodeList(String nodeXPath, int nodeIndex)
    throws ConfigException {
	return XDomTk.getAllChildNodeList(getNode(nodeXPath, nodeIndex));
    }

    /**
     * return all node value list in a path
     *
     * @param xpath
     * @return List<String>
     * @throws ConfigException
     */
    public List getAllNodeValues(String xpath) throws ConfigException {
	// Returns null instead of an empty list when the path matches no nodes.
	List nodeList = getNodeList(xpath);
	if (nodeList == null || nodeList.size() <= 0)
	    return null;
	List valueList = new ArrayList();
	for (int i = 0; i < nodeList.size(); i++) {
	    // Each value is looked up again through getNode with the same path, so the order follows
	    // getNodeList.
	    valueList.add(getNodeValue(xpath, i));
	}
	return valueList;
    }

    /**
     * get a node appointed attribute value
     *
     * @param nodeXPath
     *            : node xpath
     * @param nodeIndex
     *            : index of the node located by the xpath
     * @param attributeName
     *            : attribute name
     * @exception ConfigException
     * @return
     */
    public String getAttributeValue(String nodeXPath, int nodeIndex, String attributeName) throws ConfigException {
	return XDomTk.getAttributeValue(getNode(nodeXPath, nodeIndex),	attributeName);
    }

    /**
     * get all attribute from a node
     *
     * @param nodeXPath
     *            : node xpath
     * @param nodeIndex
     *            : index of the node located by the xpath
     * @exception ConfigException
     * @return Map < attrName , attrValue >
     */
    public Map getAttributes(String nodeXPath, int nodeIndex) throws ConfigException {
	return XDomTk.getAttributes(getNode(nodeXPath, nodeIndex));
    }

    /**
     * get current node xpath
     *
     * @exception ConfigException
     * @return node xpath
     */
    public String getCurrentXPath() throws ConfigException {
	// Uses the node set by load() or by the Node constructor. In read-only mode, this is the
	// cloned node.
	return XDomTk.getNodeXPath(xTransNode);
    }

    /**
     * get the document instance.
     *
     * @return Object
     */
    public Document getDocument() {
	return xDoc;
    }

    /**
     * get encoding
     *
     * @return String
     */
    public String getEncoding() {
	return encoding;
    }

    /**
     * gain first node locate by xpath
     *
     * @param nodeXPath
     * @return Node
     * @throws ConfigException
     */
    public Node getFirstNode(String nodeXPath) throws ConfigException {
	return getNode(nodeXPath, 0);
    }

    /**
     * gain a node locate by xpath
     *
     * @param nodeXPath
     * @param nodeIndex
     * @return Node
     * @throws ConfigException
     */
    public Node getNode(String nodeXPath, int nodeIndex) throws ConfigException {
	// Out-of-range indices are clamped rather than rejected. For example, with 3 matches, -1 gives
	// 0 and 9 gives 2. Only an empty match throws.
	List nodeList = getNodeList(nodeXPath);
	if (nodeList == null || nodeList.size() <= 0) {
	    log.error("getNode error: invalid node list.");
	    throw new ConfigException("getNode error: invalid node list.");
	}
	if (nodeIndex < 0) {
	    log.warn("getNode warning: index number is less than 0.");
	    nodeIndex = 0;
	} else if (nodeList.size() - 1 < nodeIndex) {
	    log.warn("getNode warning: node list size is less than index number.");
	    nodeIndex = nodeList.size() - 1;
	}
	return (Node) nodeList.get(nodeIndex);
    }

    /**
     * gain child node list from the xpath.
     *
     * @param nodeXPath
     * @return List
     * @throws ConfigException
     */
    public List getNodeList(String nodeXPath) throws ConfigException {
	// Splitting "/Root/a/b" on "/" gives ["", "Root", "a", "b"]. For an absolute path, element 1
	// is the root name and the walk starts at element 2.
	int pathIndex = 2;
	if (nodeXPath == null || nodeXPath.trim().length() < 1) {
	    log.error("getNodeList error: invalid xpath.");
	    throw new ConfigException("getNodeList error: invalid xpath.");
	}
	String pathlets[] = StringTk.split(XDomTk.formatXPath(nodeXPath), "/");
	Node lastNode;
	List nodeList = new ArrayList();
	if (pathlets[0].equals("")) {
	    // The first name in an absolute path must equal the document root's name, or the lookup
	    // fails.
	    if (!pathlets[pathIndex - 1].equals(XDomTk.getRootNode(xDoc).getNodeName())) {
		log.error("getNodeList error: the root of the xpath can not be matched RootNode.");
		throw new ConfigException("getNodeList error: the root of the xpath can not be matched RootNode.");
	    }
	    // return all leaf nodes from the root
	    else if (pathlets.length <= pathIndex) {
		nodeList.add(XDomTk.getRootNode(xDoc));
		return nodeList;
	    }
	    lastNode = XDomTk.getRootNode(xDoc);
	} else {
	    // A relative path starts from the transaction node, beginning at its first element.
	    lastNode = xTransNode;
	    pathIndex = 0;
	}
	// walk down to the parent of the last path element
	for (; pathIndex < pathlets.length - 1; pathIndex++) {
	    // Each middle step takes only the first child with that name. Later siblings with the same
	    // name are never searched.
	    lastNode = XDomTk.getSpecChildNode(lastNode, pathlets[pathIndex], 0);
	    if (lastNode == null) {
		log.error("getNodeList error: there is one or more invalid node(s) in the xpath.");
		throw new ConfigException("getNodeList error: there is one or more invalid node(s) in the xpath.");
	    }
	}
	NodeList lastNodeList = lastNode.getChildNodes();
	// Only the last path element can yield several matches. All direct children with that name are
	// returned in document order, and the list is possibly empty.
	for (int i = 0; i < lastNodeList.getLength(); i++)
	    if (pathlets[pathIndex].equals(lastNodeList.item(i).getNodeName()))
		nodeList.add(lastNodeList.item(i));
	return nodeList;
    }

    /**
     * gain node Value
     *
     * @param xpath
     * @param nodeIndex
     * @return
     * @throws ConfigException
     */
    public String getNodeValue(String xpath, int nodeIndex) throws ConfigException {
	return XDomTk.getNodeValue(getNode(xpath, nodeIndex));
    }

    /**
     * get root node of document.
     *
     * @return Node
     * @throws ConfigException
     */
    public Node getRootNode() throws ConfigException {
	return XDomTk.getRootNode(xDoc);
    }

    /**
     * @return URL
     */
    @Override
    public URL getRule() {
	return null;
    }

    /**
     * get current transaction node.
     *
     * @return node Object
     */
    public Node getTransNode() {
	return this.xTransNode;
    }

    /**
     * return all child nodes without repeat from a node
     *
     * @param nodeXPath
     *            : locate one or more node by a xpath string
     * @param nodeIndex
     *            : index of the node located by the xpath
     * @exception ConfigException
     * @return
     */
    public List getUniqueChildNodeList(String nodeXPath, int nodeIndex)
    throws ConfigException {
	return XDomTk.getUniqueChildNodeList(getNode(nodeXPath, nodeIndex));
    }

    /**
     * return all un-repeat children node value list in a path
     *
     * @param xpath
     * @return List<String>
     * @throws ConfigException
     */
    public List getUniqueNodeValues(String xpath) throws ConfigException {
	List nodeList = getNodeList(xpath);
	// Returns null when nothing matches. Otherwise, it keeps the first occurrence of each value,
	// compared with equals, in document order.
	if (nodeList == null || nodeList.size() <= 0)
	    return null;
	List valueList = new ArrayList();
	for (int i = 0; i < nodeList.size(); i++) {
	    String nodevalue = getNodeValue(xpath, i);
	    if (!valueList.contains(nodevalue))
	    	valueList.add(nodevalue);
	}
	return valueList;
    }

    /**
     * get version
     *
     * @return String
     */
    public String getVersion() {
	return version;
    }

    /**
     * determine whether the node specified have a specified attribute
     *
     * @param nodeXPath
     *            : node xpath
     * @param nodeIndex
     *            : index of the node located by the xpath
     * @param attributeName
     *            : attribute name
     * @exception ConfigException
     * @return
     */
    public boolean hasAttribute(String nodeXPath, int nodeIndex, String attributeName)
    throws ConfigException {
	return XDomTk.hasAttribute(getNode(nodeXPath, nodeIndex), attributeName);
    }

    /**
     * whether exist an avail node by an xpath
     *
     * @param nodeXPath
     *            : a String of xpath
     * @param nodeIndex
     *            : the index of avail node
     * @return boolean
     */
    public boolean hasNode(String nodeXPath, int nodeIndex) throws ConfigException {
	boolean flag = false;
	try {
	    // Any failure to resolve the path counts as "no node" rather than being passed on.
	    List nodeList = getNodeList(nodeXPath);
	    // A negative index is reported as present whenever at least one node matches, which is
	    // consistent with getNode clamping it to 0.
	    if (nodeList != null
		    && nodeList.size() >= 1
		    && nodeList.size()- 1 >= nodeIndex)
		flag = true;
	} catch (ConfigException e) {
	    flag = false;
	}
	return flag;
    }

    /**
     * whether the content of this config is encrypted
     *
     * @return boolean
     */
    public boolean isEncrypted() {
	return encrypted;
    }

    /**
     * whether this config read_only
     *
     * @return boolean
     */
    public boolean isReadOnly() {
	return readOnly;
    }

    /**
     * @parameter Node
     * @return boolean
     * @throws ConfigException
     */
    public boolean isRootNode(Node node) throws ConfigException {
	// A null node returns false instead of being passed to XDomTk.
	return node == null ? false : XDomTk.isRootNode(node);
    }

    /**
     * to init this config.
     *
     * @exception ConfigException
     */
    @Override
    public synchronized final void load() throws ConfigException {
	if (xDoc == null) {
	    log.error("LightXDomConfig init error: document is null");
	    throw new ConfigException("LightXDomConfig init error: document is null");
	}
	/** read only,work on a new deepclone xdoc */
	if (readOnly) {
	    // creates a new instance of DocumentBuilderFactory
	    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	    // set DocumentBuilder of DocumentBuilderFactory Object to support
	    // namespace
	    dbf.setNamespaceAware(true);
	    try {
		// creates a document
		Document cloneDoc = dbf.newDocumentBuilder().newDocument();
		// init trans Node
		if (xTransNode != null) {
		    // In read-only mode, a copy of the transaction node or of the root goes into a new
		    // document. Later edits then never touch the document the caller supplied.
		    Node cloneNode = cloneDoc.importNode(xTransNode, true);
		    cloneDoc.appendChild(cloneNode);
		    xTransNode = cloneNode;
		} else {
		    // creates a xml document Object
		    Node cloneNode = cloneDoc.importNode(XDomTk.getRootNode(xDoc), true);
		    cloneDoc.appendChild(cloneNode);
		    xTransNode = cloneNode;
		}
		// From here on, getDocument and every path lookup see only the copy.
		xDoc = cloneDoc;
	    } catch (ParserConfigurationException e) {
		log.error("create new XML Document error.", e);
		throw new ConfigException("create new XML Document error.", e);
	    }
	} else
	/** read write ,current node is null,transnode is default node-"root" */
	if (xTransNode == null) {
	    // In read-write mode, the caller's document is edited in place. Relative paths default to
	    // the root element.
	    xTransNode = XDomTk.getRootNode(xDoc);
	}
    }

    /**
     * save this xml document into a file.
     *
     * @throws ConfigException
     */
    @Override
    public synchronized void save() throws ConfigException {
	if (filepath == null || filepath.trim().length() == 0) {
	    log.error("save xml error, filepath is vaild.");
	    throw new ConfigException("save xml error, filepath is vaild.");
	}
	FileOutputStream outstream = null;
	try {
	    // using FormatString() by default
	    outstream = new FileOutputStream(filepath);
	    // The encoding field is used both to format and to turn the text into bytes. Changing it
	    // with setEncoding affects the next save.
	    byte[] srcbyte = toFormatString().getBytes(encoding);
	    // encrypt xml data if the xml document is encrypted.
	    outstream.write(encrypted ? Encrypter.getInstance().encrypt(srcbyte)	    : srcbyte);
	    outstream.flush();
	} catch (IOException e) {
	    log.error("save xml config[" + filepath + "] error.", e);
	    throw new ConfigException("save xml config[" + filepath + "] error.", e);
	} catch (EncryptException e) {
	    log.error("xml bytes encrypt error.", e);
	    throw new ConfigException("xml bytes encrypt error.", e);
	} finally {
	    if (outstream != null)
		try {
		    outstream.close();
		} catch (IOException e) {
		    log.error("close FileOutputStream error.");
		}
	}
    }

    /**
     * set a attribute value to specified node.
     *
     * @param nodeXPath
     *            : node xpath
     * @param nodeIndex
     *            : index of the node located by the xpath
     * @param attributeName
     *            : attribute name
     * @param attributeValue
     *            : attribute's new value
     * @exception ConfigException
     */
    public void setAttributeValue(String nodeXPath, int nodeIndex, String attributeName, String attributeValue)
    throws ConfigException {
	XDomTk.setAttributeValue(getNode(nodeXPath, nodeIndex),	attributeName, attributeValue);
    }

    /**
     * set the new encoding value. default encoding value is "UTF-8".
     *
     * @param encoding
     */
    public void setEncoding(String encoding) {
	this.encoding = encoding;
    }

    /**
     * to set encrypted flag.
     *
     * @param flag
     */
    public void setEncrypted(boolean flag) {
	// This only changes how the next save() writes. Content already in memory is not affected.
	this.encrypted = flag;
    }

    /**
     * @param nodeXPath
     * @param nodeIndex
     * @param nodeValue
     * @throws ConfigException
     */
    public void setNodeValue(String nodeXPath, int nodeIndex, String nodeValue)
    throws ConfigException {
	XDomTk.setNodeValue(getNode(nodeXPath, nodeIndex), nodeValue);
    }

    /**
     * @param readOnly
     */
    public void setReadOnly(boolean readOnly) {
    	// This has an effect only on a later load(). The current document is not copied when this
    	// is set.
    	this.readOnly = readOnly;
    }


    /**
     * to set version of this reader.
     *
     * @param version
     */
    public void setVersion(String version) {
	this.version = version;
    }

    /**
     * convert xml document into a string format.
     *
     * @throws ConfigException
     *
     * @return String
     */
    public String toFormatString() throws ConfigException {
	try {
	    // IOExceptions from formatting are wrapped so that callers only handle ConfigException.
	    return XDomTk.toFormatString(xDoc, encoding);
	} catch (IOException e) {
	    log.error("convert xml document error.", e);
	    throw new ConfigException("convert xml document error.", e);
	}
    }
}

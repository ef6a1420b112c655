/*
 * Loads the ModelDefinition for Person from an XML file on the class path. It checks the model
 * name, object classes, base DN, key prefix and both column definitions, and that the model is
 * cached. It also edits a small XML form file with XmlEditor, reads texts out of it, and checks
 * that broken XML yields no result.
 */
package com.briradex.base.jar.core.xml;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.briradex.base.jar.core.model.ColumnDefinition;
import com.briradex.base.jar.core.model.ModelDefinition;

import java.io.File;
import java.nio.file.Files;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LoadXmlFileTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void loadsAModelDefinitionFromTheClassPath() throws Exception {
		// Person.xml is not beside the class, so the xml/ folder is read
		ModelDefinition model = (ModelDefinition) LoadXmlFile.getInstance(new Person()).getDefineModel();
		assertEquals("Person", model.getModelName());
		assertArrayEquals(new String[] { "person", "top" }, model.getObjectClass());
		assertEquals("ou=people", model.getBaseDN());
		assertEquals("NAME=", model.getPreFixKey());
		List columns = model.getFList();
		assertEquals(2, columns.size());
		ColumnDefinition name = (ColumnDefinition) columns.get(0), age = (ColumnDefinition) columns.get(1);
		assertEquals("name", name.getPropertyName());
		assertTrue(name.isKeyFlag());
		assertEquals(Types.VARCHAR, name.getValueType());
		assertEquals("age", age.getPropertyName());
		assertEquals("AGE", age.getColName());
		assertEquals(Types.INTEGER, age.getValueType());
		// The age column takes type INTEGER and the format pattern "yyyy" from the file.
		assertEquals("yyyy", age.getFormatPattern());
		// cached after the first load
		assertSame(model, LoadXmlFile.getInstance(new Person()).getDefineModel());
	}

	@Test
	public void editsAttributesAndCollectsTexts() throws Exception {
		File file = tmp.newFile("form.xml");
		Files.write(file.toPath(), "<form><input name=\"a\" value=\"1\"/><input name=\"b\" value=\"2\"/><label>x</label><label>y</label></form>\u001a".getBytes("UTF-8"));
		XmlEditor editor = XmlEditor.getInstance();
		editor.loadFromFile(file);
		HashMap edits = new HashMap();
		edits.put("value", "3");
		// Only the input whose name attribute is "b" gets value 3; the other keeps 1, as the
		// contains check shows.
		String xml = editor.applyAttributes("input", "name", "b", edits);
		assertTrue(xml, xml.contains("<input name=\"a\" value=\"1\"/><input name=\"b\" value=\"3\"/>"));
		List texts = new ArrayList();
		editor.collectTexts("label", texts);
		// The texts come back in document order.
		assertEquals(List.of("x", "y"), texts);

		XmlEditor empty = XmlEditor.getInstance();
		empty.loadFromText("<broken");
		// Unparseable text leaves nothing to edit, so the edit returns null instead of text.
		assertNull(empty.applyAttributes("input", "name", "b", edits));
	}
}

/**
 * A plain bean with name and age properties, matching the two columns read from Person.xml.
 */
class Person {
	private String name;
	private int age;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}
}

package com.lormelia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * Tests of the parameter lists
 */
public class ProsplPropertiesTest
{

/**
 * Text is parsed into values and toString parses back to an equal list
 */
@Test
public void parsesTextAndPrintsItBack()
{
	ProsplProperties props = new ProsplProperties();
	props.addElements("name=Ann, note=\"say \"\"hi\"\"\"");

	assertEquals("Ann", props.getPropertyValue("name"));
	assertEquals("say \"hi\"", props.getPropertyValue("note"));

	ProsplProperties parsed = new ProsplProperties();
	parsed.addElements(props.toString());
	assertEquals(props, parsed);
	assertEquals(2, parsed.size());
	assertFalse(props.equals(null));
	assertFalse(props.equals("name=Ann"));
}

/**
 * Text that is not a parameter list throws with the parser's message and leaves the list empty
 */
@Test
public void rejectsMalformedText()
{
	String[] texts = { "name", "name=\"open", "a=1,", "a=1 b=2" };
	for (int i = 0 ; i < texts.length ; i++)
	{
		ProsplProperties props = new ProsplProperties();
		props.addElement("old", "1");
		try
		{
			props.addElements(texts[i]);
			fail(texts[i]);
		}
		catch (IllegalArgumentException e)
		{
			assertTrue(e.getMessage(), e.getMessage().startsWith("expected "));
			assertTrue(texts[i], props.isEmpty());
		}
	}
}

/**
 * addElement checks its input; indexed keys are found and removed
 */
@Test
public void addsChecksAndFindsIndexedKeys()
{
	ProsplProperties props = new ProsplProperties();
	try
	{
		props.addElement(null, "x");
		fail();
	}
	catch (NullPointerException e)
	{
	}
	try
	{
		props.addElement("key", "");
		fail();
	}
	catch (IllegalArgumentException e)
	{
	}

	props.addElement(new ProsplProperty("item", 2, "x"));
	assertEquals("x", props.getPropertyValue("item", 2));
	assertEquals(2, ProsplProperty.getIndexOfKey(props.containsKey("item", 2).getKey()));
	assertNull(props.containsKey("item", 1));
	assertTrue(props.removeElement("item[2]"));
	assertFalse(props.removeElement("item[2]"));
}

/**
 * Keys are lowercased and trimmed, doubled quotes collapsed, and toString escapes the value
 */
@Test
public void normalisesAProperty()
{
	ProsplProperty prop = new ProsplProperty(" Name ", "a\"\"b''c ");

	assertEquals("name", prop.getKey());
	assertEquals("a\"b'c", prop.getValue());
	assertTrue(prop.hasKey("NAME"));
	assertEquals("name=\"a\"\"b'c\"", prop.toString());
	assertEquals("name=", new ProsplProperty("name", "").toString());

	ProsplProperty same = new ProsplProperty("NAME", "A\"B'C");
	assertEquals(prop, same);
	assertEquals(prop.hashCode(), same.hashCode());
	assertFalse(new ProsplProperty().equals(prop));
	assertFalse(new ProsplProperty("name", null).equals(prop));
}

}

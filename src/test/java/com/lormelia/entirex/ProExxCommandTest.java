package com.lormelia.entirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lormelia.util.ProsplProperties;

import org.junit.Test;

/**
 * Tests of commands prepared without a broker
 */
public class ProExxCommandTest
{

/**
 * The request line is "call " with the service and the parameter string
 */
@Test
public void buildsTheRequestLine()
{
	ProsplProperties props = new ProsplProperties();
	props.addElement("name", "Ann");
	ProExxCommand command = new ProExxCommand("Example", "PIE", "echo");
	command.setRequest(props);

	assertEquals("call echo(name=\"Ann\")", command.getRequestLine());
}

/**
 * Null and empty names throw and leave the command as it was
 */
@Test
public void checksNames()
{
	ProExxCommand command = new ProExxCommand("Example", "PIE", "echo");
	try
	{
		command.setCommandName("Example", null, "echo");
		fail();
	}
	catch (NullPointerException e)
	{
	}
	try
	{
		command.setCommandName("Example", "PIE", "");
		fail();
	}
	catch (IllegalArgumentException e)
	{
	}
	assertEquals("echo", command.getServiceName());
}

/**
 * A copy keeps its own properties, compares equal by names ignoring case, and empty clears all
 */
@Test
public void copiesComparesAndEmpties()
{
	ProExxCommand command = new ProExxCommand("Example", "PIE", "echo");
	command.getRequestProperties().addElement("name", "Ann");
	command.setResponse(-1, "failed", null);

	ProExxCommand copy = new ProExxCommand(command);
	command.getRequestProperties().removeAllElements();

	assertEquals("Ann", copy.getRequestProperties().getPropertyValue("name"));
	assertEquals(-1, copy.getErrorCode());
	assertEquals("failed", copy.getErrorText());
	assertTrue(copy.equals(new ProExxCommand("EXAMPLE", "pie", "Echo")));
	assertEquals(copy.hashCode(), new ProExxCommand("EXAMPLE", "pie", "Echo").hashCode());
	assertTrue(!copy.equals(new ProExxCommand("Example", "PIE", "other")));
	assertTrue(!copy.equals(null));
	assertTrue(!copy.equals("echo"));

	copy.empty();
	assertNull(copy.getServiceName());
	assertEquals(0, copy.getErrorCode());
	assertTrue(copy.getRequestProperties().isEmpty());
}

}

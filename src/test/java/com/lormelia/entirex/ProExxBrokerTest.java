package com.lormelia.entirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.lormelia.pie.PIEServer;
import com.zallador.entirex.aci.Broker;
import com.zallador.entirex.aci.BrokerException;

import org.junit.Test;

/**
 * Tests of addressing and logging on to a broker
 */
public class ProExxBrokerTest
{

/**
 * A broker ID without a port reaches the broker port 1971, and an unknown host is refused
 */
@Test
public void addressesABroker() throws Exception
{
	PIEServer server = new PIEServer(1971);
	new Thread(server).start();
	try
	{
		ProExxBroker broker = new ProExxBroker(new Broker("localhost"));
		ProExxCommand command = new ProExxClient(broker.getBroker()).execute("Example", "PIE", "echo", null);
		assertEquals(ProExxCommand.PROSPLCOMMAND_SUCCESS, command.getErrorCode());
		assertEquals("localhost:1971", new ProExxBroker().getBrokerID());
	}
	finally
	{
		server.close();
	}

	try
	{
		new ProExxBroker("nosuch.invalid:1971");
		fail();
	}
	catch (BrokerException e)
	{
	}
}

/**
 * Logon keeps the user ID and logoff forgets it
 */
@Test
public void logsOnAndOff() throws Exception
{
	ProExxBroker broker = new ProExxBroker();
	assertNull(broker.getUserID());

	broker.logon("ann", "secret");
	assertEquals("ann", broker.getUserID());

	broker.logoff();
	assertNull(broker.getUserID());
}

}

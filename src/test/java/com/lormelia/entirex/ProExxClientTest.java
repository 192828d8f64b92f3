package com.lormelia.entirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lormelia.pie.PIEServer;
import com.lormelia.util.ProsplProperties;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Tests of commands run on a broker, against the stand-in PIE server
 */
public class ProExxClientTest
{

/**
 * Starts the stand-in on a free port
 */
@BeforeClass
public static void startServer() throws Exception
{
	m_server = new PIEServer(0);
	Thread thread = new Thread(m_server);
	thread.setDaemon(true);
	thread.start();
	m_client = new ProExxClient("localhost:" + m_server.getPort());
}

/**
 * Stops the stand-in
 */
@AfterClass
public static void stopServer() throws Exception
{
	m_server.close();
}

/**
 * An echo returns code 0 with the response merged into the output properties
 */
@Test
public void runsACommand()
{
	ProsplProperties inProps = new ProsplProperties();
	inProps.addElements("name=Ann, note=\"say \"\"hi\"\"\"");
	ProsplProperties outProps = new ProsplProperties();
	outProps.addElement("kept", "yes");

	ProExxCommand command = m_client.execute("Example", "PIE", "echo", inProps, outProps);

	assertEquals(ProExxCommand.PROSPLCOMMAND_SUCCESS, command.getErrorCode());
	assertEquals("Ann", command.getResponseProperties().getPropertyValue("name"));
	assertEquals("say \"hi\"", command.getResponseProperties().getPropertyValue("note"));
	assertEquals("yes", command.getResponseProperties().getPropertyValue("kept"));
	assertTrue(command.getStartTime() > 0 && command.getStartTime() <= command.getEndTime());
	assertTrue(m_client.execute(new ProExxCommand(command)));
}

/**
 * An unknown service gives the server's status and text
 */
@Test
public void reportsTheServersError()
{
	ProExxCommand command = new ProExxCommand("Example", "PIE", "nosuch");

	assertFalse(m_client.execute(command));
	assertEquals(-1, command.getErrorCode());
	assertEquals("unknown service: nosuch", command.getErrorText());
	assertEquals("status=-1unknown service: nosuch()", command.getResponseLine());
}

/**
 * Null and empty names throw
 */
@Test
public void rejectsMissingNames()
{
	try
	{
		m_client.execute(null, "PIE", "echo", null);
		fail();
	}
	catch (NullPointerException e)
	{
	}
	try
	{
		m_client.execute("Example", "", "echo", null);
		fail();
	}
	catch (IllegalArgumentException e)
	{
	}
}

/**
 * Nothing listening gives an I/O error naming the broker
 */
@Test
public void reportsNoServer() throws Exception
{
	ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
	int port = socket.getLocalPort();
	socket.close();

	ProExxCommand command = new ProExxClient("localhost:" + port).execute("Example", "PIE", "echo", null);

	assertEquals(ProExxCommand.PROSPLCOMMAND_IO_ERROR, command.getErrorCode());
	assertEquals("Could not connect to localhost:" + port, command.getErrorText());
}

/**
 * A connection closed before the reply gives an I/O error, an unreadable reply an error
 */
@Test
public void reportsBrokenReplies() throws Exception
{
	assertEquals(ProExxCommand.PROSPLCOMMAND_IO_ERROR, answerWith(null).getErrorCode());
	assertEquals(ProExxCommand.PROSPLCOMMAND_ERROR, answerWith("status=x()").getErrorCode());
	assertEquals(ProExxCommand.PROSPLCOMMAND_ERROR, answerWith("status=0(a=\"1)").getErrorCode());
	assertEquals(ProExxCommand.PROSPLCOMMAND_ERROR, answerWith("status=0() more").getErrorCode());
}

/**
 * Runs an echo against a server that reads the request and answers with a given line
 * @param reply reply line, or null to close without a reply
 * @return executed command
 */
private ProExxCommand answerWith(final String reply) throws Exception
{
	final ServerSocket serverSocket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
	Thread thread = new Thread()
	{
		public void run()
		{
			try (Socket socket = serverSocket.accept())
			{
				new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8")).readLine();
				if (reply != null)
				{
					OutputStream out = socket.getOutputStream();
					out.write((reply + "\n").getBytes("UTF-8"));
					out.flush();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	};
	thread.start();

	ProExxCommand command = new ProExxClient("localhost:" + serverSocket.getLocalPort()).execute("Example", "PIE", "echo", null);
	thread.join();
	serverSocket.close();
	return command;
}

/** Stand-in PIE server */
private static PIEServer		m_server;
/** Client of the stand-in */
private static ProExxClient		m_client;

}

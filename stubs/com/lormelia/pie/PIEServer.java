package com.lormelia.pie;

import com.lormelia.pie.util.ApiParseException;
import com.lormelia.pie.util.ApiParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the PIE server, the broker-side program that runs the services, which cannot be
 * had here. It listens on loopback, reads one request line "call service(name="value", ...)" a
 * connection and answers one reply line: the service "echo" answers status 0 with the request's
 * parameters, any other service status -1, and a request it cannot read status -2.
 * Run: java -cp target/classes:target/test-classes com.lormelia.pie.PIEServer [port]
 */
public class PIEServer implements Runnable
{

/**
 * Starts the stand-in on the given port, 1971 by default, and serves until it is stopped
 * @param args port
 * @exception IOException if the port cannot be bound
 */
public static void main(String[] args) throws IOException
{
	PIEServer server = new PIEServer(args.length > 0 ? Integer.parseInt(args[0]) : 1971);
	System.out.println(new StringBuffer().append("PIE server stand-in listening on port ").append(server.getPort()).toString());
	server.run();
}

/**
 * Constructs a new PIEServer object bound to a loopback port
 * @param port port, 0 for a free one
 * @exception IOException if the port cannot be bound
 */
public PIEServer(int port) throws IOException
{
	m_serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
}

/**
 * Returns the port the stand-in listens on
 * @return port
 */
public int getPort()
{
	return m_serverSocket.getLocalPort();
}

/**
 * Answers connections until the stand-in is closed
 */
public void run()
{
	while (!m_serverSocket.isClosed())
	{
		try (Socket socket = m_serverSocket.accept())
		{
			String request = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8")).readLine();
			OutputStream out = socket.getOutputStream();
			out.write(new StringBuffer().append(answer(request)).append("\n").toString().getBytes("UTF-8"));
			out.flush();
		}
		catch (IOException e)
		{
			if (!m_serverSocket.isClosed())
			{
				e.printStackTrace();
			}
		}
	}
}

/**
 * Stops the stand-in
 * @exception IOException
 */
public void close() throws IOException
{
	m_serverSocket.close();
}

/**
 * Runs one request line
 * @param request request line
 * @return reply line
 */
private String answer(String request)
{
	try
	{
		if (request == null || !request.startsWith("call "))
		{
			throw new ApiParseException("expected 'call ' at index 0");
		}

		int idxParen = request.indexOf('(');
		StringCharacterIterator it = new StringCharacterIterator(request, idxParen < 0 ? request.length() : idxParen);
		Map params = ApiParser.QUOTE.getParameters(it);
		if (it.current() != CharacterIterator.DONE)
		{
			throw new ApiParseException(new StringBuffer().append("expected the end of the request at index ").append(it.getIndex()).toString());
		}

		String serviceName = request.substring(5, idxParen).trim();
		if (!serviceName.equals("echo"))
		{
			return reply(-1, new StringBuffer().append("unknown service: ").append(serviceName).toString(), new HashMap());
		}
		return reply(0, null, params);
	}
	catch (ApiParseException e)
	{
		return reply(-2, e.getMessage(), new HashMap());
	}
}

/**
 * Writes a reply line
 * @param code status code
 * @param text error text, or null
 * @param params response parameters
 * @return reply line
 */
private String reply(int code, String text, Map params)
{
	StringBuffer buffer = new StringBuffer().append("status=").append(code);

	try
	{
		if (text != null)
		{
			buffer.append(" \"").append(ApiParser.QUOTE.escapeString(text)).append("\"");
		}
		return buffer.append(ApiParser.QUOTE.createParameterString(params)).toString();
	}
	catch (ApiParseException e)
	{
		return reply(-2, e.getMessage(), new HashMap());
	}
}

/** Listening socket */
private ServerSocket	m_serverSocket;

}

package com.lormelia.pie;

import com.lormelia.pie.core.ApiResponse;
import com.lormelia.pie.core.PieException;
import com.lormelia.pie.util.ApiParseException;
import com.lormelia.pie.util.ApiParser;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Map;

/**
 * Client of the PIE socket protocol: one connection a call, one request line and one reply line
 */
public class PIESocketClient
{

/**
 * Constructs a new PIESocketClient object for the broker port 1971
 * @param host host name
 * @exception UnknownHostException if the host cannot be resolved
 */
public PIESocketClient(String host) throws UnknownHostException
{
	this(host, 1971);
}

/**
 * Constructs a new PIESocketClient object
 * @param host host name
 * @param port port
 * @exception UnknownHostException if the host cannot be resolved
 */
public PIESocketClient(String host, int port) throws UnknownHostException
{
	m_address	= InetAddress.getByName(host);
	m_port		= port;
}

/**
 * Calls a service of the PIE server
 * @param serviceName service name
 * @param params request parameters
 * @return reply of the server
 * @exception IOException if the server cannot be reached or closes before the reply
 * @exception PieException if the request cannot be written or the reply cannot be read
 */
public ApiResponse execute(String serviceName, Map params) throws IOException, PieException
{
	String request = null;

	try
	{
		request = new StringBuffer().append("call ").append(serviceName).append(ApiParser.QUOTE.createParameterString(params)).append("\n").toString();
	}
	catch (ApiParseException e)
	{
		throw new PieException(e.getMessage());
	}

	Socket socket = new Socket(m_address, m_port);
	try
	{
		OutputStream out = socket.getOutputStream();
		out.write(request.getBytes("UTF-8"));
		out.flush();

		String reply = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8")).readLine();
		if (reply == null)
		{
			throw new EOFException("connection closed before the reply");
		}
		return new ApiResponse(reply);
	}
	finally
	{
		socket.close();
	}
}

/** Address of the PIE server */
private InetAddress		m_address;
/** Port of the PIE server */
private int				m_port;

}

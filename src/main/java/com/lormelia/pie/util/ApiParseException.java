package com.lormelia.pie.util;

/**
 * Thrown when a parameter string cannot be read or written
 */
public class ApiParseException extends Exception
{

/**
 * Constructs a new ApiParseException object
 * @param message what was expected and where
 */
public ApiParseException(String message)
{
	super(message);
}

}

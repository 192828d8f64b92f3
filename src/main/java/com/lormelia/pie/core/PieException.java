package com.lormelia.pie.core;

/**
 * Thrown when a reply of the PIE server cannot be read
 */
public class PieException extends Exception
{

/**
 * Constructs a new PieException object
 * @param message reason
 */
public PieException(String message)
{
	super(message);
}

}

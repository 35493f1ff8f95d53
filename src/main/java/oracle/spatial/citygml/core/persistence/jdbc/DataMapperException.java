/*
 * Checked exception for mapper failures; insert tasks catch it, print the object and stack trace,
 * and carry on.
 */
package oracle.spatial.citygml.core.persistence.jdbc;

public class DataMapperException extends Exception
{
	private static final long serialVersionUID = 8191484762605263442L;

	public DataMapperException(String message)
	{
		super(message);
	}
	
	public DataMapperException(String message, Exception inner)
	{
		super(message, inner);
	}
	
}

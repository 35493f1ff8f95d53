/*
 * Checked exception declared by the data source's object and appearance info queries, with a
 * message and an optional cause.
 */
package oracle.spatial.citygml.core.persistence.jdbc;

public class GatewayException extends Exception 
{
	private static final long serialVersionUID = 7686428045906442005L;

	public GatewayException(String message) 
	{
		super(message);
	}
	
	public GatewayException(String message, Exception inner)
	{
		super(message, inner);
	}
}

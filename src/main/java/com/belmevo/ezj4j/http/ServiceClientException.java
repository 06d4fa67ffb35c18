/*
 * Checked exception that ServiceJsonClient's post and put raise when the request body cannot be
 * turned into JSON; its constructors mirror those of Exception.
 */
package com.belmevo.ezj4j.http;

public class ServiceClientException extends Exception
{

	private static final long serialVersionUID = 1L;

	public ServiceClientException()
	{
		super();
	}

	public ServiceClientException(String detailMessage, Throwable throwable)
	{
		super(detailMessage, throwable);
	}

	public ServiceClientException(String detailMessage)
	{
		super(detailMessage);
	}

	public ServiceClientException(Throwable throwable)
	{
		super(throwable);
	}

}

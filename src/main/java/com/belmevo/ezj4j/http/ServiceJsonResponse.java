package com.belmevo.ezj4j.http;

import org.apache.http.HttpResponse;

/**
 * A wrapper for the entire HTTP response
 * provided with convenience methods
 * for acquiring the content as a string.
 *  
 */
public class ServiceJsonResponse 
{
	private final ServiceJsonClient.ResponseContext response;

	public ServiceJsonResponse(ServiceJsonClient.ResponseContext response)
	{
		this.response = response;
	}

	/**
	 * The entity content of this response has already been read into the response text.
	 */
	public HttpResponse getRawResponse()
	{
		return this.response.rawResponse;
	}
	
	/**
	 * Always the full body of a 2xx response, read once when the request completed.
	 */
	public String getResponseText()
	{
		return response.getResponseText();
	}
}

package com.belmevo.ezj4j.http.operations;

import com.belmevo.ezj4j.http.ServiceClientException;
import com.belmevo.ezj4j.http.ServiceJsonClient;
import com.belmevo.ezj4j.http.ServiceJsonRequest;
import com.belmevo.ezj4j.http.ServiceJsonResponse;

import java.io.IOException;
import java.net.MalformedURLException;

import org.apache.http.client.HttpResponseException;
import org.json.JSONException;

/**
 * Base class for HTTP GET requests.
 *
 * @param <RT> the response type associated with the operation.
 */
public abstract class GetServiceOperation<RT> extends ServiceOperation<RT> implements ServiceJsonRequest.Get
{
	/**
	 * Sends the GET request operation using the supplied client.
	 *
	 * @param client the request client.
	 * @return the operation response.
	 * @throws ServiceClientException 
	 * @throws HttpResponseException 
	 * @throws IOException 
	 */
    @Override
    public final RT sendRequest(ServiceJsonClient client) throws ServiceClientException, HttpResponseException, IOException 
    {
        try
        {
            // The client receives this operation itself as the request to send.
            ServiceJsonResponse response = client.get(this);
            return createResponseParser(client).fromJsonString(response.getResponseText());
        }
        catch (MalformedURLException e)
        {
        	// A bad URL is rethrown unchecked, so it bypasses the declared exceptions and reaches
        	// the caller of sendRequest as a RuntimeException.
        	throw new RuntimeException("Invalid URL service config");
        }
        catch (JSONException e)
        {
            // A response body that cannot be parsed is reported as a ServiceClientException that
            // wraps the JSONException.
            throw new ServiceClientException(e);
        }
    }
}

package com.belmevo.ezj4j.http.operations;

import com.belmevo.ezj4j.JSONizableRequestEntity;
import com.belmevo.ezj4j.http.ServiceClientException;
import com.belmevo.ezj4j.http.ServiceJsonClient;
import com.belmevo.ezj4j.http.ServiceJsonRequest;
import com.belmevo.ezj4j.http.ServiceJsonResponse;

import java.io.IOException;

import org.apache.http.client.HttpResponseException;
import org.json.JSONException;

/**
 * Base class for HTTP PUT requests.
 *
 * @param <T> the data entity type
 * @param <RT> the response type associated with the operation.
 */
public abstract class PutServiceOperation<T, RT> extends ServiceOperation<RT> implements ServiceJsonRequest.Put<T>
{
  /**
   * Creates the JSONizabled request entity being used for the request.
   *
   * @param client the request client.
   * @return the request entity associated with the request.
   */
  public abstract JSONizableRequestEntity<T> createRequestEntity(ServiceJsonClient client);

  /**
   * Sends a PUT request operation using the client supplied.
   *
   * @param client the request client.
   * @return the operation response.
   * @throws ServiceClientException 
   * @throws HttpResponseException 
   * @throws IOException 
   */
  @Override
  public RT sendRequest(ServiceJsonClient client) throws ServiceClientException, HttpResponseException, IOException
  {
    // Unlike the GET and POST versions, this method is not final, so subclasses may replace how
    // the request is sent.
    try 
    {
        // The client receives this operation itself as the request to send.
        ServiceJsonResponse response = client.put(this);
        return createResponseParser(client).fromJsonString(response.getResponseText());
    }
    catch (JSONException e)
    {
      // A JSONException from either side is reported as a ServiceClientException.
      throw new ServiceClientException(e);
    }
  }

  /**
   * Returns the JSON entity used to make the PUT or POST request.
   *
   * @return the JSON entity used to make a PUT or POST request.
   */
  public final JSONizableRequestEntity<T> getRequestBody(ServiceJsonClient client) throws JSONException
  {
    // Each call delegates to createRequestEntity again, so the entity is rebuilt on every call.
    return createRequestEntity(client);
  }
}

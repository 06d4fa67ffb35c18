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
 * Base class for HTTP POST requests.
 * <p>
 * 
 * Implement this request when posting a payload:
 * 
 * <pre>
 * public class MyPostServiceOperation extends PostServiceOperation {
 * 
 *     private final JSONizableRequestEntity requestEntity;
 * 
 *     public MyPostServiceOperation(JSONizableRequestEntity requestEntity) {
 *         this.requestEntity = requestEntity;
 *     }
 * 
 *     ...
 *     @Override
 *     public JSONizableRequestEntity createRequestEntity(ServiceJsonClient client) {
 *         return requestEntity;
 *     }
 *     ...
 * 
 * }
 * </pre>
 * <p>
 * 
 * This service must supply a request entity with the correctly defined JSON format.
 * 
 * @see PostServiceOperation#getRequestBody(ServiceJsonClient)
 * 
 * @param <ST> the data entity type
 * @param <RT> the response type associated with the operation.
 */
public abstract class PostServiceOperation<ST, RT> extends ServiceOperation<RT> implements ServiceJsonRequest.Post<ST> 
{
  /**
   * Creates the JSONizabled request entity being used for the request.
   *
   * @param client the request client.
   * @return the request entity associated with the request.
   */
  public abstract JSONizableRequestEntity<ST> createRequestEntity(ServiceJsonClient client);

  /**
   * Sends a POST request operation using the client supplied.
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
    // Only JSONException is translated here. MalformedURLException extends IOException, so a bad
    // URL reaches the caller through the declared IOException, not as a RuntimeException as it
    // does for GET.
    try 
    {
      ServiceJsonResponse response = client.post(this);
      // A new parser is created for each call, from the same client that sent the request.
      return createResponseParser(client).fromJsonString(response.getResponseText());
    } 
    catch (JSONException e) 
    {
      // Parse and serialization failures are both reported as a ServiceClientException that wraps
      // the JSONException.
      throw new ServiceClientException(e);
    }
  }

  /**
   * Returns the JSON entity used to make the PUT or POST request.
   *
   * @return the JSON entity used to make a PUT or POST request.
   */
  public final JSONizableRequestEntity<ST> getRequestBody(ServiceJsonClient client) throws JSONException 
  {
    // This is final, so subclasses shape the body only through createRequestEntity. Each call
    // builds a new entity, and nothing is cached.
    return createRequestEntity(client);
  }
}

package com.belmevo.ezj4j.http.operations;

import com.belmevo.ezj4j.JSONizedResponse;
import com.belmevo.ezj4j.http.ServiceClientException;
import com.belmevo.ezj4j.http.ServiceJsonClient;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.http.client.HttpResponseException;

/**
 * Base class for HTTP REST operations implemented as JSON services. Implement the subclasses of this
 * base class and send them with a {@link ServiceJsonClient}:
 * <p>
 * 
 * Send a simple GET requests:
 * 
 * <pre>
 * ServiceJsonClient client = new ServiceJsonClient(config);
 *      
 * // execute the request 
 * RoomDto room = new MyGetServiceOperation().sendRequest(client); 
 * </pre>
 * <p>
 * 
 * Send a simple POST request with payload:
 * 
 * <pre>
 * ServiceJsonClient client = new ServiceJsonClient(config);
 *      
 * // create the request entity
 * MyPostServiceOperation op = new MyPostServiceOperation(new MyRequestEntity());
 * 
 * // execute the request 
 * MyJournalDto journal = op.sendRequest(client); 
 * </pre>
 * 
 * <p>
 * For a real example of how to implement these requests check the demo package provided with
 * this library.
 * 
 * @param <RT> the response type associated with the operation.
 *
 */
public abstract class ServiceOperation<RT> 
{
  /**
   * Creates a Java object used to parse/read the response associated with the request.
   *
   * @param client the request client.
   * @return a Java object used to parse/read the response associated with the request.
   */
  public abstract JSONizedResponse<RT> createResponseParser(ServiceJsonClient client);

  /**
   * Resolves the relative servlet-path used to execute the intended operation.
   *
   * @return the relative servlet-path used to execute the intended operation.
   */
  public abstract String resolveUriPath();

  /**
   * Sends the request operation using the supplied client.
   *
   * @param client the client.
   * @return the service response.
   * @throws ServiceClientException 
   * @throws HttpResponseException 
   * @throws IOException 
   */
  public abstract RT sendRequest(ServiceJsonClient client) throws ServiceClientException, HttpResponseException, IOException;

  /**
   * Returns the URL (including host/port/query/hash string) associated with the request. 
   *
   * @return the URL (including host/port/query/hash string) associated with the request.
   * @throws MalformedURLException 
   */
  public URL getResourceURL(ServiceJsonClient client) throws MalformedURLException
  {
    // The subclass supplies only the relative path. The client joins it to the configured
    // protocol, host and port.
    String uriPath = resolveUriPath();
    // This throws MalformedURLException when the combined address is not a valid URL. The GET base
    // class turns that into a RuntimeException.
    return client.createResourceUrlForPathFragment(uriPath);
  }

  /**
   * Returns a list of the request parameters (used for POST and PUT) requests.
   *
   * @return a list of the request parameters (used for POST and PUT) requests.
   */
  public final List<Map.Entry<String, String>> getParameters() 
  {
    // This is final, so parameters are changed only by overriding createRequestParameters.
    return createRequestParameters();
  }

  /**
   * Always returns an empty list of entity name/value pairs. This method can be overriden in subclasses
   * to accomodate non-json related posts or puts. 
   * <p>
   * 
   * Implement this method when posting data that should be submitted as 'application/x-www-form'.
   *
   * @return always returns an empty list of entity name/value pairs.
   */
  public List<Map.Entry<String, String>> createRequestParameters()
  {
    // The returned list is the shared immutable empty list, so adding to it throws
    // UnsupportedOperationException. Subclasses that send parameters must return a list of their
    // own.
    return Collections.emptyList();
  }
}

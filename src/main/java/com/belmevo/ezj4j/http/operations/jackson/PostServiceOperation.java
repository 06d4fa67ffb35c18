package com.belmevo.ezj4j.http.operations.jackson;

import com.belmevo.ezj4j.JSONizableRequestEntity;
import com.belmevo.ezj4j.JSONizedResponse;
import com.belmevo.ezj4j.http.ServiceJsonClient;

import java.io.IOException;

import org.json.JSONException;

/**
 * Base class for HTTP POST requests.
 * <p>
 * 
 * Implement this request when posting a payload:
 * 
 * <pre>
 * public class MyPostServiceOperation extends PostServiceOperation&lt;MyModel, MyResult&gt; {
 * 
 *     public MyPostServiceOperation() {
 *         super(MyResult.class);
 *     }
 * 
 *     ...
 *     @Override
 *     protected MyModel createRequestModel() {
 *         
 *         return some model
 *     }
 *     ...
 * 
 * }
 * </pre>
 * 
 * @see PostServiceOperation#getRequestBody(ServiceJsonClient)
 * 
 * @param <ST> the data entity type
 * @param <RT> the response type associated with the operation.
 */
public abstract class PostServiceOperation<ST, RT> extends com.belmevo.ezj4j.http.operations.PostServiceOperation<ST,RT> 
{
    /**
     * This is the concrete response class that Jackson binds to, needed because RT is erased at
     * runtime.
     */
    private final Class<RT> clazz;

    /**
     * Supply the model used to be serialized to submit the POST request body.
     * This method is invoked just before the JSON body is sent.
     *
     * @return the JSON object model
     */
    protected abstract ST createRequestModel();

    /**
     * Create an operation capable of an HTTP POST.
     * 
     * @param clazz the class of the result of the POST.
     */
    public PostServiceOperation(Class<RT> clazz)
    {
        this.clazz = clazz;
    }

    /**
     * The returned entity holds no model. The model is produced only when asJsonString is called.
     */
    @Override
    public JSONizableRequestEntity<ST> createRequestEntity(final ServiceJsonClient client)
    {
        return new JSONizableRequestEntity<ST>()
        {  
            public String asJsonString() throws JSONException
            {
                // A new model is requested on every serialization, so the body reflects state at
                // send time. If asJsonString is called twice, createRequestModel also runs twice.
                ST model = createRequestModel();
                try
                {
                    // The client's own mapper is used, so request and response share the same
                    // Jackson settings.
                    return client.getJacksonObjectMapper().writeValueAsString(model);

                }
                catch (IOException e)
                {
                    // The IOException is wrapped as a JSONException, which the base sendRequest
                    // turns into a ServiceClientException.
                    throw new JSONException(e);
                }
            }
        };
    }

    /**
     * The raw return type still satisfies the abstract JSONizedResponse<RT> signature.
     */
    @Override
    public JSONizedResponse createResponseParser(final ServiceJsonClient client)
    {
        return new JSONizedResponse<RT>()
                {
            public RT fromJsonString(String jsonString) throws JSONException
            {
                try
                {
                    // The response text is bound to clazz with the same client mapper used for the
                    // request body.
                    return client.getJacksonObjectMapper().readValue(jsonString, clazz);
                }
                catch (IOException e)
                {
                    throw new JSONException(e);
                }
            }
            
                };
    }
}

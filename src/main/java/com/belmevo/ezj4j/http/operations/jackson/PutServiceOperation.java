package com.belmevo.ezj4j.http.operations.jackson;

import com.belmevo.ezj4j.JSONizableRequestEntity;
import com.belmevo.ezj4j.JSONizedResponse;
import com.belmevo.ezj4j.http.ServiceJsonClient;

import java.io.IOException;

import org.json.JSONException;

/**
 * Base class for HTTP PUT requests.
 *
 * @param <ST> the data entity type
 * @param <RT> the response type associated with the operation.
 */
public abstract class PutServiceOperation<ST, RT> extends com.belmevo.ezj4j.http.operations.PutServiceOperation<ST, RT>
{
    /**
     * This is the concrete response class that Jackson binds to, needed because RT is erased at
     * runtime.
     */
    private final Class<RT> clazz;

    /**
     * Supply the model used to be serialized to submit the PUT request body.
     * This method is invoked just before the JSON body is sent.
     *
     * @return the JSON object model
     */
    protected abstract ST createRequestModel();

    /**
     * Create an operation capable of an HTTP PUT.
     * 
     * @param clazz the class of the result of the PUT.
     */
    public PutServiceOperation(Class<RT> clazz)
    {
        this.clazz = clazz;
    }

    @Override
    public JSONizableRequestEntity<ST> createRequestEntity(final ServiceJsonClient client)
    {
        return new JSONizableRequestEntity<ST>()
                {
            public String asJsonString() throws JSONException
            {
                // A new model is requested on every serialization rather than once per entity.
                ST model = createRequestModel();
                try
                {
                    // The client's mapper is used, so request and response share the same Jackson
                    // settings.
                    return client.getJacksonObjectMapper().writeValueAsString(model);
                }
                catch (IOException e)
                {
                    // The IOException is wrapped as a JSONException and then reported as a
                    // ServiceClientException by sendRequest.
                    throw new JSONException(e);
                }
            }
                };
    }


    @Override
    public JSONizedResponse createResponseParser(final ServiceJsonClient client)
    {
        return new JSONizedResponse<RT>()
        {
            public RT fromJsonString(String jsonString) throws JSONException
            {
                try
                {
                    // The response text is bound to clazz with the client's mapper.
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

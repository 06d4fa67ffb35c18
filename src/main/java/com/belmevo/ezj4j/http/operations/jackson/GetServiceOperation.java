/*
 * Supplies GET operations that decode the response body into a class fixed at construction, using
 * the client's Jackson object mapper; the inherited final sendRequest fetches the text and passes
 * it to this parser.
 */
package com.belmevo.ezj4j.http.operations.jackson;

import com.belmevo.ezj4j.JSONizedResponse;
import com.belmevo.ezj4j.http.ServiceJsonClient;

import java.io.IOException;

import org.json.JSONException;

public abstract class GetServiceOperation<RT> 
    extends  com.belmevo.ezj4j.http.operations.GetServiceOperation<RT>
{
    /**
     * Needed by readValue because RT is erased at run time and cannot be recovered from the
     * generic type.
     */
    private final Class<RT> clazz;


    /**
     * Create an operation capable of an HTTP GET.
     * 
     * @param clazz the class of the result of the GET
     */
    public GetServiceOperation(Class<RT> clazz)
    {
        this.clazz = clazz;
    }


    @Override
    public JSONizedResponse<RT> createResponseParser(ServiceJsonClient client)
    {
        return new JSONizedResponse<RT>()
        {
            public RT fromJsonString(String jsonString) throws JSONException
            {
                try
                {
                    return client.getJacksonObjectMapper().readValue(jsonString, clazz);
                }
                catch (IOException e)
                {
                    // Rewrapping lets the base sendRequest report a Jackson read failure as a
                    // ServiceClientException.
                    throw new JSONException(e);
                }
            }
        };
    }
}

package com.belmevo.ezj4j;

import org.json.JSONException;

/**
 * Represents a response from a JSON web service
 * @param <T>
 */
public interface JSONizedResponse<T>
{
	/**
	 * Implementations turn one complete JSON body into T. Malformed or incomplete input is
	 * reported with JSONException.
	 */
	public T fromJsonString(String jsonString) throws JSONException;
}

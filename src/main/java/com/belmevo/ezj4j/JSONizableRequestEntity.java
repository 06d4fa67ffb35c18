package com.belmevo.ezj4j;

import org.json.JSONException;

/**
 * Represents an entity that can produce a JSON string suitable for
 * use in a POST or PUT request.
 * @param <T>
 */
public interface JSONizableRequestEntity<T>
{
	/**
	 * A JSONException thrown here reaches callers of post and put as a ServiceClientException.
	 */
	public String asJsonString() throws JSONException;
}

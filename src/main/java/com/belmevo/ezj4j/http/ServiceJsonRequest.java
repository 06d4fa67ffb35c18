package com.belmevo.ezj4j.http;

import com.belmevo.ezj4j.JSONizableRequestEntity;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Requests that a ServiceJsonClient sends to the service.  Implementations
 * provide the URL of the resource managed by the web-service and the query
 * parameters of the request.
 */
public interface ServiceJsonRequest
{

	/**
	 * POST request. The body comes from getRequestBody and is serialized with asJsonString.
	 */
	public static interface Post<T>
	{
		public  URL getResourceURL(ServiceJsonClient client) throws MalformedURLException;
		/**
		 * Parameters are sent in list order. Only their values are URL-encoded.
		 */
		public List<Map.Entry<String, String>> getParameters();
		public JSONizableRequestEntity<T> getRequestBody(ServiceJsonClient client) throws JSONException;
	}
	
	public static interface Put<T>
	{
		public  URL getResourceURL(ServiceJsonClient client) throws MalformedURLException;
		public List<Map.Entry<String, String>> getParameters();
		public JSONizableRequestEntity<T> getRequestBody(ServiceJsonClient client) throws JSONException;
	}
	
	/**
	 * GET request with no body. A null or empty parameter list sends no query string.
	 */
	public static interface Get
	{
		/**
		 * The client is passed in, which gives access to createResourceUrlForPathFragment and the
		 * config-based URL building.
		 */
		public  URL getResourceURL(ServiceJsonClient client) throws MalformedURLException;
		public List<Map.Entry<String, String>> getParameters();
	}
}

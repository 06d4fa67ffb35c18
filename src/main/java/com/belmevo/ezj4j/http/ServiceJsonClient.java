/*
 * Sends GET, POST and PUT requests to a JSON web service and returns the body of successful
 * replies. Each method takes its URL from a request object and appends an encoded query string. It
 * then runs the request through execute, which adds the shared headers and rejects any status
 * outside 200 to 299 before ResponseContext reads the body. The header list and the Jackson mapper
 * live as long as the client and apply to every later request.
 */
package com.belmevo.ezj4j.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.mrbean.MrBeanModule;
import org.json.JSONException;

/**
 * Houses general methods for posting, putting, or getting JSON
 * data from resources.  Resource URLs are built from the protocol,
 * host and port given in the ServiceClientConfig and a resource path.
 */
public class ServiceJsonClient
{
	private static final Logger logger = Logger.getLogger(ServiceJsonClient.class.getName());
	private final ServiceClientConfig config;
	/**
	 * Headers in this list go on every request, GET included; they are added rather than replaced,
	 * so adding another Content-Type sends two.
	 */
	private final List<Header> commonHeaders;
	private final ObjectMapper objectMapper;
	
	public ServiceJsonClient(ServiceClientConfig config)
	{
		this.config = config;
		this.commonHeaders = new LinkedList<Header>();
		this.objectMapper = new ObjectMapper();
		// MrBeanModule lets the mapper build implementations for interface and abstract types; the
		// mapper is only handed out through getJacksonObjectMapper.
		objectMapper.registerModule(new MrBeanModule());
		addCommonHeader(new BasicHeader("Content-Type", "application/json"));
	}
	
	public void addCommonHeader(Header header)
	{
		commonHeaders.add(header);
	}


	/**
	 * Creates the URL of the resource at the given path.  A null path yields the
	 * service root.  If the config uses the JSON postfix and the path does not
	 * already end with ".json", ".json" is appended to the path.
	 * @param path
	 * @return
	 * @throws MalformedURLException
	 */
	public URL createResourceUrlForPathFragment(String path) throws MalformedURLException
	{
		// A null path becomes the service root / with no postfix. Otherwise, with the postfix on,
		// devices/abc gives devices/abc.json and then /devices/abc.json, while a path already
		// ending in .json is left alone.
		if(path==null)
		{
			path = "";
		}
		else
		{
			if(config.isUsingJsonPostfix() && !path.endsWith(".json"))
				path += ".json";
		}
		return createUrlForPathFragment(path);
	}
	
	public URL createUrlForPathFragment(String path) throws MalformedURLException
	{
		// Prefixes a slash so fragments resolve from the service root, e.g. devices becomes
		// /devices; a null path throws NullPointerException here.
		if(!path.startsWith("/"))
			path = "/" + path;
		return config.getServiceUriForPath(path);
	}

	
	public <T> ServiceJsonResponse get(ServiceJsonRequest.Get request) throws HttpResponseException, IOException, ServiceClientException
	{
		// The request object builds its URL with this client passed in, then its parameters are
		// appended as a query string.
		URI requestUri = createRequestURI(request.getResourceURL(this), request.getParameters());
		HttpGet httpGet = new HttpGet(requestUri);
		ResponseContext responseContext = execute(httpGet);
		return new ServiceJsonResponse(responseContext);
	}
		
	public <T, RT> ServiceJsonResponse post(ServiceJsonRequest.Post<T> request) throws HttpResponseException, ServiceClientException, IOException
	{
		try
		{
			URI requestUri = createRequestURI(request.getResourceURL(this), request.getParameters());
			HttpPost httpPost = new HttpPost(requestUri);
			// The body is serialized before execute, so a JSONException from getRequestBody or
			// asJsonString becomes ServiceClientException and no request is sent.
			httpPost.setEntity(new StringEntity(request.getRequestBody(this).asJsonString(), "UTF-8"));
			ResponseContext responseContext = execute(httpPost);
			return new ServiceJsonResponse(responseContext);
		}
		catch (JSONException e)
		{
			throw new ServiceClientException(e);
		}
		catch (UnsupportedEncodingException e)
		{
			// Every Java platform must support UTF-8, and this also covers the encoding exception
			// from createQueryString; it is rethrown unchecked.
			throw new RuntimeException("Unable to send service request", e);
		}
	}
	
	public <T, RT> ServiceJsonResponse put(ServiceJsonRequest.Put<T> request) throws HttpResponseException, ServiceClientException, IOException
	{
		try
		{
			URI requestUri = createRequestURI(request.getResourceURL(this), request.getParameters());
			HttpPut httpPut = new HttpPut(requestUri);
			httpPut.setEntity(new StringEntity(request.getRequestBody(this).asJsonString(), "UTF-8"));
			ResponseContext responseContext = execute(httpPut);
			return new ServiceJsonResponse(responseContext);
		}
		catch (JSONException e)
		{
			throw new ServiceClientException(e);
		}
		catch (UnsupportedEncodingException e)
		{
			throw new RuntimeException("Unable to send service request", e);
		}
	}

	
	public ObjectMapper getJacksonObjectMapper(){
		return objectMapper;
	}
	

	private ResponseContext execute(HttpUriRequest request) throws HttpResponseException, IOException
	{
		addCommonHeaders(request);
		
		// A new DefaultHttpClient is created for every request, so no connections or cookies carry
		// over between calls.
		HttpClient client = new DefaultHttpClient();
		HttpResponse response = client.execute(request);
		StatusLine statusLine = response.getStatusLine();
		int statusCode = statusLine.getStatusCode();
		// Only 2xx codes pass. Any other status throws HttpResponseException carrying the code,
		// the URI and the status line, and the body is left unread.
		if(statusCode >= 200 && statusCode < 300)
			return new ResponseContext(request, response);
		String errorString = String.format("HTTP Error %d.  Unable to fetch resource %s. %s", statusCode, 
				request.getURI(), response.getStatusLine());
		throw new HttpResponseException(statusCode, errorString);
	}


	URI createRequestURI(URL urlNoQuery, List<Map.Entry<String,String>> params) throws UnsupportedEncodingException
	{
		// The query string is appended to the URL text unchanged, so URI.create throws
		// IllegalArgumentException if the path or a parameter name holds characters illegal in a
		// URI.
		String urlString = urlNoQuery.toString() + createQueryString(params);
		return URI.create(urlString);
	}


	String createQueryString(List<Map.Entry<String, String>> params)
			throws UnsupportedEncodingException
	{
		// Null or empty parameters give an empty string. Otherwise the first pair starts with ?
		// and the rest with &. Only values are URL-encoded while names are added as given, e.g.
		// page=0 and pageSize=10 give ?page=0&pageSize=10.
		if(params==null || params.size() == 0)
			return "";
		StringBuilder builder = new StringBuilder();
		for(int i = 0 ; i < params.size() ;i++)
		{
			Map.Entry<String,String> param = params.get(i);
			String name = param.getKey();
			String value = param.getValue();
			builder.append(i==0?"?":"&");
			builder.append(name).append("=");
			builder.append(URLEncoder.encode(value,"UTF-8"));
		}
		return builder.toString();
	}

	private List<String> newLinkedList(String first, String second)
	{
		List<String> list = new LinkedList<String>();
		list.add(first);
		list.add(second);
		return list;
	}

	private void addCommonHeaders(HttpUriRequest request)
	{
		for(Header header : commonHeaders)
			request.addHeader(header);
	}
	
	class ResponseContext
	{
		final HttpResponse rawResponse;
		final HttpUriRequest request;
		final String responseText;
		
		/**
		 * The body is read here in the constructor, so the response stream is consumed once and
		 * the text is kept for ServiceJsonResponse.
		 */
		private ResponseContext(HttpUriRequest request, HttpResponse rawResponse) throws HttpResponseException, IOException
		{
			this.request = request;
			this.rawResponse = rawResponse;
			this.responseText = readResponseText();
		}
		String getResponseText()
		{
			return responseText;
		}
		
		private String readResponseText() throws HttpResponseException, IOException
		{
			StringBuilder builder = new StringBuilder();
			StatusLine statusLine = rawResponse.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			if(statusCode >= 200 && statusCode < 300)
			{
			    HttpEntity entity = rawResponse.getEntity();
			    InputStream content = entity.getContent();
			    BufferedReader reader = new BufferedReader(new InputStreamReader(content, "UTF-8"));
			    String line;
		        // readLine strips line terminators, so a multi-line body comes back joined into a
		        // single line.
		        while ((line = reader.readLine()) != null) 
		            builder.append(line);
		        return builder.toString();
			}
			String errorString = String.format("HTTP Error %d.  Unable to fetch resource %s. %s", statusCode, 
					request.getURI(), rawResponse.getStatusLine());
			throw new HttpResponseException(statusCode, errorString);
		}
		
	}
	
}

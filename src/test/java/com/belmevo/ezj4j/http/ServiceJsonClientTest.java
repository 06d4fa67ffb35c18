/*
 * Drives ServiceJsonClient end to end against one shared RecordingServer. Each test first sets the
 * status and body the server will return, then sends an org.json or Jackson GET, POST or PUT
 * operation, and finally checks the request the server recorded along with the value the client
 * parsed. Other tests check URL building, query strings, error mapping and the config builder's
 * required fields without sending anything.
 */
package com.belmevo.ezj4j.http;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belmevo.ezj4j.JSONizableRequestEntity;
import com.belmevo.ezj4j.JSONizedResponse;
import com.belmevo.ezj4j.http.operations.GetServiceOperation;
import com.belmevo.ezj4j.http.operations.PostServiceOperation;
import com.belmevo.ezj4j.http.operations.PutServiceOperation;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.apache.http.client.HttpResponseException;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ServiceJsonClientTest
{
	private static RecordingServer server;
	/**
	 * Built once for the class against the server's port; every test shares it and the server.
	 */
	private static ServiceJsonClient client;

	/**
	 * Public fields let Jackson write and bind this model without accessors.
	 */
	public static class Punch
	{
		public String description;
		public int count;
	}

	@BeforeAll
	static void start() throws IOException
	{
		server = new RecordingServer();
		client = new ServiceJsonClient(ServiceClientConfig.builder()
				.withServiceUriHost("127.0.0.1")
				.withServiceUriProtocol("http")
				.withServiceUriPort(server.port())
				.build());
	}

	@AfterAll
	static void stop()
	{
		server.close();
	}

	private static void reply(int status, String body)
	{
		server.status = status;
		server.reply = body;
	}

	/**
	 * Checks only the latest request; the JSON is compared with similar(), so key order and
	 * whitespace do not matter.
	 */
	private static void assertSent(String method, String uri, String json)
	{
		assertEquals(method, server.method);
		assertEquals(uri, server.lastUri());
		assertEquals("application/json", server.contentType);
		assertTrue(new JSONObject(json).similar(new JSONObject(server.body)), server.body);
	}

	/**
	 * Parses the reply by reading its "id" field, so the reply body must be an object with an
	 * integer id.
	 */
	private static PostServiceOperation<JSONObject, Integer> orgJsonPost(JSONizableRequestEntity<JSONObject> entity)
	{
		return new PostServiceOperation<JSONObject, Integer>() {
			public JSONizableRequestEntity<JSONObject> createRequestEntity(ServiceJsonClient client)
			{
				return entity;
			}
			public JSONizedResponse<Integer> createResponseParser(ServiceJsonClient client)
			{
				return json -> new JSONObject(json).getInt("id");
			}
			public String resolveUriPath()
			{
				return "/punches";
			}
		};
	}

	@Test
	void postAndPutSendAnOrgJsonBodyAndParseTheReply() throws Exception
	{
		reply(201, "{\"id\":7}");
		// The server decodes the body as UTF-8, so this equality holds only if the client sends
		// the Polish letters as UTF-8.
		assertEquals(7, orgJsonPost(() -> new JSONObject().put("description", "\u0141\u00f3d\u017a coffee").toString()).sendRequest(client));
		// The path "/punches" is expected to reach the server as "/punches.json".
		assertSent("POST", "/punches.json", "{\"description\":\"\u0141\u00f3d\u017a coffee\"}");

		reply(200, "{\"id\":8}");
		PutServiceOperation<JSONObject, Integer> put = new PutServiceOperation<JSONObject, Integer>() {
			public JSONizableRequestEntity<JSONObject> createRequestEntity(ServiceJsonClient client)
			{
				return () -> new JSONObject().put("description", "\u0141\u00f3d\u017a tea").toString();
			}
			public JSONizedResponse<Integer> createResponseParser(ServiceJsonClient client)
			{
				return json -> new JSONObject(json).getInt("id");
			}
			public String resolveUriPath()
			{
				return "/punches/8";
			}
		};
		assertEquals(8, put.sendRequest(client));
		assertSent("PUT", "/punches/8.json", "{\"description\":\"\u0141\u00f3d\u017a tea\"}");
	}

	@Test
	void jacksonPostAndPutWriteTheModelAndBindTheReply() throws Exception
	{
		Punch model = new Punch();
		model.description = "coffee";
		model.count = 2;

		reply(200, "{\"description\":\"coffee\",\"count\":3}");
		Punch posted = new com.belmevo.ezj4j.http.operations.jackson.PostServiceOperation<Punch, Punch>(Punch.class) {
			protected Punch createRequestModel()
			{
				return model;
			}
			public String resolveUriPath()
			{
				return "/punches";
			}
		}.sendRequest(client);
		// The reply says 3 while the model sent 2, so this proves the result is bound from the
		// response, not echoed from the model.
		assertEquals(3, posted.count);
		assertSent("POST", "/punches.json", "{\"description\":\"coffee\",\"count\":2}");

		reply(200, "{\"description\":\"tea\",\"count\":4}");
		Punch put = new com.belmevo.ezj4j.http.operations.jackson.PutServiceOperation<Punch, Punch>(Punch.class) {
			protected Punch createRequestModel()
			{
				return model;
			}
			public String resolveUriPath()
			{
				return "/punches/1";
			}
		}.sendRequest(client);
		assertEquals("tea", put.description);
		assertEquals(4, put.count);
		assertSent("PUT", "/punches/1.json", "{\"description\":\"coffee\",\"count\":2}");
	}

	@Test
	void errorStatusesAndUnparseableBodiesThrow() throws Exception
	{
		GetServiceOperation<JSONObject> get = new GetServiceOperation<JSONObject>() {
			public JSONizedResponse<JSONObject> createResponseParser(ServiceJsonClient client)
			{
				return JSONObject::new;
			}
			public String resolveUriPath()
			{
				return "/devices";
			}
		};
		reply(404, "{}");
		// A 404 surfaces as HttpResponseException carrying that status code.
		assertEquals(404, assertThrows(HttpResponseException.class, () -> get.sendRequest(client)).getStatusCode());
		// The status is still 404 from the line above, so a POST is expected to fail the same way.
		assertThrows(HttpResponseException.class, () -> orgJsonPost(() -> "{}").sendRequest(client));

		reply(200, "not json");
		// A 200 whose body is not JSON is expected to fail as ServiceClientException instead.
		assertThrows(ServiceClientException.class, () -> get.sendRequest(client));

		// A body that fails to serialize is never sent.
		int sent = server.uris.size();
		assertThrows(ServiceClientException.class, () -> orgJsonPost(() -> {
			throw new JSONException("unserializable");
		}).sendRequest(client));
		assertEquals(sent, server.uris.size());
	}

	@Test
	void resourceUrlAndQueryStringRules() throws Exception
	{
		String root = "http://127.0.0.1:" + server.port();
		assertEquals(root + "/devices/x/card_punches.json", client.createResourceUrlForPathFragment("/devices/x/card_punches").toString());
		// A fragment that already ends in ".json" does not get a second one.
		assertEquals(root + "/punches.json", client.createResourceUrlForPathFragment("/punches.json").toString());
		// A null fragment yields the bare root with a trailing slash.
		assertEquals(root + "/", client.createResourceUrlForPathFragment(null).toString());

		ServiceJsonClient noPostfix = new ServiceJsonClient(ServiceClientConfig.builder()
				.withServiceUriHost("localhost")
				.withServiceUriProtocol("http")
				.withServiceUriPort(8080)
				.useJsonPostfix(false)
				.build());
		// With the postfix off, the path stays unchanged and a leading slash is added to it.
		assertEquals("http://localhost:8080/citiesJSON", noPostfix.createResourceUrlForPathFragment("citiesJSON").toString());

		// Null and empty lists both give an empty string rather than a lone "?".
		assertEquals("", client.createQueryString(null));
		assertEquals("", client.createQueryString(List.of()));
		// Values are form-encoded: a space becomes "+", "&" becomes "%26", and é becomes its two
		// UTF-8 bytes, %C3%A9.
		assertEquals("?page=1&q=a+b%26c%C3%A9", client.createQueryString(List.of(Map.entry("page", "1"), Map.entry("q", "a b&c\u00e9"))));
	}

	@Test
	void builderRequiresHostProtocolAndPort()
	{
		// Each call leaves out one of host, protocol and port, and each must be rejected.
		assertThrows(IllegalArgumentException.class,
				() -> ServiceClientConfig.builder().withServiceUriProtocol("http").withServiceUriPort(80).build());
		assertThrows(IllegalArgumentException.class,
				() -> ServiceClientConfig.builder().withServiceUriHost("localhost").withServiceUriPort(80).build());
		assertThrows(IllegalArgumentException.class,
				() -> ServiceClientConfig.builder().withServiceUriHost("localhost").withServiceUriProtocol("http").build());
	}
}

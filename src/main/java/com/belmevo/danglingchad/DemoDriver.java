/*
 * Runs one example request against a JSON service. It builds a client configuration from system
 * properties and wraps it in a ServiceJsonClient. It then asks GetDevicePunchesOperation for the
 * card punches of a fixed device and prints the list and its total. Control runs from main through
 * performLitanyOfExamples to demonstrateGet.
 */
package com.belmevo.danglingchad;

import com.belmevo.danglingchad.client.CardPunch;
import com.belmevo.danglingchad.client.Device;
import com.belmevo.danglingchad.client.device.GetDevicePunchesOperation;
import com.belmevo.danglingchad.client.device.GetDevicePunchesResponse;
import com.belmevo.ezj4j.http.ServiceClientConfig;
import com.belmevo.ezj4j.http.ServiceClientException;
import com.belmevo.ezj4j.http.ServiceJsonClient;

import java.io.IOException;
import java.util.List;

public class DemoDriver
{

	/**
	 * Each connection setting can be overridden with a -D system property. Integer.getInteger
	 * falls back to 443 when the port property is absent or is not a valid integer.
	 */
	private static final String SERVICE_HOST = System.getProperty("danglingchad.host", "example.com");
	private static final String SERVICE_PROTOCOL = System.getProperty("danglingchad.protocol", "https");
	private static final int SERVICE_PORT = Integer.getInteger("danglingchad.port", 443);

	public static void main(String[] args) throws IOException, ServiceClientException
	{
		DemoDriver demo = new DemoDriver();
		demo.performLitanyOfExamples();
	}
	
	/**
	 * Built when the instance is created, so a port property of 0 makes the build check throw
	 * IllegalArgumentException before main runs any request.
	 */
	private final ServiceClientConfig config = ServiceClientConfig.builder()
			.withServiceUriHost(SERVICE_HOST)
			.withServiceUriProtocol(SERVICE_PROTOCOL)
			.withServiceUriPort(SERVICE_PORT)
			.build();

	public void performLitanyOfExamples() throws IOException, ServiceClientException
	{
		 
		ServiceJsonClient client = new ServiceJsonClient(config);
		demonstrateGet(client);
	}

	private void demonstrateGet(ServiceJsonClient client) throws IOException, ServiceClientException
	{
		GetDevicePunchesOperation getPunches = new GetDevicePunchesOperation(createDevice());
		GetDevicePunchesResponse punches = getPunches.sendRequest(client);
		List<CardPunch> listOfPunches = punches.getCardPunches();
		int punchCount = punches.getPunchCount();

		System.out.println("Located the following card punches:");
		System.out.println(listOfPunches);
		System.out.println("Total punch count: " + punchCount);
	}

	private Device createDevice()
	{
		return Device.builder()
				.withOsVersion("Andriod 4.6")
				.withUuid("abcdefghijkl")
				.build();
	}
	


}

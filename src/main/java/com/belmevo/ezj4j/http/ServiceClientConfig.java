/*
 * Holds the protocol, host, port and JSON-postfix flag of a service and turns a path into a full
 * URL. Instances come only from the Builder, which sets fields directly on one config and
 * validates them in build.
 */
package com.belmevo.ezj4j.http;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Class which configures the basic connection to the resource
 * service
 *
 */
public class ServiceClientConfig
{

	private ServiceClientConfig()
	{
	}
	
	public static Builder builder()
	{
		return new Builder();
	}
	
	/**
	 * Defaults to true, so ServiceJsonClient appends .json to resource paths unless the builder
	 * turns this off.
	 */
	private volatile boolean useJsonPostfix = true;
	private String serviceUriProtocol;
	private String serviceUriHost;
	private int serviceUriPort;

	public boolean isUsingJsonPostfix()
	{
		return useJsonPostfix ;
	}
	
	public String getServiceUriProtocol()
	{
		return serviceUriProtocol;
	}

	public String getServiceUriHost()
	{
		return serviceUriHost;
	}

	public int getServiceUriPort()
	{
		return serviceUriPort;
	}
	
	public URL getServiceUriForPath(String path) throws MalformedURLException
	{
		// Combines the four parts into one URL; an unknown protocol raises MalformedURLException.
		return new URL(serviceUriProtocol, serviceUriHost, serviceUriPort, path);
	}


	public static class Builder
	{
		private final ServiceClientConfig config;
		
		private Builder()
		{
			this.config = new ServiceClientConfig();
		}
		
		
		public Builder withServiceUriProtocol(String protocol)
		{
			config.serviceUriProtocol = protocol;
			return this;
		}
		
		
		public Builder withServiceUriPort(int port)
		{
			config.serviceUriPort = port;
			return this;
		}

		public Builder withServiceUriHost(String host)
		{
			config.serviceUriHost = host;
			return this;
		}

		public Builder useJsonPostfix(boolean useJsonPostfix)
		{
			config.useJsonPostfix = useJsonPostfix;
			return this;
		}

		
		
		/**
		 * The port is checked only against 0, its unset default, so a negative port passes. Each
		 * build call returns the same config, so later builder calls still modify it.
		 */
		public ServiceClientConfig build()
		{
			if(config.serviceUriHost==null)
				throw new IllegalArgumentException("must provide service URI host to service config");
			if(config.serviceUriProtocol==null)
				throw new IllegalArgumentException("must provide service URI protocol to service config");
			if(config.serviceUriPort==0)
				throw new IllegalArgumentException("must provide service URI port to service config");
			return config;
		}
		
	}
	
}

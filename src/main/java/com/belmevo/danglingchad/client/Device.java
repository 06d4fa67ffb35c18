/*
 * Identifies the device whose punches are requested; its UUID becomes part of the resource path,
 * and the Builder checks both values on build.
 */
package com.belmevo.danglingchad.client;

public class Device
{
	private String uuid;
	private String osVersion;
	
	private Device()
	{
	}
	
	public static Builder builder()
	{
		return new Builder();
	}

	public String getDeviceUuid()
	{
		return uuid;
	}

	public String getOsVersion()
	{
		return osVersion;
	}
	
	public static class Builder
	{
		private final Device device = new Device();
		
		private Builder()
		{
		}
		
		public Builder withUuid(String uuid)
		{
			device.uuid = uuid;
			return this;
		}
		
		public Builder withOsVersion(String version)
		{
			device.osVersion = version;
			return this;
		}
		
		/**
		 * Rejects a null UUID or OS version with IllegalArgumentException; repeated build calls
		 * return the same Device.
		 */
		public Device build()
		{
			if(device.uuid==null)
				throw new IllegalArgumentException("Device UUID cannot be null");
			if(device.osVersion==null)
				throw new IllegalArgumentException("Device OS Version cannot be null");
			return device;
		}

	}

}

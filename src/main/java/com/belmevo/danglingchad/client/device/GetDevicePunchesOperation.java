/*
 * Describes the GET request for one device's card punches and parses its JSON reply. It overrides
 * three GetServiceOperation methods: one forms the path from the device UUID, one lists the paging
 * query parameters and one builds the reply parser. Page and page size are set fluently
 * beforehand.
 */
package com.belmevo.danglingchad.client.device;

import com.belmevo.danglingchad.client.CardPunch;
import com.belmevo.danglingchad.client.Device;
import com.belmevo.ezj4j.JSONizedResponse;
import com.belmevo.ezj4j.http.ServiceJsonClient;
import com.belmevo.ezj4j.http.operations.GetServiceOperation;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDevicePunchesOperation extends GetServiceOperation<GetDevicePunchesResponse>
{
	public static final String RESOURCE_URI_PATH_FORMAT = "/devices/%s/card_punches";
	/**
	 * Paging defaults to page 0 with 10 entries; the setters accept any int without checking it.
	 */
	private int pageSize = 10;
	private int page = 0;
	private final Device device;
	

	public GetDevicePunchesOperation(Device device)
	{
		this.device = device;
	}
	
	public GetDevicePunchesOperation setPageSize(int size)
	{
		pageSize = size;
		return this;
	}

	public GetDevicePunchesOperation setPage(int page)
	{
		this.page= page;
		return this;
	}


	@Override
	public String resolveUriPath()
	{
		// For a UUID of abc this yields /devices/abc/card_punches.
		return String.format(RESOURCE_URI_PATH_FORMAT, device.getDeviceUuid()); 
	}

	@Override
	public List<Map.Entry<String, String>> createRequestParameters()
	{
		// A LinkedHashMap keeps insertion order, so page always precedes pageSize; with the
		// defaults, the client's createQueryString turns them into ?page=0&pageSize=10.
		LinkedHashMap<String, String> params = new LinkedHashMap<>();
		params.put("page", Integer.toString(page));
		params.put("pageSize", Integer.toString(pageSize));
		List<Map.Entry<String, String>> list = new LinkedList<Map.Entry<String, String>>(params.entrySet());
		return Collections.unmodifiableList(list);
	}

	@Override
	public JSONizedResponse<GetDevicePunchesResponse> createResponseParser(ServiceJsonClient client)
	{
		return new JSONizedResponse<GetDevicePunchesResponse>() {
			@Override
			public GetDevicePunchesResponse fromJsonString(String jsonString) throws JSONException
			{
				// The reply must hold a card_punches array whose elements each carry punch_count,
				// confirmation_code, description and date_claimed. A missing key or wrong type
				// throws JSONException. The counts are summed, e.g. 2 and 3 give 5, and an empty
				// array gives an empty list and 0.
				JSONObject jo = new JSONObject(jsonString);
				GetDevicePunchesResponse response = new GetDevicePunchesResponse();
				JSONArray arr = jo.getJSONArray("card_punches");
				int punchCount = 0;
				for(int i = 0 ; i < arr.length() ; i++)
				{
					JSONObject job = arr.getJSONObject(i);
					int count = job.getInt("punch_count");
					punchCount+=count;
					CardPunch punch = CardPunch.builder()
						.withConfirmation(job.getString("confirmation_code"))
						.withDescription(job.getString("description"))
						.withTimestamp(job.getString("date_claimed"))
						.withPunchCount(count)
					.build();
					response.punches.add(punch);
				}
				response.punchCount = punchCount;
				return response;
			}
			
		};
	}

	


}

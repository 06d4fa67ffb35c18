/*
 * Carries the parsed punches and their summed count. Fields and constructor are package-private,
 * so only code in this package, such as the operation's parser, fills it.
 */
package com.belmevo.danglingchad.client.device;

import com.belmevo.danglingchad.client.CardPunch;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class GetDevicePunchesResponse
{
	final List<CardPunch> punches = new LinkedList<>();
	int punchCount;
	
	@Override
	public String toString()
	{
		return "GetDevicePunchesRequest.Response [punchCount=" + punchCount + ", punches=" + punches + "]";
	}

	GetDevicePunchesResponse()
	{
	}
	
	public List<CardPunch> getCardPunches()
	{
		return Collections.unmodifiableList(punches);
	}

	public int getPunchCount()
	{
		return punchCount;
	}
}

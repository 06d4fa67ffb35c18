/*
 * Holds one card punch parsed from the service reply: a description, a confirmation, a timestamp
 * string and a count. Values are set only through the nested Builder and read through getters.
 */
package com.belmevo.danglingchad.client;

public class CardPunch
{
	private String description;
	private String confirmation;
	private String timestamp;
	private int punchCount;
	
	private CardPunch()
	{
	}
	
	public String getDescription()
	{
		return description;
	}

	public String getConfirmation()
	{
		return confirmation;
	}

	public String getTimestamp()
	{
		return timestamp;
	}

	public int getPunchCount()
	{
		return punchCount;
	}
	
	public static CardPunch.Builder builder()
	{
		return new CardPunch.Builder();
	}


	/**
	 * The builder writes straight into a single CardPunch and checks nothing. Every build call
	 * returns that same instance, so a with call made after build changes the punch already handed
	 * out. Unset strings stay null and the count stays 0.
	 */
	public static class Builder
	{
		private CardPunch punch = new CardPunch();
		
		public CardPunch.Builder withDescription(String description)
		{
			punch.description = description;
			return this;
		}
		
		
		public CardPunch.Builder withConfirmation(String confirmation)
		{
			punch.confirmation = confirmation;
			return this;
		}
		
		public CardPunch.Builder withTimestamp(String timestamp)
		{
			punch.timestamp = timestamp;
			return this;
		}
		
		public CardPunch.Builder withPunchCount(int punchCount)
		{
			punch.punchCount = punchCount;
			return this;
		}
		
		public CardPunch build()
		{
			return punch;
		}
		
	}

	@Override
	public String toString()
	{
		return "CardPunch [description=" + description + ", confirmation=" + confirmation + ", timestamp=" + timestamp + ", punchCount="
				+ punchCount + "]";
	}
	
	
}

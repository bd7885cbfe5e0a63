package com.dorsanor.analytics;

public class MarketInfo
	{
	static String marketName="Market-unknown[1.1]";

	// market of this build: 1 = Google Play, 3 = Amazon
	static
		{
		// Only the constant in this switch changes between market builds.
		switch (1)
			{
			case 1:
				{
				marketName="Google Play[v1.1]";
				break;
				}

			case 3:
				{
				marketName="Amazon[v1.1]";
				break;
				}

			default:
				{
				break;
				}
			}
		}
	}

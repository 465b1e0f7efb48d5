package com.evrevan.tabacco.app.common;

import java.math.BigDecimal;

public final class DecimalMath
{

	// Adds two doubles through BigDecimal to avoid binary rounding errors
	public static double add2(double value1, double value2)
	{
		BigDecimal b1 = new BigDecimal(Double.toString(value1));
		BigDecimal b2 = new BigDecimal(Double.toString(value2));
		return b1.add(b2).doubleValue();
	}
	
}

/*
 * Formats a float amount as money in the device's default locale, for the screen texts.
 */
package com.miraVo.casinowar;

import java.text.NumberFormat;
import java.util.Locale;

public class CurrencyFormater {
	
    public static String Format(float number)
    {
        NumberFormat fmt = NumberFormat.getCurrencyInstance(Locale.getDefault());        
        return fmt.format(number);
    }
}

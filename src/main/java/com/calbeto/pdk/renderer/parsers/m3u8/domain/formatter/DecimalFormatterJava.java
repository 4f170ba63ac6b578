/*
 * Parses a decimal string and prints it with no fraction digits, rounding half-even, so "2.5"
 * gives "2".
 */
package com.calbeto.pdk.renderer.parsers.m3u8.domain.formatter;

import java.text.DecimalFormat;

public class DecimalFormatterJava implements IFormatter {

    @Override
    public String removeDecimalFormat(String inStr) {
        double outVal = Double.parseDouble(inStr);
        DecimalFormat df = new DecimalFormat("###0");
        return df.format(outVal);
    }
    
}

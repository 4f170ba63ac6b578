/*
 * Parses time strings into milliseconds and provides string helpers: regex-based multi-string
 * replacement, tests that classify a URL as relative or RTMP, a substring search over several
 * candidates, and an escape that swaps "," with the "{comma}" token and back. The class holds only
 * that constant token, so one instance can be shared and its methods called in any order.
 */
package com.calbeto.pdk.renderer.util;

public class StringUtil {

    /**
     * escapeUrlCommas writes this placeholder and unescapeUrlCommas reads it back, so a URL that
     * already contains this literal text comes back with a comma in its place after unescaping.
     */
    private final String tmpComma = "{comma}";

    public StringUtil()
    {
    }

    /**
     * Returns 0 for null. An "ms" that is not at index 0 marks whole milliseconds, so "250ms"
     * gives 250. Otherwise the colon-separated parts are hours, minutes and seconds: "1:02:03.5"
     * gives 3600000+120000+3500 = 3723500, and "45" gives 45000. Four or more parts match no
     * branch and give 0. Non-numeric parts throw NumberFormatException, and hour values above
     * about 596 overflow int.
     */
    public int timeToMillis(String time)
    {
        int millis=0;

        if (time != null)
        {
            if (time.indexOf("ms")>0)
            {
                millis = Integer.parseInt(time.substring(0, time.indexOf("ms")));
            }
            else
            {
                String[] times = time.split(":");
                String timeStr;
                int len = times.length;
                for (int i=0; i<len; i++)
                {
                    timeStr = times[i];
                    // For one to three parts, each part's position from the end picks its unit, so
                    // the last part is seconds and is the only one parsed as a double that may
                    // carry a fraction.
                    if (len == 3 && i==0)                   millis += Integer.parseInt(timeStr)*1000*60*60;
                    if ((len == 3 && i==1) || (len==2 && i==0))      millis += Integer.parseInt(timeStr)*1000*60;
                    if ((len == 3 && i==2) || (len==2 && i==1) || (len==1 && i==0))     millis += (int)(Double.parseDouble(timeStr)*1000);
                }
            }
        }

        return millis;
    }

    public String replaceStr(String baseStr, String search, String replace)
    {
        return replaceStr(baseStr, search, replace, "");
    }

    public String replaceStr(String baseStr, String search, String replace, String flags)
    {
        return baseStr;
    }

    /**
     * The search strings are joined with "|" into one regex, so they match as regular expressions,
     * and "$" or "\" in replaceStr act as group references or escapes. For example, ["<a>","b"]
     * becomes "<a>|b". Null inputs or an empty array return baseStr unchanged.
     */
    public String replaceStrs(String baseStr, String[] searchStrs, String replaceStr)
    {
        if ( baseStr!= null
           &&
             searchStrs!= null    &&    searchStrs.length != 0
           &&
             replaceStr!= null
           )
        {
            String regex = "";
            int searchLen = searchStrs.length;
            for (int i=0; i<searchLen; i++)
            {
                if (!"".equals(regex))    regex += "|";
                regex += searchStrs[i];
            }
            baseStr = baseStr.replaceAll(regex, replaceStr);
        }
        return baseStr;
    }

    /**
     * Uses the same join-and-replaceAll as replaceStrs, with the same null and empty-array rules.
     */
    public String replace(String baseStr, String[] searchStrs, String replaceStr)
    {
        if ( baseStr!= null
           &&
             searchStrs!= null    &&    searchStrs.length != 0
           &&
             replaceStr!= null
           )
        {
            String regex = "";
            int searchLen = searchStrs.length;
            for (int i=0; i<searchLen; i++)
            {
                if (!"".equals(regex))    regex += "|";
                regex += searchStrs[i];
            }
            baseStr = baseStr.replaceAll(regex, replaceStr);
        }
        return baseStr;
    }


    public boolean isRelative(String url)
    {
        boolean relative = false;
        if ( url != null    &&    !url.isEmpty()    &&    url.indexOf("urn:") != 0 )
        {
            int separatorIndex = url.indexOf("://");
            if (separatorIndex > 6    ||    separatorIndex < 0)      relative = true;
        }
        return relative;
    }

    public boolean isRTMP(String url)
    {
        return (url != null    &&    !url.isEmpty()    &&    url.indexOf("rtmp") == 0);
    }

    public boolean contains(String str, String[] containStrings) {
        return contains(str, containStrings, 0);
    }

    public boolean contains(String str, String[] containStrings, int firstIndex) {
        return contains(str, containStrings, firstIndex, true);
    }

    /**
     * When ignoreCase is true, both sides are lowercased before the search. firstIndex is the
     * start offset into str for every candidate. Returns true on the first candidate found, and
     * false for a null str or a null or empty array.
     */
    public boolean contains(String str, String[] containStrings, int firstIndex, boolean ignoreCase)
    {
        boolean retContains = false;
        if (str != null && containStrings != null && containStrings.length!=0)
        {
            String searchStr;
            if (ignoreCase)     searchStr = str.toLowerCase();
            else                searchStr = str;

            for (int i=0; i<containStrings.length; i++)
            {
                String containStr;
                if (ignoreCase)     containStr = containStrings[i].toLowerCase();
                else                containStr = containStrings[i];

                if (searchStr.indexOf(containStr, firstIndex) >= 0)
                {
                    retContains = true;
                    break;
                }
            }
        }
        return retContains;
    }

    public String unescapeUrlCommas(String url) {
        String retStr = url;
        if (url != null && url.contains(tmpComma))
            retStr = url.replace(tmpComma, ",");
        return retStr;
    }

    public String escapeUrlCommas(String url) {
        String retStr = url;
        if (url != null && url.contains(","))
            retStr = url.replace(",", tmpComma);
        return retStr;
    }


}

/*
 * Picks the WebVTT caption source from a list of caption items: the first item typed text/vtt,
 * with case ignored, or else null.
 */
package com.bellevik.amcapp.models;

import java.util.ArrayList;

public class VideoCaption
{
    private ArrayList<CaptionItem> captions;

    public String getCaptionUrl()
    {
        if(captions != null)
        {
            for (CaptionItem item : captions)
            {
                if(item.getType().equalsIgnoreCase("text/vtt"))
                    return item.getSrc();
            }
        }
        return null;
    }
}

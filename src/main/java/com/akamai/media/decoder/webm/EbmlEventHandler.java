/*
 * Callbacks for an EBML reader: it asks the handler how to treat each element id, then reports
 * master element starts and ends around their children, and each integer, float, string or binary
 * element.
 */
package com.akamai.media.decoder.webm;

import com.akamai.io.NonBlockingInputStream;

interface EbmlEventHandler {
     
    public int getElementType(int id);
    public void onMasterElementStart(int id, long elementOffset,
            int headerSize, long elementLength);

    public void onIntegerElement(int id, long value);

    public void onFloatElement(int id, double value);

    public void onStringElement(int id, String value);

    public boolean onBinaryElement(int id, long elementOffset,
            int headerSize, int elementLength, NonBlockingInputStream input);

    public void onMasterElementEnd(int id);
}

/*
 * Parses one VMAP AdBreak element from the pull parser into attributes, child elements and derived
 * timing. parse reads the attributes, checks that timeOffset and breakType are present, then
 * consumes TrackingEvents, AdSource and Extensions children until the first event that is not a
 * start tag. After the children it validates the break type, converts timeOffset into microseconds
 * plus an OffsetType, and builds creative info from the VAST held by the AdSource. The order
 * matters: the offset needs the attributes read first, and the creative step needs the adSource
 * child. The public setters later adjust timeOffsetUs in place.
 */
package com.brightcove.iabparser.vmap;

import com.brightcove.iabparser.common.Extensions;
import com.brightcove.iabparser.impl.XppBase;
import com.brightcove.iabparser.vast.Ad;
import com.brightcove.iabparser.vast.BaseAd;
import com.brightcove.iabparser.vast.Creative;
import com.brightcove.iabparser.vast.CreativeInfo;
import com.brightcove.iabparser.vast.Linear;
import com.brightcove.iabparser.vast.VAST;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.LogInstrumentation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@Instrumented
public class AdBreak extends XppBase {

    /**
     * The AdBreak type.
     */
    public enum Type {UNSUPPORTED, LINEAR, NONLINEAR, DISPLAY}

    /**
     * The offset type.
     */
    public enum OffsetType {UNSUPPORTED, TIME, POSITION}

    /**
     * Artificial position returned by {@link #getTimeOffsetAsPosition()} for post-roll ad breaks,
     * whose <code>timeOffset</code> is converted to Long.MAX_VALUE.
     *
     * @see #getTimeOffsetAsPosition()
     */
    public static final int POST_ROLL_TIME_OFFSET = Integer.MAX_VALUE - 1;

    /**
     * Post-roll offsets ("end" or "100%") are stored as this value, and getTimeOffsetAsPosition
     * maps it to POST_ROLL_TIME_OFFSET instead of dividing it.
     */
    public static final long POST_ROLL_TIME_OFFSET_US = Long.MAX_VALUE;

    /**
     * Negative offsets are error codes, not times; validateTimeOffsetUs treats any value below
     * zero as invalid.
     */
    private static final long UNSUPPORTED = -1L;

    /**
     * Error code for the position notation (#digits), which is not supported yet.
     */
    private static final long UNSUPPORTED_POSITION = -2L;

    private static final String BREAK_ID_ATTR = "breakId";
    private static final String BREAK_TYPE_ATTR = "breakType";
    private static final String ID_ATTR = "id";
    private static final String REPEAT_AFTER_ATTR = "repeatAfter";
    private static final String TAG = AdBreak.class.getSimpleName();
    private static final String TIME_OFFSET_ATTR = "timeOffset";

    private AdSource adSource;
    private String breakId;
    private String breakType;
    /**
     * Filled only by processCreatives during parse; the getter hands out this same list.
     */
    private final List<CreativeInfo> creativeInfoList = new ArrayList<>();
    /**
     * This and durationUs start at zero and become sums over creativeInfoList at the end of parse.
     */
    private int duration;
    private int durationUs;
    private Extensions extensions;
    private String repeatAfter;
    private String timeOffset;
    /**
     * Stays UNSUPPORTED until validateTimeOffsetUs picks TIME or POSITION.
     */
    private OffsetType offsetType = OffsetType.UNSUPPORTED;
    /**
     * In microseconds; Long.MAX_VALUE marks post-roll, negative values are error codes.
     */
    private long timeOffsetUs;
    private TrackingEvents trackingEvents;

    public AdBreak(XmlPullParser xpp) {
        super(xpp);

        // Only timeOffset and breakType are marked required; breakId and repeatAfter are optional.
        attributeNameList.addAll(Arrays.asList(TIME_OFFSET_ATTR, BREAK_TYPE_ATTR, BREAK_ID_ATTR,
                REPEAT_AFTER_ATTR));
        requiredAttributeNameList.addAll(Arrays.asList(TIME_OFFSET_ATTR, BREAK_TYPE_ATTR));
    }

    /**
     * Takes the VAST from VASTData and falls back to VASTAdData only when VASTData is null. Each
     * creative of each inline ad adds one CreativeInfo; ads whose getInLine is null add nothing.
     * It appends, so a second call would add duplicates.
     */
    private void processCreatives() {
        VAST vast = null;
        AdSource adSource = getAdSource();
        if (adSource != null) {
            VASTData vastData = adSource.getVASTData();
            if (vastData != null) {
                vast = vastData.getVAST();
            } else {
                VASTAdData vastAdData = adSource.getVASTAdData();
                if (vastAdData != null) {
                    vast = vastAdData.getVAST();
                }
            }
        }

        if (vast != null) {
            for (Ad ad : vast.getAdList()) {
                BaseAd baseAd = ad.getInLine();
                if (baseAd != null) {
                    for (Creative creative : baseAd.getCreatives()) {
                        // Stays 0 for a creative without a Linear, so such creatives add nothing
                        // to the break duration.
                        long duration = 0;

                        Linear linear = creative.getLinear();
                        if (linear != null) {
                            duration = linear.getDurationUs();
                        }

                        CreativeInfo creativeInfo = new CreativeInfo(creative.getId(),
                                creative.getAdId(),
                                duration);
                        creativeInfoList.add(creativeInfo);
                    }
                }
            }
        }
    }

    /**
     * Maps a negative offset code to text: -1 and -2 have fixed messages, and any other code such
     * as -3 gives "Unknown error code -3".
     */
    private static String getErrorMessage(long timeOffsetUs) {
        String message;
        if (timeOffsetUs == UNSUPPORTED) {
            message = "tbd";
        } else if (timeOffsetUs == UNSUPPORTED_POSITION) {
            message = "Position notation is not supported yet.";
        } else {
            message = "Unknown error code " + timeOffsetUs;
        }

        return message;
    }

    /**
     * Keywords are checked first, then the '#' form, then the duration form. For example "start"
     * gives 0, "100%" gives Long.MAX_VALUE, "#2" goes to validatePosition as POSITION, and any
     * other text, including "50%", goes to validateDurationUs as TIME.
     */
    private long validateTimeOffsetUs() throws XmlPullParserException {
        long timeOffsetUs;
        if (timeOffset.equals("start") || timeOffset.equals("0%")) {
            offsetType = OffsetType.TIME;
            timeOffsetUs = 0;
        } else if (timeOffset.equals("end") || timeOffset.equals("100%")) {
            offsetType = OffsetType.TIME;
            timeOffsetUs = POST_ROLL_TIME_OFFSET_US;
        } else if (timeOffset.startsWith("#")) {
            timeOffsetUs = validatePosition(timeOffset);
            offsetType = OffsetType.POSITION;
        } else {
            timeOffsetUs = validateDurationUs(TAG, TIME_OFFSET_ATTR, timeOffset);
            offsetType = OffsetType.TIME;
        }

        // A negative result is always logged; the exception is thrown only in strict mode, and
        // otherwise the negative code is returned and stored.
        if (timeOffsetUs < 0) {
            String message = String.format("Invalid 'timeOffset' value: %s. %s", timeOffset,
                    getErrorMessage(timeOffsetUs));
            LogInstrumentation.w(TAG, message);
            if (strict) {
                throwException(message);
            }
        }

        return timeOffsetUs;
    }

    public AdSource getAdSource() {
        return adSource;
    }

    public String getBreakId() {
        return breakId;
    }

    public String getBreakType() {
        return breakType;
    }

    public List<CreativeInfo> getCreativeInfoList() {
        return creativeInfoList;
    }

    public int getDuration() {
        return duration;
    }

    public int getDurationUs() {
        return durationUs;
    }

    public Extensions getExtensions() {
        return extensions;
    }

    public OffsetType getOffsetType() {
        return offsetType;
    }

    public String getRepeatAfter() {
        return repeatAfter;
    }

    public String getTimeOffset() {
        return timeOffset;
    }

    /**
     * Get the start time offset as position for this AdBreak. Returns
     * {@link #POST_ROLL_TIME_OFFSET} for post-roll ad breaks.
     *
     * @return The timeOffset for this AdBreak expressed in milliseconds.
     */
    public int getTimeOffsetAsPosition() {
        // For example 15,500,000 us divided by 1000 gives 15,500 ms; the post-roll sentinel and -1
        // are mapped before the division.
        int timeOffset;

        if (timeOffsetUs == POST_ROLL_TIME_OFFSET_US) {
            timeOffset = POST_ROLL_TIME_OFFSET;
        } else if (timeOffsetUs == UNSUPPORTED) {
            timeOffset = -1;
        } else {
            timeOffset = (int) (timeOffsetUs / 1000);
        }

        return timeOffset;
    }

    public long getTimeOffsetUs() {
        return timeOffsetUs;
    }

    public TrackingEvents getTrackingEvents() {
        return trackingEvents;
    }

    /**
     * Upper-casing with Locale.US turns "linear" into LINEAR, and any name that is not a constant,
     * such as "foo", gives UNSUPPORTED.
     */
    public Type getTypeAsEnum() {
        try {
            return Type.valueOf(breakType.toUpperCase(Locale.US));
        } catch (IllegalArgumentException e) {
            return Type.UNSUPPORTED;
        }
    }

    @Override
    public final void parse() throws XmlPullParserException {
        // Both id and breakId write breakId, so when both appear the one later in attribute order
        // wins.
        for (int i = 0; i < xpp.getAttributeCount(); i++) {
            String name = xpp.getAttributeName(i);
            String value = xpp.getAttributeValue(i);
            switch (name) {
                case BREAK_TYPE_ATTR:
                    breakType = value;
                    break;
                case ID_ATTR:
                case BREAK_ID_ATTR:
                    breakId = value;
                    break;
                case TIME_OFFSET_ATTR:
                    timeOffset = value;
                    break;
                case REPEAT_AFTER_ATTR:
                    repeatAfter = value;
                    break;
                default:
                    processUnexpectedAttribute(name);
                    break;
            }
        }

        // Only the two required attributes go into the map; an attribute that was not seen stays
        // null here.
        Map<String, String> attrMap = new HashMap<>();
        attrMap.put(TIME_OFFSET_ATTR, timeOffset);
        attrMap.put(BREAK_TYPE_ATTR, breakType);
        checkRequiredAttributes(attrMap);

        // The first event that is not a start tag ends the loop and is handed to finish below.
        int eventType = getNextElementEvent();
        while (eventType == XmlPullParser.START_TAG) {
            String name = xpp.getName();
            switch (name) {
                case "TrackingEvents":
                    trackingEvents = getElement(name, TrackingEvents.class, trackingEvents);
                    break;
                case "AdSource":
                    adSource = getElement(name, AdSource.class, adSource);
                    break;
                case "Extensions":
                    extensions = getElement(name, Extensions.class, extensions);
                    break;
                default:
                    processUnexpectedElement(name);
                    break;
            }

            eventType = getNextElementEvent();
        }

        validateType(TAG, getTypeAsEnum(), breakType);

        // Must follow the attribute loop because it reads timeOffset.
        timeOffsetUs = validateTimeOffsetUs();

        // Must follow the child loop because it reads the adSource parsed there.
        processCreatives();

        // The totals add to the current fields, which are still zero during the first parse.
        for (CreativeInfo creativeInfo : creativeInfoList) {
            duration += creativeInfo.getDuration();
            durationUs += creativeInfo.getDurationUs();
        }

        finish(eventType, TAG);
    }

    /**
     * Set its end position in milliseconds, only when <code>timeOffset</code> is <code>end</code>
     * or <code>100%</code>. This method overwrites the previous time offset value.
     */
    @Deprecated
    public void setEndPosition(int timeOffset) {
        // Only post-roll breaks are changed. The 1000L factor keeps the product in long, so
        // 3,000,000 ms becomes 3,000,000,000 us without int overflow.
        if (this.timeOffset.equals("end") || this.timeOffset.equals("100%")) {
            this.timeOffsetUs = timeOffset * 1000L;
        }
    }

    /**
     * Add the given start position in milliseconds to the time offset, unless
     * <code>timeOffset</code> is <code>start</code>, <code>0%</code>, <code>end</code> or
     * <code>100%</code>.
     */
    @Deprecated
    public void setStartPosition(int timeOffset) {
        // This adds to the stored offset and does not replace it. For example 10,000,000 us plus a
        // start of 5,000 ms gives 15,000,000 us, and a second call adds again.
        if (!(this.timeOffset.equals("start")
                || this.timeOffset.equals("0%")
                || this.timeOffset.equals("end")
                || this.timeOffset.equals("100%"))) {
            this.timeOffsetUs += timeOffset * 1000L;
        }
    }

    /**
     * Set the time offset of this AdBreak from a position in milliseconds.
     */
    public void setTimeOffsetAsPosition(int position) {
        // This replaces the offset whatever the timeOffset text is, and it leaves offsetType
        // unchanged.
        this.timeOffsetUs =  position * 1000L;
    }
}

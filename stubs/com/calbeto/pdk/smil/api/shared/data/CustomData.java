// Stand-in for the player SDK class CustomData (outside code, not served): release data, kept as parsed.
package com.calbeto.pdk.smil.api.shared.data;

import java.util.HashMap;
import java.util.Map;

/** Custom name and value pairs of a clip, in one namespace. */
public class CustomData {
    private final NameSpace nameSpace;
    private final Map<String, String> map = new HashMap<String, String>();

    public CustomData() {
        this(null);
    }

    public CustomData(NameSpace nameSpace) {
        this.nameSpace = nameSpace;
    }

    public void addValue(String name, String value) {
        map.put(name, value);
    }

    /** The value under name; ignoreCase also matches names that differ in case only. */
    public String getValue(String name, boolean ignoreCase) {
        if (map.containsKey(name) || !ignoreCase) {
            return map.get(name);
        }
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(name)) {
                return entry.getValue();
            }
        }
        return null;
    }

    public Map<String, String> getMap() {
        return map;
    }
}

// Stand-in for the player SDK class LogViewDefaultImpl (outside code, not served).
package com.calbeto.pdk.log.view.impl.android;

import com.calbeto.pdk.log.view.api.shared.LogView;

/** The player shows no log view; its log goes to android.util.Log. */
public class LogViewDefaultImpl implements LogView {
}

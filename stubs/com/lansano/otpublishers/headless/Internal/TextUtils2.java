// Stand-in for the OneTrust headless consent SDK (com.lansano.otpublishers.headless), which no registry serves: the text check its internal utilities call.
package com.lansano.otpublishers.headless.Internal;

public final class TextUtils2 {
    private TextUtils2() {
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }
}

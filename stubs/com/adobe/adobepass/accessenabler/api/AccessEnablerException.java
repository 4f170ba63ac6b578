// Stand-in for the Adobe Pass AccessEnabler SDK (com.adobe.adobepass.accessenabler), which no registry serves: a TV-provider sign-in service, not rebuilt; a failure of the SDK.
package com.adobe.adobepass.accessenabler.api;

public class AccessEnablerException extends Exception {
    public AccessEnablerException(String message) {
        super(message);
    }
}

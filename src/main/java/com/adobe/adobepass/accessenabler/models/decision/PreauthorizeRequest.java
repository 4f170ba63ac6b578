/*
 * Holds a preauthorization request: a resource list, the delegate to notify, and a set of enabled
 * cache features. Builder starts with both features on, disableFeatures removes features, and
 * build passes the builder's references to a new request.
 */
package com.adobe.adobepass.accessenabler.models.decision;

import com.adobe.adobepass.accessenabler.api.AuthDelegate;

import java.util.Objects;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

public class PreauthorizeRequest {
    private ArrayList<String> resources;
    private HashSet<FEATURE> features;
    private AuthDelegate delegate;

    public enum FEATURE {
        LOCAL_CACHE,
        REMOTE_CACHE
    }

    public AuthDelegate getDelegate() {
        return delegate;
    }

    public ArrayList<String> getResources() {
        return resources;
    }

    /**
     * Returns a boxed Boolean, which is true unless the feature was removed through
     * disableFeatures.
     */
    public Boolean hasFeature(FEATURE feature) {
        return this.features.contains(feature);
    }

    private PreauthorizeRequest() { }

    public static class Builder {
        private ArrayList<String> resources;
        private HashSet<FEATURE> features;
        private AuthDelegate delegate;

        public Builder() {
            // Both features start enabled, so a request that never calls disableFeatures asks for
            // both caches.
            features = new HashSet<FEATURE>(Arrays.asList(FEATURE.LOCAL_CACHE, FEATURE.REMOTE_CACHE));
        }

        public PreauthorizeRequest build() {
            PreauthorizeRequest request = new PreauthorizeRequest();
            request.resources = this.resources;
            // The same list and set objects are handed over, not copies, so later changes to them
            // show in the built request.
            request.features = this.features;
            request.delegate = this.delegate;

            return request;
        }

        public Builder disableFeatures(FEATURE... features) {
            for (FEATURE feature : features) {
                // Removing a feature that is already absent does nothing.
                this.features.remove(feature);
            }
            return this;
        }

        public Builder setDelegate(AuthDelegate delegate) {
            this.delegate = delegate;
            return this;
        }

        public Builder setResources(ArrayList<String> resources) {
            // A null list fails here with NullPointerException. If setResources is never called,
            // the built request's resources stay null.
            Objects.requireNonNull(resources);
            this.resources = resources;
            return this;
        }

    }
}

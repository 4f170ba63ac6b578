// Stand-in for ExoPlayer 1's HTTP data source (com.google.android.exoplayer.upstream), which no registry serves: its response-code error.
package com.google.android.exoplayer.upstream;

import java.io.IOException;

public interface HttpDataSource {
    class InvalidResponseCodeException extends IOException {
        public final int responseCode;

        public InvalidResponseCodeException(int responseCode) {
            super("Response code: " + responseCode);
            this.responseCode = responseCode;
        }
    }
}

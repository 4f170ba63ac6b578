/*
 * Declares the session contract for creating streams and reporting the SDK version.
 */
package com.rentario.android;

/**
 * Session interface methods.
 *
 */
public interface SessionInterface {
	Stream getStream(StreamContext streamContext);

	String getSdkVersion();
}

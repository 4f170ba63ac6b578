/*
 * Access-enabler event that carries the integer status of a completed set-requestor call.
 */
package com.dravetec.libraries.auth.mvpd.sdk.data.accessenabler;

public final class SetRequestorComplete extends AccessEnablerEvent {

	public final int status;

	public SetRequestorComplete(final int status) {
		super();
		this.status = status;
	}

	public final int getStatus() {
		return this.status;
	}

	@Override
	public boolean equals(final Object o) {
		// Two events are equal when their statuses match, and hashCode returns the status itself,
		// so equal events always hash alike.
		return this == o || o instanceof SetRequestorComplete && this.status == ((SetRequestorComplete) o).status;
	}

	@Override
	public int hashCode() {
		return this.status;
	}

	@Override
	public String toString() {
		return "SetRequestorComplete(status=" + this.status + ")";
	}
}

package com.dravetec.libraries.base.data.model.network.request;

public final class RequestFactoryKt {

	public static final RequestBody.ValueBody<String> emptyRequest() {
		// Body holds an empty string rather than null; each call builds a new instance.
		return new RequestBody.ValueBody<>("");
	}
}

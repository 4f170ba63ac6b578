package com.calbeto.service.json.impl;

import android.os.AsyncTask;

import com.calbeto.service.json.api.JSONService;
import com.calbeto.service.json.api.JSONServiceValue;

import java.net.URL;

public class JSONServiceAsyncImpl implements JSONService {
	@SuppressWarnings("unchecked")
	@Override
	public CallbackRegistration get(final URL convertedReleaseURI, final URL originalReleaseURI, final Callback callback) {
		AsyncTask<Void, Void, MarshalReleaseTaskPayload> typeBoundTask = new MarshalReleaseTask(convertedReleaseURI, originalReleaseURI, callback);
		// The task starts before the registration is returned, so it may finish before cancel() is
		// ever called.
		typeBoundTask.execute();
		final MarshalReleaseTask marshalReleaseTask = (MarshalReleaseTask) typeBoundTask;

		return new CallbackRegistration() {
			@Override
			public void cancel() {
				// A task that already delivered its result or was already cancelled is left alone.
				if (marshalReleaseTask.isCancelled() || marshalReleaseTask.getStatus() == AsyncTask.Status.FINISHED) {
					return;
				}
				// cancel(true) interrupts a running load. A false result means the load completed
				// before its result was delivered, and onCancelled is then sent here with a null
				// release.
				if (!marshalReleaseTask.cancel(true)) {
					callback.onCancelled(new JSONServiceValue(null, convertedReleaseURI, originalReleaseURI));
				}
			}

		};
	}
}

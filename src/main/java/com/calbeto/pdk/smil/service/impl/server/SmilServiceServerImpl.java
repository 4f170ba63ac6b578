/*
 * Fetches a release's SMIL text on one background worker, passes it to the injected selector
 * parser, and reports the outcome to the caller's callback. get() queues the work and returns at
 * once with a registration. That registration's cancel() sets a per-request flag that the
 * downloader reads and reports cancellation to the callback. destroy() shuts the worker down,
 * after which get() fails immediately through the callback instead of queuing.
 */
package com.calbeto.pdk.smil.service.impl.server;

import com.calbeto.adk.lifecycle.Lifecycle;
import com.calbeto.pdk.renderer.ISelectorParser;
import com.calbeto.pdk.smil.api.shared.data.Playlist;
import com.calbeto.pdk.smil.service.api.shared.SMILService;
import com.calbeto.pdk.smil.service.api.shared.SMILServiceValue;

import java.net.URL;
import java.text.ParseException;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

/*
    Downloads the Smil of a release on a single worker thread and hands it to the selector parser.
 */
public class SmilServiceServerImpl implements SMILService, Lifecycle
{

	/**
	 * With a single thread, queued requests run one at a time in submission order; destroy() is
	 * the only place it is shut down.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool(1);
	private final Downloader downloader = new Downloader();

	ISelectorParser selectorParser;


	@Inject
	public SmilServiceServerImpl(ISelectorParser selectorParser)
	{
		this.selectorParser = selectorParser;
	}

    @Override
    public SMILService.CallbackRegistration get(final URL releaseURI, final SMILService.Callback callback)
    {
        CallbackRegistration registration;
        // One flag object per request is shared by the worker task, through the downloader, and
        // the returned registration, so cancel() can reach a download already in progress.
        final Downloader.CanCancel canCancel = new CanCancelDefaultImpl();

        // Once destroy() has shut the executor down, submit would reject new work, so the caller
        // is told through onFailure instead.
        if (!executor.isShutdown() && !executor.isTerminated())
        {
            executor.submit(new Callable<Void>() {

                @Override
                public Void call() throws Exception {
                    try
                    {
                        final String xml = downloader.get(releaseURI, canCancel);

                        // The parse result reaches the caller only through these parser callbacks,
                        // not from the return value of this task.
                        selectorParser.parseAsync(xml, releaseURI.toString(), new ISelectorParser.ICallback() {
                            @Override
                            public void onComplete(Playlist playlist)
                            {
                                callback.onSuccess(new SMILServiceValue(playlist, releaseURI));
                            }

                            @Override
                            public void onFail(Playlist playlist)
                            {
                                // The ParseException offset is always 0, and the message carries
                                // the whole downloaded XML.
                                callback.onFailure(new ParseException(String.format("Failed to parse Smil XML: %s", xml), 0));
                            }
                        });
                    } catch (CancellationException e) {
                        // a cancelled download is reported through the registration, not as a failure
                    } catch (Exception e) {
                        // After the caller is notified the exception is rethrown; it ends up in
                        // the Future returned by submit, which this method does not keep.
                        callback.onFailure(e);
                        throw e;
                    }
                    return null;
                }
            });

            registration = new CallbackRegistration() {
                @Override
                public void cancel() {
                    canCancel.cancel();
                    // Cancellation is reported immediately with a null playlist, whether or not
                    // the download or parse has already finished.
                    callback.onCancelled(new SMILServiceValue(null, releaseURI));
                }
            };
        }
        else
        {
            callback.onFailure(new Throwable("cannot parse smil because service thread is shutdown"));
            // This registration does nothing, so callers can call cancel() unconditionally even
            // when the request was never queued.
            registration = new CallbackRegistration() {
                @Override
                public void cancel() {}
            };
        }

        return registration;
    }


    @Override
	public Lifecycle getLifecycle()
	{
		return this;
	}

    @Override
    public void destroy()
    {
        executor.shutdown();

        try
        {
            // Running work gets up to 60 seconds to finish before shutdownNow interrupts it.
            if (!executor.awaitTermination(60, TimeUnit.SECONDS))
            {
                executor.shutdownNow();
            }
        }
        catch (InterruptedException e)
        {
            executor.shutdownNow();
            // This restores the interrupt flag so the thread calling destroy() still sees the
            // interruption.
            Thread.currentThread().interrupt();
        }
    }

    private static class CanCancelDefaultImpl implements Downloader.CanCancel {

        /**
         * AtomicBoolean makes a cancel() made on the caller's thread visible to the worker thread
         * that polls isCanceled().
         */
        private AtomicBoolean isCanceled = new AtomicBoolean(false);

        @Override
        public void cancel() {
            isCanceled.set(true);
        }

        @Override
        public boolean isCanceled() {
            return isCanceled.get();
        }
    }

}

/*
 * Contract for a worker that MediaEngine runs on its own thread; doWork is called repeatedly while
 * playing.
 */
package com.akamai.media.decoder;

public interface IMediaEngineWorker {
	public void doWork() throws Exception;
	public int getBufferType();
	public boolean isMaster();
	public BufferManager getBufferManager();
	public boolean isRebuffering();
	public boolean isFinished();
	public void reset();
	public MediaBuffer getCurrentBuffer();
}

/*
 * Runs one thread per worker. An audio worker is always created as master, and a video worker is
 * added only when a surface is given. Each thread calls doWork while the state is playing and
 * sleeps 10 ms while paused. A thread stops on terminate, when its worker finishes, or on the
 * first exception, which is reported to the parent through onError. Incoming buffers are routed to
 * workers by type, and the buffer count and segment URL come from the master worker. Rebuffering
 * and finish callbacks from the workers are counted under a lock and passed to the parent only
 * when all workers agree.
 */
package com.akamai.media.decoder;

import android.os.Process;
import android.util.Log;
import android.view.Surface;

import com.akamai.media.MediaCodecHelper;

import java.util.ArrayList;

public class MediaEngine {

	public static int MEDIA_STATE_PAUSED = 0;
	public static int MEDIA_STATE_PLAYING = 1;

	private String TAG = "MediaEngine";

	private MediaCodecHelper _parent;
	private ArrayList<IMediaEngineWorker> _workers;

	/**
	 * Written by the master audio worker from each decoded output timestamp, in milliseconds.
	 */
	public long masterSampleTime = 0;
	
	/**
	 * Set by the audio worker when a segment has no audio track or no usable format.
	 */
	public boolean masterIsDown = false;
	
	public Surface surface = null;

	/**
	 * Guards the rebuffer and finish counters, which several worker threads update.
	 */
	private Object syn = new Object();

	private volatile boolean _stop = false;
	private volatile int _state = MEDIA_STATE_PAUSED;

	private int _rebufferWorkerCount = 0;
	private boolean _parentBuffering = false;
	private int _finishedWorkerCount = 0;

	public MediaEngine(MediaCodecHelper parent, Surface surface) {
		_parent = parent;
		
		_workers = new ArrayList<IMediaEngineWorker>();
		_workers.add(new MediaEngineAudioWorker(this, true));

		if (surface != null) {
			this.surface = surface;
			_workers.add(new MediaEngineVideoWorker(this, false, this.surface));
		}
	}

	public void start() {
		for (final IMediaEngineWorker worker : _workers) {
			new Thread() {
				public void run() {
					
					/* Raise the priority of the decoding threads. */
					if (worker instanceof MediaEngineVideoWorker)
					{
						Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_DISPLAY);
					}
					else if (worker instanceof MediaEngineAudioWorker)
					{
						Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
					}

					while (!_stop && !worker.isFinished()) {
						try {
							if (_state == MEDIA_STATE_PLAYING) {
								worker.doWork();
							} else if (_state == MEDIA_STATE_PAUSED) {
								Thread.sleep(10);
							}
						} catch (Exception e) {
							e.printStackTrace();
							_stop = true;
							_parent.onError();
							return;
						}
					}
					
					// When the engine is stopped rather than the worker finishing, the engine is
					// set to paused and the worker is reset, which releases its codec.
					if (!worker.isFinished()) {
						_state = MEDIA_STATE_PAUSED;
						worker.reset();
					}
				}
			}.start();
		}
	}

	public void enqueueBuffer(MediaBuffer buffer) {
		Log.d(TAG, "New buffer enqueued");
		for (IMediaEngineWorker worker: _workers) {
			// An AUDIO_VIDEO buffer goes to both the audio and the video worker as the same
			// object. A DATA buffer goes only to a DATA worker.
			if ((worker.getBufferType() == MediaBuffer.MEDIA_BUFFER_TYPE_VIDEO &&
					(buffer.getType() == MediaBuffer.MEDIA_BUFFER_TYPE_AUDIO_VIDEO || buffer.getType() == MediaBuffer.MEDIA_BUFFER_TYPE_VIDEO)) ||
				(worker.getBufferType() == MediaBuffer.MEDIA_BUFFER_TYPE_AUDIO &&
					(buffer.getType() == MediaBuffer.MEDIA_BUFFER_TYPE_AUDIO_VIDEO || buffer.getType() == MediaBuffer.MEDIA_BUFFER_TYPE_AUDIO)) ||
				(worker.getBufferType() == MediaBuffer.MEDIA_BUFFER_TYPE_DATA &&
					(buffer.getType() == MediaBuffer.MEDIA_BUFFER_TYPE_DATA))) {
				worker.getBufferManager().enqueueBuffer(buffer);
			}
		}
	}

	public int getBufferCount() {
		for (IMediaEngineWorker worker : _workers) {
			if (worker.isMaster()) {
				return worker.getBufferManager().getBufferCount();
			}
		}
		// This is returned when no worker is master, for example after the audio worker gave up
		// master status.
		return Integer.MAX_VALUE;
	}

	public void clearBuffers() {
		for (IMediaEngineWorker worker : _workers) {
			worker.reset();
		}
	}

	public String getCurrentSegmentURL() {
		for (IMediaEngineWorker worker : _workers) {
			if (worker.isMaster()) {
				MediaBuffer buffer = worker.getCurrentBuffer();
				if (buffer != null) {
					return buffer.getSegmentUrl();
				}
			}
		}
		return null;
	}

	public int getMediaState() {
		return _state;
	}

	public void setMediaState(int state) {
		_state = state;
	}

	public boolean isRebuffering() {
		return _rebufferWorkerCount > 0;
	}

	/**
	 * Only sets a flag. Each thread sees it on its next loop check and then resets its own worker.
	 */
	public void terminate() {
		Log.d(TAG, "Terminate");
		masterSampleTime = 0;
		_rebufferWorkerCount = 0;
		_parentBuffering = false;
		_finishedWorkerCount = 0;
		_stop = true;
	}

	public int onVideoPropertiesChange(int width, int height, int frameRate, int bitRate) {
		Log.d(TAG, "onVideoPropertiesChange");
		return _parent.onVideoPropertiesChange(width, height, frameRate, bitRate);
	}
	public int onAudioPropertiesChange(int channels, int sampleRate, int bitRate) {
		Log.d(TAG, "onAudioPropertiesChange");
		return _parent.onAudioPropertiesChange(channels, sampleRate, bitRate);
	}

	/**
	 * The parent hears only when every worker is rebuffering. With two workers, the first call
	 * raises the count to 1 and returns 0, and the second raises it to 2 and forwards.
	 */
	public int onStartBuffering() {
		synchronized (syn) {
			_rebufferWorkerCount++;
			if (_rebufferWorkerCount == _workers.size()) {
				Log.d(TAG, "onStartBuffering");
				_parentBuffering = true;
				return _parent.onStartBuffering();
			}
			return 0;
		}
	}

	/**
	 * Forwards only when the count drops back to 0 and the parent was told buffering started. If
	 * only one of two workers had started, nothing is forwarded.
	 */
	public int onEndBuffering() {
		synchronized (syn) {
			_rebufferWorkerCount--;
			if (_rebufferWorkerCount == 0 && _parentBuffering) {
				_parentBuffering = false;
				Log.d(TAG, "onEndBuffering");
				return _parent.onEndBuffering();
			}
			return 0;
		}
	}

	/**
	 * Once all workers report, the count goes back to 0 so a later playback can be counted again.
	 */
	public int onPlaybackFinished()
	{
		synchronized(syn) {
			_finishedWorkerCount++;
			if (_finishedWorkerCount == _workers.size()) {
				_finishedWorkerCount = 0;
				Log.d(TAG, "onPlaybackFinished");
				return _parent.onPlaybackFinished();
			}
			return 0;
		}
	}
}

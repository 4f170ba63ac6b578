package com.akamai.media.decoder;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * This class decodes video buffers using android's MediaCodec class
 *
 */
public class MediaEngineVideoWorker implements IMediaEngineWorker {

	private String TAG = "MediaEngineVideoWorker";
	private static int _bufferType = MediaBuffer.MEDIA_BUFFER_TYPE_VIDEO;

	// Output surface
	private Surface _surface;

	// Media Engine parenting
	private MediaEngine _parent;
	private boolean _isMaster;

	// Manage the buffers
	private BufferManager _bufferManager;
	private MediaBuffer _buffer;
	private boolean _rebuffering;

	// Flags
	private boolean _finished;
	private boolean _externalSync;
	private boolean _tsExtractorInitialized;
	private boolean _videoContentNotPresent;

	// Decoder
	private MediaCodec _codec;
	private TSExtractor _tsExtractor;
	private ByteBuffer[] _codecInputBuffers;
	private int _inIndex;
	private Object syn = new Object();

	// Internal SYNC
	private long _currentStartTime;
	private long _offset;
	private long _previousPT = Long.MAX_VALUE;

	/**
	 * Constructor
	 *
	 * @param parent
	 *            Media engine class
	 * @param isMaster
	 *            Sync related
	 * @param surface
	 *            Surface where video buffers are going to be displayed
	 */
	public MediaEngineVideoWorker(MediaEngine parent, boolean isMaster,
			Surface surface) {
		this._parent = parent;
		this._isMaster = isMaster;
		this._surface = surface;

		this._bufferManager = new BufferManager();

		// -1 means no codec input buffer is held.
		this._inIndex = -1;
		this._rebuffering = false;
		this._finished = false;

		this._externalSync = true;

		this._previousPT = Long.MAX_VALUE;

		this._tsExtractor = new TSExtractor();
	}

	/*
	 * (non-Javadoc)
	 * @see com.akamai.media.decoder.IMediaEngineWorker#getBufferType()
	 */
	@Override
	public int getBufferType() {
		return _bufferType;
	}

	/*
	 * (non-Javadoc)
	 * @see com.akamai.media.decoder.IMediaEngineWorker#isMaster()
	 */
	@Override
	public boolean isMaster() {
		return this._isMaster;
	}

	/*
	 * (non-Javadoc)
	 * @see com.akamai.media.decoder.IMediaEngineWorker#doWork()
	 */
	@Override
	public void doWork() throws Exception {
		// Try getting a new buffer
		synchronized (syn) {

			// A new buffer starts in external sync with no anchor, so its first frame sets the
			// timing again.
			if (_buffer == null) {
				this._externalSync = true;
				this._previousPT = Long.MAX_VALUE;

				// Dequeue new buffer
				_buffer = _bufferManager.dequeueBuffer();

				// Control rebuffering when there is video content
				if (!this._videoContentNotPresent) {
					// Called before the null check so an empty queue starts rebuffering and the
					// next dequeued buffer ends it.
					handleRebuffering();
				}

				if (_buffer == null) {
					// A short pause keeps an empty queue from spinning the thread.
					Thread.sleep(10);
					return;
				}

				Log.d(TAG, "Buffer dequeued: " + _buffer.getSegmentUrl());

				this._finished = false;

				this._tsExtractor.setDataSource(_buffer.getData());

				// The track is selected only for the first buffer, a format change or a
				// discontinuity; otherwise the current decoder keeps running on the new data.
				if (!this._tsExtractorInitialized || _buffer.isFormatChange()
						|| _buffer.isDiscontinuity()) {
					// Select video track
					MediaFormat format = selectTrack();
					this._tsExtractorInitialized = true;

					// Destroy old decoder if exists
					if (_codec != null) {
						this._codec.stop();
						this._codec.release();
						this._codec = null;
						// The held input index belonged to the released codec.
						this._inIndex = -1;
					}

					// Video content not present
					if (format == null) {
						// With a null format every getInteger call fails, so the engine receives a
						// width, height and framerate of 0.
						onVideoPropertiesChanged(null);
						this._parent.surface = null;
						this._buffer = null;
						this._videoContentNotPresent = true;
						// Forces track selection again on the next buffer.
						this._tsExtractorInitialized = false;
						return;
					}

					this._videoContentNotPresent = false;

					// Do not create decoder if it exists yet
					if (_codec == null) {
						// Create and initialize decoder
						createDecoder(format);
					}
				} else {
					this._tsExtractor.advance();
				}
			}

			// Read data from tsextractor and send to codec
			if (readInputBuffer()) {
				// Read data from codec
				readOutputBuffer();
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.akamai.media.decoder.IMediaEngineWorker#getBufferManager()
	 */
	@Override
	public BufferManager getBufferManager() {
		return this._bufferManager;
	}

	/*
	 * (non-Javadoc)
	 * @see com.akamai.media.decoder.IMediaEngineWorker#reset()
	 */
	@Override
	public void reset() {
		synchronized (syn) {

			try {
				_bufferManager.clearBuffers();

				if (_buffer != null) {
					_buffer = null;
				}
				if (_codec != null) {
					try {
						_codec.stop();
					} finally {
						_codec.release();
					}
					_codec = null;
				}
				_inIndex = -1;

				_tsExtractor.reset();
				_tsExtractorInitialized = false;
			} catch (Exception e) {
				Log.w(TAG,
						"Exception resetting the video worker: "
								+ e.getMessage());
				e.printStackTrace();
			} finally {
				_codec = null;
				_tsExtractorInitialized = false;
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.akamai.media.decoder.IMediaEngineWorker#getCurrentBuffer()
	 */
	@Override
	public MediaBuffer getCurrentBuffer() {
		return _buffer;
	}

	/*
	 * (non-Javadoc)
	 * @see com.akamai.media.decoder.IMediaEngineWorker#isRebuffering()
	 */
	@Override
	public boolean isRebuffering() {
		return _rebuffering;
	}

	/*
	 * (non-Javadoc)
	 * @see com.akamai.media.decoder.IMediaEngineWorker#isFinished()
	 */
	@Override
	public boolean isFinished() {
		return this._finished;
	}

	/**
	 * Manage rebuffering for the video thread
	 */
	private void handleRebuffering() {
		if (_buffer == null) {
			// Nothing is reported after the last segment has finished, and the flag limits each
			// start and end to a single notification.
			if (!_finished && !_rebuffering) {
				Log.i(TAG, "Rebuffering start");

				// Control flag
				_rebuffering = true;

				// Notify engine
				_parent.onStartBuffering();
			}
		} else {
			if (_rebuffering) {
				Log.i(TAG, "Rebuffering end");

				// Notify engine
				_parent.onEndBuffering();

				// Control flag
				_rebuffering = false;
			}
		}
	}

	/**
	 * Select a video track in the TS and notify engine the change in video
	 * properties
	 *
	 * @return MediaFormat object
	 *             Format for video track if found
	 */
	private MediaFormat selectTrack() {
		// Video track
		MediaFormat videoTrack = this._tsExtractor.selectTrack(1);
		if (videoTrack != null) {
			onVideoPropertiesChanged(videoTrack);
		}
		return videoTrack;
	}

	/**
	 * Creates and intializes the MediaCodec instance for video
	 *
	 * @param format
	 *            MediaFormat for video track
	 */
	@SuppressLint("InlinedApi")
	private void createDecoder(MediaFormat format) throws IOException {
		String mime = format.getString(MediaFormat.KEY_MIME);

		_codec = MediaCodec.createDecoderByType(mime);
		_codec.configure(format, _surface, null, 0);
		_codec.start();

		// Indexes from dequeueInputBuffer refer to this array, so it is refreshed for each new
		// codec.
		_codecInputBuffers = _codec.getInputBuffers();
	}

	/**
	 * Read data from TSExtractor and feed it to MediaCodec
	 *
	 * @return boolean
	 *             FALSE if a sample before the buffer offset was skipped. True otherwise
	 */
	private boolean readInputBuffer() {
		if (_inIndex == -1){
			// Waits at most 2000 microseconds. A negative index means no buffer is free yet, and
			// the method returns true without reading.
			_inIndex = _codec.dequeueInputBuffer(2000);
		}

		if (_inIndex >= 0) {
			ByteBuffer buffer = _codecInputBuffers[_inIndex];
			buffer.clear();

			// Read buffer from TSExtractor
			int sampleSize = _tsExtractor.readSampleData(buffer, 0);
			// Playback only finishes on the last segment. Clearing the buffer makes the next
			// doWork dequeue another one, and the held input index is kept for it.
			if (sampleSize < 0) {
				// No more samples available
				_finished = _buffer.isLastSegment();
				_buffer = null;
			} else {
				long presentationTimeUs =  _tsExtractor.getSampleTime();
				// The offset is in whole seconds and the timestamp is truncated, so with offset 5
				// a sample at 4.9 s is skipped but one at 5.9 s is queued. The held input index
				// stays set and is reused on the next call.
				if(_buffer != null && _buffer.getOffset() > presentationTimeUs/1000000){
					_tsExtractor.advance();
					return false;
				}
				_codec.queueInputBuffer(_inIndex, 0, sampleSize, _tsExtractor.getSampleTime(), 0);

				_tsExtractor.advance();
				_inIndex = -1;
			}
		}
		return true;
	}

	/**
	 * Read one buffer from MediaCodec and send to renderer in case sync is
	 * here and the video surface is available
	 *
	 *
	 */
	private void readOutputBuffer() {

		MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

		int outIndex;

		outIndex = _codec.dequeueOutputBuffer(info, 2000);
		if (outIndex >= 0) {
			// determine if its time to render the a/v data in the buffer
			boolean render = true;

			try {

				// The master role is taken over once, and the flag is cleared so other workers do
				// not also claim it.
				if(_parent.masterIsDown) {
					_isMaster = true;
					_parent.masterIsDown = false;
				}

				if(_isMaster || !_externalSync) {
					// A timestamp lower than the last rendered one, or the first frame of a new
					// buffer (previous is Long.MAX_VALUE), re-anchors the clock.
					if(info.presentationTimeUs/1000 < _previousPT) {
						_offset = info.presentationTimeUs/1000;
						_currentStartTime = System.currentTimeMillis();
					}

					// Internal clock: media time equals the wall time since the anchor plus the
					// anchored timestamp. A non-master that drifts more than 250 ms either way
					// goes back to external sync.
					long timeDiff = info.presentationTimeUs/1000 - (System.currentTimeMillis() - _currentStartTime + _offset);
					if(_isMaster || (timeDiff <= 250 && timeDiff >= -250)) {
						while (info.presentationTimeUs/1000 > System.currentTimeMillis() - _currentStartTime + _offset) {
							Thread.sleep(4);
						}
						_previousPT = info.presentationTimeUs/1000;
					} else {
						Log.d(TAG, "SYNC Going back to external");
						this._externalSync = true;
						this._previousPT = Long.MAX_VALUE;
					}
				} else {
					if(_parent.masterIsDown) {
						_isMaster = true;
					}

					long timeDiff = (info.presentationTimeUs/1000 + _tsExtractor.getBaseSampleTime()) - _parent.masterSampleTime;
					// Times here are milliseconds plus the extractor's base time, the same scale
					// the master publishes. Below -450 the frame is dropped; from -450 to -410 the
					// worker switches to its own clock.
					if(timeDiff < -450) {
						Log.d(TAG, "SYNC Time behind: DROP");
						render = false;
					} else if(timeDiff > -410) {
						// Worked numbers: a frame level with the master (0) sleeps 415 ms; at +100
						// it would be 515 ms, so the sleep is capped at 500 ms and the frame is
						// dropped.
						timeDiff += 415;
						if(timeDiff > 500) {
							timeDiff = 500;
							render = false;
						}
						Log.d(TAG, "SYNC Time ahead: SLEEP (" + timeDiff + ")");
						Thread.sleep(timeDiff); // Offset
					} else {
						Log.d(TAG, "SYNC OK -> To internal SYNC");
						this._externalSync = false;
					}
				}
			} catch (Exception e) {
				Log.e(TAG, "Read output buffer - Sync error"	+ e.getMessage());
			}

			if (_isMaster) {
				// Update master sample time from video
				this._parent.masterSampleTime = info.presentationTimeUs / 1000
						+ _tsExtractor.getBaseSampleTime();
			}

			// Every dequeued output index is returned here, even after a sync exception; render
			// false drops the frame instead of drawing it.
			_codec.releaseOutputBuffer(outIndex, render);
		} else if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
			Log.d(TAG, "VW: New video format " + _codec.getOutputFormat());

			onVideoPropertiesChanged(_codec.getOutputFormat());

		} else if (outIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
			Log.d(TAG, "VW: Output buffers changed");
		}

		if (_finished) {
			_parent.onPlaybackFinished();
			// reset takes the lock doWork already holds; Java monitors are reentrant, so this does
			// not block.
			reset();
		}
	}

	/**
	 * Get video properties from media track and notify the engine that video
	 * properties have changed
	 *
	 *
	 * @param format
	 *            Media format object
	 */
	@SuppressLint("InlinedApi")
	private void onVideoPropertiesChanged(MediaFormat format) {
		int width = 0;
		int height = 0;
		int framerate = 0;
		int bitrate = 0;

		if (_buffer != null) {
			bitrate = _buffer.getBitrateIndex();
		}

		// Each key is read on its own, so a missing key leaves only that value at 0.
		try {
			width = format.getInteger(MediaFormat.KEY_WIDTH);
		} catch (Exception e) {
		}

		try {
			height = format.getInteger(MediaFormat.KEY_HEIGHT);
		} catch (Exception e) {
		}

		try {
			framerate = format.getInteger(MediaFormat.KEY_FRAME_RATE);
		} catch (Exception e) {
		}

		this._parent.onVideoPropertiesChange(width, height, framerate, bitrate);
	}

}

/*
 * Decodes the audio of transport-stream segments and plays it as 16-bit PCM through an AudioTrack.
 * When no segment is in progress, doWork takes the next one from its BufferManager and parses it
 * with a TSExtractor. It recreates the decoder and track on a discontinuity or when the channel
 * count or sample rate changes. It then feeds one sample into MediaCodec and drains one output
 * buffer per call. State is guarded by syn so reset cannot interleave with doWork, and as master
 * the worker publishes playback time to the engine.
 */
package com.akamai.media.decoder;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaCodec.BufferInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

public class MediaEngineAudioWorker implements IMediaEngineWorker {

	private static int _bufferType = MediaBuffer.MEDIA_BUFFER_TYPE_AUDIO;

	private String TAG = "MediaEngineAudioWorker";

	private MediaEngine _parent;
	private BufferManager _bufferManager;
	private boolean _rebuffering;
	private boolean _finished;
	private boolean _isMaster;

	private TSExtractor _tsExtractor;
	private MediaCodec _codec;
	private ByteBuffer[] _codecInputBuffers;
	private ByteBuffer[] _codecOutputBuffers;
	/**
	 * -1 means no codec input buffer is held. A dequeued index is kept across calls when a sample
	 * is skipped.
	 */
	private int _inIndex;
	
	private MediaBuffer _buffer;

	private AudioTrack _mAudioTrack;

	private Object syn = new Object();

	private int _lastNumberOfChannels = -1;
	private int _lastSampleRate = -1;
	// raw aac carries no timestamps, so an offset derived from the segment position is added
	private int _timeOffsetForRawAAC = 0;
	// saved once the first audio track is created, and reused when the audio track is recreated
	private int _audioSessionId = AudioTrack.ERROR;
	
	public MediaEngineAudioWorker(MediaEngine parent, boolean isMaster) {
		_parent = parent;
		_isMaster = isMaster;
		_bufferManager = new BufferManager();
		_inIndex = -1;
		_rebuffering = false;
		_finished = false;
		_tsExtractor = new TSExtractor();
	}

	public int getBufferType() {
		return _bufferType;
	}

	public boolean isMaster() {
		return _isMaster;
	}

	@SuppressLint("InlinedApi")
	public void doWork() throws Exception {
		synchronized(syn) {
			// A new segment is taken only after readInputBuffer has set _buffer to null at the end
			// of the previous one.
			if (_buffer == null) {
				_buffer = _bufferManager.dequeueBuffer();
			
				// This runs before the null check, so an empty queue starts rebuffering and the
				// next dequeued buffer ends it.
				handleRebuffering();

				if (_buffer == null) {
					Thread.sleep(10);
					return;
				}

				Log.d(TAG, "Buffer dequeued: " + _buffer.getSegmentUrl());
				_finished = false;
				
				_tsExtractor.setDataSource(_buffer.getData());

				if (!_tsExtractor.hasAudioTrack()) {
					Log.w(TAG, "No audio track found, stopping audio worker");
					_finished = true;
					// Losing master makes the engine's getBufferCount return Integer.MAX_VALUE and
					// its segment URL null.
					_isMaster = false;
					_parent.masterIsDown = true;
					return;
				}

				MediaFormat format = selectTrack();
				if (format == null) {
					Log.w(TAG, "No media format extracted, stopping audio worker");
					_finished = true;
					_isMaster = false;
					_parent.masterIsDown = true;
					return;
				}
				
				if (_tsExtractor.isRawAAC() && _buffer.isDiscontinuity())
				{
					// For example, segment position 12 gives 12000, which readOutputBuffer adds to
					// the master time.
					_timeOffsetForRawAAC = _buffer.getSegmentPosition() * 1000;
					_tsExtractor.resetTime();
				}

				boolean changeAudioTrack = false;
				
				// The -1 sentinel marks the first format, so the first segment never counts as a
				// change.
				if (_lastNumberOfChannels == -1) {
					_lastNumberOfChannels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
				} else if (_lastNumberOfChannels != format.getInteger(MediaFormat.KEY_CHANNEL_COUNT)) {
					changeAudioTrack = true;
					_lastNumberOfChannels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
				}
				
				if (_lastSampleRate == -1) {
					_lastSampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
				} else if (_lastSampleRate != format.getInteger(MediaFormat.KEY_SAMPLE_RATE)) {
					changeAudioTrack = true;
					_lastSampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
				}

				// Old input indexes belong to the released codec, so _inIndex must also go back to
				// -1.
				if (changeAudioTrack || _buffer.isDiscontinuity()) {
					if (_mAudioTrack != null) {
						_mAudioTrack.stop();
						_mAudioTrack.release();
						_mAudioTrack = null;
					}
					if (_codec != null) {
						_codec.stop();
						_codec.release();
						_codec = null;
					}
					_inIndex = -1;
				}

				if (_codec == null) {
					createDecoder(format);
				}

				if (_mAudioTrack == null) {
					createAudioTrack(format);
				}

			}

			// Output is skipped only when a sample was dropped for the offset. The held input
			// index is then reused on the next call.
			if (readInputBuffer()) {
				readOutputBuffer();
			}
		}
	}

	public BufferManager getBufferManager() {
		return _bufferManager;
	}

	public void reset() {
		synchronized(syn) {
			try {
				_bufferManager.clearBuffers();
				if (_buffer != null) {
					_buffer = null;
				}
				if (_codec != null) {
					// Below API 18 the codec is released without a flush. The finally block
					// nulls _codec either way, so the next segment creates a new decoder.
					try {
						if (Build.VERSION.SDK_INT >= 18) {
							_codec.flush();
						}
						_codec.stop();
					} finally {
						_codec.release();
					}
				}
				if (_mAudioTrack != null) {
					_mAudioTrack.stop();
					_mAudioTrack.release();
					_mAudioTrack = null;
				}
				_inIndex = -1;
				_tsExtractor.reset();
			} catch (Exception ex) {
				Log.w(TAG, "Exception resetting the audio worker: " + ex.getMessage());
				ex.printStackTrace();
			} finally {
				// This runs even if stop or release threw, so the next segment always builds a new
				// decoder.
				_codec = null;
			}
		}
	}

	public MediaBuffer getCurrentBuffer() {
		return _buffer;
	}

	public boolean isRebuffering() {
		return _rebuffering;
	}

	public boolean isFinished() {
		return _finished;
	}

	private void handleRebuffering() {
		if (_buffer == null) {
			if (!_finished && !_rebuffering) {
				Log.i(TAG, "Rebuffering start");
				_rebuffering = true;
				_parent.onStartBuffering();
			}
		} else if (_rebuffering) {
			Log.i(TAG, "Rebuffering end");
			_parent.onEndBuffering();
			_rebuffering = false;
		}
	}

	private MediaFormat selectTrack() {
		// The chosen format is also reported to the engine as audio properties.
		MediaFormat format = _tsExtractor.selectTrack(2);
		if (format != null) {
			onAudioPropertiesChanged(format);
		}
		return format;
	}

	@SuppressLint("InlinedApi")
	private void createDecoder(MediaFormat format) throws IOException {
		String mime = format.getString(MediaFormat.KEY_MIME);
		_codec = MediaCodec.createDecoderByType(mime);
		_codec.configure(format, null, null, 0);
		_codec.start();
		_codecInputBuffers = _codec.getInputBuffers();
		_codecOutputBuffers = _codec.getOutputBuffers();
	}

	@SuppressLint("InlinedApi")
	private void createAudioTrack(MediaFormat format) {
		int channelConfiguration = AudioFormat.CHANNEL_OUT_STEREO;
		if (format.getInteger(MediaFormat.KEY_CHANNEL_COUNT) == 1) {
			channelConfiguration = AudioFormat.CHANNEL_OUT_MONO;
		}
		// Four times the platform minimum; a 4096-byte minimum gives a 16384-byte track buffer.
		int minSize = AudioTrack.getMinBufferSize(format.getInteger(MediaFormat.KEY_SAMPLE_RATE), channelConfiguration, AudioFormat.ENCODING_PCM_16BIT) * 4;
		// Reusing the first session id keeps the same audio session across recreated tracks.
		if (_audioSessionId != AudioTrack.ERROR)
		{
			_mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, format.getInteger(MediaFormat.KEY_SAMPLE_RATE), channelConfiguration, AudioFormat.ENCODING_PCM_16BIT, minSize, AudioTrack.MODE_STREAM, _audioSessionId);
		}
		else
		{
			_mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, format.getInteger(MediaFormat.KEY_SAMPLE_RATE), channelConfiguration, AudioFormat.ENCODING_PCM_16BIT, minSize, AudioTrack.MODE_STREAM);
		}
		_mAudioTrack.play();
		_audioSessionId = _mAudioTrack.getAudioSessionId();
	}

	private boolean readInputBuffer() {
		if (_inIndex == -1) {
			// Waits up to 10000 µs (10 ms). A negative result leaves no buffer to fill, and the
			// method still returns true so output is drained.
			_inIndex = _codec.dequeueInputBuffer(10000L);
		}
		if (_inIndex >= 0) {
			ByteBuffer buffer = _codecInputBuffers[_inIndex];
			buffer.clear();
			int sampleSize = _tsExtractor.readSampleData(buffer, 0);
			// A negative size means the segment is used up. Clearing _buffer makes the next doWork
			// take the next segment, and _finished is set only for the last segment.
			if (sampleSize < 0) {
				_finished = _buffer.isLastSegment();
				_buffer = null;
			} else {
				long presentationTimeUs = _tsExtractor.getSampleTime();
				
				// The offset is compared in whole seconds. With offset 5, a sample at 3,200,000 µs
				// gives 3, which is below 5, so it is skipped and the input index is kept.
				if (_buffer != null && _buffer.getOffset() > presentationTimeUs/1000000) {
					 _tsExtractor.advance();
					 return false;
				}
				
				_codec.queueInputBuffer(_inIndex, 0, sampleSize, presentationTimeUs, 0);
				_tsExtractor.advance();
				_inIndex = -1;
			}
		}
		return true;
	}

	@SuppressLint("InlinedApi")
	private void readOutputBuffer() {
		BufferInfo info = new BufferInfo();
		int res = _codec.dequeueOutputBuffer(info, 10000L);
		if (res >= 0) {
			if (_isMaster) {
				// For example, 2,500,000 µs becomes 2500 ms before the base time and the raw AAC
				// offset are added.
				_parent.masterSampleTime = info.presentationTimeUs/1000 + _tsExtractor.getBaseSampleTime() + _timeOffsetForRawAAC;
			}
			int outputBufIndex = res;
			ByteBuffer buf = _codecOutputBuffers[outputBufIndex];
			// The data is copied out of the codec's buffer before that buffer is released back to
			// the codec.
			final byte[] chunk = new byte[info.size];
			buf.get(chunk);
			buf.clear();
			if(chunk.length > 0){
				_mAudioTrack.write(chunk,0,chunk.length);
			}
			_codec.releaseOutputBuffer(outputBufIndex, false);
		} else if (res == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
			MediaFormat format =  _codec.getOutputFormat();
			Log.d(TAG, "New audio format: " + format.toString());
			
			// The track is rebuilt from the decoder's actual output format and then reported to
			// the engine.
			_mAudioTrack.stop();
			_mAudioTrack.release();
			
			createAudioTrack(format);

			onAudioPropertiesChanged(format);

		} else if (res == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
			Log.d(TAG, "Output buffers changed");
			_codecOutputBuffers = _codec.getOutputBuffers();
		} else if (res == MediaCodec.INFO_TRY_AGAIN_LATER){
			Log.d(TAG, "Info try again later message");
		}

		// The engine counts this worker as finished before reset clears its queue. _finished stays
		// true, so the engine's thread loop ends.
		if (_finished) {
			_parent.onPlaybackFinished();
			reset();
		}
	}

	@SuppressLint("InlinedApi")
	private void onAudioPropertiesChanged(MediaFormat format) {
		// Any key missing from the format is reported as 0.
		int numberOfChannels = 0;
		int sampleRate = 0;
		int byteRate = 0;
		try {
			numberOfChannels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
		} catch (Exception ex) {
		}
		try {
			sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
		} catch (Exception ex) {
		}
		try {
			byteRate = format.getInteger(MediaFormat.KEY_BIT_RATE);
		} catch (Exception ex) {
		}
		
		_parent.onAudioPropertiesChange(numberOfChannels, sampleRate, byteRate);

		// With audio only, zero video size is reported along with the segment's bitrate index.
		if (_parent.surface == null && _buffer != null)
		{
			_parent.onVideoPropertiesChange(0, 0, 0, _buffer.getBitrateIndex());
		}
	}
}

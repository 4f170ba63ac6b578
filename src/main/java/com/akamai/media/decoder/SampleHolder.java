package com.akamai.media.decoder;

import java.nio.ByteBuffer;

/**
 * Holds sample data used for the decoding pipeline.
 */
public final class SampleHolder {

    /**
     * The buffer to hold the sample.
     */
    public ByteBuffer data;
    /**
     * The size of the sample data.
     */
    public int size;
    /**
     * Flags of the sample.
     */
    public int flags;
    /**
     * The presentation timestamp of the buffer in microseconds.
     */
    public long timeUs;
    /**
     * Indicates whether the buffer contains decode only data.
     */
    public boolean decodeOnly;
    /**
     * Indicates whether the {@link #data} buffer can be replaced with a larger one by the sample
     * source.
     */
    public final boolean allowDataBufferReplacement;
    /**
     * Encryption data required to decode the sample data.
     */
    public final CryptoInfo cryptoInfo = new CryptoInfo();

    /**
     * @param allowDataBufferReplacement If {@code true} then the {@link #data} buffer can be
     *     replaced with a larger one by the sample source.
     */
    public SampleHolder(boolean allowDataBufferReplacement) {
      // The data buffer starts null, and size, flags and timeUs start at zero, so the caller must
      // supply a buffer before use. Only the replacement flag and cryptoInfo stay fixed for the
      // life of the holder.
      this.allowDataBufferReplacement = allowDataBufferReplacement;
    }

  }

package com.otaliastudios.transcoder.internal.audio

/**
 * 16 bit samples.

 */
internal fun bitsPerSecond(sampleRate: Int, channels: Int) = sampleRate * channels * 16

/**
 * 16 bit samples (2 bytes = 1 short).
 */
internal fun bytesToMicros(bytes: Int, sampleRate: Int, channels: Int) = bytes * 1_000_000L / (sampleRate * 2 * channels)

/**
 * 16 bit samples (2 bytes = 1 short).
 */
internal fun shortsToMicros(shorts: Int, sampleRate: Int, channels: Int) = bytesToMicros(shorts * 2, sampleRate, channels)

/**
 * 16 bit samples (2 bytes = 1 short).
 */
internal fun samplesToBytes(samples: Int, channels: Int) = samples * 2 * channels

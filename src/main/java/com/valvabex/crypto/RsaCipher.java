package com.valvabex.crypto;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Pads one block of input with BlockCipher, then raises it to exponent modulo modulus. Input
 * collects in buffer until encrypt runs.
 */
class RsaCipher {
  private BigInteger modulus;
  private BigInteger exponent;
  private BlockCipher cipher;
  private byte[] buffer;
  private int bufferPos;
  
  void init(BigInteger modulus, BigInteger exponent, SecureRandom random) {
    this.modulus = modulus;
    this.exponent = exponent;
    bufferPos = 0;
    
    cipher = new BlockCipher(this.byteLength(modulus), random);
    buffer = new byte[cipher.getInputBlockSize()];
  }
  
  private void appendBuffer(byte[] src, int srcPos, int length) {
    if ((length == 0) || (src == null)) {
      return;
    }
    
    // Overflow: mark the buffer as too long instead of copying
    if (bufferPos + length > this.buffer.length) {
      bufferPos = (this.buffer.length + 1);
      return;
    }
    
    System.arraycopy(src, srcPos, buffer, bufferPos, length);
    bufferPos += length;
  }
  
  public byte[] encrypt(byte[] data) {
    appendBuffer(data, 0, data.length);
    int i = this.byteLength(this.modulus);
    try {
      byte[] p = this.cipher.processBlock(this.buffer, 0, this.bufferPos);
      if (p == null) return null;
      BigInteger m1 = new BigInteger(1, p);
      BigInteger m2 = m1.modPow(this.exponent, this.modulus);
      return this.toFixedLength(m2, i);
    } finally {
      // Reset in finally, so a failed or null block never leaves bytes for the next call.
      this.bufferPos = 0;
    }
  }
  
  /**
   * Rounds bits up to whole bytes. A 1024-bit modulus gives (1024 + 7) >> 3 = 128.
   */
  private int byteLength(BigInteger num) {
    int i = num.bitLength();
    return i + 7 >> 3;
  }
  
  // Drops a leading sign byte or left-pads with zeros so the result is exactly len bytes
  private byte[] toFixedLength(BigInteger num, int len) {
    byte[] bytes = num.toByteArray();
    int i = 0;
    int j = bytes.length;
    if (j == len) return bytes;
    // toByteArray adds a leading zero sign byte when the top bit is set, so a 128-byte value can
    // come back as 129 bytes.
    if ((j == len + 1) && (bytes[0] == 0)) {
      i = 1;
      j--;
    }
    byte[] result = new byte[len];
    System.arraycopy(bytes, i, result, len - j, j);
    return result;
  }
}

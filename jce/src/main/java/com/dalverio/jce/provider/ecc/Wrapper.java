/*
 * Declares a key-wrapping contract: init picks wrapping or unwrapping with its parameters, then
 * wrap or unwrap transforms a slice of the input array.
 */
package com.dalverio.jce.provider.ecc;

import com.dalverio.jce.provider.parameters.CipherParameters;

public interface Wrapper {
	
    void init(boolean forWrapping, CipherParameters params);
    
    String getAlgorithmName();

    byte[] wrap(byte[] in, int inOff, int length);

    byte[] unwrap(byte[] in, int inOff, int length);
  
}

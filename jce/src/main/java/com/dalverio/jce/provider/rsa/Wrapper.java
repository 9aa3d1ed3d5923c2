package com.dalverio.jce.provider.rsa;

import com.dalverio.jce.provider.parameters.CipherParameters;

/**
 * wrap and unwrap take an offset inOff and length len, so callers can pass part of a larger buffer.
 */
public interface Wrapper
{

    public abstract void init(boolean forWrapping, CipherParameters params);

    public abstract String getAlgorithmName();

    public abstract byte[] wrap(byte[] input, int inOff, int len);


    public abstract byte[] unwrap(byte[] input, int inOff, int len);

}

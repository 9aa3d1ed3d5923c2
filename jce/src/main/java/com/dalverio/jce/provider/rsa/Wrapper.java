package com.dalverio.jce.provider.rsa;

import com.dalverio.jce.provider.parameters.CipherParameters;

/**
 * wrap and unwrap take an offset i and length len, so callers can pass part of a larger buffer.
 */
public interface Wrapper
{

    public abstract void init(boolean flag, CipherParameters CipherParameters);

    public abstract String getAlgorithmName();

    public abstract byte[] wrap(byte[] input, int i, int len);


    public abstract byte[] unwrap(byte[] input, int i, int len);

}

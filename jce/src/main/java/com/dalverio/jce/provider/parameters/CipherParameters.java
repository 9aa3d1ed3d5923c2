package com.dalverio.jce.provider.parameters;

/**
 * all parameters for cipher operations like keys and
 * environments implement this interface.<br>
 * Please note that parameters doesn't need to implement CipherParameters
 * but objects implementing CipherParameters can be used as parameters.
 * @see java.security.spec.AlgorithmParameterSpec
 * @see java.security.spec.KeySpec
 * @see java.security.Key
 */
public interface CipherParameters {
	// no functions !!!
}

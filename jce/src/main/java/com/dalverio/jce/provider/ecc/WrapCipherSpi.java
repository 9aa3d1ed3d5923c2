package com.dalverio.jce.provider.ecc;

import javax.crypto.CipherSpi;

/**
 * Base of the ciphers that also wrap and unwrap keys.
 */
public abstract class WrapCipherSpi extends CipherSpi {
}

package com.dalverio.jce.provider.cipher;

/**
 * A block cipher mode of operation.
 */
public interface Mode {
}

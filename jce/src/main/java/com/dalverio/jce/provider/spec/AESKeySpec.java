package com.dalverio.jce.provider.spec;

import java.security.spec.KeySpec;

/**
 * Spec type of AES keys.
 */
public class AESKeySpec implements KeySpec {
}

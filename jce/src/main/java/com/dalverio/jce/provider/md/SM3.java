package com.dalverio.jce.provider.md;

import com.dalverio.jce.provider.ecc.ECSM3Pakg;
import com.dalverio.jce.provider.hsmcsp.DASocketService;
import com.dalverio.jce.provider.util.Util;

import java.security.MessageDigestSpi;

/**
 * Flag gates each call: 1 once the engine is ready, updates and the digest run unless flag is 0,
 * updates mark data as pending with 2, and any engine exception drops flag to 0.
 */
public final
class SM3 extends MessageDigestSpi implements Cloneable {

	private SM3Digest sm3Engine = null;
	private byte[] sm3Head = null; 
	
	/* Algorithm constants */
	private static final int HASH_SIZE = 32;				/* Digest Length	*/

	private int[] context = new int[4]; 
	private int[] X = new int[16];
	private byte[] ecPublicKey = new byte[260];
	private ECSM3Pakg pkg;
	private int flag = 0;			// 0: idle, 1: ready, 2: data pending for digest
	private DASocketService socketService;

	public SM3() {
				
		if( (flag == 2) || (flag == 1)) {
			sm3Engine.reset();
		}
		try { 
			sm3Engine = new SM3Digest();
			flag = 1;
		}
		catch( Exception ex) {
			Util.Debug_Message("------->SM3.engineUpdate()" + ex.getMessage() + ".\r\n");
		} 
	}

	/**
	 * Private constructor used to clone an SM3 instance.
	 */
	private SM3( SM3 oldInstance ) {

		this.context = oldInstance.context.clone();
		this.X = oldInstance.X.clone();
		this.sm3Engine = new SM3Digest(oldInstance.sm3Engine);
		this.flag = oldInstance.flag;
	}

	/**
	 * Returns a clone of this <code>SM3</code>.
	 */
	public final Object clone() {
		return new SM3(this);
	}

	protected final void engineUpdate(final byte input) {

		if( flag == 0) {
			Util.Debug_Message("------->SM3.engineUpdate() flag == 0.\r\n");
			return ;
		}
		
		try {
			sm3Engine.update( input);
			flag = 2;
		} catch ( Exception ex) {
			Util.Debug_Message("------->SM3.engineUpdate()" + ex.getMessage() + ".\r\n");
			flag = 0;
		}
	}

	protected final void engineUpdate(final byte[] data, final int offset, final int dataLen) {
		if( flag == 0) {
			Util.Debug_Message("------->SM3.engineUpdate() flag == 0.\r\n");
			return ;
		}
		
		try {
			sm3Engine.update( data, offset, dataLen);
			flag = 2;
		} catch ( Exception ex) {
			Util.Debug_Message("------->SM3.engineUpdate()" + ex.getMessage() + ".\r\n");
			flag = 0;
		}
	}

	protected final void coreUpdate(final byte[] block, final int offset) {
		System.out.println("com.dalverio.jce.provider.md.coreUpdate 11");
	}

	protected final byte[] engineDigest() {
		
		byte[] sm3Data = null;

		// Without a working engine the digest result is null, not an exception.
		if( flag == 0) {
			Util.Debug_Message("------->SM3.engineDigest() flag == 0 .\r\n");
			return null;
		}
		try {
			// If doFinal throws, this array is still returned, so the caller gets a buffer of
			// engine digest size rather than null.
			sm3Data = new byte[sm3Engine.getDigestSize()]; 
			sm3Engine.doFinal( sm3Data, 0);
			// Back to ready, so a repeated digest without new data is that of no data.
			flag = 1;
			Util.Debug_Message("=============>SM3.engineDigest().\r\n");
		} catch( Exception ex) {
			Util.Debug_Message("------->SM3.engineDigest()" + ex.getMessage() + ".\r\n");
			flag = 0;
		}
		return sm3Data;
	}

	protected final void engineReset() {
		
			sm3Engine.reset();
			flag = 1;
			Util.Debug_Message("=============>SM3.engineReset().\r\n");
	}

}

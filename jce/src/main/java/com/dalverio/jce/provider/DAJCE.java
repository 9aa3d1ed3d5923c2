package com.dalverio.jce.provider;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Shared state of the provider: the HSM connection pool and the debug switches. DEVICENUM and
 * SOCKETNUM hold defaults until DASocketService reads the configuration, sets the real counts and
 * sizes its arrays and these again to them.
 */
public class DAJCE {

	public static int DEVICENUM = 16;

	public static int SOCKETNUM = 200;

	/** Socket read timeout in seconds. */
	public static int SOCKETTIMEOUT = 2;

	public static Socket[][] DAJCE_Socket = new Socket[DEVICENUM][SOCKETNUM];

	public static InputStream[][] DAJCE_InputStreams = new InputStream[DEVICENUM][SOCKETNUM];

	public static OutputStream[][] DAJCE_OutputStreams = new OutputStream[DEVICENUM][SOCKETNUM];

	/** 1: write debug messages to ~/jce_log/ when that folder exists. */
	public static int DAJCE_DEBUG_VERSION = 1;

	public static String DAJCE_DEBUG_FILE_NAME = "DAJCE";
}

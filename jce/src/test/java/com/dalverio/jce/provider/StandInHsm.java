package com.dalverio.jce.provider;

import java.net.BindException;

import com.alderel.stubs.HsmStandIn;

/** Starts the HSM stand-in once for the test JVM, before DatechCrypto connects to it. */
class StandInHsm
{
    private static boolean started;

    static synchronized void start() throws Exception
    {
        if (!started)
        {
            try
            {
                HsmStandIn.start(6006, "abc");
            }
            catch (BindException e)
            {
                // already served on this machine
            }
            started = true;
        }
    }
}

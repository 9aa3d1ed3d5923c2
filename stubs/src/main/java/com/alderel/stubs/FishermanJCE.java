package com.alderel.stubs;

/**
 * Stand-in for the FishermanJCE device provider (see VendorProvider): key store "FMKS", SM2 key
 * selectors "RandomSM2PubKey&lt;n&gt;", random source "TrueRandom".
 */
public final class FishermanJCE extends VendorProvider
{
    public FishermanJCE()
    {
        super("FishermanJCE", "FMKS", "TrueRandom");
    }
}

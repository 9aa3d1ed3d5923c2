package com.alderel.stubs;

/**
 * Stand-in for the SwxaJCE device provider (see VendorProvider): key store "SWKS1", random
 * source "RND".
 */
public final class SwxaJCE extends VendorProvider
{
    public SwxaJCE()
    {
        super("SwxaJCE", "SWKS1", "RND");
    }
}

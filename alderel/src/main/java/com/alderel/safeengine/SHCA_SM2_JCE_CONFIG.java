package com.alderel.safeengine;

/**
 * SM2 names of each device provider, one row a provider: [0] provider name, [1] KeyPairGenerator
 * algorithm, [2] the number given to initialize with the key-selecting SecureRandom, [3] SM2
 * Cipher algorithm, [4] Signature algorithm, [5] pattern of the key-selecting SecureRandom's name
 * (%d is the key number), [6] SecureRandom algorithm for symmetric keys.
 */
public class SHCA_SM2_JCE_CONFIG
{
    public static String[][] K_EncryptionJCEConfiguration = {
        {"FishermanJCE", "SM2", "256", "SM2", "SM3withSM2", "RandomSM2PubKey%d", "TrueRandom"},
        {"SwxaJCE", "SM2", "256", "SM2", "SM3withSM2", "RND", "RND"},
        {"DatechCrypto", "SM2", "7", "SM2", "SM3WithSM2", "EccKey%d", "DevRandom"},
    };

    /**
     * @return the row of the provider, -1 if the table has none
     */
    public static int GetProviderNameIndex(String provider)
    {
        for (int i = 0; i < K_EncryptionJCEConfiguration.length; i++)
        {
            if (K_EncryptionJCEConfiguration[i][0].equals(provider))
                return i;
        }
        return -1;
    }
}

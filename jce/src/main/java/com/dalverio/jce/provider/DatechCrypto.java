/*
 * Builds a JCA security provider: the constructor fills the provider's property table with entries
 * that map a type.algorithm key to an implementation class name. Alg.Alias entries map an extra
 * name onto an algorithm that is already registered. Nothing is instantiated here, because the JCA
 * loads a named class only when a getInstance call picks this provider for that type and name, so
 * a class missing from the classpath only shows up at that call. The entries mix classes from this
 * package with Bouncy Castle classes, and for several algorithms the name and the OID lead to
 * different classes. Callers reach the table by adding an instance with Security.addProvider or by
 * passing the instance to a getInstance overload.
 */
package com.dalverio.jce.provider;

import java.security.Provider;

/**
 * Being final, the class cannot be extended, so every instance has exactly the table built by its
 * constructor. The public no-argument constructor is what lets the class be listed by name in the
 * java.security provider list or created by reflection.
 */
public final class DatechCrypto extends Provider {

	/**
	 * Provider name handed to the base class; Security.getProvider and the getInstance overloads
	 * that take a provider name match against it, and under a security manager each put below
	 * needs the putProviderProperty permission formed from this name.
	 */
	private static final String NAME = "DatechCrypto";
	/**
	 * Free-text description returned by getInfo; no lookup depends on it.
	 */
	private static final String INFO = "Datech JCE Strong Crypto Provider";
	/**
	 * Provider inherits Serializable through Properties, so a fixed UID keeps the serialized class
	 * descriptor stable when the class is recompiled.
	 */
	private static final long serialVersionUID = 34L;	

	/**
	 * Reported by getVersion; nothing in the lookups below depends on it.
	 */
	private static final double VERSION = 3.4;

	/**
	 * All registration happens here, so each instance carries its own complete table and no static
	 * state is shared between instances. Constructing an instance does not install it anywhere by
	 * itself.
	 */
	public DatechCrypto()
	{
		// The base class has to be initialised before any put, since it stores the name, version
		// and info and sets up the table the calls below write into.
		super(NAME, VERSION, INFO);

		// The algorithm name and the class name differ, so callers must ask for SecureRandom
		// DevRandom; asking for TrueRandom finds nothing in this provider. getInstance matches
		// algorithm names without regard to case, so devrandom also resolves to this entry.
		put("SecureRandom.DevRandom",
      "com.dalverio.jce.provider.random.TrueRandom");	 
		
	// Seven SecureRandom names, Zero to Five spelled out in words plus Card, each mapped to the
	// random-package class of the same name; SecureRandom.getInstance("RsaKeyTwo", provider)
	// returns a SecureRandom whose engine is a new RsaKeyTwo.
	put("SecureRandom.RsaKeyZero", "com.dalverio.jce.provider.random.RsaKeyZero");
	put("SecureRandom.RsaKeyOne", "com.dalverio.jce.provider.random.RsaKeyOne");
	put("SecureRandom.RsaKeyTwo", "com.dalverio.jce.provider.random.RsaKeyTwo");
	put("SecureRandom.RsaKeyThree", "com.dalverio.jce.provider.random.RsaKeyThree");
	put("SecureRandom.RsaKeyFour", "com.dalverio.jce.provider.random.RsaKeyFour");
	put("SecureRandom.RsaKeyFive", "com.dalverio.jce.provider.random.RsaKeyFive");
	put("SecureRandom.RsaKeyCard", "com.dalverio.jce.provider.random.RsaKeyCard");

	// RsaKey0 through RsaKey99 add one hundred more SecureRandom names, each pointing at the
	// random-package class with the identical name, so getInstance("RsaKey17") loads RsaKey17.
	// Class names are case-sensitive when loaded, even though the algorithm names used for lookup
	// are not.
	put("SecureRandom.RsaKey0", "com.dalverio.jce.provider.random.RsaKey0");
	put("SecureRandom.RsaKey1", "com.dalverio.jce.provider.random.RsaKey1");
	put("SecureRandom.RsaKey2", "com.dalverio.jce.provider.random.RsaKey2");
	put("SecureRandom.RsaKey3", "com.dalverio.jce.provider.random.RsaKey3");
	put("SecureRandom.RsaKey4", "com.dalverio.jce.provider.random.RsaKey4");

put("SecureRandom.RsaKey5", "com.dalverio.jce.provider.random.RsaKey5");
put("SecureRandom.RsaKey6", "com.dalverio.jce.provider.random.RsaKey6");
put("SecureRandom.RsaKey7", "com.dalverio.jce.provider.random.RsaKey7");
put("SecureRandom.RsaKey8", "com.dalverio.jce.provider.random.RsaKey8");
put("SecureRandom.RsaKey9", "com.dalverio.jce.provider.random.RsaKey9");
put("SecureRandom.RsaKey10", "com.dalverio.jce.provider.random.RsaKey10");
put("SecureRandom.RsaKey11", "com.dalverio.jce.provider.random.RsaKey11");
put("SecureRandom.RsaKey12", "com.dalverio.jce.provider.random.RsaKey12");
put("SecureRandom.RsaKey13", "com.dalverio.jce.provider.random.RsaKey13");
put("SecureRandom.RsaKey14", "com.dalverio.jce.provider.random.RsaKey14");
put("SecureRandom.RsaKey15", "com.dalverio.jce.provider.random.RsaKey15");
put("SecureRandom.RsaKey16", "com.dalverio.jce.provider.random.RsaKey16");
put("SecureRandom.RsaKey17", "com.dalverio.jce.provider.random.RsaKey17");
put("SecureRandom.RsaKey18", "com.dalverio.jce.provider.random.RsaKey18");
put("SecureRandom.RsaKey19", "com.dalverio.jce.provider.random.RsaKey19");
put("SecureRandom.RsaKey20", "com.dalverio.jce.provider.random.RsaKey20");
put("SecureRandom.RsaKey21", "com.dalverio.jce.provider.random.RsaKey21");
put("SecureRandom.RsaKey22", "com.dalverio.jce.provider.random.RsaKey22");
put("SecureRandom.RsaKey23", "com.dalverio.jce.provider.random.RsaKey23");
put("SecureRandom.RsaKey24", "com.dalverio.jce.provider.random.RsaKey24");
put("SecureRandom.RsaKey25", "com.dalverio.jce.provider.random.RsaKey25");
put("SecureRandom.RsaKey26", "com.dalverio.jce.provider.random.RsaKey26");
put("SecureRandom.RsaKey27", "com.dalverio.jce.provider.random.RsaKey27");
put("SecureRandom.RsaKey28", "com.dalverio.jce.provider.random.RsaKey28");
put("SecureRandom.RsaKey29", "com.dalverio.jce.provider.random.RsaKey29");
put("SecureRandom.RsaKey30", "com.dalverio.jce.provider.random.RsaKey30");
put("SecureRandom.RsaKey31", "com.dalverio.jce.provider.random.RsaKey31");
put("SecureRandom.RsaKey32", "com.dalverio.jce.provider.random.RsaKey32");
put("SecureRandom.RsaKey33", "com.dalverio.jce.provider.random.RsaKey33");
put("SecureRandom.RsaKey34", "com.dalverio.jce.provider.random.RsaKey34");
put("SecureRandom.RsaKey35", "com.dalverio.jce.provider.random.RsaKey35");
put("SecureRandom.RsaKey36", "com.dalverio.jce.provider.random.RsaKey36");
put("SecureRandom.RsaKey37", "com.dalverio.jce.provider.random.RsaKey37");
put("SecureRandom.RsaKey38", "com.dalverio.jce.provider.random.RsaKey38");
put("SecureRandom.RsaKey39", "com.dalverio.jce.provider.random.RsaKey39");
put("SecureRandom.RsaKey40", "com.dalverio.jce.provider.random.RsaKey40");
put("SecureRandom.RsaKey41", "com.dalverio.jce.provider.random.RsaKey41");
put("SecureRandom.RsaKey42", "com.dalverio.jce.provider.random.RsaKey42");
put("SecureRandom.RsaKey43", "com.dalverio.jce.provider.random.RsaKey43");
put("SecureRandom.RsaKey44", "com.dalverio.jce.provider.random.RsaKey44");
put("SecureRandom.RsaKey45", "com.dalverio.jce.provider.random.RsaKey45");
put("SecureRandom.RsaKey46", "com.dalverio.jce.provider.random.RsaKey46");
put("SecureRandom.RsaKey47", "com.dalverio.jce.provider.random.RsaKey47");
put("SecureRandom.RsaKey48", "com.dalverio.jce.provider.random.RsaKey48");
put("SecureRandom.RsaKey49", "com.dalverio.jce.provider.random.RsaKey49");
put("SecureRandom.RsaKey50", "com.dalverio.jce.provider.random.RsaKey50");
put("SecureRandom.RsaKey51", "com.dalverio.jce.provider.random.RsaKey51");
put("SecureRandom.RsaKey52", "com.dalverio.jce.provider.random.RsaKey52");
put("SecureRandom.RsaKey53", "com.dalverio.jce.provider.random.RsaKey53");
put("SecureRandom.RsaKey54", "com.dalverio.jce.provider.random.RsaKey54");
put("SecureRandom.RsaKey55", "com.dalverio.jce.provider.random.RsaKey55");
put("SecureRandom.RsaKey56", "com.dalverio.jce.provider.random.RsaKey56");
put("SecureRandom.RsaKey57", "com.dalverio.jce.provider.random.RsaKey57");
put("SecureRandom.RsaKey58", "com.dalverio.jce.provider.random.RsaKey58");
put("SecureRandom.RsaKey59", "com.dalverio.jce.provider.random.RsaKey59");
put("SecureRandom.RsaKey60", "com.dalverio.jce.provider.random.RsaKey60");
put("SecureRandom.RsaKey61", "com.dalverio.jce.provider.random.RsaKey61");
put("SecureRandom.RsaKey62", "com.dalverio.jce.provider.random.RsaKey62");
put("SecureRandom.RsaKey63", "com.dalverio.jce.provider.random.RsaKey63");
put("SecureRandom.RsaKey64", "com.dalverio.jce.provider.random.RsaKey64");
put("SecureRandom.RsaKey65", "com.dalverio.jce.provider.random.RsaKey65");
put("SecureRandom.RsaKey66", "com.dalverio.jce.provider.random.RsaKey66");
put("SecureRandom.RsaKey67", "com.dalverio.jce.provider.random.RsaKey67");
put("SecureRandom.RsaKey68", "com.dalverio.jce.provider.random.RsaKey68");
put("SecureRandom.RsaKey69", "com.dalverio.jce.provider.random.RsaKey69");
put("SecureRandom.RsaKey70", "com.dalverio.jce.provider.random.RsaKey70");
put("SecureRandom.RsaKey71", "com.dalverio.jce.provider.random.RsaKey71");
put("SecureRandom.RsaKey72", "com.dalverio.jce.provider.random.RsaKey72");
put("SecureRandom.RsaKey73", "com.dalverio.jce.provider.random.RsaKey73");
put("SecureRandom.RsaKey74", "com.dalverio.jce.provider.random.RsaKey74");
put("SecureRandom.RsaKey75", "com.dalverio.jce.provider.random.RsaKey75");
put("SecureRandom.RsaKey76", "com.dalverio.jce.provider.random.RsaKey76");
put("SecureRandom.RsaKey77", "com.dalverio.jce.provider.random.RsaKey77");
put("SecureRandom.RsaKey78", "com.dalverio.jce.provider.random.RsaKey78");
put("SecureRandom.RsaKey79", "com.dalverio.jce.provider.random.RsaKey79");
put("SecureRandom.RsaKey80", "com.dalverio.jce.provider.random.RsaKey80");
put("SecureRandom.RsaKey81", "com.dalverio.jce.provider.random.RsaKey81");
put("SecureRandom.RsaKey82", "com.dalverio.jce.provider.random.RsaKey82");
put("SecureRandom.RsaKey83", "com.dalverio.jce.provider.random.RsaKey83");
put("SecureRandom.RsaKey84", "com.dalverio.jce.provider.random.RsaKey84");
put("SecureRandom.RsaKey85", "com.dalverio.jce.provider.random.RsaKey85");
put("SecureRandom.RsaKey86", "com.dalverio.jce.provider.random.RsaKey86");
put("SecureRandom.RsaKey87", "com.dalverio.jce.provider.random.RsaKey87");
put("SecureRandom.RsaKey88", "com.dalverio.jce.provider.random.RsaKey88");
put("SecureRandom.RsaKey89", "com.dalverio.jce.provider.random.RsaKey89");
put("SecureRandom.RsaKey90", "com.dalverio.jce.provider.random.RsaKey90");
put("SecureRandom.RsaKey91", "com.dalverio.jce.provider.random.RsaKey91");
put("SecureRandom.RsaKey92", "com.dalverio.jce.provider.random.RsaKey92");
put("SecureRandom.RsaKey93", "com.dalverio.jce.provider.random.RsaKey93");
put("SecureRandom.RsaKey94", "com.dalverio.jce.provider.random.RsaKey94");
put("SecureRandom.RsaKey95", "com.dalverio.jce.provider.random.RsaKey95");
put("SecureRandom.RsaKey96", "com.dalverio.jce.provider.random.RsaKey96");
put("SecureRandom.RsaKey97", "com.dalverio.jce.provider.random.RsaKey97");
put("SecureRandom.RsaKey98", "com.dalverio.jce.provider.random.RsaKey98");
put("SecureRandom.RsaKey99", "com.dalverio.jce.provider.random.RsaKey99");
// EccKey0 through EccKey99 add another hundred SecureRandom names. Each stays a plain string in
// the table until a caller requests it, and only then does the JCA load the listed class and
// construct it through its no-argument constructor.
put("SecureRandom.EccKey0", "com.dalverio.jce.provider.random.EccKey0");
put("SecureRandom.EccKey1", "com.dalverio.jce.provider.random.EccKey1");
put("SecureRandom.EccKey2", "com.dalverio.jce.provider.random.EccKey2");
put("SecureRandom.EccKey3", "com.dalverio.jce.provider.random.EccKey3");
put("SecureRandom.EccKey4", "com.dalverio.jce.provider.random.EccKey4");
put("SecureRandom.EccKey5", "com.dalverio.jce.provider.random.EccKey5");
put("SecureRandom.EccKey6", "com.dalverio.jce.provider.random.EccKey6");
put("SecureRandom.EccKey7", "com.dalverio.jce.provider.random.EccKey7");
put("SecureRandom.EccKey8", "com.dalverio.jce.provider.random.EccKey8");
put("SecureRandom.EccKey9", "com.dalverio.jce.provider.random.EccKey9");
put("SecureRandom.EccKey10", "com.dalverio.jce.provider.random.EccKey10");
put("SecureRandom.EccKey11", "com.dalverio.jce.provider.random.EccKey11");
put("SecureRandom.EccKey12", "com.dalverio.jce.provider.random.EccKey12");
put("SecureRandom.EccKey13", "com.dalverio.jce.provider.random.EccKey13");
put("SecureRandom.EccKey14", "com.dalverio.jce.provider.random.EccKey14");
put("SecureRandom.EccKey15", "com.dalverio.jce.provider.random.EccKey15");
put("SecureRandom.EccKey16", "com.dalverio.jce.provider.random.EccKey16");
put("SecureRandom.EccKey17", "com.dalverio.jce.provider.random.EccKey17");
put("SecureRandom.EccKey18", "com.dalverio.jce.provider.random.EccKey18");
put("SecureRandom.EccKey19", "com.dalverio.jce.provider.random.EccKey19");
put("SecureRandom.EccKey20", "com.dalverio.jce.provider.random.EccKey20");
put("SecureRandom.EccKey21", "com.dalverio.jce.provider.random.EccKey21");
put("SecureRandom.EccKey22", "com.dalverio.jce.provider.random.EccKey22");
put("SecureRandom.EccKey23", "com.dalverio.jce.provider.random.EccKey23");
put("SecureRandom.EccKey24", "com.dalverio.jce.provider.random.EccKey24");
put("SecureRandom.EccKey25", "com.dalverio.jce.provider.random.EccKey25");
put("SecureRandom.EccKey26", "com.dalverio.jce.provider.random.EccKey26");
put("SecureRandom.EccKey27", "com.dalverio.jce.provider.random.EccKey027");
put("SecureRandom.EccKey28", "com.dalverio.jce.provider.random.EccKey28");
put("SecureRandom.EccKey29", "com.dalverio.jce.provider.random.EccKey29");
put("SecureRandom.EccKey30", "com.dalverio.jce.provider.random.EccKey30");
put("SecureRandom.EccKey31", "com.dalverio.jce.provider.random.EccKey31");
put("SecureRandom.EccKey32", "com.dalverio.jce.provider.random.EccKey32");
put("SecureRandom.EccKey33", "com.dalverio.jce.provider.random.EccKey33");
put("SecureRandom.EccKey34", "com.dalverio.jce.provider.random.EccKey34");
put("SecureRandom.EccKey35", "com.dalverio.jce.provider.random.EccKey35");
put("SecureRandom.EccKey36", "com.dalverio.jce.provider.random.EccKey36");
put("SecureRandom.EccKey37", "com.dalverio.jce.provider.random.EccKey37");
put("SecureRandom.EccKey38", "com.dalverio.jce.provider.random.EccKey38");
put("SecureRandom.EccKey39", "com.dalverio.jce.provider.random.EccKey39");
put("SecureRandom.EccKey40", "com.dalverio.jce.provider.random.EccKey40");
put("SecureRandom.EccKey41", "com.dalverio.jce.provider.random.EccKey41");
put("SecureRandom.EccKey42", "com.dalverio.jce.provider.random.EccKey42");
put("SecureRandom.EccKey43", "com.dalverio.jce.provider.random.EccKey43");
put("SecureRandom.EccKey44", "com.dalverio.jce.provider.random.EccKey44");
put("SecureRandom.EccKey45", "com.dalverio.jce.provider.random.EccKey45");
put("SecureRandom.EccKey46", "com.dalverio.jce.provider.random.EccKey46");
put("SecureRandom.EccKey47", "com.dalverio.jce.provider.random.EccKey47");
put("SecureRandom.EccKey48", "com.dalverio.jce.provider.random.EccKey48");
put("SecureRandom.EccKey49", "com.dalverio.jce.provider.random.EccKey49");
put("SecureRandom.EccKey50", "com.dalverio.jce.provider.random.EccKey50");
put("SecureRandom.EccKey51", "com.dalverio.jce.provider.random.EccKey51");
put("SecureRandom.EccKey52", "com.dalverio.jce.provider.random.EccKey52");
put("SecureRandom.EccKey53", "com.dalverio.jce.provider.random.EccKey53");
put("SecureRandom.EccKey54", "com.dalverio.jce.provider.random.EccKey54");
put("SecureRandom.EccKey55", "com.dalverio.jce.provider.random.EccKey55");
put("SecureRandom.EccKey56", "com.dalverio.jce.provider.random.EccKey56");
put("SecureRandom.EccKey57", "com.dalverio.jce.provider.random.EccKey57");
put("SecureRandom.EccKey58", "com.dalverio.jce.provider.random.EccKey58");
put("SecureRandom.EccKey59", "com.dalverio.jce.provider.random.EccKey59");
put("SecureRandom.EccKey60", "com.dalverio.jce.provider.random.EccKey60");
put("SecureRandom.EccKey61", "com.dalverio.jce.provider.random.EccKey61");
put("SecureRandom.EccKey62", "com.dalverio.jce.provider.random.EccKey62");
put("SecureRandom.EccKey63", "com.dalverio.jce.provider.random.EccKey63");
put("SecureRandom.EccKey64", "com.dalverio.jce.provider.random.EccKey64");
put("SecureRandom.EccKey65", "com.dalverio.jce.provider.random.EccKey65");
put("SecureRandom.EccKey66", "com.dalverio.jce.provider.random.EccKey66");
put("SecureRandom.EccKey67", "com.dalverio.jce.provider.random.EccKey67");
put("SecureRandom.EccKey68", "com.dalverio.jce.provider.random.EccKey68");
put("SecureRandom.EccKey69", "com.dalverio.jce.provider.random.EccKey69");
put("SecureRandom.EccKey70", "com.dalverio.jce.provider.random.EccKey70");
put("SecureRandom.EccKey71", "com.dalverio.jce.provider.random.EccKey71");
put("SecureRandom.EccKey72", "com.dalverio.jce.provider.random.EccKey72");
put("SecureRandom.EccKey73", "com.dalverio.jce.provider.random.EccKey73");
put("SecureRandom.EccKey74", "com.dalverio.jce.provider.random.EccKey74");
put("SecureRandom.EccKey75", "com.dalverio.jce.provider.random.EccKey75");
put("SecureRandom.EccKey76", "com.dalverio.jce.provider.random.EccKey76");
put("SecureRandom.EccKey77", "com.dalverio.jce.provider.random.EccKey77");
put("SecureRandom.EccKey78", "com.dalverio.jce.provider.random.EccKey78");
put("SecureRandom.EccKey79", "com.dalverio.jce.provider.random.EccKey79");
put("SecureRandom.EccKey80", "com.dalverio.jce.provider.random.EccKey80");
put("SecureRandom.EccKey81", "com.dalverio.jce.provider.random.EccKey81");
put("SecureRandom.EccKey82", "com.dalverio.jce.provider.random.EccKey82");
put("SecureRandom.EccKey83", "com.dalverio.jce.provider.random.EccKey83");
put("SecureRandom.EccKey84", "com.dalverio.jce.provider.random.EccKey84");
put("SecureRandom.EccKey85", "com.dalverio.jce.provider.random.EccKey85");
put("SecureRandom.EccKey86", "com.dalverio.jce.provider.random.EccKey86");
put("SecureRandom.EccKey87", "com.dalverio.jce.provider.random.EccKey87");
put("SecureRandom.EccKey88", "com.dalverio.jce.provider.random.EccKey88");
put("SecureRandom.EccKey89", "com.dalverio.jce.provider.random.EccKey89");
put("SecureRandom.EccKey90", "com.dalverio.jce.provider.random.EccKey90");
put("SecureRandom.EccKey91", "com.dalverio.jce.provider.random.EccKey91");
put("SecureRandom.EccKey92", "com.dalverio.jce.provider.random.EccKey92");
put("SecureRandom.EccKey93", "com.dalverio.jce.provider.random.EccKey93");
put("SecureRandom.EccKey94", "com.dalverio.jce.provider.random.EccKey94");
put("SecureRandom.EccKey95", "com.dalverio.jce.provider.random.EccKey95");
put("SecureRandom.EccKey96", "com.dalverio.jce.provider.random.EccKey96");
put("SecureRandom.EccKey97", "com.dalverio.jce.provider.random.EccKey97");
put("SecureRandom.EccKey98", "com.dalverio.jce.provider.random.EccKey98");
put("SecureRandom.EccKey99", "com.dalverio.jce.provider.random.EccKey99");

		// Certificate parsing is served by a Bouncy Castle class rather than the main provider
		// package, so Bouncy Castle must be on the classpath.
		put("CertificateFactory.X509", "org.bouncycastle.jce.provider.JDKX509CertificateFactory");
		// An alias value must equal an algorithm name already registered for the same type;
		// CertificateFactory.getInstance("X.509") is redirected to the X509 entry and so to the
		// Bouncy Castle factory.
		put("Alg.Alias.CertificateFactory.X.509", "X509");
		
		// The DES key generator and DES key factory come from Bouncy Castle, while Cipher.DES is
		// registered further down with this package's cipher class. A DES cipher, key generator
		// and key factory obtained by name therefore come from two code bases.
		put("KeyGenerator.DES", "org.bouncycastle.jce.provider.JCEKeyGenerator$DES");
		// The OID key yields the same generator as the DES name, while the cipher registered under
		// this OID is this package's DES class.
		put("KeyGenerator.1.3.14.3.2.7", "org.bouncycastle.jce.provider.JCEKeyGenerator$DES");
		put("SecretKeyFactory.DES", "org.bouncycastle.jce.provider.JCESecretKeyFactory$DES");
		// TripleDES and DESede both lead to the same Bouncy Castle cipher class, once through a
		// direct entry and once through the alias, so either spelling gives the same
		// implementation.
		put("Cipher.TripleDES", "org.bouncycastle.jce.provider.JCEBlockCipher$DESede");
		put("Cipher.DESede", "org.bouncycastle.jce.provider.JCEBlockCipher$DESede");
		put("Alg.Alias.Cipher.DESede", "TripleDES");
		// Only TripleDES is a direct key generator name; KeyGenerator.getInstance("DESede") goes
		// through the alias and reaches the same Bouncy Castle generator.
		put("KeyGenerator.TripleDES", "org.bouncycastle.jce.provider.JCEKeyGenerator$DESede");
		put("Alg.Alias.KeyGenerator.DESede", "TripleDES");
		// The key factory is the reverse case: DESede is the direct name, backed by this package's
		// DESedeKeyFactory, and TripleDES is only the alias.
		put("SecretKeyFactory.DESede", "com.dalverio.jce.provider.keyfactory.DESedeKeyFactory");
		put("Alg.Alias.SecretKeyFactory.TripleDES", "DESede");
		// Under this OID the generator, parameters, cipher and key generator all come from Bouncy
		// Castle classes, while the named DESede key factory comes from the main package. Which implementation
		// runs depends on whether the caller asks by name or by OID.
		put("AlgorithmParameterGenerator.1.2.840.113549.3.7", "org.bouncycastle.jce.provider.JDKAlgorithmParameterGenerator$DES");
		put("AlgorithmParameters.1.2.840.113549.3.7", "org.bouncycastle.jce.provider.JDKAlgorithmParameters$IVAlgorithmParameters");
		put("Cipher.1.2.840.113549.3.7", "org.bouncycastle.jce.provider.JCEBlockCipher$DESedeCBC");
		put("KeyGenerator.1.2.840.113549.3.7", "org.bouncycastle.jce.provider.JCEKeyGenerator$DESede3");
		put("AlgorithmParameters.1.3.14.3.2.7", "org.bouncycastle.jce.provider.JDKAlgorithmParameters$IVAlgorithmParameters");

		// The two SSF33 cipher names are separate classes. Only the AllMode name has an
		// AlgorithmParameters entry further down, so parameter objects can be looked up for
		// SSF33AllMode but not for plain SSF33.
		put("Cipher.SSF33", "com.dalverio.jce.provider.cipher.SSF33");
		put("Cipher.SSF33AllMode", "com.dalverio.jce.provider.cipher.SSF33AllMode");
		// Keys for SSF33 come from this package's generator and factory, the same package as both
		// cipher classes.
		put("KeyGenerator.SSF33", "com.dalverio.jce.provider.key.SSF33KeyGenerator");
		put("SecretKeyFactory.SSF33", "com.dalverio.jce.provider.keyfactory.SSF33KeyFactory");

		
		// SCB2 registers a cipher, key generator and secret key factory under one name, so
		// getInstance for any of the three types with SCB2 finds this package's classes.
		put("Cipher.SCB2", "com.dalverio.jce.provider.cipher.SCB2");
		put("KeyGenerator.SCB2", "com.dalverio.jce.provider.key.SCB2KeyGenerator");
		put("SecretKeyFactory.SCB2", "com.dalverio.jce.provider.keyfactory.SCB2KeyFactory");
		
		// SM1 is entered as a second direct name for the SCB2 classes rather than as an alias, so
		// Cipher, KeyGenerator and SecretKeyFactory lookups for SM1 instantiate exactly the same
		// classes as SCB2.
		put("Cipher.SM1", "com.dalverio.jce.provider.cipher.SCB2");
		put("KeyGenerator.SM1", "com.dalverio.jce.provider.key.SCB2KeyGenerator");
		put("SecretKeyFactory.SM1", "com.dalverio.jce.provider.keyfactory.SCB2KeyFactory");
		
		
		// A transformation such as DES/CBC/PKCS5Padding has no entry of its own, so the JCA falls
		// back to this DES entry and passes the mode and padding to the cipher object; whether
		// they are accepted is up to that class.
		put("Cipher.DES", "com.dalverio.jce.provider.cipher.DES");
		// The DES OID reaches the same cipher class as the name, unlike the key generator and
		// parameters registered for this OID, which are Bouncy Castle classes.
		put("Cipher.1.3.14.3.2.7", "com.dalverio.jce.provider.cipher.DES");
		
		
		// SM6 has a cipher, key generator and key factory from this package and no parameters
		// entry.
		put("Cipher.SM6", "com.dalverio.jce.provider.cipher.SM6");
		put("KeyGenerator.SM6", "com.dalverio.jce.provider.key.SM6KeyGenerator");
		put("SecretKeyFactory.SM6", "com.dalverio.jce.provider.keyfactory.SM6KeyFactory");

		// The SM4 cipher is registered under both its name and an OID, and both point at the same
		// class. The key generator and key factory exist under the name only, so a KeyGenerator
		// request by the OID does not reach this provider.
		put("Cipher.SM4", "com.dalverio.jce.provider.cipher.SM4");

		put("Cipher.1.2.156.10197.1.104", "com.dalverio.jce.provider.cipher.SM4");
		put("KeyGenerator.SM4", "com.dalverio.jce.provider.key.SM4KeyGenerator");
		put("SecretKeyFactory.SM4", "com.dalverio.jce.provider.keyfactory.SM4KeyFactory");
		// SM4 parameters reuse the Bouncy Castle IV parameter class that the DES OIDs use.
		put("AlgorithmParameters.SM4", "org.bouncycastle.jce.provider.JDKAlgorithmParameters$IVAlgorithmParameters");

		
		// MainKey has a cipher, key generator and key factory from this package; the generator and
		// factory class names use upper-case MAIN, and they must match the class files exactly
		// because the JCA loads classes by this string.
		put("Cipher.MainKey", "com.dalverio.jce.provider.cipher.MainKey");
		put("KeyGenerator.MainKey", "com.dalverio.jce.provider.key.MAINKeyGenerator");
		put("SecretKeyFactory.MainKey", "com.dalverio.jce.provider.keyfactory.MAINKeyFactory");



		
		
				
		// The plain "AES" name uses Bouncy Castle's AES cipher, and so do the OID keys below.
		put("Cipher.AES", "org.bouncycastle.jce.provider.JCEBlockCipher$AES");
		// The AES key generator requested by name is this package's class, while the three OID key
		// generators below are fixed-size Bouncy Castle classes; KeyGenerator.getInstance on the
		// OID ending in .22 loads AES$KeyGen192.
		put("KeyGenerator.AES", "com.dalverio.jce.provider.key.AESKeyGenerator");
	
		// All three OIDs share one Bouncy Castle CBC cipher class, so only the key generator
		// entries differ between them.
		put("Cipher.2.16.840.1.101.3.4.1.2", "org.bouncycastle.jce.provider.symmetric.AES$CBC");
		put("Cipher.2.16.840.1.101.3.4.1.22", "org.bouncycastle.jce.provider.symmetric.AES$CBC");
		put("Cipher.2.16.840.1.101.3.4.1.42", "org.bouncycastle.jce.provider.symmetric.AES$CBC");
		
		put("KeyGenerator.2.16.840.1.101.3.4.1.2", "org.bouncycastle.jce.provider.symmetric.AES$KeyGen128");
		put("KeyGenerator.2.16.840.1.101.3.4.1.22", "org.bouncycastle.jce.provider.symmetric.AES$KeyGen192");
		put("KeyGenerator.2.16.840.1.101.3.4.1.42", "org.bouncycastle.jce.provider.symmetric.AES$KeyGen256");
		
		// One parameter generator class serves all three OIDs.
		put("AlgorithmParameterGenerator.2.16.840.1.101.3.4.1.2", "org.bouncycastle.jce.provider.symmetric.AES$AlgParamGen");
		put("AlgorithmParameterGenerator.2.16.840.1.101.3.4.1.22", "org.bouncycastle.jce.provider.symmetric.AES$AlgParamGen");
		put("AlgorithmParameterGenerator.2.16.840.1.101.3.4.1.42", "org.bouncycastle.jce.provider.symmetric.AES$AlgParamGen");
		
		// One further entry covers the shorter OID prefix, which has no cipher or key generator of
		// its own. AES parameters can be reached only by OID, because no AlgorithmParameters.AES
		// name is registered.
		put("AlgorithmParameters.2.16.840.1.101.3.4.1", "org.bouncycastle.jce.provider.symmetric.AES$AlgParams");
		put("AlgorithmParameters.2.16.840.1.101.3.4.1.2", "org.bouncycastle.jce.provider.symmetric.AES$AlgParams");
		put("AlgorithmParameters.2.16.840.1.101.3.4.1.22", "org.bouncycastle.jce.provider.symmetric.AES$AlgParams");
		put("AlgorithmParameters.2.16.840.1.101.3.4.1.42", "org.bouncycastle.jce.provider.symmetric.AES$AlgParams");

		
		
		// By name, AES therefore combines a Bouncy Castle cipher with a key generator and secret
		// key factory from this package.
		put("SecretKeyFactory.AES", "com.dalverio.jce.provider.keyfactory.AESKeyFactory");
		
		
		// The IDEA name resolves to an ECB class while the IDEA OID resolves to a CBC class, so
		// the two lookups give different modes; the key generator is the same local class for
		// both.
		put("Cipher.IDEA", "org.bouncycastle.jce.provider.symmetric.IDEA$ECB");
		put("Cipher.1.3.6.1.4.1.188.7.1.1.2","org.bouncycastle.jce.provider.symmetric.IDEA$CBC");
		
		put("KeyGenerator.IDEA", "com.dalverio.jce.provider.key.IDEAKeyGenerator");
		put("KeyGenerator.1.3.6.1.4.1.188.7.1.1.2", "com.dalverio.jce.provider.key.IDEAKeyGenerator");
		
		// Only the name gets a key factory; no SecretKeyFactory entry exists for the IDEA OID.
		put("SecretKeyFactory.IDEA", "com.dalverio.jce.provider.keyfactory.IDEAKeyFactory");
		
		// Cipher.Null here and Mac.Null further down are separate local classes; the type prefix
		// keeps the two Null names apart.
		put("Cipher.Null", "com.dalverio.jce.provider.cipher.Null");
		// RC2, RC4 and RC6 pair a Bouncy Castle cipher with a key generator from this package. RC4
		// uses a stream cipher class rather than a block cipher one, and none of the three has a
		// key factory or parameters entry.
		put("Cipher.RC2", "org.bouncycastle.jce.provider.JCEBlockCipher$RC2");
		put("KeyGenerator.RC2", "com.dalverio.jce.provider.key.RC2KeyGenerator");
		put("Cipher.RC4", "org.bouncycastle.jce.provider.JCEStreamCipher$RC4");
		put("KeyGenerator.RC4", "com.dalverio.jce.provider.key.RC4KeyGenerator");
		put("Cipher.RC6", "org.bouncycastle.jce.provider.JCEBlockCipher$RC6");
		put("KeyGenerator.RC6", "com.dalverio.jce.provider.key.RC6KeyGenerator");
		// HMAC-MD5 is the registered name and HmacMD5 only an alias, so Mac.getInstance("HmacMD5")
		// follows the alias to the Bouncy Castle class.
		put("Mac.HMAC-MD5", "org.bouncycastle.jce.provider.JCEMac$MD5");
		put("Alg.Alias.Mac.HmacMD5", "HMAC-MD5");
		// The SHA0 HMAC comes from this package and is reachable under four names: the direct one
		// and three aliases.
		put("Mac.HMAC-SHA0", "com.dalverio.jce.provider.mac.HMAC_SHA0");
		put("Alg.Alias.Mac.HMAC-SHA-0", "HMAC-SHA0");
		put("Alg.Alias.Mac.HmacSHA0", "HMAC-SHA0");
		put("Alg.Alias.Mac.HmacSHA-0", "HMAC-SHA0");
		// Six names lead to the Bouncy Castle SHA-1 MAC, the direct HMAC-SHA key and five aliases;
		// for example Mac.getInstance("HmacSHA1") resolves through its alias to HMAC-SHA and loads
		// JCEMac$SHA1.
		put("Mac.HMAC-SHA", "org.bouncycastle.jce.provider.JCEMac$SHA1");
		put("Alg.Alias.Mac.HMAC-SHA-1", "HMAC-SHA");
		put("Alg.Alias.Mac.HMAC-SHA1", "HMAC-SHA");
		put("Alg.Alias.Mac.HmacSHA1", "HMAC-SHA");
		put("Alg.Alias.Mac.HmacSHA", "HMAC-SHA");
		put("Alg.Alias.Mac.HmacSHA-1", "HMAC-SHA");
		put("Mac.Null", "com.dalverio.jce.provider.mac.Null");
		// One HMAC key generator is registered, and only under the name HMAC. The Mac names and
		// aliases above do not apply to KeyGenerator lookups, because an alias belongs to the
		// service type in its key.
		put("KeyGenerator.HMAC", "com.dalverio.jce.provider.key.HMACKeyGenerator");
		

		// Most digests come from Bouncy Castle. SHA1 and SHA-1 are both direct entries to the same
		// class, and SHA reaches that class through its alias.
		put("MessageDigest.MD2", "org.bouncycastle.jce.provider.JDKMessageDigest$MD2");
		put("MessageDigest.MD4", "org.bouncycastle.jce.provider.JDKMessageDigest$MD4");
		put("MessageDigest.MD5", "org.bouncycastle.jce.provider.JDKMessageDigest$MD5");
		put("MessageDigest.SHA1", "org.bouncycastle.jce.provider.JDKMessageDigest$SHA1");
		put("MessageDigest.SHA-1", "org.bouncycastle.jce.provider.JDKMessageDigest$SHA1");
		put("Alg.Alias.MessageDigest.SHA", "SHA1");
		// SHA0 and SM3 are this package's digests, and SHA-0 is only an alias for SHA0.
		put("MessageDigest.SHA0", "com.dalverio.jce.provider.md.SHA0");
		put("Alg.Alias.MessageDigest.SHA-0", "SHA0");
		put("MessageDigest.SHA-256", "org.bouncycastle.jce.provider.JDKMessageDigest$SHA256");
		put("MessageDigest.SHA-384", "org.bouncycastle.jce.provider.JDKMessageDigest$SHA384");
		put("MessageDigest.SHA-512", "org.bouncycastle.jce.provider.JDKMessageDigest$SHA512");
		put("MessageDigest.SM3", "com.dalverio.jce.provider.md.SM3");
		
		

		// The PSS signatures use slash-separated names with no aliases, so they must be requested
		// by exactly these names, apart from case.
		put("Signature.RSASSA-PSS/SHA-1", "com.dalverio.jce.provider.rsa.RSASignature_PSS_SHA1");
		put("Signature.RSASSA-PSS/SHA-256", "com.dalverio.jce.provider.rsa.RSASignature_PSS_SHA256");
		put("Signature.RSASSA-PSS/SHA-384", "com.dalverio.jce.provider.rsa.RSASignature_PSS_SHA384");
		put("Signature.RSASSA-PSS/SHA-512", "com.dalverio.jce.provider.rsa.RSASignature_PSS_SHA512");

		// Each PKCS1 signature from MD2 to SHA-1 has a withRSA name plus slash-form aliases; for
		// example Signature.getInstance("SHA/RSA") resolves through its alias to SHA1withRSA and
		// loads RSASignature_PKCS1_SHA1.
		put("Signature.MD2withRSA", "com.dalverio.jce.provider.rsa.RSASignature_PKCS1_MD2");
		put("Alg.Alias.Signature.MD2/RSA/PKCS#1", "MD2withRSA");
		put("Alg.Alias.Signature.MD2/RSA", "MD2withRSA");
		put("Signature.MD4withRSA", "com.dalverio.jce.provider.rsa.RSASignature_PKCS1_MD4");
		put("Alg.Alias.Signature.MD4/RSA/PKCS#1", "MD4withRSA");
		put("Alg.Alias.Signature.MD4/RSA", "MD4withRSA");
		put("Signature.MD5withRSA", "com.dalverio.jce.provider.rsa.RSASignature_PKCS1_MD5");
		put("Alg.Alias.Signature.MD5/RSA/PKCS#1", "MD5withRSA");
		put("Alg.Alias.Signature.MD5/RSA", "MD5withRSA");
		put("Signature.SHA1withRSA", "com.dalverio.jce.provider.rsa.RSASignature_PKCS1_SHA1");
		put("Alg.Alias.Signature.SHA-1/RSA/PKCS#1", "SHA1withRSA");
		put("Alg.Alias.Signature.SHA1/RSA", "SHA1withRSA");
		put("Alg.Alias.Signature.SHA-1/RSA", "SHA1withRSA");
		put("Alg.Alias.Signature.SHA/RSA", "SHA1withRSA");


		// These slash forms are direct entries, not aliases, and point at the same classes that
		// the SHA256withRSA, SHA384withRSA and SHA512withRSA names get further down, so both
		// spellings produce the same implementation.
		put("Signature.SHA-256/RSA/PKCS#1", "com.dalverio.jce.provider.rsa.RSASignature_PKCS1_SHA256");
		put("Signature.SHA-384/RSA/PKCS#1", "com.dalverio.jce.provider.rsa.RSASignature_PKCS1_SHA384");
		put("Signature.SHA-512/RSA/PKCS#1", "com.dalverio.jce.provider.rsa.RSASignature_PKCS1_SHA512");
		// These combined digest-with-key OID strings are aliases into the local PKCS1 classes. The
		// bare signature OID registered below goes to Bouncy Castle instead, so of the two strings
		// ending in 1.1.5, only the combined one loads RSASignature_PKCS1_SHA1.
		put("Alg.Alias.Signature.1.3.14.3.2.26with1.2.840.113549.1.1.1", "SHA1withRSA");
		put("Alg.Alias.Signature.1.3.14.3.2.26with1.2.840.113549.1.1.5", "SHA1withRSA");
		put("Alg.Alias.Signature.1.2.840.113549.2.5with1.2.840.113549.1.1.1", "MD5withRSA");
		
		
		
		
		// Lookups by signature OID use Bouncy Castle's JDKDigestSignature classes. The "withRSA" names
		// below use RSASignature_PKCS1 classes, so the same algorithm has two implementations
		// depending on how it is requested.
		put("Signature.1.2.840.113549.1.1.5", "org.bouncycastle.jce.provider.JDKDigestSignature$SHA1WithRSAEncryption");

		// SHA-256, SHA-384, SHA-512 and SHA-224 each pair an OID entry with a withRSA name.
		// SHA-224 has no slash-form entry, unlike the other three.
		put("Signature.1.2.840.113549.1.1.11", "org.bouncycastle.jce.provider.JDKDigestSignature$SHA256WithRSAEncryption");
		put("Signature.SHA256withRSA", "com.dalverio.jce.provider.rsa.RSASignature_PKCS1_SHA256");
		
		put("Signature.1.2.840.113549.1.1.12", "org.bouncycastle.jce.provider.JDKDigestSignature$SHA384WithRSAEncryption");
		put("Signature.SHA384withRSA", "com.dalverio.jce.provider.rsa.RSASignature_PKCS1_SHA384");
		
		put("Signature.1.2.840.113549.1.1.13", "org.bouncycastle.jce.provider.JDKDigestSignature$SHA512WithRSAEncryption");
		put("Signature.SHA512withRSA", "com.dalverio.jce.provider.rsa.RSASignature_PKCS1_SHA512");
		
		put("Signature.1.2.840.113549.1.1.14", "org.bouncycastle.jce.provider.JDKDigestSignature$SHA224WithRSAEncryption");
		put("Signature.SHA224withRSA", "com.dalverio.jce.provider.rsa.RSASignature_PKCS1_SHA224");
		
		// Both DSA signature names come from Bouncy Castle, one with a digest and one raw; no DSA
		// key factory or key pair generator is registered in this provider.
		put("Signature.SHA/DSA", "org.bouncycastle.jce.provider.JDKDSASigner$stdDSA");
		put("Signature.RawDSA", "org.bouncycastle.jce.provider.JDKDSASigner$noneDSA");

		// These three names reuse the IV parameters class that also serves the DES and DESede OIDs
		// and SM4.
		put("AlgorithmParameters.DES", "org.bouncycastle.jce.provider.JDKAlgorithmParameters$IVAlgorithmParameters");
		put("AlgorithmParameters.SSF33AllMode", "org.bouncycastle.jce.provider.JDKAlgorithmParameters$IVAlgorithmParameters");
		put("AlgorithmParameters.IDEA", "org.bouncycastle.jce.provider.JDKAlgorithmParameters$IVAlgorithmParameters");

		// The nested class is written with $, the binary-name form, because the JCA loads the
		// class from this string. The RSA key factory is reached by OID only through the alias,
		// whereas the key pair generator has a direct OID entry, and both routes load the same
		// classes as the name.
		put("KeyFactory.RSA", "com.dalverio.jce.provider.rsa.RawRSAKeyFactory$RSA"); 
		put("Alg.Alias.KeyFactory.1.2.840.113549.1.1.1", "RSA");
		put("KeyPairGenerator.RSA", "com.dalverio.jce.provider.rsa.RawRSAKeyPairGenerator");
		put("KeyPairGenerator.1.2.840.113549.1.1.1", "com.dalverio.jce.provider.rsa.RawRSAKeyPairGenerator");
		// RSA/ECB/PKCS1Padding matches its own entry directly, while plain RSA and the two OID
		// keys map to the same class, so every RSA cipher lookup here instantiates
		// RSACipher_ECB_PKCS1.
		put("Cipher.RSA", "com.dalverio.jce.provider.rsa.RSACipher_ECB_PKCS1");
		put("Cipher.RSA/ECB/PKCS1Padding", "com.dalverio.jce.provider.rsa.RSACipher_ECB_PKCS1");
		put("Cipher.1.2.840.113549.1.1.1", "com.dalverio.jce.provider.rsa.RSACipher_ECB_PKCS1");
		put("Cipher.2.5.8.1.1", "com.dalverio.jce.provider.rsa.RSACipher_ECB_PKCS1");
		// SM2 has one local key pair generator and one local cipher. Each digested signature is
		// registered twice as direct entries, a slash name and a With name; for example SM3/SM2
		// and SM3WithSM2 both load ECSignature_PKCS1_SM3, while NoneWithSM2 has a single name.
		put("KeyPairGenerator.SM2", "com.dalverio.jce.provider.ecc.EcKeyPairGenerator");
		put("Cipher.SM2", "com.dalverio.jce.provider.ecc.ECC_Cipher");
		put("Signature.NoneWithSM2", "com.dalverio.jce.provider.ecc.ECSignature_PKCS1_None");
		put("Signature.SHA-256/SM2", "com.dalverio.jce.provider.ecc.ECSignature_PKCS1_SHA256");
		put("Signature.SM3/SM2", "com.dalverio.jce.provider.ecc.ECSignature_PKCS1_SM3");
		put("Signature.SHA-256WithSM2", "com.dalverio.jce.provider.ecc.ECSignature_PKCS1_SHA256");
		put("Signature.SM3WithSM2", "com.dalverio.jce.provider.ecc.ECSignature_PKCS1_SM3");
		// DH key agreement and the DH key pair generator both come from Bouncy Castle; no DH key
		// factory or parameters are registered here.
		put("KeyAgreement.DH", "org.bouncycastle.jce.provider.JCEDHKeyAgreement");
		put("KeyPairGenerator.DH", "org.bouncycastle.jce.provider.JDKKeyPairGenerator$DH");

		// CertStore.getInstance("Collection", params, provider) loads this Bouncy Castle class,
		// and the params object is handed to it.
		put("CertStore.Collection", "org.bouncycastle.jce.provider.CertStoreCollectionSpi");
		
		// HSMSYM exists only as a secret key factory; no cipher or key generator is registered
		// under that name.
		put("SecretKeyFactory.HSMSYM","com.dalverio.jce.provider.keyfactory.HsmSymKeyFactory");
	}
}

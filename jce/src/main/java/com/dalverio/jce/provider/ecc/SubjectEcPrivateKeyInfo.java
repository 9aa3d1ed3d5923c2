/*
 * An ASN.1 object for EC private key data, with three constructors that fill different fields. The
 * byte-array constructor, used by EcPrivateKey.getEncoded, sets the private octets, the curve OID
 * and the point bit string, and toASN1Object reads those three. The other two constructors set
 * only algId and pubKeyData, which getAlgorithmId, getPublicKey and getPublicKeyData return.
 */
package com.dalverio.jce.provider.ecc;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DEREncodable;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DERObject;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

import java.io.IOException;
import java.util.Enumeration;

public class SubjectEcPrivateKeyInfo extends ASN1Encodable {
    private AlgorithmIdentifier algId;
    private DERBitString pubKeyData;
    private DEROctetString priKeyData;
    private DERObjectIdentifier derOID;
    

    
    public static SubjectEcPrivateKeyInfo getInstance(
        ASN1TaggedObject obj,
        boolean          explicit)
    {
        return getInstance(ASN1Sequence.getInstance(obj, explicit));
    }

    /**
     * Returns the same instance if it is one, and parses an ASN1Sequence. Anything else throws
     * IllegalArgumentException. Null matches neither test, so obj.getClass() throws
     * NullPointerException.
     */
    public static SubjectEcPrivateKeyInfo getInstance(Object  obj)
    {
        if(obj instanceof SubjectEcPrivateKeyInfo)
        {
            return (SubjectEcPrivateKeyInfo)obj;
        }
        else if(obj instanceof ASN1Sequence)
        {
            return new SubjectEcPrivateKeyInfo((ASN1Sequence)obj);
        }

        throw new IllegalArgumentException("unknown object in factory: " + obj.getClass().getName());
    }
    
    public SubjectEcPrivateKeyInfo(
            AlgorithmIdentifier algId,
             DEREncodable       publicKey)
    {
    	this.pubKeyData = new DERBitString(publicKey);
    	this.algId = algId;
    }
    
    public SubjectEcPrivateKeyInfo(
            DERObjectIdentifier algId,
            byte[]       privateKey,
            byte[]       publicKey)
    {
       	this.pubKeyData = new DERBitString(publicKey);
       	this.priKeyData = new DEROctetString(privateKey);
       	this.derOID = algId;
    }
    
    /**
     * Needs exactly an AlgorithmIdentifier followed by a BIT STRING. The four-element sequence
     * that toASN1Object produces is rejected with "Bad sequence size: 4".
     */
    public SubjectEcPrivateKeyInfo(
            ASN1Sequence  seq)
    {
        if (seq.size() != 2)
        {
            throw new IllegalArgumentException("Bad sequence size: " + seq.size());
        }

        
        Enumeration         e = seq.getObjects();

        
        this.algId = AlgorithmIdentifier.getInstance(e.nextElement());

        
        this.pubKeyData = DERBitString.getInstance(e.nextElement());
        
        
    }
    
    public AlgorithmIdentifier getAlgorithmId()
    {
        return algId;
    }
    
    /**
     * Parses the bit string's content bytes as a single ASN.1 object, using a new stream on each
     * call.
     */
    public DERObject getPublicKey()
        throws IOException
    {
        ASN1InputStream         aIn = new ASN1InputStream(pubKeyData.getBytes());
        
        return aIn.readObject();
    }
    
    public DERBitString getPublicKeyData()
    {
        return pubKeyData;
    }

    /**
     * Emits version 1, the private octets, then the OID and the point under explicit context tags
     * 0 and 1.
     */
    public DERObject toASN1Object()
    {
        ASN1EncodableVector v = new ASN1EncodableVector();
        
        v.add(new DERInteger(1));
        v.add(priKeyData);
        v.add(new DERTaggedObject(0, derOID));
        v.add(new DERTaggedObject(1, pubKeyData));
        
        
        return new DERSequence(v);
    }
}

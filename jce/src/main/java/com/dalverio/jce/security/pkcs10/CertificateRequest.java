package com.dalverio.jce.security.pkcs10;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateException;

import sun.security.pkcs10.PKCS10;
import sun.security.pkcs10.PKCS10Attributes;
import sun.security.x509.X500Name;

/**
 * 证书请求，采用PKCS#10规则。
 * <p>
 * 使用步骤如下：
 * (请适当使用trycatch)
 * <p>
 * 1)首先，根据公钥构造
 * CertificateRequest cr=new CertificateRequest(publickey);
 * <p>
 * 2)调用签名
 * cr.signRequest(“SHA1WithRSA”, "CN=sign,O=jce", sigprikey);
 * <p>
 * 3)生成BASE64格式的证书请求，或者输出到文件中，也可以获得证书请求的字节流。
 * 
 * String req=cr.getRequestBase64();<br>
 * cr.getRequestBase64(String filename);<br>
 * cr.getEncoded(); <br>
 * cr.toString();<br>
 */
public class CertificateRequest
{
	/**
	 * Wraps one PKCS#10 request; encoded output is taken from it only after signRequest has
	 * succeeded.
	 */
	private PKCS10 p10;
	private static String end="-----END NEW CERTIFICATE REQUEST-----\r\n";
	private static String begin="-----BEGIN NEW CERTIFICATE REQUEST-----\r\n";
	/**
	 * Set only after encodeAndSign returns, so a failed signing leaves it false and every encoding
	 * accessor keeps refusing.
	 */
	boolean bSign=false;

	
	
	/**
	 * @param pubKey	公钥,请求者公钥
	 */
	public CertificateRequest(PublicKey pubKey)
	{
		p10=new PKCS10(pubKey);
	}

	/**
	 * 将构造好的请求签名<br>
	 * @param SignAlgorithm 签名算法，这里不是公钥算法，而是比如：“SHA1withRSA”
	 * @param SubjectDN		主题名称，如:"CN=ConText"
	 * @param prikey		签名所用密钥
	 */
	public void signRequest(String SignAlgorithm, String SubjectDN, PrivateKey prikey)throws		NoSuchAlgorithmException,
																		InvalidKeyException,
																		IOException,
																		CertificateException,
																		SignatureException,
																		NoSuchProviderException
	{
		//判断signAlgor是否可用
		Signature signature=Signature.getInstance(SignAlgorithm,"DatechCrypto");

		// The DatechCrypto Signature must accept the private key before the request is signed.
		signature.initSign(prikey);
		// A subject string that X500Name cannot parse raises IOException here, before anything is
		// signed.
		X500Name subject=new X500Name(SubjectDN);
		p10.encodeAndSign(subject,prikey,SignAlgorithm);
		
		bSign=true;
	}
	
	/**
	 * 得到base64格式的证书请求
	 * @return String
	 */
	public String getRequestBase64() throws GeneralSecurityException
	{
		if(!bSign)throw new GeneralSecurityException("Certificate Request must be signed");
		java.util.Base64.Encoder en=java.util.Base64.getMimeEncoder();
		String rt=begin;
		// The line break after the Base64 text puts the END marker on its own line.
		rt=rt+en.encodeToString(p10.getEncoded())+"\r\n";
		rt=rt+end;
		return rt;
	}

	/**
	 * 将BASE64格式的证书请求写入到OutputStream流
	 * @param outs
	 * @throws GeneralSecurityException
	 * @throws IOException
	 */
	public void getRequestBase64(OutputStream outs) throws GeneralSecurityException,IOException{
		if(!bSign)throw new GeneralSecurityException("Certificate Request must be signed");
		java.util.Base64.Encoder en=java.util.Base64.getMimeEncoder();
		
		// The caller owns outs; it is written to but neither flushed nor closed here.
		outs.write(begin.getBytes());
		outs.write((en.encodeToString(p10.getEncoded())+"\r\n").getBytes());
		outs.write(end.getBytes());
		
	}
	
	/**
	 * 将BASE64格式的证书请求写入到allname所指定的文件中
	 * @param allname
	 * @throws GeneralSecurityException
	 * @throws IOException
	 */
	public void getRequestBase64(String allname) throws GeneralSecurityException,IOException{
		if(!bSign)throw new GeneralSecurityException("Certificate Request must be signed");
		
		OutputStream outs=new BufferedOutputStream(new FileOutputStream(allname));
		java.util.Base64.Encoder en=java.util.Base64.getMimeEncoder();
		
		outs.write(begin.getBytes());
		outs.write((en.encodeToString(p10.getEncoded())+"\r\n").getBytes());
		outs.write(end.getBytes());
		
		// Closing flushes the buffered bytes to the file.
		outs.close();

	}
	
	
	/**
	 * 得到证书请求的字节流 
	 * @return byte[]
	 */
	public byte[] getEncoded() throws GeneralSecurityException{
		if(!bSign)throw new GeneralSecurityException("Certificate Request must be signed");
		return p10.getEncoded();
	}
	
	/**
	 * 得到属性
	 * @return PKCS10Attributes
	 */
	public PKCS10Attributes getAttributes(){
		// Unlike the encoding accessors, this and the two getters below are not guarded by bSign.
		return p10.getAttributes();
	}
	
	/**
	 * 得到请求中的公钥
	 * @return
	 */
	public PublicKey getSubjectPublicKeyInfo(){
		return p10.getSubjectPublicKeyInfo();
	}
	
	/**
	 * 得到主题名称
	 * @return
	 */
	public X500Name getSubjectName(){
		return p10.getSubjectName();
	}



	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		return (p10.toString());
	}

}

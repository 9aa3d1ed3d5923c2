/*
 * Plain checked exception whose only state is the optional message passed to Exception.
 */
package com.dalverio.jce.provider.hsmcsp;

/**
 * 随机数生成异常类.
 */
public class GenerateRandomWrongException extends Exception {

	public GenerateRandomWrongException() {
	}

	/**
	 * 
	 * @param msg 异常信息
	 */
	public GenerateRandomWrongException(String msg) {
		super(msg);
	}
}

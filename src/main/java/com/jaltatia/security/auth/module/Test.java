/*
 * Prints each byte of the platform line separator as a decimal value.
 */
package com.jaltatia.security.auth.module;

public class Test {

	public static void main(String[] args) {
		byte b[] = System.getProperty("line.separator").getBytes();
		for(int i=0;i<b.length;i++){
			System.out.println("The val :"+b[i]);
		}
	}

}

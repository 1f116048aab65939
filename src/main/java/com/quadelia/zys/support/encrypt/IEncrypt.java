/*
 * Contract for a reversible text transform: decrypt undoes encrypt.
 */
package com.quadelia.zys.support.encrypt;

public interface IEncrypt {

    String encrypt(String text);

    String decrypt(String text);
}

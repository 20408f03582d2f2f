/*
 * Supplies the user token that CertificationManager.getToken returns on each call.
 */
package com.garneren.lib.certification;

public interface TokenProvider {

    public String getToken();
}

/*
 * Holds an SSLSocketFactory in the public field of a nested holder.
 */
package com.galleza.lovepiggy;

import javax.net.ssl.SSLSocketFactory;

public class TlsSettings {

    public static class SocketFactoryHolder {

        public SSLSocketFactory socketFactory;


    }

}

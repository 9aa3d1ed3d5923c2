package com.alderel.stubs;

import java.net.InetAddress;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

/**
 * Stand-in for the local LDAP CRL cache: starts UnboundID's in-memory LDAP server on loopback,
 * base o=didmslocal, bind cn=root,o=didmslocal with the password testldap uses, loaded from an
 * LDIF file. Usage: LdapStandIn [port [ldif]]; without an LDIF it loads didmslocal.ldif from
 * the class path.
 */
public class LdapStandIn
{
    public static InMemoryDirectoryServer start(int port, String ldif) throws Exception
    {
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("o=didmslocal");
        config.addAdditionalBindCredentials("cn=root,o=didmslocal", "CHANGE_ME");
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("default",
                InetAddress.getLoopbackAddress(), port, null));
        config.setSchema(null);
        InMemoryDirectoryServer server = new InMemoryDirectoryServer(config);
        if (ldif != null)
            server.importFromLDIF(true, ldif);
        else
            server.importFromLDIF(true, new com.unboundid.ldif.LDIFReader(
                    LdapStandIn.class.getResourceAsStream("/didmslocal.ldif")));
        server.startListening();
        return server;
    }

    public static void main(String[] args) throws Exception
    {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 10389;
        InMemoryDirectoryServer server = start(port, args.length > 1 ? args[1] : null);
        System.out.println("LDAP stand-in listening on 127.0.0.1:" + server.getListenPort());
    }
}

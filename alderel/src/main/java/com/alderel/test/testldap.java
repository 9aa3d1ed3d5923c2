/*
 * Fetches a certificate revocation list over LDAP and prints what the search returns. main builds
 * an LDAP URL from the ldapServer property and passes it to getCRLFromLdap. That method parses the
 * URL, binds with simple authentication to its host and port, and searches the URL's DN with the
 * URL's scope and filter. It returns the first binary attribute value it finds. myreplace and
 * encodeSN are standalone string helpers that backslash-escape characters and are not called from
 * main.
 */
package com.alderel.test;

import com.sun.jndi.ldap.LdapURL;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;

public class testldap {

	/**
	 * The bytes returned by getCRLFromLdap are not kept, and any exception is printed to stderr.
	 */
	public static void main(String[] args) {
		// The LDAP server, host:port, comes from the system property ldapServer.
		String sDPN ="ldap://" + System.getProperty("ldapServer", "127.0.0.1:389") + "/o=didmslocal??SUB?(cn=bGRhcDovL2xkYXAyLnNoZWNhLmNvbTozODkvb3U9cmE4ODg4LG91PXNoZWNhIGNybCxvPXNoZWNhLmNvbT8c3ViPyhjbj1jcmw3NDEuY3JsKQ==)";
		
		try {
			String sDPN1 ="bGRhcDovLzE5Mi4xNjguMTUuMTUxOjM4OS9vdT1kaWRtcyxvdT1zaGVjYSBjcmwsbz1zaGVjYS5jb20P3N1Yj8oY249Y3JsMC5jcmwp";
			getCRLFromLdap(sDPN);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the first byte[] attribute value across all search results, or null when none is
	 * found or when parsing, binding, searching or reading values fails.
	 */
	private static byte[] getCRLFromLdap(String sDPN) throws NamingException
	{
		LdapURL oLURL = null;
		byte[] bRet = null;
		Hashtable<String, String> env = new Hashtable<String, String>();
		LdapContext ctx = null;
		NamingEnumeration en = null;
		NamingEnumeration ae = null;
		Attribute attr = null;
		Enumeration vals = null;

		// These are the standard JNDI keys for the context factory, the authentication mechanism,
		// the bind DN and its password.
		env.put("java.naming.factory.initial", "com.sun.jndi.ldap.LdapCtxFactory");
		env.put("java.naming.security.authentication", "simple");
		env.put("java.naming.security.principal", "cn=root,o=didmslocal");
		env.put("java.naming.security.credentials", "CHANGE_ME");
		
		// parse sDPN and create ldapcontext
		try {
			// A URL that LdapURL cannot parse makes the method return null before any connection
			// is made.
			oLURL = new LdapURL(sDPN);
		} catch (Exception e) {
			printErr("getCRLFromLdap create LdapURL error:", e);
			return null;
		}

		sDPN = "ldap://" + oLURL.getHost() + ":" + oLURL.getPort();
		if(sDPN == null)
		{
			printErr("getCRLFromLdap wrong Ldap url error.", null);
			return null;
		}
		env.put("java.naming.provider.url", sDPN);

		try {
			// Building the context connects and binds, so an unreachable server or a rejected bind
			// ends here with null.
			ctx = new InitialLdapContext(env, null);
		} catch (Exception e) {
			e.printStackTrace();
			printErr("getCRLFromLdap create InitialLdapContext error:", e);
			return null;
		}

		SearchControls constraints = new SearchControls();
		// Subtree is the fallback when the URL has no scope or an unrecognised one; the
		// comparisons ignore case, so SUB and sub both match.
		int iScope = SearchControls.SUBTREE_SCOPE;
		
		// get scope
		String sScope = oLURL.getScope();
		if("sub".equalsIgnoreCase(sScope))
			iScope = SearchControls.SUBTREE_SCOPE;
		else if("one".equalsIgnoreCase(sScope))
			iScope = SearchControls.ONELEVEL_SCOPE;
		else if("base".equalsIgnoreCase(sScope))
			iScope = SearchControls.OBJECT_SCOPE;

		constraints.setSearchScope(iScope);
		String [] returnedAtts ={"certificateRevocationList"};
        constraints.setReturningAttributes(returnedAtts);

        sDPN = oLURL.getFilter();
        if(sDPN == null)
        {
			printErr("getCRLFromLdap getFilter error.", null);
			return null;
        }
        // strip the enclosing parentheses of the filter
        if(sDPN.endsWith(")"))
        	sDPN = sDPN.substring(1, sDPN.length()-1);

        // Set by the innermost loop and checked at each level so a single match exits all three
        // loops.
        boolean bFound = false;

		try {
			// Search for objects that have those matching attributes	
			en = ctx.search(oLURL.getDN(), sDPN, constraints);
		} catch (Exception e) {
			e.printStackTrace();
			printErr("getCRLFromLdap ldapcontext search error:", e);
			return null;
		}

		for(;en != null && en.hasMoreElements();) {
            // for each entry found
        	System.out.println("Entrance has MoreElements...");
            Object obj = en.nextElement();

            if(obj instanceof SearchResult) {
                SearchResult si = (SearchResult) obj;

                // This is the entry's name relative to the search base, not its full DN.
                sDPN = si.getName();
                System.out.println("\n"+" server sdpn:"+sDPN);
                Attributes attrs = si.getAttributes();

                StringBuffer sAttr = new StringBuffer();
                // print the entry name and its attributes
                if(attrs != null) {
                    // fetch the attribute objects
                    try {
                        ae = attrs.getAll();
                    } catch (Exception e) {
                        e.printStackTrace();
                        printErr("getCRLFromLdap attributes getAll error:", e);
                        // Skips to the next search result.
                        continue;
                    }
                    // for each attribute
                    for( ; ae.hasMoreElements(); ) {
                        try {
                            // fetch attribute
                            attr = (Attribute) ae.next();
                        } catch (Exception e) {
                            e.printStackTrace();
                            printErr("getCRLFromLdap attribute next error:", e);
                            // Goes back to hasMoreElements and tries the next attribute.
                            continue;
                        }
                        // tell user the attribute name
                        String attrId = attr.getID();
                        System.out.print(attrId);
                        // get values of attribute
                        try {
                            vals = attr.getAll();
                        } catch (Exception e) {
                            e.printStackTrace();
                            printErr("getCRLFromLdap attribute getAll error:", e);
                            // A failure while reading values abandons the whole search rather than
                            // only this attribute.
                            return null;
                        }

                        for( ; vals.hasMoreElements(); ) {
                        	System.out.print(attrId+": " );
                            Object value = vals.nextElement();
                            // Only a value that JNDI delivers as byte[] counts as a result; string
                            // values are just printed.
                            if (value instanceof byte[]) {
                            	bRet = (byte[]) value;
                                bFound = true;
                                break;
                            } else
                            	System.out.println(value);
                        }
                        
                        // Passes the inner break outward.
                        if(bFound == true){
                        	break;
                        }
                    }
                } else {
                    System.out.println("No attributes found.");
                }
            } else {
                System.out.println(obj);
            }
            
            if(bFound == true){
            	break;
            }
            System.out.println();
		}

		// Closing releases the connection opened when the context was built.
		if(ctx != null)
		{
			try {
				ctx.close();
			} catch (Exception e) {
				printErr("getCRLFromLdap ldapcontext close error:", e);
			}
		}

		return bRet;
	}
	
	/**
	 * Writes sInfo to stderr, or the text null when sInfo is null, then a blank line to stdout.
	 */
	private static void printErr(String sInfo, Exception e){
		String sErr = null;
		if(sInfo != null)
			sErr = sInfo;
		System.err.println(sErr);	
		System.out.println();
	}
	
	/**
	 * Replaces each non-overlapping occurrence of repstr, left to right, with rstr. For example,
	 * ("a=b=c", "=", "\\=") matches at 1, appends a\= and resumes at 2. It then matches at 3,
	 * appends b\=, and finally appends c, giving a\=b\=c. A string with no match is returned
	 * unchanged.
	 */
	public static String myreplace(String str, String repstr, String rstr){
		  if (str==null) return null;
		  int j=0;
		  int p=0;
		  int k=0;
		  StringBuffer buf=null;
		  p=str.indexOf(repstr,j);
		  if (0<=p){
			  // Working on char arrays lets each unmatched stretch be appended by offset and
			  // length.
			  char[] cdata =str.toCharArray();
			  char[] qdata=rstr.toCharArray();
			  int slen=repstr.length();
			   buf = new StringBuffer(cdata.length);
		    buf.append(cdata,j,p).append(qdata);
		    j=p+slen;
		    k=j;
		    while ((p=str.indexOf(repstr,j))>0){
		     buf.append(cdata,k,p-k).append(qdata);
		     j=p+slen;
		     k=j;
		    }
		    // Appends the text after the last match.
		    buf.append(cdata,k,cdata.length-k);
		    return buf.toString();
		  }
		  else
		    return str;
		 }
	/**
	 * Backslash-escapes =, + and /, so cn=a+b becomes cn\=a\+b. The inserted backslashes are never
	 * search targets, so the order of the three passes does not change the result.
	 */
	public static String encodeSN(String sStr){
		if(sStr == null)
			return null;
		String sTmp = myreplace(sStr, "=", "\\=");
		sTmp = myreplace(sTmp,"+","\\+");
		sTmp = myreplace(sTmp, "/", "\\/");
		return sTmp;
	}
}

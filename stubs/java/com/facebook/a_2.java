// Stand-in for the Facebook SDK's AccessToken.
package com.facebook;

import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class a_2 {
    private static a_2 current;
    private final String token;
    private final String userId;
    private final Set<String> permissions;
    private final Date expires;

    public a_2(String token, String userId, Collection<String> permissions, Date expires) {
        this.token = token;
        this.userId = userId;
        this.permissions = new HashSet<String>(permissions);
        this.expires = expires;
    }

    public static a_2 a() {
        return current;
    }

    public static void a(a_2 accessToken) {
        current = accessToken;
    }

    public boolean m() {
        return new Date().after(expires);
    }

    public String d() {
        return token;
    }

    public Set<String> g() {
        return permissions;
    }

    public String i() {
        return userId;
    }
}

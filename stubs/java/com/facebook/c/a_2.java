// Stand-in for the Facebook SDK's Sharer and its Result.
package com.facebook.c;

public interface a_2 {
    class a_3 {
    }
}

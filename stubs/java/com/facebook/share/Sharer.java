// Stand-in for the Facebook SDK's Sharer and its Result.
package com.facebook.share;

public interface Sharer {
    /**
     * Unlike the SDK's, this result carries no post id.
     */
    class Result {
    }
}

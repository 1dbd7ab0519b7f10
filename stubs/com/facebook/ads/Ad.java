// Stand-in for the Audience Network ad service (not the real SDK): an ad.
package com.facebook.ads;

public interface Ad {
}

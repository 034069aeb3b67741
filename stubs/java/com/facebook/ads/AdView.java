// Stand-in for the Facebook Audience Network AdView, which no registry here serves: the app only
// declares a field of this type.
package com.facebook.ads;

public class AdView {
}

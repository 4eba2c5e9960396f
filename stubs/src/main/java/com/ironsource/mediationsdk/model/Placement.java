// Stand-in for IronSource (ad mediation): the placement an ad was shown in (the SDK reads nothing from it).
package com.ironsource.mediationsdk.model;

public class Placement {
}

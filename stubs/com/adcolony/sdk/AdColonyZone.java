// Stand-in for the AdColony SDK's AdColonyZone (not rebuilt): the zone handed to onRequestNotFilled;
// callers only take it as a parameter.
package com.adcolony.sdk;

public class AdColonyZone {

    AdColonyZone() {
    }
}

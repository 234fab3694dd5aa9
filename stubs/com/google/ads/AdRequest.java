package com.google.ads;

/** Stand-in for a request to the ad service; it carries nothing. */
public class AdRequest {
}

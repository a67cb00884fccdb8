/*
 * Stand-in for the host mediation SDK's ADSourceParam: no registry serves the host SDK. The host
 * hands it to onSourceReady; the adapter reads nothing from it.
 */
package com.vimedia.ad.common;

public class ADSourceParam {
}

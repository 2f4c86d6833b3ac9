/*
 * Stand-in for the Vungle SDK's ad event (not served here): no ads run here, so none is made.
 */
package com.vungle.warren.model;

public class EventModel {
}

/*
 * Declares an empty public final class with no members beyond the default constructor.
 */
package com.evrevan.tabacco.app;

public final class UnusedResourceHolder {
}

/*
 * An interface with no methods; ImageHandler keeps a field of this type.
 */
package com.evrevan.tabacco.app.common;

public interface ImageLoadListener
{
}

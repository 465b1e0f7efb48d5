package com.evrevan.tabacco.app;

/**
 * Holds the MessageContentResponseHandler that registers it as a JavaScript interface named "esm".
 */
final class EsmJsBridge1
{
	final MessageContentResponseHandler owner;

	EsmJsBridge1(MessageContentResponseHandler handler) {
		this.owner = handler;
    }
}

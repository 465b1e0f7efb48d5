package com.evrevan.tabacco.app;

/**
 * Holds the MessageContentResponseHandler that registers it as a JavaScript interface named "esm".
 */
final class EsmJsBridge2
{
	final MessageContentResponseHandler owner;

	EsmJsBridge2(MessageContentResponseHandler handler) {
		this.owner = handler;
    }
}

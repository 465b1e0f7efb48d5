package com.evrevan.tabacco.app;

/**
 * Holds the MessageContentResponseHandler that registers it as a JavaScript interface named "esm".
 */
final class EsmJsBridge5
{
	final MessageContentResponseHandler owner;

	EsmJsBridge5(MessageContentResponseHandler handler) {
		this.owner = handler;
    }
}

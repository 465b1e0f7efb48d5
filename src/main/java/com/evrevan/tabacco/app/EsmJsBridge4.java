package com.evrevan.tabacco.app;

/**
 * Holds the MessageContentResponseHandler that registers it as a JavaScript interface named "esm".
 */
final class EsmJsBridge4
{
	final MessageContentResponseHandler owner;

	EsmJsBridge4(MessageContentResponseHandler handler) {
		this.owner = handler;
    }
}

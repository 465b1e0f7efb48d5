package com.evrevan.tabacco.app;

/**
 * Holds the MessageContentResponseHandler that registers it as a JavaScript interface named "esm".
 */
final class EsmJsBridge3
{
	final MessageContentResponseHandler owner;

	EsmJsBridge3(MessageContentResponseHandler handler) {
		this.owner = handler;
    }
}

package com.evrevan.tabacco.app;

/**
 * Holds the MessageContentResponseHandler that registers it as a JavaScript interface named
 * "demo".
 */
final class DemoJsBridge
{
	final MessageContentResponseHandler owner;

    DemoJsBridge(MessageContentResponseHandler handler) {
      this.owner = handler;
    }
}

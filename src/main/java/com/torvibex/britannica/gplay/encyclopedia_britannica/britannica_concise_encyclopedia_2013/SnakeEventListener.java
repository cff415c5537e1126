package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

final class SnakeEventListener implements EventListener.OnSnake {
	final BritannicaTabActivity activity;

	SnakeEventListener(BritannicaTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSnake() {
		// Forwards the snake event to the tab activity.
		activity.onSnake();
	}
}

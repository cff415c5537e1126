package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

final class ShakeEventListener implements EventListener.OnShake {
	final BritannicaTabActivity activity;

	ShakeEventListener(BritannicaTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onShake() {
		// Forwards the shake event to the tab activity.
		activity.onShake();
	}
}

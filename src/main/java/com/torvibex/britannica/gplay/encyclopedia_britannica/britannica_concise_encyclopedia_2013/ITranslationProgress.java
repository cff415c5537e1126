package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

/** Progress of one translation run. */
public interface ITranslationProgress {
	void start();

	void setItemCount(int count);

	void finish();

	boolean isFinished();
}
